/*
 * Decodes one index summary record from a stream whose field layout is given by the message
 * header, then sends the values to the market watch and market depth screens and to the alert
 * list. UpdateLLF reads every field in stream order and builds a string key from the FT code. It
 * then calls UpdateIndex and setData, which read that key and the parsed values back from the
 * fields. The fields keep the values of the last parse until the next call overwrites them.
 */
package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;
import common.Utilities;

import java.io.DataInputStream;

public class InfoFeedBSEEQIndicesInfo {
    
    private int     m_nFTCode;
    private short   m_nIndexCode;
    private byte[]  m_btIndexName;
    private short   m_nNumberOfScrips;
    private int     m_nIndexValue;
    private int     m_nOpenIndexValue;
    private int     m_nCloseIndexValue;
    private int     m_nWeeklyHigh;
    private int     m_nWeeklyLow;
    private int     m_nTodayHigh;
    private int     m_nTodayLow;
    private int     m_nPreviousCloseIndexValue;
    /** Private String to be used to created key of data class. */
    private String  m_strKeyOfData;
    /** Private int to store division factor. */
    private int     m_nDivisionFactor;
    /**
     * Constructor
     */
    public InfoFeedBSEEQIndicesInfo() {
        m_nFTCode = 0;
        m_nIndexCode = 0;
        // One byte larger than the 20 bytes UpdateLLF reads into it, so the last byte keeps its
        // initial zero.
        m_btIndexName = new byte[21];
        m_nNumberOfScrips = 0;
        m_nIndexValue = 0;
        m_nOpenIndexValue = 0;
        m_nCloseIndexValue = 0;
        m_nWeeklyHigh = 0;
        m_nWeeklyLow = 0;
        m_nTodayHigh = 0;
        m_nTodayLow = 0;
        m_nPreviousCloseIndexValue = 0;
        m_strKeyOfData = "";
        // Fixed at 2 and passed unchanged to every screen call; nothing in this class changes it.
        m_nDivisionFactor = 2;
    }
    /**
     * Method to update record
     * 
     * @param f_objMsgHeader
     *            Message Header
     * @param f_objDataInputStream
     *            dataInputStream
     * @return 0 success , -1 Failure
     */
    public short UpdateLLF(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        // The reads must follow stream order: each one consumes its bytes from the shared stream,
        // and descriptor positions 5 to 16 match the fields one by one, so reordering or dropping
        // a line shifts every later value.
        try {
            m_nFTCode = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[5], f_objMsgHeader.m_nBaseValue);
            m_nIndexCode = (short)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[6], f_objMsgHeader.m_nBaseValue);
            // The name is read only when descriptor 7 is non-zero; otherwise no bytes are consumed
            // and the buffer keeps its earlier contents.
            if (f_objMsgHeader.m_nFieldDescription[7] != 0) {
                f_objDataInputStream.read(m_btIndexName, 0, 20);
            }
            m_nNumberOfScrips = (short)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[8], f_objMsgHeader.m_nBaseValue);
            m_nIndexValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[9], f_objMsgHeader.m_nBaseValue);
            m_nOpenIndexValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[10], f_objMsgHeader.m_nBaseValue);
            m_nCloseIndexValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[11], f_objMsgHeader.m_nBaseValue);
            m_nWeeklyHigh = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[12], f_objMsgHeader.m_nBaseValue);
            m_nWeeklyLow = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[13], f_objMsgHeader.m_nBaseValue);
            m_nTodayHigh = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[14], f_objMsgHeader.m_nBaseValue);
            m_nTodayLow = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[15], f_objMsgHeader.m_nBaseValue);
            m_nPreviousCloseIndexValue = (int)Utilities.processDataType(f_objDataInputStream, f_objMsgHeader.m_nFieldDescription[16], f_objMsgHeader.m_nBaseValue);
            // For example, FT code 101 gives the key "101:0", which UpdateIndex, setData and the
            // alert check all use.
            m_strKeyOfData = createKey(m_nFTCode).toString();
            // These run only after every field is parsed, so a read failure returns -1 before any
            // screen is touched.
            UpdateIndex();
            setData(f_objMsgHeader);
        }
        catch(Exception e) {
            // Any read or decode failure ends here; fields assigned before the failure keep their
            // new values, and the rest keep the previous ones.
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
        return strTemp.append(iFTCode).append(":0"); // Created key of data
    }
    /***
     * Method to update index section.
     */
    private void UpdateIndex() {
        // When no market watch exists, the index section update is skipped; the value shown is the
        // close index value, not m_nIndexValue.
        if (null != MVMConstants.marketwatch) {
            MVMConstants.marketwatch.setIndexData(m_strKeyOfData, m_nCloseIndexValue, m_nPreviousCloseIndexValue, m_nDivisionFactor, 3);
        }
    }
    /**
     * Method to set data for market watch class.
     * 
     * @param f_objMsgHeader
     *            Message Header Information
     */
    private void setData(CMsgHeader f_objMsgHeader) {
        try {
            // Only pages 5 and 24 receive data; on any other page only the alert check below runs.
            switch (AppConstants.iCurrentPage) {
                case 5:
                    // Zero is passed for the four leading quantity and rate slots, then close,
                    // previous close, timestamp, division factor, open, high and low follow.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0, 0, 0, 0, m_nCloseIndexValue, m_nPreviousCloseIndexValue, f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor, m_nOpenIndexValue, m_nTodayHigh, m_nTodayLow);
                    break;
                case 24:
                    // Create a data structure to store string value of 5 packets.
                    String strData[] = new String[20];
                    // Initialize the value will blank string.
                    for (int i = 0; i < strData.length; i++) {
                        strData[i] = "";
                    }
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nCloseIndexValue, 0, m_nOpenIndexValue, m_nTodayHigh, m_nTodayLow, m_nPreviousCloseIndexValue, 0,
                            0, f_objMsgHeader.m_nMsgTimeStamp, m_nDivisionFactor, 0, 0);
                    break;
                default:
                    break;
            }
         // This sits in the same try as the screen calls, so an exception from a screen skips the
         // alert check, and UpdateLLF still returns 0 because the exception is swallowed here.
         AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nCloseIndexValue,f_objMsgHeader.m_nMsgTimeStamp);
        }
        catch(Exception e) {
            // Do Nothing
        }
    }
}
