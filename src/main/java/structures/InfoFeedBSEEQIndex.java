package structures;

import com.pelvelor.android.ui.MVMConstants;

import common.AppConstants;

import java.io.DataInputStream;

/**
 * Parses one fixed-layout index record from the feed and pushes it to the market watch, market
 * depth and alert views.
 */
public class InfoFeedBSEEQIndex {
    private int     m_nFTCode;
    private short   m_nIndexCode;
    private int     m_nIndexValue;
    private int     m_nPreviousCloseIndexValue;
    private byte[]  m_nIndexTime;
    /** Private String to be used to created key of data class. */
    private String  m_strKeyOfData;
    /** Private int to store division factor. */
    private int     m_nDivisionFactor;
    /**
     * Constructor
     */
    public InfoFeedBSEEQIndex() {
        m_nFTCode = 0;
        m_nIndexCode = 0;
        m_nIndexValue = 0;
        m_nPreviousCloseIndexValue = 0;
        m_nIndexTime = new byte[9];
        m_strKeyOfData = "";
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
    public short Update(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {
        try {
            m_nFTCode = f_objDataInputStream.readInt();
            m_nIndexCode = f_objDataInputStream.readShort();
            m_nIndexValue = f_objDataInputStream.readInt();
            m_nPreviousCloseIndexValue = f_objDataInputStream.readInt();
            // Exactly 9 bytes are consumed so the next record in a multiple-index packet starts at
            // the right offset; the 9-byte buffer is reused across updates.
            f_objDataInputStream.readFully(m_nIndexTime, 0, 9);
            // The key must be built before UpdateIndex and setData, which both look up the row by
            // it.
            m_strKeyOfData = createKey(m_nFTCode).toString();
            UpdateIndex();
            setData(f_objMsgHeader);
        }
        catch(Exception e) {
            // Any read or downstream failure reports -1; fields read before the failure keep their
            // new values.
            return -1;
        }
        return 0;
    }
    /**
     * Method to create key
     * 
     * @param ipFTCode
     *            FT Code
     * @return Key Of Data
     */
    private StringBuffer createKey(int ipFTCode) {
        StringBuffer strTemp = new StringBuffer();
        // Index keys end in ":0", whereas touchline keys end in ":" only, so the two never share a
        // row.
        return strTemp.append(ipFTCode).append(":0"); // Created key of data
    }
    /***
     * Method to update index section.
     */
    private void UpdateIndex() {
        if (null != MVMConstants.marketwatch) {
            // For an index the current index value is passed where a scrip passes its last rate;
            // the division factor is always 2.
            MVMConstants.marketwatch.setIndexData(m_strKeyOfData, m_nIndexValue, m_nPreviousCloseIndexValue, m_nDivisionFactor, 3);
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
            switch (AppConstants.iCurrentPage) {
                case 5:
                    // An index has no bid or ask, so the best buy and sell quantities and rates
                    // are passed as zero.
                    MVMConstants.marketwatch.setScripData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, 0, 0, 0, 0, m_nIndexValue, m_nPreviousCloseIndexValue, f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor, 0, 0, 0);
                    break;
                case 24:
                    // Create a data structure to store string value of 5 packets.
                    String strData[] = new String[20];
                    // Initialize the value will blank string.
                    for (int i = 0; i < strData.length; i++) {
                        strData[i] = "";
                    }
                    MVMConstants.marketdepth.setData(f_objMsgHeader.m_nSegmentId, m_strKeyOfData, strData, m_nIndexValue, 0, 0, 0, 0, m_nPreviousCloseIndexValue, 0, 0, f_objMsgHeader.m_nMsgTimeStamp,
                            m_nDivisionFactor, 0, 0);
                    break;
                default:

                    break;
            }
         // Alerts are checked on every update, whichever page is showing; a null view or list is
         // swallowed by the catch below.
         AppConstants.profilelist.checkAlerts(m_strKeyOfData, m_nIndexValue,f_objMsgHeader.m_nMsgTimeStamp);
        }
        catch(Exception e) {
            // Do Nothing
        }
    }
}
