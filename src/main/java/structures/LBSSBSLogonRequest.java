/*
 * Builds the two logon request messages: a short form with user id, password, product id and
 * version, and a longer form that also carries a new password, an IP address block and a reserved
 * block. A caller first runs the matching Update method, which fills the shared header and field
 * buffers, then the matching ToByteArray method, which writes the header bytes followed by the
 * body. The Update methods return 0 or -1, and the serializers return null on failure.
 */
package structures;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

public class LBSSBSLogonRequest
{

	private		CMsgHeader		m_objInfoFeedMsgHeader	= new CMsgHeader();
	/**
	 * User id, password and new password are each sent as exactly 16 bytes.
	 */
	private		byte[]			m_btUserId				= new byte[16];
	private		byte[]			m_btPassword			= new byte[16];
	private		int				m_nProductId			= 4;
	/**
	 * Replaced by the Update methods with the padded version string's bytes, so its length can
	 * exceed 21 when the input is longer.
	 */
	private		byte[]			m_btProductVersion		= new byte[21];
	private		byte[]			m_btNewPassword			= new byte[16];
	/**
	 * No method here assigns these two blocks, so they are always written as 51 zero bytes each.
	 */
	private		byte[]			m_btUserIPAddress		= new byte[51];
	private		byte[]			m_btReserved			= new byte[51];


	public LBSSBSLogonRequest()
	{
	}

