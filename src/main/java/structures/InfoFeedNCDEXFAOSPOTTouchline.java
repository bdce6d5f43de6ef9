/*
 * Decodes touchline and open-interest records from a DataInputStream, reading each field in a
 * fixed order. Each field's entry in the header's m_nFieldDescription array decides how it is
 * read: numeric fields are decoded by Utilities.processDataType with the header's m_nBaseValue,
 * and a nonzero entry means a fixed-width byte field is present. Each of the three Update methods
 * fills the shared instance fields, builds m_strKeyOfData, and then hands the values to the
 * market-watch or market-depth screen chosen by AppConstants.iCurrentPage. One instance is reused
 * across messages and its byte arrays are never cleared, so a byte field missing from a message
 * keeps the bytes from an earlier one.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedNCDEXFAOSPOTTouchline {
    private int m_nFTCode = 0;
    /**
     * Each byte array is one longer than the most ever read into it (6 of 7, 10 of 11, 2 of 3), so
     * its last byte stays zero.
     */
    private byte[] m_btInstrument = new byte[7];
    private byte[] m_btSymbol = new byte[11];
    private int m_nExpiryDate = 0;
    private int m_nStrikePrice = 0;
    private byte[] m_btOptionType = new byte[3];
    private byte[] m_btMarketType = new byte[1];
    /**
     * This object is filled only by the FAO path, and the FAO screen calls read its buy and sell
     * quantities and rates afterwards.
     */
    private InfoFeedBestBuySell m_objInfoFeedBestBuySell = new InfoFeedBestBuySell();
    private int m_nLastTradedRate = 0;
    private int m_nTotalTradedQty = 0;
    private byte[] m_btCommodityStatus = new byte[1];
    private int m_nOpenRate = 0;
    private int m_nHighRate = 0;
    private int m_nLowRate = 0;
    private int m_nCloseRate = 0;
    private int m_nPreviousClosePrice = 0;
    private int m_nOpenInterest = 0;
    private String m_strKeyOfData = "";

    /**
     * This fixed factor is passed to the market-watch screen and to ConvertToDecimal with each raw
     * integer rate.
     */
    private int m_nDivisionFactor = 2;

    /**
     * Returns 0 on success and -1 if the best buy/sell block fails or any exception is thrown;
     * exceptions are swallowed, so a failure part-way leaves the fields half updated.
     */
    public short UpdateLLFFAOTouchline(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short shRetStatus = -1;
        try {
            // Fields must be consumed in exactly this order, because each read advances the shared
            // stream; skipping or reordering one shifts every later field.
            this.m_nFTCode = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);

            // When the description entry is zero, nothing is read and the old instrument bytes
            // remain.
            if (f_objMsgHeader.m_nFieldDescription[6] != 0) {
                f_objDataInputStream.read(this.m_btInstrument, 0, 6);
            }

            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(this.m_btSymbol, 0, 10);
            }
            this.m_nExpiryDate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[8], f_objMsgHeader.m_nBaseValue);
            this.m_nStrikePrice = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[10] != 0) {
                f_objDataInputStream.read(this.m_btOptionType, 0, 2);
            }
            if (f_objMsgHeader.m_nFieldDescription[11] != 0) {
                f_objDataInputStream.read(this.m_btMarketType, 0, 1);
            }

            // The best buy/sell block is read from the same stream, starting from field index 12;
            // after it, this method resumes at index 16.
            if (-1 == this.m_objInfoFeedBestBuySell.Update(f_objDataInputStream, f_objMsgHeader, 0, 12)) {
                shRetStatus = -1;
            } else {
                // These fields are read only when the best buy/sell block succeeded, so on -1 the
                // screens and alerts are not updated.
                this.m_nLastTradedRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[16], f_objMsgHeader.m_nBaseValue);
                this.m_nTotalTradedQty = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[17], f_objMsgHeader.m_nBaseValue);

                if (f_objMsgHeader.m_nFieldDescription[18] != 0) {
                    f_objDataInputStream.read(this.m_btCommodityStatus, 0, 1);
                }
                this.m_nOpenRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[19], f_objMsgHeader.m_nBaseValue);

                this.m_nHighRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[20], f_objMsgHeader.m_nBaseValue);

                this.m_nLowRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[21], f_objMsgHeader.m_nBaseValue);

                this.m_nCloseRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[22], f_objMsgHeader.m_nBaseValue);
                this.m_nPreviousClosePrice = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[23], f_objMsgHeader.m_nBaseValue);

                // For example, FT code 3, instrument "I", expiry 1234, strike 0, option type "X"
                // and symbol "S" give the key "3:I:1234:0:X:N:S:".
                this.m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btInstrument), m_nExpiryDate, m_nStrikePrice, Utilities.RemoveNull(m_btOptionType), Utilities.RemoveNull(m_btSymbol)).toString();
                setFAOData(f_objMsgHeader);
                shRetStatus = 0;
            }

        } catch (Exception e) {
        }
        // Stays -1 unless the full sequence completed and the screens were updated.
        return shRetStatus;
    }

    /**
     * Unlike the other two methods, this one starts at 0 and returns -1 only when an exception is
     * thrown.
     */
    public short UpdateLLFSPOTTouchline(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        // The SPOT layout has no expiry, strike, option type or best buy/sell block, so field
        // indices 8 to 12 here mean different things than in the FAO layout.
        short shRetStatus = 0;
        try {
            m_nFTCode = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[6] != 0) {
                f_objDataInputStream.read(this.m_btInstrument, 0, 6);
            }

            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(this.m_btSymbol, 0, 10);
            }
            if (f_objMsgHeader.m_nFieldDescription[8] != 0) {
                f_objDataInputStream.read(this.m_btMarketType, 0, 1);
            }
            // The SPOT layout carries a last traded rate, but only the close and previous close
            // rates are passed on to the screens.
            m_nLastTradedRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nCloseRate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            m_nPreviousClosePrice = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11], f_objMsgHeader.m_nBaseValue);
            // read only to advance the stream; the value is not used
            int m_nColumn19 = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);

            // The key holds only the FT code and symbol, e.g. code 7 and symbol "S" give "7:S:".
            m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btSymbol)).toString();
            setSPOTData(f_objMsgHeader);
        } catch (Exception e) {
            // The method returns here, so the screen and alert update in setSPOTData is skipped
            // whenever an exception occurs.
            shRetStatus = -1;
        }
        return shRetStatus;
    }

    /**
     * Reads the same identifying fields as the FAO touchline, then open interest and market type,
     * and returns 0 only if no exception occurred.
     */
    public short UpdateLLFOpenInterest(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        short shRetStatus = -1;
        try {
            this.m_nFTCode = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[6] != 0) {
                f_objDataInputStream.read(this.m_btInstrument, 0, 6);
            }

            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(this.m_btSymbol, 0, 10);
            }
            this.m_nExpiryDate = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[8], f_objMsgHeader.m_nBaseValue);
            this.m_nStrikePrice = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[10] != 0) {
                f_objDataInputStream.read(this.m_btOptionType, 0, 2);
            }


            // Open interest comes before market type in this layout, the reverse of how the FAO
            // layout orders the fields that follow option type.
            this.m_nOpenInterest = (int) Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[12] != 0) {
                f_objDataInputStream.read(this.m_btMarketType, 0, 1);
            }


            this.m_strKeyOfData = createKey(m_nFTCode, Utilities.RemoveNull(m_btInstrument), m_nExpiryDate, m_nStrikePrice, Utilities.RemoveNull(m_btOptionType), Utilities.RemoveNull(m_btSymbol)).toString();
            // The key is built the same way as in the FAO path, so open interest is applied to the
            // same entry as that scrip's touchline data.
            setData(f_objMsgHeader);
            shRetStatus = 0;

        } catch (Exception e) {
        }
        return shRetStatus;
    }

    /**
     * The literal "N" always sits in the sixth slot, and every key ends with a trailing colon.
     */
    private StringBuffer createKey(int iFTCode, String strInstrumentName, int iExpiryDate, int iStrikePrice, String strOptionType, String strSymbol) {
        StringBuffer strTemp = new StringBuffer();
        return strTemp.append(iFTCode).append(":").append(strInstrumentName)
                .append(":").append(iExpiryDate).append(":")
                .append(iStrikePrice).append(":").append(strOptionType)
                .append(":").append("N").append(":").append(strSymbol)
                .append(":");
    }

    /**
     * Keys from this overload hold two parts, unlike the seven-part FAO key above.
     */
    private StringBuffer createKey(int iFTCode, String strSymbol) {
        StringBuffer strTemp = new StringBuffer();
        return strTemp.append(iFTCode).append(":").append(strSymbol).append(":");
    }

    /**
     * When the current page is 5, the market-watch screen gets the raw integer rates together with
     * m_nDivisionFactor. When it is 24, the market-depth screen gets them instead. Any other page
     * gets no screen update, but alerts are still checked.
     */
    private void setFAOData(CMsgHeader f_objMsgHeader) {
        switch (AppConstants.iCurrentPage) {
            case 5: {
                MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_objInfoFeedBestBuySell.m_nBuyQty,
                        m_objInfoFeedBestBuySell.m_nBuyRate, m_objInfoFeedBestBuySell.m_nSellQty, m_objInfoFeedBestBuySell.m_nSellRate,
                        m_nCloseRate, m_nPreviousClosePrice, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nOpenRate, m_nHighRate, m_nLowRate);
                break;
            }
            // Only the first four slots are filled: buy quantity, buy rate, sell quantity and sell
            // rate. The other sixteen slots are left null.
            case 24: {
                String[] strData = new String[20];
                strData[0] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nBuyQty);
                strData[1] = Utilities.ConvertToDecimal(m_objInfoFeedBestBuySell.m_nBuyRate, m_nDivisionFactor, f_objMsgHeader.m_nSegmentId);
                strData[2] = Utilities.ToString(m_objInfoFeedBestBuySell.m_nSellQty);
                strData[3] = Utilities.ConvertToDecimal(m_objInfoFeedBestBuySell.m_nSellRate, m_nDivisionFactor, f_objMsgHeader.m_nSegmentId);

                MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nCloseRate, m_nTotalTradedQty,
                        m_nOpenRate, m_nHighRate, m_nLowRate, m_nPreviousClosePrice, 0, 0, f_objMsgHeader.m_nMsgTimeStamp, AppConstants.objTagDataMD.iDivisionFactor, 0, 0);
                break;
            }
        }
        // Alerts are checked against the close rate on every FAO update, whatever page is showing.
        AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseRate, f_objMsgHeader.m_nMsgTimeStamp);
    }

    /**
     * SPOT has no depth or OHLC data, so zeros are passed in place of the bid/ask and
     * open/high/low values.
     */
    private void setSPOTData(CMsgHeader f_objMsgHeader) {
        switch (AppConstants.iCurrentPage) {
            case 5: {
                MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0, 0, 0, 0, m_nCloseRate, m_nPreviousClosePrice, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0, 0);
                break;
            }
            case 24: {
                // Every slot of this array is null, since SPOT data carries no best buy/sell
                // values.
                String[] strData = new String[20];
                MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nCloseRate, 0, 0, 0, 0, m_nPreviousClosePrice, 0, 0, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0);
                break;
            }
        }
        AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseRate, f_objMsgHeader.m_nMsgTimeStamp);
    }

    /**
     * Open interest is pushed only when the current page is 24, and no alert check is made on this
     * path.
     */
    private void setData(CMsgHeader f_objMsgHeader) {
        switch (AppConstants.iCurrentPage) {

            case 24: {
                MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_nOpenInterest);
                break;
            }
        }
    }
}
