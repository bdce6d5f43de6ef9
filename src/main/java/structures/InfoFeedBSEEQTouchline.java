/*
 * Decodes a scrip quote record in one of two header-described layouts and pushes the quote to the
 * market watch or market depth screen and to the alert list. The best-five layout carries five
 * buy/sell levels, total quantities and circuit limits; the shorter touchline layout carries one
 * level. Both Update methods read fields in stream order, build the key from the FT code and call
 * setData. setData reads the parsed fields and the best buy/sell level objects the constructor
 * created. Fields the touchline layout does not carry keep what an earlier call or the constructor
 * left in them, and setData still passes them on.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedBSEEQTouchline {
    
    /** Private byte[] to store the scrip id. */
    private byte[] m_btScripId;
    private byte[] m_btGroupName;
    
    /** Private int to store the FTCode. */
    private int m_nFTCode;
    /** Private int to store the Scrip Code. */
    private int           m_nScripCode;
    /** Private int to store the Open Rate. */
    private int           m_nOpenRate;
    /** Private int to store the High Rate. */
    private int           m_nHighRate;
    /** Private int to store the Low Rate. */
    private int           m_nLowRate;
    /** Private int to store the Close Rate. */
    private int           m_nCloseRate;
    /** Private int to store the No Of Trades. */
    private int           m_nNoOfTrades;
    /** Private int to store the Traded Volume. */
    private int           m_nTradedVolume;
    /** Private int to store the Traded Value. */
    private int           m_nTradedValue;
    /** Private int to store the Last Trade Quantity. */
    private int           m_nLastTradeQty;
    /** Private int to store the Last Trade Rate. */
    private int           m_nLastTradeRate;
    /** Private int to store the Total Buy Quantity. */
    private int           m_nTotalBuyQty;
    /** Private int to store the Total Sell Quantity. */
    private int           m_nTotalSellQty;
    /** Private byte[] to store the Trade Value Flag. */
    private byte[]        m_btTradeValueFlag;
    /** Private byte[] to store the Trend. */
    private byte[]        m_btTrend;
    /** Private int to store the Lower Circuit Limit. */
    private int           m_nLowerCircuitLimit;
    /** Private int to store the Upper Circuit Limit. */
    private int           m_nUpperCircuitLimit;
    /** Private int to store the Weighted Average. */
    private int           m_nWeightedAverage;
    /** Best Buy and Sell Data */
    private InfoFeedBestBuySell m_objBestBuySell[];
    /** Private int to store the Previous Close Rate. */
    private int           m_nPreviousCloseRate;
    
    /**
     * Built from the FT code with a trailing colon, so 1234 becomes "1234:", unlike the ":0"
     * suffix the index classes use; setData and the alert check both use it.
     */
    private String m_strKeyOfData;
    /** Private int to store the Division Factor. */
    private int           m_nDivisionFactor;
    /**
     * Constructor
     */
    public InfoFeedBSEEQTouchline(int iNoOfBestBuySell) {
        // The byte buffers are one byte larger than the reads into them (12 into 13, 2 into 3), so
        // the last byte keeps its initial zero.
        m_btScripId = new byte[13];
        m_btGroupName = new byte[3];
        m_nFTCode = 0;
        m_nScripCode = 0;
        m_nOpenRate = 0;
        m_nHighRate = 0;
        m_nLowRate = 0;
        m_nCloseRate = 0;
        m_nNoOfTrades = 0;
        m_nTradedVolume = 0;
        m_nTradedValue = 0;
        m_nLastTradeQty = 0;
        m_nLastTradeRate = 0;
        m_nTotalBuyQty = 0;
        m_nTotalSellQty = 0;
        m_btTradeValueFlag = new byte[1];
        m_btTrend = new byte[1];
        m_nLowerCircuitLimit = 0;
        m_nUpperCircuitLimit = 0;
        m_nWeightedAverage = 0;
        // The level count decides which paths work: UpdateLLFBestFive uses levels 0 to 4 and needs
        // at least five, and UpdateLLFTouchline needs at least one. The depth page in setData
        // writes four strings per level into a 20-slot array, so more than five levels throws
        // there.
        m_objBestBuySell = new InfoFeedBestBuySell[iNoOfBestBuySell];
        for (int i = 0; i < iNoOfBestBuySell; i++) {
            m_objBestBuySell[i] = new InfoFeedBestBuySell();
        }
        m_nPreviousCloseRate = 0;
        m_strKeyOfData = "";
        // Stays 2 for every screen call; nothing in this class changes it.
        m_nDivisionFactor = 2;
    }
    /**
     * Method to update
     * 
     * @param f_objMsgHeader
     *            Message Header
     * @param f_objDataInputStream
     *            dataInputStream
     * @return 0 success , -1 Failure
     */
    public short UpdateLLFBestFive(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        // Descriptor positions 5 to 24 map to the fields in stream order; dropping or reordering a
        // read shifts every later field.
        try {
            m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);
            // Text fields are read only when their descriptor is non-zero; a zero descriptor
            // consumes no bytes and leaves the buffer as it was.
            if (f_objMsgHeader.m_nFieldDescription[6] != 0) {
                f_objDataInputStream.read(m_btScripId, 0, 12);
            }
            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(m_btGroupName, 0, 2);
            }
            m_nScripCode = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[8], f_objMsgHeader.m_nBaseValue);
            m_nOpenRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nHighRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            m_nLowRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11], f_objMsgHeader.m_nBaseValue);
            m_nCloseRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);
            m_nNoOfTrades = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[13], f_objMsgHeader.m_nBaseValue);
            m_nTradedVolume = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[14], f_objMsgHeader.m_nBaseValue);
            m_nTradedValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[15], f_objMsgHeader.m_nBaseValue);
            m_nLastTradeQty = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[16], f_objMsgHeader.m_nBaseValue);
            m_nLastTradeRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[17], f_objMsgHeader.m_nBaseValue);
            m_nTotalBuyQty = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[18], f_objMsgHeader.m_nBaseValue);
            m_nTotalSellQty = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[19], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[20] != 0) {
                f_objDataInputStream.read(m_btTradeValueFlag, 0, 1);
            }
            if (f_objMsgHeader.m_nFieldDescription[21] != 0) {
                f_objDataInputStream.read(m_btTrend, 0, 1);
            }
            m_nLowerCircuitLimit = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[22], f_objMsgHeader.m_nBaseValue);
            m_nUpperCircuitLimit = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[23], f_objMsgHeader.m_nBaseValue);
            m_nWeightedAverage = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[24], f_objMsgHeader.m_nBaseValue);
            // Each level is parsed from the same stream with its index and base descriptor
            // position 25; the previous close then sits at position 45, which matches four
            // descriptors per level (25 + 5 × 4).
            for (int l_nBestBuySellIndex = 0; l_nBestBuySellIndex < 5; l_nBestBuySellIndex++) {
                if (-1 == m_objBestBuySell[l_nBestBuySellIndex].Update(f_objDataInputStream, f_objMsgHeader, l_nBestBuySellIndex, 25)) {
                    // A failed level stops before the key is rebuilt, so setData is not called and
                    // m_strKeyOfData keeps the previous record's key.
                    return -1;
                }
            }
            m_nPreviousCloseRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[45], f_objMsgHeader.m_nBaseValue);
            m_strKeyOfData = createKey(m_nFTCode).toString();
            setData(f_objMsgHeader);
        }
        catch(Exception e) {
            // Exceptions end here with -1, including an index past the end of m_objBestBuySell
            // when there are fewer than five levels; fields assigned before the failure keep their
            // new values.
            return -1;
        }
        return 0;
    }
    /**
     * Method to update
     * 
     * @param f_objMsgHeader
     *            Message Header
     * @param f_objDataInputStream
     *            dataInputStream
     * @return 0 success , -1 Failure
     */
    public short UpdateLLFTouchline(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        // Same flow as UpdateLLFBestFive with a shorter layout: no total buy/sell quantities or
        // circuit limits, trade flag and trend at 18 and 19, weighted average at 20, a single
        // level based at 21 and previous close at 25 (21 + 4).
        try {
            m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[6] != 0) {
                f_objDataInputStream.read(m_btScripId, 0, 12);
            }
            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(m_btGroupName, 0, 2);
            }
            m_nScripCode = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[8], f_objMsgHeader.m_nBaseValue);
            m_nOpenRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nHighRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            m_nLowRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11], f_objMsgHeader.m_nBaseValue);
            m_nCloseRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);
            m_nNoOfTrades = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[13], f_objMsgHeader.m_nBaseValue);
            m_nTradedVolume = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[14], f_objMsgHeader.m_nBaseValue);
            m_nTradedValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[15], f_objMsgHeader.m_nBaseValue);
            m_nLastTradeQty = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[16], f_objMsgHeader.m_nBaseValue);
            m_nLastTradeRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[17], f_objMsgHeader.m_nBaseValue);
            if (f_objMsgHeader.m_nFieldDescription[18] != 0) {
                f_objDataInputStream.read(m_btTradeValueFlag, 0, 1);
            }
            if (f_objMsgHeader.m_nFieldDescription[19] != 0) {
                f_objDataInputStream.read(m_btTrend, 0, 1);
            }
            m_nWeightedAverage = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[20], f_objMsgHeader.m_nBaseValue);
            // Only level 0 is refreshed here; levels 1 to 4 keep values from an earlier best-five
            // update, and the depth page in setData still formats them.
            for (int l_nBestBuySellIndex = 0; l_nBestBuySellIndex < 1; l_nBestBuySellIndex++) {
                if (-1 == m_objBestBuySell[l_nBestBuySellIndex].Update(f_objDataInputStream, f_objMsgHeader, l_nBestBuySellIndex, 21)) {
                    return -1;
                }
            }
            m_nPreviousCloseRate = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[25], f_objMsgHeader.m_nBaseValue);
            m_strKeyOfData = createKey(m_nFTCode).toString();
            setData(f_objMsgHeader);
        }
        catch(Exception e) {
            return -1;
        }
        return 0;
    }
    /**
     * Method to create key
     * 
     * @param iFTCode
     *            FT Code
     * @return Key Of Data
     */
    private StringBuffer createKey(int iFTCode) {
        StringBuffer strTemp = new StringBuffer();
        return strTemp.append(iFTCode).append(":"); // Created key of data
    }
    /**
     * Method to set data for market watch class.
     * 
     * @param f_objMsgHeader
     *            Message Header Information
     */
    private void setData(CMsgHeader f_objMsgHeader) {
        try {
            // Page 5 gets a one-line quote through marketwatch and page 24 a depth view through
            // marketdepth; any other page gets only the alert check.
            switch (AppConstants.iCurrentPage) {
                case 5:
                    // Only level 0 of the book is used here. m_nCloseRate goes where the index
                    // classes pass their index value, and it is also the value checked for alerts.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, m_objBestBuySell[0].m_nBuyQty, m_objBestBuySell[0].m_nBuyRate, m_objBestBuySell[0].m_nSellQty,
                            m_objBestBuySell[0].m_nSellRate, m_nCloseRate, m_nPreviousCloseRate, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nOpenRate, m_nHighRate, m_nLowRate);
                    break;
                case 24:
                    // Create a data structure to store string value of 5 packets.
                    String strData[] = new String[20];
                    // Each level fills four consecutive slots (buy quantity, buy rate, sell
                    // quantity, sell rate), so level 2 fills slots 8 to 11. With fewer than five
                    // levels the remaining slots stay null, unlike the blank strings the index
                    // classes send.
                    for (int i = 0; i < m_objBestBuySell.length; i++) {
                        strData[i * 4] = Utilities.ToString(m_objBestBuySell[i].m_nBuyQty);
                        // Rates are formatted with AppConstants.objTagDataMD.iDivisionFactor and
                        // the segment, not with m_nDivisionFactor, which is passed separately
                        // below.
                        strData[i * 4 + 1] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nBuyRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                        strData[i * 4 + 2] = Utilities.ToString(m_objBestBuySell[i].m_nSellQty);
                        strData[i * 4 + 3] = Utilities.ConvertToDecimal(m_objBestBuySell[i].m_nSellRate, AppConstants.objTagDataMD.iDivisionFactor, f_objMsgHeader.m_nSegmentId);
                    }
                    // The total buy and sell quantities are fresh only after a best-five update;
                    // after a touchline update they still hold earlier values, or zero on a new
                    // object.
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nCloseRate, m_nTradedVolume, m_nOpenRate, m_nHighRate, m_nLowRate, m_nPreviousCloseRate,
                            m_nTotalBuyQty, m_nTotalSellQty, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, m_nWeightedAverage, 0);
                    break;
                default:

                    break;
            }
         // This sits in the same try as the screen calls, so a screen exception skips the alert
         // check, and the exception never reaches the Update methods, which still return 0.
         AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseRate,f_objMsgHeader.m_nMsgTimeStamp);
        }
        catch(Exception e) {
            // Do Nothing
        }
    }
}
