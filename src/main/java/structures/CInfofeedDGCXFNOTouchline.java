/*
 * Decodes one instrument's broadcast market-data record from a DataInputStream into reusable
 * fields and passes the result to whichever screen is active. A CMsgHeader, already filled by its
 * descriptor-reading Update, supplies a type descriptor for each field and a base value.
 * UpdateLLFTouchline reads a layout with one depth level and UpdateLLFBestFive a layout with five;
 * both read the stream strictly in descriptor order. Each then builds a colon-joined key from the
 * code, unique identifier and symbol, and calls setData. setData sends either the best level to
 * MVMConstants.marketwatch or every level to MVMConstants.marketdepth, depending on
 * AppConstants.iCurrentPage.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

/**
 * One instance is reused across messages: buffers are overwritten in place, and a text field whose
 * descriptor is zero keeps the bytes from an earlier message.
 */
public class CInfofeedDGCXFNOTouchline {

    private int m_nFTCode;
    private int m_nOrderBookId;
    private byte[] m_btIdentifierOfTheUnderlying;
    private byte[] m_btUniqueIdentifier;
    private byte[] UnderlyingUniqueIdentifier;
    private byte[] m_btUniqueSymbol;
    private byte[] m_btSymbol;
    private int m_nExpiryDate;
    private int m_nStrikePrice;
    private byte[] m_btOptionType;
    private short m_nPriceMultiplier;
    private short StrikePriceMultiplier;
    /**
     * Depth levels; index 0 is the best level and is the only one UpdateLLFTouchline fills, while
     * UpdateLLFBestFive fills indexes 0 to 4.
     */
    private InfoFeedBestBuySell[] m_objBestBuySell;
    private long m_nTotalBidQty;
    private long m_nTotalAskQty;

    private int m_nNumberOfTrades;
    private int m_nLastTradePrice;
    private int m_nLastTradedQty;
    private byte[] m_btLastTradedTime;
    private int m_nAverageTradePrice;

    private int m_nTotalTradedQty;
    private int m_nOpenInterest;

    private int m_nOpen;
    private int m_nHigh;
    private int m_nLow;
    private int m_nClose;
    private long m_nValue;
    private int m_nPreviousClose;
    /**
     * Colon-joined key naming the instrument for the UI objects; it is rebuilt after every
     * successful read.
     */
    private String m_strKeyOfData;

    /**
     * f_nBestBuySell sets how many depth levels are allocated. UpdateLLFBestFive indexes levels 0
     * to 4, so fewer than five makes it fail and return -1 through the caught exception.
     */
    public CInfofeedDGCXFNOTouchline(int f_nBestBuySell) {
        m_nFTCode = 0;
        m_nOrderBookId = 0;
        // Each buffer is one byte longer than the most that is ever read into it (64 into 65, 32
        // into 33, 2 into 3, 20 into 21), so its last byte is never written and stays zero.
        m_btIdentifierOfTheUnderlying = new byte[65];
        m_btUniqueIdentifier = new byte[65];

        m_btUniqueSymbol = new byte[12];
        m_btSymbol = new byte[33];
        m_nExpiryDate = 0;
        m_nStrikePrice = 0;
        m_btOptionType = new byte[3];
        m_nPriceMultiplier = 0;
        StrikePriceMultiplier = 0;
        m_objBestBuySell = new InfoFeedBestBuySell[f_nBestBuySell];
        for (int i = 0; i < f_nBestBuySell; i++) {
            m_objBestBuySell[i] = new InfoFeedBestBuySell();
        }
        m_nTotalBidQty = 0;
        m_nTotalAskQty = 0;
        m_nNumberOfTrades = 0;
        m_nLastTradePrice = 0;
        m_nLastTradedQty = 0;
        m_btLastTradedTime = new byte[21];
        m_nAverageTradePrice = 0;
        m_nTotalTradedQty = 0;
        m_nOpenInterest = 0;
        m_nOpen = 0;
        m_nHigh = 0;
        m_nLow = 0;
        m_nClose = 0;
        m_nValue = 0;
        m_nPreviousClose = 0;
        m_strKeyOfData = "";
    }

