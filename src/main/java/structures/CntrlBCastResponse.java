/*
 * Reads a control reply (error code, tag, and a text message of the stated length) into a reusable
 * 256-byte buffer and logs the text.
 */
package structures;

import common.Utilities;

import java.io.DataInputStream;

public class CntrlBCastResponse {

   public int m_nErrorCode;             // Error code
   public short m_nMessageTag;          // Message tag
   public int m_nMsgLength;             // Message length
   public byte []m_btMessage;           // Message

   public CntrlBCastResponse() {
      m_nErrorCode = 0;
      m_nMessageTag = 0;
      m_nMsgLength = 0;
      m_btMessage = new byte[256];
   }

   public short Update(CMsgHeader f_objMsgHeader, DataInputStream f_objDataInputStream) {

      try {
         m_nErrorCode = f_objDataInputStream.readInt();
         
         m_nMessageTag = f_objDataInputStream.readShort();

         m_nMsgLength = f_objDataInputStream.readInt();
         
         
         
         // A length above 256 makes readFully throw, and Update then returns -1.
         f_objDataInputStream.readFully(m_btMessage, 0, m_nMsgLength);

         Utilities.printLog("Reply Text " +  Utilities.RemoveNull(m_btMessage));
      } catch (Exception e) {
         return -1;
      }

      return 0;
   }
}