	/**
	 * Sets the header for the short form with a fixed message length of 91, then pads and copies
	 * the fields. Any exception, such as a null argument, returns -1 and leaves fields set before
	 * the failure in place.
	 */
	public short UpdateLBSRequest(String f_strUserId, String f_strPassword, String f_strProductVersion)
	{
		short	nReturn = 0;

		try
		{
			int	l_nCount  = 0;

			m_objInfoFeedMsgHeader.m_nSegmentId		= 1;
			m_objInfoFeedMsgHeader.m_nInstrumentType 	= 1;
			m_objInfoFeedMsgHeader.m_nMsgCategory 	= 1;
			m_objInfoFeedMsgHeader.m_nMsgCode 		= CInfoFeedConstants.USER_LBS_LOGON_REQUEST;
			m_objInfoFeedMsgHeader.m_nMsgTimeStamp	= 0; 
			m_objInfoFeedMsgHeader.m_nMsgLength 	= 91;


			// Padding counts from the trimmed length but appends to the untrimmed string, so input
			// with spaces or multibyte characters can give more than 16 bytes; user id and password
			// are therefore copied to exactly 16 bytes.
			for (l_nCount=f_strUserId.trim().length(); l_nCount < 16; l_nCount++)
				f_strUserId = f_strUserId + '\0';

			m_btUserId 				= Arrays.copyOf(f_strUserId.getBytes(), 16);

			for (l_nCount=f_strPassword.trim().length(); l_nCount < 16; l_nCount++)
				f_strPassword = f_strPassword + '\0';
				
			m_btPassword 			= Arrays.copyOf(f_strPassword.getBytes(), 16);

			m_nProductId 			= 4;

			// Example: version "1.0.2" has trimmed length 5, so 16 nulls are appended to reach 21
			// characters. A version of 21 or more characters is not padded or truncated.
			for (l_nCount=f_strProductVersion.trim().length(); l_nCount < 21; l_nCount++)
				f_strProductVersion = f_strProductVersion + '\0';

			m_btProductVersion 		= f_strProductVersion.getBytes();

		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn;
	}
	
	/**
	 * Same as UpdateLBSRequest but with the long-form message code and length constant, plus an
	 * optional new password.
	 */
	public short UpdateSBSRequest(String f_strUserId, String f_strPassword, String f_strNewPassword, String f_strProductVersion)
	{
		short	nReturn = 0;

		try
		{
			int	l_nCount  = 0;

			m_objInfoFeedMsgHeader.m_nSegmentId		= 1;
			m_objInfoFeedMsgHeader.m_nInstrumentType 	= 1;
			m_objInfoFeedMsgHeader.m_nMsgCategory 	= 1;
			m_objInfoFeedMsgHeader.m_nMsgCode 		= CInfoFeedConstants.USER_LOGON_REQUEST;
			m_objInfoFeedMsgHeader.m_nMsgTimeStamp	= 0; 
			m_objInfoFeedMsgHeader.m_nMsgLength 	= CInfoFeedConstants.INFOFEED_LOGONREQ_LENGTH;


			for (l_nCount=f_strUserId.trim().length(); l_nCount < 16; l_nCount++)
				f_strUserId = f_strUserId + '\0';

			m_btUserId 				= Arrays.copyOf(f_strUserId.getBytes(), 16);

			for (l_nCount=f_strPassword.trim().length(); l_nCount < 16; l_nCount++)
				f_strPassword = f_strPassword + '\0';
				
			m_btPassword 			= Arrays.copyOf(f_strPassword.getBytes(), 16);

			// When the new password is blank, m_btNewPassword keeps its previous contents, which
			// are 16 zero bytes unless an earlier call set them.
			if (f_strNewPassword.trim() != "" && f_strNewPassword.trim().length() > 0)
			{
				for (l_nCount=f_strNewPassword.trim().length(); l_nCount < 16; l_nCount++)
					f_strNewPassword = f_strNewPassword + '\0';
					
				m_btNewPassword = Arrays.copyOf(f_strNewPassword.getBytes(), 16);
			}
			
			m_nProductId 			= 4;

			for (l_nCount=f_strProductVersion.trim().length(); l_nCount < 21; l_nCount++)
				f_strProductVersion = f_strProductVersion + '\0';

			m_btProductVersion 		= f_strProductVersion.getBytes();

		}
		catch (Exception e)
		{
			nReturn = -1;
		}

		return nReturn;
	}

	/**
	 * Body order is user id (16), password (16), product id as a 4-byte big-endian int, then the
	 * version bytes. The new password, IP and reserved blocks are not written in this form. The
	 * header comes from the last Update call.
	 */
	public byte[] ToByteArrayLBS()
	{
		byte[]	l_btHeader 				= m_objInfoFeedMsgHeader.ToByteArray();
		byte[] 	l_btLogonRequest		= null;
		byte[]	l_btTemp				= null;

	    ByteArrayOutputStream m_objByteArrayOutputStream = new ByteArrayOutputStream();
	    DataOutputStream m_objDataOutputStream = new DataOutputStream(m_objByteArrayOutputStream);

		try
		{
	    	m_objDataOutputStream.write(m_btUserId);
	    	m_objDataOutputStream.write(m_btPassword);

	    	m_objDataOutputStream.writeInt(m_nProductId);
			m_objDataOutputStream.write(m_btProductVersion);

	    	// Closing flushes the data stream into the byte array stream before toByteArray reads
	    	// it.
	    	m_objDataOutputStream.close();

			l_btLogonRequest = m_objByteArrayOutputStream.toByteArray();

			l_btTemp = new byte[l_btHeader.length + l_btLogonRequest.length];

			System.arraycopy(l_btHeader, 0, l_btTemp, 0, l_btHeader.length);
			System.arraycopy(l_btLogonRequest, 0, l_btTemp, l_btHeader.length, l_btLogonRequest.length);

		}
		catch (Exception e)
		{
			l_btTemp = null;
		}
		
		return l_btTemp;
	}
	
	/**
	 * Body order is user id, password and new password (16 each), IP and reserved (51 each),
	 * product id (4), then version. With a 21-byte version the body is 48 + 102 + 4 + 21 = 175
	 * bytes after the header.
	 */
	public byte[] ToByteArraySBS()
	{
		byte[]	l_btHeader 				= m_objInfoFeedMsgHeader.ToByteArray();
		byte[] 	l_btLogonRequest		= null;
		byte[]	l_btTemp				= null;

	    ByteArrayOutputStream m_objByteArrayOutputStream = new ByteArrayOutputStream();
	    DataOutputStream m_objDataOutputStream = new DataOutputStream(m_objByteArrayOutputStream);

		try
		{
	    	m_objDataOutputStream.write(m_btUserId);
	    	m_objDataOutputStream.write(m_btPassword);
	    	m_objDataOutputStream.write(m_btNewPassword);
	    	m_objDataOutputStream.write(m_btUserIPAddress);
	    	m_objDataOutputStream.write(m_btReserved);

	    	m_objDataOutputStream.writeInt(m_nProductId);
			m_objDataOutputStream.write(m_btProductVersion);

	    	m_objDataOutputStream.close();

			l_btLogonRequest = m_objByteArrayOutputStream.toByteArray();

			l_btTemp = new byte[l_btHeader.length + l_btLogonRequest.length];

			System.arraycopy(l_btHeader, 0, l_btTemp, 0, l_btHeader.length);
			System.arraycopy(l_btLogonRequest, 0, l_btTemp, l_btHeader.length, l_btLogonRequest.length);

		}
		catch (Exception e)
		{
			l_btTemp = null;
		}
		
		return l_btTemp;
	}


}
