/*
 * Parses a batch of fixed-layout index records: a short record count and an int timestamp, then
 * that many InfoFeedBSEEQIndex records, each reading 23 bytes and updating the screens as it goes.
 */
package structures;

import java.io.DataInputStream;

public class InfoFeedBSEEQMultipleIndex {
    private InfoFeedBSEEQIndex  m_objIndex[];
    private short               m_nNumberOfRecords;
    private int                 m_nTimeStamp;
    /**
     * Default Constructor
     */
    public InfoFeedBSEEQMultipleIndex() {
        m_nNumberOfRecords = 0;
        m_nTimeStamp = 0;
    }
    /**
     * Method to update the Index
     * 
     * @param f_ObjMsgHeader
     *            Message Header
     * @param f_objDataInputStream
     *            dataInputStream
     * @return 0 success , -1 Failure
     */
    public short Update(CMsgHeader f_ObjMsgHeader, DataInputStream f_objDataInputStream) {
        try {
            m_nNumberOfRecords = f_objDataInputStream.readShort();
            m_nTimeStamp = f_objDataInputStream.readInt();
            // A count of zero gives an empty array and success; a negative count makes the
            // allocation throw, which is caught below as -1.
            m_objIndex = new InfoFeedBSEEQIndex[m_nNumberOfRecords];
            int l_nRecordCount;
            for (l_nRecordCount = 0; l_nRecordCount < m_nNumberOfRecords; l_nRecordCount++) {
                m_objIndex[l_nRecordCount] = new InfoFeedBSEEQIndex();
                if (-1 == m_objIndex[l_nRecordCount].Update(f_ObjMsgHeader, f_objDataInputStream)) {
                    // Parsing stops at the first failed record; records before it have already
                    // updated the screens.
                    return -1;
                }
            }
        }
        catch(Exception e) {
            return -1;
        }
        return 0;
    }
}