    /**
     * Returns 0 once every field is read and setData has run, or -1 on any failure, including a -1
     * from the depth level read.
     */
    public short UpdateLLFTouchline(CMsgHeader f_objMsgHeader,
                                    DataInputStream f_objDataInputStream) {
        try {
            // The header itself used descriptors 0 to 4, so this record's fields start at 5. Every
            // read must follow the wire order, because a skipped or reordered read shifts all the
            // fields after it.
            m_nFTCode = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5],
                    f_objMsgHeader.m_nBaseValue);
            m_nOrderBookId = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[6],
                    f_objMsgHeader.m_nBaseValue);


            // A zero descriptor marks a text field as absent: nothing is read, and the buffer
            // keeps whatever it held before.
            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(m_btUniqueIdentifier, 0, 64);
            }

            if (f_objMsgHeader.m_nFieldDescription[8] != 0) {
                f_objDataInputStream.read(m_btIdentifierOfTheUnderlying, 0, 64);
            }

            if (f_objMsgHeader.m_nFieldDescription[9] != 0) {
                f_objDataInputStream.read(m_btSymbol, 0, 32);
            }

            m_nExpiryDate = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10],
                    f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11],
                    f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[12] != 0) {
                f_objDataInputStream.read(m_btOptionType, 0, 2);
            }

            m_nPriceMultiplier = (short) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[13],
                    f_objMsgHeader.m_nBaseValue);
            StrikePriceMultiplier = (short) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[14],
                    f_objMsgHeader.m_nBaseValue);

            // Only level 0 is filled here, with UpdateQty1 given descriptor 15. The next read
            // below uses descriptor 21, which leaves 15 to 20 to this call.
            for (int l_nBestBuySellIndex = 0; l_nBestBuySellIndex < 1; l_nBestBuySellIndex++) {
                if (-1 == m_objBestBuySell[l_nBestBuySellIndex]
                        .UpdateQty1(f_objDataInputStream, f_objMsgHeader, l_nBestBuySellIndex, 15)) {
                    return -1;
                }
            }
            // Descriptors follow in order: 21 last price, 22 last quantity, 23 time, 24 average
            // price, 25 traded quantity, 26 open interest, 27 to 30 open, high, low and close, 31
            // value, 32 previous close.
            int iIndex = 21;
            m_nLastTradePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nLastTradedQty = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[iIndex++] != 0) {
                f_objDataInputStream.read(m_btLastTradedTime, 0, 20);
            }

            m_nAverageTradePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nTotalTradedQty = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);

            m_nOpen = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nHigh = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nLow = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nClose = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);

            m_nValue = Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nPreviousClose = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);

            // The key is built only after both text buffers are read, so it reflects this
            // message's identifier and symbol.
            m_strKeyOfData = createKey(m_nFTCode,
                    Utilities.RemoveNull(m_btUniqueIdentifier),
                    Utilities.RemoveNull(m_btSymbol));

            setData(f_objMsgHeader);

        } catch (Exception e) {
            // Fields read before the failure keep their new values, and setData is not called.
            return -1;
        }
        return 0;
    }

    /**
     * Reads the same leading fields as UpdateLLFTouchline, then five depth levels and the book
     * totals, using descriptors 5 to 59. It returns 0 or -1 in the same way.
     */
    public short UpdateLLFBestFive(CMsgHeader f_objMsgHeader,
                                   DataInputStream f_objDataInputStream) {
        try {

            m_nFTCode = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5],
                    f_objMsgHeader.m_nBaseValue);
            m_nOrderBookId = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[6],
                    f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(m_btUniqueIdentifier, 0, 64);
            }
            if (f_objMsgHeader.m_nFieldDescription[8] != 0) {
                f_objDataInputStream.read(m_btIdentifierOfTheUnderlying, 0, 64);
            }
            if (f_objMsgHeader.m_nFieldDescription[9] != 0) {
                f_objDataInputStream.read(m_btSymbol, 0, 32);
            }
            m_nExpiryDate = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10],
                    f_objMsgHeader.m_nBaseValue);
            m_nStrikePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11],
                    f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[12] != 0) {

                f_objDataInputStream.read(m_btOptionType, 0, 2);
            }

            m_nPriceMultiplier = (short) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[13],
                    f_objMsgHeader.m_nBaseValue);
            StrikePriceMultiplier = (short) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[14],
                    f_objMsgHeader.m_nBaseValue);

            // The first pass reads three descriptors per level with UpdateQty2: level 0 starts at
            // 15, level 1 at 18, up to level 4 at 27.
            for (int l_nBestBuySellIndex = 0, iIndex = 15; l_nBestBuySellIndex < 5; l_nBestBuySellIndex++, iIndex += 3) {

                // Fresh objects replace the earlier ones, so no level carries values from a
                // previous message.
                m_objBestBuySell[l_nBestBuySellIndex] = new InfoFeedBestBuySell();
                if (-1 == m_objBestBuySell[l_nBestBuySellIndex].UpdateQty2(
                        f_objDataInputStream, f_objMsgHeader, 0, iIndex)) {
                    return -1;
                }

            }

            // The second pass fills the same five objects with UpdateQty3 from descriptors 30, 33,
            // 36, 39 and 42, so it must run after the first pass has created them.
            for (int l_nBestBuySellIndex = 0, iIndex = 30; l_nBestBuySellIndex < 5; l_nBestBuySellIndex++, iIndex += 3) {
                if (-1 == m_objBestBuySell[l_nBestBuySellIndex].UpdateQty3(
                        f_objDataInputStream, f_objMsgHeader, 0, iIndex)) {
                    return -1;
                }
            }
            // Descriptors follow in order: 45 total bid, 46 total ask, 47 trade count, 48 last
            // price, 49 last quantity, 50 time, 51 average price, 52 traded quantity, 53 open
            // interest, 54 to 57 open, high, low and close, 58 value, 59 previous close.
            int iIndex = 45;
            m_nTotalBidQty = Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nTotalAskQty = Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);

            m_nNumberOfTrades = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nLastTradePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nLastTradedQty = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);

            if (f_objMsgHeader.m_nFieldDescription[iIndex++] != 0)
                f_objDataInputStream.read(m_btLastTradedTime, 0, 20);

            m_nAverageTradePrice = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nTotalTradedQty = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nOpenInterest = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);
            m_nOpen = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nHigh = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nLow = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            m_nClose = (int) Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);

            m_nValue = Utilities.processDataType(f_objDataInputStream,
                    f_objMsgHeader.m_nFieldDescription[iIndex++], f_objMsgHeader.m_nBaseValue);
            // A non-zero value is passed through Utilities.ConvertToDecimal with 5 and 10, parsed
            // as a double and truncated to a long; zero skips this. A string that does not parse
            // throws, which returns -1.
            if(m_nValue != 0){
                 m_nValue = (long) Double.parseDouble(Utilities.ConvertToDecimal(
                        m_nValue, 5, 10));
            }
            m_nPreviousClose = (int) Utilities.processDataType(
                    f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[iIndex++],
                    f_objMsgHeader.m_nBaseValue);

            m_strKeyOfData = createKey(m_nFTCode,
                    Utilities.RemoveNull(m_btUniqueIdentifier),
                    Utilities.RemoveNull(m_btSymbol));

            setData(f_objMsgHeader);

        } catch (Exception e) {
            return -1;
        }

        return 0;
    }

    /**
     * Produces code, identifier and symbol joined by colons: 7, "ABC" and "XYZ" give "7:ABC:XYZ",
     * and empty strings give "7::".
     */
    private String createKey(int f_nFTCode, String f_strUniqueIdentifier, String f_nSymbol) {

        StringBuffer strKey = new StringBuffer();
        strKey.append(f_nFTCode).append(":")
                .append(f_strUniqueIdentifier).append(":").append(f_nSymbol);

        return strKey.toString();
    }

    /**
     * Only pages 5 and 24 receive data; on any other page the decoded values are kept but not sent
     * anywhere.
     */
    private void setData(CMsgHeader f_objMsgHeader) {

        switch (AppConstants.iCurrentPage) {

            case 5:
                // The market watch gets only level 0, plus close, previous close, the header
                // timestamp and the price multiplier.
                MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,
                        m_objBestBuySell[0].m_nBuyQty, m_objBestBuySell[0].m_nBuyRate,
                        m_objBestBuySell[0].m_nSellQty, m_objBestBuySell[0].m_nSellRate,
                        m_nClose, m_nPreviousClose, f_objMsgHeader.m_nMsgTimeStamp,
                        m_nPriceMultiplier, m_nOpen, m_nHigh, m_nLow);
                break;

            case 24:

                // Holds four strings per level, so twenty covers five levels.
                final String[] strData = new String[20];

                // Level i fills slots 4i to 4i+3 with buy quantity, buy rate, sell quantity and
                // sell rate; level 2, for example, uses slots 8 to 11. Rates are formatted with
                // the price multiplier and segment.
                for (int i = 0; i < m_objBestBuySell.length; i++) {

                    strData[i * 4] = Utilities.ToString(m_objBestBuySell[i].m_nBuyQty);
                    strData[i * 4 + 1] = Utilities.ConvertToDecimal(
                            m_objBestBuySell[i].m_nBuyRate, m_nPriceMultiplier,
                            f_objMsgHeader.m_nSegmentId);
                    strData[i * 4 + 2] = Utilities.ToString(m_objBestBuySell[i].m_nSellQty);
                    strData[i * 4 + 3] = Utilities.ConvertToDecimal(
                            m_objBestBuySell[i].m_nSellRate, m_nPriceMultiplier,
                            f_objMsgHeader.m_nSegmentId);
                }
                // The long bid and ask totals are narrowed to int for this call.
                MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData,
                        strData, m_nClose, m_nTotalTradedQty, m_nOpen, m_nHigh, m_nLow,
                        m_nPreviousClose, (int) m_nTotalBidQty, (int) m_nTotalAskQty,
                        f_objMsgHeader.m_nMsgTimeStamp, m_nPriceMultiplier, m_nAverageTradePrice,
                        0);
                MVMConstants.marketdepth.setOpenInt(f_objMsgHeader.m_nSegmentId,
                        m_strKeyOfData, m_nOpenInterest);
                break;

        }
    }

}
