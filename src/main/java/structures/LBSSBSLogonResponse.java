/*
 * Parses a logon reply: CMsgHeader.Update reads the header, then the error code and fixed-size
 * fields follow, with the longer form adding a server address and port. Callers read the public
 * fields after a return of 0; any failure returns -1.
 */
package structures;

import java.io.DataInputStream;

public class LBSSBSLogonResponse
{
	private		CMsgHeader			m_objInfoFeedMsgHeader	= new CMsgHeader();
	public		int		 			m_nErrorCode;
	public		byte[]				m_btReplyText			= new byte[256];
	public		byte[]				m_btUserId				= new byte[16];
	public		byte[]				m_btServerIPAddress		= new byte[51];
	public		int					m_nServerPortNo;

	public LBSSBSLogonResponse()
	{
		m_nErrorCode		= 0;
		// Stays -1 until UpdateLBS reads a port.
		m_nServerPortNo		= -1;
	}

	public short UpdateLBS(DataInputStream f_objDataInputStream)
	{
		short nReturn = -1;

		try
		{
			nReturn = -1;

			if (-1 != m_objInfoFeedMsgHeader.Update(f_objDataInputStream))
			{
				m_nErrorCode = f_objDataInputStream.readInt();
				// readFully throws at end of stream instead of returning a short count, so a
				// truncated reply returns -1.
				f_objDataInputStream.readFully(m_btReplyText);
				f_objDataInputStream.readFully(m_btUserId);
				f_objDataInputStream.readFully(m_btServerIPAddress);
				m_nServerPortNo = f_objDataInputStream.readInt();

				nReturn = 0;				

			}
		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn;
	}
	
	public short UpdateSBS(DataInputStream f_objDataInputStream)
	{
		short nReturn = -1;

		try
		{
			nReturn = -1;

			if (-1 != m_objInfoFeedMsgHeader.Update(f_objDataInputStream))
			{
				m_nErrorCode = f_objDataInputStream.readInt();
				f_objDataInputStream.readFully(m_btReplyText);
				f_objDataInputStream.readFully(m_btUserId);
				nReturn = 0;				

			}
		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn;
	}

}
