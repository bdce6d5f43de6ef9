/*
 * Decodes one price record (symbol, exchange symbol, bid and ask, last traded values, previous
 * close, open, high, low, close) from a DataInputStream into this object's fields, then pushes the
 * values to the screen chosen by the current page. There are two entry points. Update reads a
 * fixed binary layout, while UpdateLLFTouchline lets the header's field descriptors choose how
 * each field is encoded. Both build the same lookup key with createKey and then call setData. An
 * instance can be reused: each call overwrites the fields it reads, and fields a segment does not
 * carry keep their earlier values.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedINTLSPOT_FOREXTouchline {

    private int m_nFTCode;
    /**
     * Sized to 21 bytes by the constructor; Update fills all 21 from the stream, while
     * UpdateLLFTouchline writes only the first 20.
     */
    private byte m_btSymbol [];
    private byte m_btExchangeSymbol[];
    private int m_nContributorCode;
    private int m_nRegionCode;
    private int m_nCityCode;
    /**
     * Read as a long in both decode paths; it is stored but never passed on by setData.
     */
    private long m_nPriceMultiplier;
    private int m_nBidRate;
    private int m_nAskRate;
    private int m_nLastTradedRate;
    private int m_nNetChange;
    private int m_nPercentNetChange;
    private int m_nLastTradedTime;
    /**
     * One-byte buffer that only the segment 13 layout fills.
     */
    private byte m_btTickIndicator [];
    private int m_nPreviousCloseRate;
    private int m_nOpen;
    private int m_nHigh;
    private int m_nLow;
    private int m_nClose;

    /**
     * Holds "<FT code>:<exchange symbol>:" after a successful decode and identifies the row in
     * every screen update and alert check.
     */
    private String m_strKeyOfData;

    public InfoFeedINTLSPOT_FOREXTouchline() {
        m_nFTCode = 0;
        // These array lengths decide how many bytes Update consumes, so changing them shifts every
        // field read after them.
        m_btSymbol = new byte[21];
        m_btExchangeSymbol = new byte[21];
        m_nContributorCode = 0;
        m_nRegionCode = 0;
        m_nCityCode = 0;
        m_nPriceMultiplier = 0;
        m_nBidRate = 0;
        m_nAskRate = 0;
        m_nLastTradedRate = 0;
        m_nNetChange = 0;
        m_nPercentNetChange = 0;
        m_nLastTradedTime = 0;
        m_btTickIndicator = new byte[1];
        m_nPreviousCloseRate = 0;
        m_nOpen = 0;
        m_nHigh = 0;
        m_nLow = 0;
        m_nClose = 0;

        m_strKeyOfData = "";
    }
    
    /**
     * Reads the fields in a fixed order with big-endian DataInputStream calls and returns 0 on
     * success or -1 if any step throws.
     */
    public short Update(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream, int f_nSegmentId) {
        int nReturn = 0;

        try {
            m_nFTCode = f_objDataInputStream.readInt();
            f_objDataInputStream.read(m_btSymbol, 0, m_btSymbol.length);
            f_objDataInputStream.read(m_btExchangeSymbol, 0, m_btExchangeSymbol.length);
            m_nContributorCode = f_objDataInputStream.readInt();
            m_nRegionCode = f_objDataInputStream.readInt();
            m_nCityCode = f_objDataInputStream.readInt();
            m_nPriceMultiplier = f_objDataInputStream.readLong();
            m_nBidRate = f_objDataInputStream.readInt();
            m_nAskRate = f_objDataInputStream.readInt();

            // Segment 13 reads last traded rate, net change, percent net change and time, plus one
            // tick byte; segment 12 reads percent net change first and has no tick byte; any other
            // segment reads none of these and goes straight to previous close.
            if (f_nSegmentId == 13) {
                m_nLastTradedRate = f_objDataInputStream.readInt();
                m_nNetChange = f_objDataInputStream.readInt();
                m_nPercentNetChange = f_objDataInputStream.readInt();
                m_nLastTradedTime = f_objDataInputStream.readInt();
                f_objDataInputStream.read(m_btTickIndicator, 0, m_btTickIndicator.length);
            } else if (f_nSegmentId == 12) {
                m_nPercentNetChange = f_objDataInputStream.readInt();
                m_nNetChange = f_objDataInputStream.readInt();
                m_nLastTradedRate = f_objDataInputStream.readInt();
                m_nLastTradedTime = f_objDataInputStream.readInt();
            }

            m_nPreviousCloseRate = f_objDataInputStream.readInt();
            m_nOpen = f_objDataInputStream.readInt();
            m_nHigh = f_objDataInputStream.readInt();
            m_nLow = f_objDataInputStream.readInt();
            m_nClose = f_objDataInputStream.readInt();

            m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btExchangeSymbol)).toString();

            // Reached only when every read succeeded, so screens never see a key built from a
            // half-read record.
            setData(f_objMsgHeader);
        } catch (Exception e) {
            // Fields read before the exception keep their new values, but the key is not rebuilt
            // and no screen is updated.
            nReturn = -1;
        }

        return (short) nReturn;
    }

    /**
     * Decodes the same record, but each field's width comes from the header's m_nFieldDescription
     * entry, passed with m_nBaseValue to Utilities.processDataType.
     */
    public short UpdateLLFTouchline(
            CMsgHeader f_objInfoFeedMsgHeader,
            DataInputStream f_objDataInputStream,
            int f_nSegmentID) {
        int nReturn = 0;
        // Descriptors for this record start at index 5; each field consumes exactly one entry in
        // order, so the sequence must match the sender's field order.
        int nTagIndex = 5;
        int nBaseValue;
        int[] nFieldDescription;

        try {
            nFieldDescription = f_objInfoFeedMsgHeader.m_nFieldDescription;
            nBaseValue = f_objInfoFeedMsgHeader.m_nBaseValue;
            m_nFTCode = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            // A nonzero descriptor means the symbol is present and 20 bytes are read; the index
            // advances even when it is zero, and the buffer then keeps its previous contents.
            if (nFieldDescription[nTagIndex++] != 0) {
                f_objDataInputStream.read(m_btSymbol, 0, 20);
            }
            if (nFieldDescription[nTagIndex++] != 0) {
                f_objDataInputStream.read(m_btExchangeSymbol, 0, 20);
            }
            m_nContributorCode = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nRegionCode = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nCityCode = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            // Kept as a long with no int cast, unlike the other numeric fields.
            m_nPriceMultiplier = Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nBidRate = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nAskRate = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);

            if (f_nSegmentID == 13) {
                m_nLastTradedRate = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nNetChange = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nPercentNetChange = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nLastTradedTime = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);

                // The tick byte is read only when its descriptor is nonzero, and it still uses up
                // one descriptor entry either way.
                if (nFieldDescription[nTagIndex++] != 0) {
                    f_objDataInputStream.read(m_btTickIndicator, 0, 1);
                }

            } else if (f_nSegmentID == 12) {
                // Segment 12 uses the same swapped order as in Update: percent net change before
                // net change and last traded rate.
                m_nPercentNetChange = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nNetChange = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nLastTradedRate = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
                m_nLastTradedTime = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            }

            m_nPreviousCloseRate = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nOpen = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nHigh = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nLow = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);
            m_nClose = (int) Utilities.processDataType(f_objDataInputStream, nFieldDescription[nTagIndex++], nBaseValue);

            // Built the same way as in Update, so both decode paths address the same screen row
            // for a given instrument.
            m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btExchangeSymbol)).toString();

            setData(f_objInfoFeedMsgHeader);
        } catch (Exception e) {
            nReturn = -1;
        }
        return (short) nReturn;
    }

    //Create key for specific element
    private StringBuffer createKey(int f_nFTCode, String f_strExchangeSymbol) {
        StringBuffer strTemp = new StringBuffer();
        // Colons are replaced so that the key's own ':' separators stay unambiguous; for FT code
        // 101 and symbol "AB:C\D" the key is "101:AB#C*D:".
        f_strExchangeSymbol = f_strExchangeSymbol.replace(':', '#').replace('\\', '*');

        strTemp.append(f_nFTCode).append(":").append(f_strExchangeSymbol).append(":");
        return strTemp;
    }

    //Set data on screen
    private void setData(CMsgHeader f_objMsgHeader) {
        try {
            // Only page numbers 5, 24 and 27 get a screen update; on any other page only the alert
            // check below runs.
            switch (AppConstants.iCurrentPage) {
                case 5: {
                    // Zero is passed in several argument positions, so this screen gets bid, ask,
                    // close, previous close and open, high, low, but no quantities.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData, 0, m_nBidRate, 0, m_nAskRate, m_nClose, m_nPreviousCloseRate,
                            f_objMsgHeader.m_nMsgTimeStamp, 0, m_nOpen, m_nHigh, m_nLow);
                    break;
                }
                case 24: {
                    // Only the first four of the 20 slots are filled: indexes 0 and 2 hold zero as
                    // text, and indexes 1 and 3 hold bid and ask scaled by the division factor.
                    String strData[] = new String[20];
                    int m_nDivisionFactor = AppConstants.objTagDataMD.iDivisionFactor;
                    strData[0] = Utilities.ToString(0);

                    strData[1] = Utilities.ConvertToDecimal(m_nBidRate,
                            m_nDivisionFactor, f_objMsgHeader.m_nSegmentId);
                    strData[2] = Utilities.ToString(0);
                    strData[3] = Utilities.ConvertToDecimal(m_nAskRate,
                            m_nDivisionFactor, f_objMsgHeader.m_nSegmentId);

                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId,
                            m_strKeyOfData, strData, m_nClose, 0, m_nOpen, m_nHigh, m_nLow, m_nPreviousCloseRate, 0, 0,
                            f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0);
                    break;
                }
                case 27: {
                    // The parity screen receives only the close and the message timestamp.
                    MVMConstants.paritywatch.setData(m_strKeyOfData, m_nClose, f_objMsgHeader.m_nMsgTimeStamp);
                    break;
                }
            }
            // Runs for every page, but it sits inside the try, so it is skipped when a screen
            // update throws; the empty catch keeps the decode's return value at 0.
            AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nClose, f_objMsgHeader.m_nMsgTimeStamp);
        } catch (Exception e) {
        }
    }
}
