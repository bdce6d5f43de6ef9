/*
 * Runs a feed client's socket session: a logon on one address that moves the client to the server
 * address returned in the response, then zlib-compressed message exchange. Outgoing data is
 * deflated, prefixed with a five-digit ASCII length and wrapped between start and end tags.
 * Incoming bytes build up in a shared buffer across polls until a whole frame is present; that
 * frame is inflated and split into messages by each message's own length. Split messages are
 * queued and returned one per receive call. Sends record the time the keep-alive check reads, and
 * a reset clears the socket, buffer and queue together.
 */
package connection;

import com.jcraft.jzlib.ZStream;

import android.util.Log;

import common.AppConstants;
import common.Utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import structures.CByteArray;
import structures.CInfoFeedConstants;
import structures.CMsgHeader;
import structures.LBSSBSLogonRequest;
import structures.LBSSBSLogonResponse;

/**
 * Holds one connection at a time; the streams are set by ConnectToServer and, like the receive
 * buffer and the queue, cleared by ResetConnection.
 */
public class CServerConnector
{
	private InputStream m_objInStream;
	private OutputStream m_objOutStream;
	/**
	 * Starting size of the inflate output buffer; doDeCompression doubles it as needed, 3072 to
	 * 6144 to 12288.
	 */
	private final int INFOFEED_DECOMPRESSION_BUFFER_SIZE = 3072;
	/**
	 * Once the receive buffer holds at least this many bytes and an end tag, RecieveMessage stops
	 * reading from the socket until that frame is consumed.
	 */
	private final int INFOFEED_MAX_BUFFER_FILL_LIMIT = 1024;
	/**
	 * The compressed-payload length travels as exactly this many ASCII decimal digits, so 42 is
	 * sent as 00042.
	 */
	private final short INFOFEED_MESSAGE_STRUCTURE_LENGTH = 5;		// 5 Bytes meant for MessageLength String
	/**
	 * These two lengths equal the character counts of the start and end tag strings below, so
	 * changing a tag means changing its length too.
	 */
	private final short INFOFEED_START_DATA_TAG_LENGTH = 8;	
	private final short INFOFEED_END_DATA_TAG_LENGTH = 9;	
	private final String INFOFEED_START_DATA_TAG_STRING = "<DATA>\r\n";	
	private final String INFOFEED_HTTP_TRAILER_STRING = "\r\n</DATA>";	

	private Socket m_objConnection = null;
	/**
	 * Raw socket bytes not yet parsed; it carries a partial frame, or data after a processed
	 * frame, over to the next RecieveMessage call.
	 */
	private byte[] m_btDatabuffer = null;
	/**
	 * Time of the last successful write in milliseconds, zero after a reset.
	 */
	private long m_lLastMessageSendTime = 0;
	/**
	 * Messages already split out of a decompressed frame and not yet returned, served first in,
	 * first out.
	 */
	private Vector m_objMsgBtArrayQueue = null;
	
	public CServerConnector()
	{
		m_objMsgBtArrayQueue = new Vector();
	}
	
    /**
     * Returns 0 once logged on and connected to the server named in the logon response, or -1 with
     * the reason left in AppConstants.strRequestString.
     */
    public short ConnectToServer(String f_strServerIP, int f_nServerPort, String f_strUserId, String f_strUserPassword)
    {  
    	System.out.println("connect to server");
        short l_nSendMessageStatus;
        int l_nStatus;

        try
        {
    		LBSSBSLogonRequest l_objLBSLogonRequest = new LBSSBSLogonRequest();
    		LBSSBSLogonResponse l_objLBSLogonResponse = new LBSSBSLogonResponse();             
            CByteArray l_objDeCompressedData = new CByteArray();  
            // The decompressed logon response must be at least the fixed header length, or the
            // header copy below throws and the catch reports a network error.
            byte[] l_btMessageHeader = new byte[CInfoFeedConstants.INFOFEED_MSGHEADER_LENGTH];
            CMsgHeader l_objInfoFeedMsgHeader = new CMsgHeader();
            
            // A failed lookup or connect lands in the catch with the network message, and that
            // path does not call ResetConnection.
            InetAddress socketIP = InetAddress.getByName(f_strServerIP);  
            m_objConnection= new Socket(socketIP,f_nServerPort);
            m_objOutStream =  m_objConnection.getOutputStream();
            m_objInStream = m_objConnection.getInputStream();
            m_lLastMessageSendTime = System.currentTimeMillis();
            // A -1 from the request builder stops the logon before anything is sent.
            if(-1 == l_objLBSLogonRequest.UpdateLBSRequest(f_strUserId, f_strUserPassword, "3.8"))
            {
            	AppConstants.strRequestString = "Update request failed";
            	ResetConnection();
            	return  -1;
            }
            l_nSendMessageStatus = SendMessage(l_objLBSLogonRequest.ToByteArrayLBS());
            	
            if(-1 != l_nSendMessageStatus)
            {
            	// The wait is measured from after the request has been written.
            	Date l_objLogonResponseWaitInitialTime = new Date();
                
                // Wait up to 200 seconds for the logon response
                while(((new Date()).getTime()-l_objLogonResponseWaitInitialTime.getTime()) < CInfoFeedConstants.INFOFEED_LOGON_TIMEOUT)
                {
                    // RecieveMessage returns 1 while no whole message is buffered, so the loop
                    // sleeps and polls again; -1 means the receive failed and the connection is
                    // gone.
                    short l_nRecieveMessageStatus = RecieveMessage(l_objDeCompressedData); 
                 	if(1 == l_nRecieveMessageStatus) // when message not received
                 	{
                 		Thread.sleep(CInfoFeedConstants.INFOFEED_THREAD_SLEEP_TIME);
                 	}
                 	else if(-1 == l_nRecieveMessageStatus) //failure
                 	{
                 	    AppConstants.strRequestString = "Message not received";
                        ResetConnection();  
                 		return -1;
                 	}
                 	else
                 	{
	                    // Only the fixed-length header at the front is decoded first, so the
	                    // message code can be checked before the full response is parsed.
	                    System.arraycopy(l_objDeCompressedData.get(), 0, l_btMessageHeader, 0, CInfoFeedConstants.INFOFEED_MSGHEADER_LENGTH);
	                    ByteArrayInputStream l_objByteArrayInputStream = new ByteArrayInputStream(l_btMessageHeader);
	                    DataInputStream l_objDataInputStream = new DataInputStream(l_objByteArrayInputStream);
	                    
	                    if(-1 == l_objInfoFeedMsgHeader.Update(l_objDataInputStream))
	                    {
	                		AppConstants.strRequestString = "Invalid message header";
	                        ResetConnection();  
	                   		return  -1;
	                    }
	                    
                        if(l_objInfoFeedMsgHeader != null)
                        {                            
                            if(l_objInfoFeedMsgHeader.m_nMsgCode == CInfoFeedConstants.USER_LBS_LOGON_RESPONSE) // logon response
                            {
	                            // The full response is read from the start of the same message,
	                            // header included.
	                            ByteArrayInputStream l_objByteArrayInputStream1 = new ByteArrayInputStream(l_objDeCompressedData.get());
	                            DataInputStream l_objDataInputStream1 = new DataInputStream(l_objByteArrayInputStream1);
	                            
	                            l_objLBSLogonResponse.UpdateLBS(l_objDataInputStream1);
	                            // Any nonzero error code fails the logon, and the server's reply
	                            // text, trimmed, becomes the failure reason.
	                            if(l_objLBSLogonResponse.m_nErrorCode != 0)
	                            {
                            	    AppConstants.strRequestString = new String(l_objLBSLogonResponse.m_btReplyText).trim();
                        	        ResetConnection();
	        	                    return  -1;
	                            }
	                            
	                            // The response carries the address and port of the server used for
	                            // the data session.
	                            String l_strServerIPAddress =  Utilities.RemoveNull(l_objLBSLogonResponse.m_btServerIPAddress); 
	                            Log.d("SBS IP"," "+l_strServerIPAddress);
	        	                int m_nServerPortNo = l_objLBSLogonResponse.m_nServerPortNo;
	        	                Utilities.updateProgressMsg("Logon to Server...");
	        	                
	        	                // The logon connection is closed before the second one is opened,
	        	                // and the fields are nulled so that if the new connect throws they
	        	                // hold null rather than closed streams.
	        	                m_objConnection.close();
	        	                m_objOutStream.close();
	        	                m_objInStream.close();
	        	                m_objConnection = null;
	        	                m_objOutStream = null;
	        	                m_objInStream = null;
	        	             	        	                
	        	    			InetAddress socketIP1 = InetAddress.getByName(l_strServerIPAddress);  
	        	    			m_objConnection= new Socket(socketIP1,m_nServerPortNo);	        	    			
	        	                m_objOutStream =  m_objConnection.getOutputStream();
	        	                m_objInStream = m_objConnection.getInputStream();
	        	                // Setting the send time here starts the keep-alive interval from
	        	                // the new connection.
	        	                m_lLastMessageSendTime = System.currentTimeMillis();
	        	                return 0;
	        	                
                            } // if logon response
                            else
                            {
                        	    AppConstants.strRequestString = "Invalid logon message code";
                        	    ResetConnection();
	        	                return  -1;
                            }
                            
                        }// if(l_objInfoFeedMsgHeader != null)
                 	} // else of if(1 == l_nRecieveMessageStatus)
            	  }
                  // Reached only when the timeout passes with no message received.
                  AppConstants.strRequestString = "Connection timeout.";
                  ResetConnection();                  
                  return -1;
            }
            else
            {
           	 	AppConstants.strRequestString = "Message Write Error";
        	    ResetConnection();
        		l_nStatus = -1;
            }            
        }
        catch(Exception ex)
        { 
			// Exceptions from the socket calls, the header copy or the response parsing all end
			// here.
			l_nStatus = -1;
			AppConstants.strRequestString = "Network not found. Kindly check your GPRS connection.";
        }
        return (short)l_nStatus;
    }
         
    /**
     * Shuts down both directions before closing, then clears every per-connection field; an
     * exception from any step is only logged, and the steps after it are skipped.
     */
    public void ResetConnection()
    {
    	try
    	{
	    	if(m_objConnection != null)
	    	{
		    	m_objConnection.shutdownInput();
		    	m_objConnection.shutdownOutput();	    	
		    	m_objConnection.close(); 	
	    	}
	    	if(m_objOutStream != null)
    			m_objOutStream.close();
	    	if(m_objInStream != null)
    			m_objInStream.close();
	    	m_objConnection = null;
	    	m_objOutStream = null;
	    	m_objInStream = null;
	    	// Dropping the buffer and the queue keeps bytes from the old connection from being
	    	// parsed as data from a later one.
	    	m_btDatabuffer = null;
	    	// With the time at zero, the keep-alive interval counts as already elapsed at the next
	    	// check.
	    	m_lLastMessageSendTime = 0;
	    	m_objMsgBtArrayQueue = new Vector();
    	}
    	catch(Exception ex)
    	{
            Log.d("MVM", "CServerConnector ResetConnection"+ex.toString());
    	}
    		
    }
    
	/**
	 * Returns 0 when no keep-alive is due or one was sent, and -1 when sending failed.
	 */
	public short CheckAndSendKeepAlive()
	{
		int	l_nStatus = 0;
		try
		{
			// Send a keep-alive header after 90 seconds without outgoing traffic
			if(((System.currentTimeMillis() - m_lLastMessageSendTime) >= CInfoFeedConstants.INFOFEED_KEEPALIVE_TIMEOUT))
			{	
				// A keep-alive is a header alone: its length field equals the header length, so it
				// carries no body.
				CMsgHeader l_objInfoFeedMsgHeader = new CMsgHeader();
		        l_objInfoFeedMsgHeader.m_nSegmentId = 1;
		        l_objInfoFeedMsgHeader.m_nMsgCategory = 1;
		        l_objInfoFeedMsgHeader.m_nInstrumentType = 1;
		        l_objInfoFeedMsgHeader.m_nMsgCode = CInfoFeedConstants.USER_KEEP_ALIVE;
		        l_objInfoFeedMsgHeader.m_nMsgLength = CInfoFeedConstants.INFOFEED_MSGHEADER_LENGTH;
		        l_objInfoFeedMsgHeader.m_nMsgTimeStamp = 0;
		        // SendMessage updates the last send time, so the next keep-alive waits a full
		        // interval again.
		        if(-1 == SendMessage(l_objInfoFeedMsgHeader.ToByteArray()))
		        {
		        	l_nStatus = -1;
		        }		        
	        }
		}
		catch(Exception ex)
		{
			l_nStatus = -1;
		}
		return (short)l_nStatus;
	}
	
	/**
	 * Compresses, frames and writes the data in one call; returns 0 once flushed, or -1 if
	 * compression fails or the write throws.
	 */
	public short SendMessage(byte[] f_btSendData)		
	{
		int	l_nStatus = -1;
		CByteArray l_objCompressedData = new CByteArray();
		try
		{
			if(-1 != doCompression(f_btSendData, 0, 0,l_objCompressedData))
			{
				// Frame layout is start tag, five length digits, compressed bytes, end tag; for 30
				// compressed bytes the frame is 8 + 5 + 30 + 9 = 52 bytes.
				byte[] l_btSendData = new byte[INFOFEED_START_DATA_TAG_STRING.length()+l_objCompressedData.get().length+INFOFEED_HTTP_TRAILER_STRING.length()];
			    System.arraycopy(INFOFEED_START_DATA_TAG_STRING.getBytes(),0,l_btSendData,0,INFOFEED_START_DATA_TAG_STRING.length());
			    System.arraycopy(l_objCompressedData.get(),0,l_btSendData,INFOFEED_START_DATA_TAG_STRING.length(),l_objCompressedData.get().length);
			    System.arraycopy(INFOFEED_HTTP_TRAILER_STRING.getBytes(),0,l_btSendData,INFOFEED_START_DATA_TAG_STRING.length()+l_objCompressedData.get().length,INFOFEED_HTTP_TRAILER_STRING.length());
		        m_objOutStream.write(l_btSendData);
		        m_objOutStream.flush();
		        m_lLastMessageSendTime = System.currentTimeMillis();
		        l_nStatus = 0;
		    }
		}
		catch(Exception ex)
		{
			// A write failure hands the shutdown to the main feed object instead of resetting
			// here.
			AppConstants.cInfofeedmain.CloseConnection();
		}
		return (short)l_nStatus;
	}
	
	/**
	 * Returns 0 with one message placed in the argument, 1 when no whole message is ready yet, or
	 * -1 after a failure, which also resets the connection; queued messages are served before the
	 * socket is read.
	 */
	public short RecieveMessage(CByteArray f_objDeCompressedData)
	{
		int	l_nStatus;
	    try
	    {
			// A null stream means no connection was made or it has been reset.
			if(m_objInStream == null)
			{
				l_nStatus = -1;
			}
			else if((m_objMsgBtArrayQueue == null) ||(m_objMsgBtArrayQueue.isEmpty()))
			{
				int l_nDataAvailableInSocketBuffer = 0;
							
				byte l_btTemp[];
				byte l_btTempStore[];
								
				// Reads only while the buffer is empty, under 1024 bytes, or lacks an end tag, so
				// a large buffer with a frame ready is drained before more is appended.
				if((null == m_btDatabuffer) || (m_btDatabuffer.length < INFOFEED_MAX_BUFFER_FILL_LIMIT) || (new String(m_btDatabuffer).indexOf(INFOFEED_HTTP_TRAILER_STRING) < 0))
				{
					// Reading only what available() reports keeps the call from blocking; with
					// nothing pending, the existing buffer is still parsed below.
					l_nDataAvailableInSocketBuffer = m_objInStream.available();		    	
					if(l_nDataAvailableInSocketBuffer > 0)
					{ 
						l_btTemp = new byte[l_nDataAvailableInSocketBuffer];
						int l_nNoOfBytesRead = m_objInStream.read(l_btTemp);
						// New bytes are appended behind any partial frame left from earlier calls.
						if((null != m_btDatabuffer) && (m_btDatabuffer.length > 0))
						{
							l_btTempStore = new byte[m_btDatabuffer.length+l_nNoOfBytesRead];
							System.arraycopy(m_btDatabuffer,0,l_btTempStore,0,m_btDatabuffer.length);
							System.arraycopy(l_btTemp,0,l_btTempStore,m_btDatabuffer.length,l_nNoOfBytesRead);
							m_btDatabuffer = new byte[l_btTempStore.length];
							System.arraycopy(l_btTempStore,0,m_btDatabuffer,0,l_btTempStore.length);
						} 
						else
						{	
							m_btDatabuffer = new byte[l_nNoOfBytesRead];
							System.arraycopy(l_btTemp,0,m_btDatabuffer,0,l_nNoOfBytesRead);
						}
					}
				}  
				
				if((null != m_btDatabuffer) && (m_btDatabuffer.length > 0))
				{
					String l_strBuffer = new String(m_btDatabuffer);    
					// First check whether <DATA>\r\n is  there in the buffer, if not return 1 (message not received)
					int l_nDataIndex = l_strBuffer.indexOf(INFOFEED_START_DATA_TAG_STRING);
					if(l_nDataIndex < 0)
					{
						return 1;
					}
					else
					{
						// <DATA>\r\n is present in the buffer, now check whether enough data is there, if not return 1
						l_nDataIndex += INFOFEED_START_DATA_TAG_LENGTH;
						// At this point the index points at the first length digit, just past the
						// start tag.
						if(m_btDatabuffer.length < (l_nDataIndex + INFOFEED_MESSAGE_STRUCTURE_LENGTH))
						{
							return 1;
						}
						// Length of <DATA>\r\n + 5 bytes of message length is present, so extract message length. If enough data is not there, return 1
						int l_nStructureLength = Integer.parseInt(new String(m_btDatabuffer,l_nDataIndex,INFOFEED_MESSAGE_STRUCTURE_LENGTH));
						if(m_btDatabuffer.length < (l_nDataIndex + INFOFEED_MESSAGE_STRUCTURE_LENGTH + l_nStructureLength + INFOFEED_END_DATA_TAG_LENGTH))
						{
							return 1;
						}
						// Enough data for decompression is available. So extract data store it in temporary array to decompress.
						byte[] l_btRecieveData = new byte[l_nStructureLength]; 
						// Only the compressed payload is copied; the tags and length digits are
						// not passed to inflate.
						System.arraycopy(m_btDatabuffer,l_nDataIndex+INFOFEED_MESSAGE_STRUCTURE_LENGTH,l_btRecieveData,0,l_nStructureLength);
						// Call decompression. if OK, return from here itself if error return failure
						if(-1 != doDeCompression(l_btRecieveData, f_objDeCompressedData))
						{
							// Now the decompression has been done. Extract data. If more than one messages are present, store them in the vector
							l_btTempStore = f_objDeCompressedData.get();
							
							// A decompressed frame may hold several messages back to back, and
							// each pass takes one off the front.
							while((l_btTempStore != null) && (l_btTempStore.length > 0))
					        {
					        	// The first byte's upper nibble selects the header form and its
					        	// lower nibble is passed on, so byte 0x72 gives 7 and 2; the byte
					        	// is signed, so values from 0x80 give a negative upper nibble and
					        	// take the full form.
					        	int l_nParityByte = (int)l_btTempStore[0];
					        	int l_nFirstValue = l_nParityByte>>4;
					        	int l_nSecondValue = l_nParityByte - (l_nFirstValue << 4);
					        	DataInputStream l_objDataInputStream = new DataInputStream(new ByteArrayInputStream(l_btTempStore));
					        	int l_nMsgLength = getMsgLength(l_objDataInputStream,l_nFirstValue,l_nSecondValue);
					        	// -1 means the length could not be read, so the connection is
					        	// reset.
					        	if(-1 == l_nMsgLength)
					        	{
									ResetConnection();
									return -1;
					        	}
					        	else if(0 == l_nMsgLength)
					        	{
									// A zero length reports nothing received and leaves the buffer
									// unchanged.
									return 1;
					        	}
					        	else if(l_nMsgLength > 65000)
					        	{
					        		// Lengths above 65000 drop all buffered bytes, including any
					        		// later frames, and report nothing received.
					        		m_btDatabuffer = null;
					        		return 1;
					        	}
					        	else
					        	{
						        	// A length larger than the bytes left makes this copy throw,
						        	// which lands in the outer catch.
						        	l_btTemp = new byte[l_nMsgLength];				        	
						        	System.arraycopy(l_btTempStore, 0, l_btTemp, 0, l_nMsgLength);
						        	m_objMsgBtArrayQueue.addElement(l_btTemp);
						        	// The rest after this message is shifted to the front for the
						        	// next pass, and an exact fit ends the loop.
						        	if(l_btTemp.length != l_btTempStore.length)
						        	{						        	    
						        		l_btTemp = new byte[l_btTempStore.length-l_nMsgLength];
						        	    System.arraycopy(l_btTempStore, l_nMsgLength, l_btTemp, 0, l_btTempStore.length-l_nMsgLength);
						        	    l_btTempStore = l_btTemp;
						        	}
						        	else
						        	{
						        		l_btTempStore = null;
						        		break;
						        	}
								}
					        }
							
							// Store the remaining bytes for further processing in next cycle
							l_btTempStore = new byte[m_btDatabuffer.length-(l_nDataIndex + INFOFEED_MESSAGE_STRUCTURE_LENGTH + l_nStructureLength + INFOFEED_END_DATA_TAG_LENGTH)];
					        // Bytes after the end tag become the new buffer, and bytes before the
					        // start tag are dropped with the frame; with the tag at 0, a 42-byte
					        // payload and 100 buffered bytes, 36 bytes remain.
					        System.arraycopy(m_btDatabuffer, l_nDataIndex + INFOFEED_MESSAGE_STRUCTURE_LENGTH + l_nStructureLength + INFOFEED_END_DATA_TAG_LENGTH, l_btTempStore, 0, m_btDatabuffer.length-(l_nDataIndex + INFOFEED_MESSAGE_STRUCTURE_LENGTH + l_nStructureLength + INFOFEED_END_DATA_TAG_LENGTH));
					        m_btDatabuffer = new byte[l_btTempStore.length];
				    		System.arraycopy(l_btTempStore,0,m_btDatabuffer,0,l_btTempStore.length);
					         
							if((null != m_objMsgBtArrayQueue) &&(m_objMsgBtArrayQueue.isEmpty() == false))
							{
								// The first queued message is returned now, and the rest go out on
								// later calls without touching the socket.
								f_objDeCompressedData.set((byte[])m_objMsgBtArrayQueue.elementAt(0));			
								m_objMsgBtArrayQueue.removeElementAt(0);
								l_nStatus = 0;							
							}
							else
						    {
						 	    // Reached when the frame yielded no message.
						 	    return 1;
						    }								
						}// if(-1 != doDeCompression(l_btRecieveData, f_objDeCompressedData)) - only success case
						else
						{
							// A failed inflate resets the connection, discarding the buffer and
							// the queue.
							ResetConnection();
							l_nStatus = -1;
						}
					}
				} // if((null != m_btDatabuffer) && (m_btDatabuffer.length > 0))
				else
			    {
			 	    return 1;
			    }
			}// else if((m_objMsgBtArrayQueue == null) ||(m_objMsgBtArrayQueue.isEmpty()))
			else
			{
				// A queued message is returned without reading or parsing anything.
				f_objDeCompressedData.set((byte[])m_objMsgBtArrayQueue.elementAt(0));			
				m_objMsgBtArrayQueue.removeElementAt(0);
				l_nStatus = 0;
			}
	    }
	    catch(Exception e)
	    {
            // Any exception while receiving is treated as a lost connection: the user is told, the
            // logged-in flag is cleared and the connection is reset.
            Utilities.showToast("Disconnected from server.");
	    	AppConstants.bLoggedIn = false;
			ResetConnection();
			l_nStatus = -1;
		}
	    return (short)l_nStatus;
	}
	/*********************************************************************************************
	 NAME					:	getMsgLength
	 DESCRIPTION			:	This Method Process the default smartstream headers and finds out the message length
	 PARAMETERS				: 	DataInputStream object, upper and lower nibble of the first byte
	 RETURN                 :   -1 for error, 0 for return from function, length of message 
	 *********************************************************************************************/
	public int getMsgLength(DataInputStream f_objDataInputStream, int f_nIndicator, int f_nValue)
	{        
	    // Stays -1 if reading throws, for example when the message is shorter than the header
	    // being read.
	    int l_nMsgLength = -1;
	    try
	    {
		    // Form 7 skips the first byte and reads the length with the lower nibble as the type
		    // argument to the shared helper.
		    if(f_nIndicator == 7)	  //Typical
		    {
		    	f_objDataInputStream.readByte();
		    	l_nMsgLength = (int)Utilities.processDataType(f_objDataInputStream,f_nValue,0);
		    }
		    else	                  //Full
		    {
		    	// The full form holds the length as a four-byte big-endian integer after 30 header
		    	// bytes, so it needs at least 34 bytes.
		    	f_objDataInputStream.skipBytes(30);
		    	l_nMsgLength = f_objDataInputStream.readInt();
		    }
	    }
	    catch(Exception e)
	    {
	    }
	    return l_nMsgLength;
	}
    /**
     * Deflates the data with zlib and stores the compressed bytes behind their five-digit length
     * in the last argument; returns 0, or -1 if anything throws.
     */
    private short 	doCompression(byte[] f_btoutputData, int f_nInLen, int f_nOutLen,CByteArray f_objCompressedData)
    {   	
    	int err, l_nerr;
    	byte[] l_btcompr;
    	int l_ncomprLen;
    	
        // The output buffer is 150 bytes for inputs under 100 bytes and the input's own size
        // otherwise, so 40 bytes of input get 150 and 500 get 500.
        if(f_btoutputData.length < 100)
        {
        	l_ncomprLen = 150;
        }
        else
        {
        	l_ncomprLen = f_btoutputData.length;
        }    	
    	l_btcompr = new byte[l_ncomprLen];  
    	int l_nStatus = -1;
	    try
	    {     
	    	ZStream l_objZStream = new ZStream();
			// Compress with default compression level
			err = l_objZStream.deflateInit(-1);     
			CHECK_ERR(l_objZStream, err, "deflateInit");
			
			l_objZStream.next_in = f_btoutputData;
			l_objZStream.next_in_index = 0;
			l_objZStream.next_out = l_btcompr;
			l_objZStream.next_out_index = 0;
			// Input and output are fed one byte per deflate call, and the loop ends when all input
			// is taken or the output buffer is full.
			while (l_objZStream.total_in != f_btoutputData.length && l_objZStream.total_out < l_ncomprLen)
			{
				l_objZStream.avail_out = 1; 
				l_objZStream.avail_in = 1; 
				l_nerr = l_objZStream.deflate(0); // no flush
				CHECK_ERR(l_objZStream, l_nerr, "deflate");
			}
			// Finish mode repeats until zlib reports stream end, flushing the remaining compressed
			// bytes and the stream trailer.
			while (true)
			{
				l_objZStream.avail_out = 1; 
				l_nerr = l_objZStream.deflate(4); // finish
				if (l_nerr == 1) // stream end
					break;
				CHECK_ERR(l_objZStream, l_nerr, "deflate");
			}
			
			l_nerr = l_objZStream.deflateEnd();
			CHECK_ERR(l_objZStream, l_nerr, "deflateEnd");
	    	
			int l_nTotalIn = (int)l_objZStream.total_in;
			int l_nTotalOut = (int)l_objZStream.total_out;
			
	        // Only the bytes actually produced are kept.
	        byte[] l_btComprFinal = new byte[l_nTotalOut];
	    
	        System.arraycopy(l_btcompr, 0, l_btComprFinal, 0, l_nTotalOut);
	    
	        byte[] l_btComprwithlen = new byte[l_nTotalOut+INFOFEED_MESSAGE_STRUCTURE_LENGTH];
	        // The length prefix counts compressed bytes only, so 42 gives 00042.
	        String l_strLength = FormatLength(l_nTotalOut);
	        System.arraycopy(l_strLength.getBytes(), 0, l_btComprwithlen,0, INFOFEED_MESSAGE_STRUCTURE_LENGTH);
	        System.arraycopy(l_btComprFinal, 0, l_btComprwithlen, INFOFEED_MESSAGE_STRUCTURE_LENGTH, l_nTotalOut);
	        f_objCompressedData.set(l_btComprwithlen);
	    	l_nStatus = 0;
	    }
	    catch(Exception ex)
	    {
	    }
		return (short)l_nStatus;
    }
	
    /**
     * Inflates one frame's payload into the argument; returns 0, or -1 if anything throws.
     */
    private short doDeCompression(byte[] f_btMessage, CByteArray f_objDeCompressedData)
    {
		byte[] uncompr;
		byte[] compr;		
		int l_nerr;
		int l_nStatus = -1;
	    try
	    {      
			int l_ncomprLen = f_btMessage.length;
			int l_nuncomprLen = INFOFEED_DECOMPRESSION_BUFFER_SIZE; 
			compr = new byte[l_ncomprLen];
			uncompr = new byte[l_nuncomprLen];

	        System.arraycopy(f_btMessage, 0, compr, 0, f_btMessage.length);
	        
			ZStream d_stream = new ZStream();
			
			d_stream.			next_in=compr;
			d_stream.			next_in_index=0; 
			d_stream.			next_out=uncompr;
			d_stream.			next_out_index=0;
			l_nerr=d_stream.inflateInit();
			CHECK_ERR(d_stream, l_nerr, "inflateInit");
			while (d_stream.total_in < l_ncomprLen) 
			{
				// The grown array keeps the bytes so far and next_out_index is left as it is, so
				// inflate continues where it stopped.
				if (d_stream.total_out >= l_nuncomprLen)
				{
					l_nuncomprLen *= 2;
					byte[] l_btGrown = new byte[l_nuncomprLen];
					System.arraycopy(uncompr, 0, l_btGrown, 0, uncompr.length);
					uncompr = l_btGrown;
					d_stream.next_out = uncompr;
				}
				// One byte in and one out per call; the loop ends at stream end or when all input
				// is consumed.
				d_stream.avail_out = 1; 
				d_stream.avail_in = 1; 
				l_nerr=d_stream.inflate(0); // no flush
				if (l_nerr == 1) // stream end
				break;
				CHECK_ERR(d_stream, l_nerr, "inflate");
			}    

			l_nerr=d_stream.inflateEnd();
			CHECK_ERR(d_stream, l_nerr, "inflateEnd");
			
			long total_out=d_stream.total_out;
			// Only total_out bytes are returned, not the spare capacity.
			byte[] baDecompr = new byte[(int)d_stream.total_out];
		    System.arraycopy(uncompr, 0, baDecompr,0, baDecompr.length);
		    String strDecompr = new String(baDecompr);
		    f_objDeCompressedData.set(baDecompr);
		    l_nStatus = 0;
	    }
	    catch(Exception ex)
	    {
	    }
	    return (short)l_nStatus;
    }

	// Error checking of zlib results is disabled
	void CHECK_ERR(ZStream z, int err, String msg)
	{
    }
	
	/**
	 * Renders the length as exactly five decimal digits: 42 becomes 00042, 123 becomes 00123, and
	 * a six-digit value such as 123456 keeps its first five digits, 12345.
	 */
	private String FormatLength(int l_nLength)
    {
    	String	strOutput = "00000";
    	int		l_nLengthLength;
    	int		l_nRemainingZeros;
    	String	l_strLength;
    		
    	l_strLength = Integer.toString(l_nLength);
    		
        l_nLengthLength = l_strLength.length();
         
        if(l_nLengthLength < INFOFEED_MESSAGE_STRUCTURE_LENGTH)
        {
            l_nRemainingZeros = INFOFEED_MESSAGE_STRUCTURE_LENGTH - l_nLengthLength;
            strOutput = strOutput.substring(0,l_nRemainingZeros)+l_strLength;
        }
        else if(l_nLengthLength == INFOFEED_MESSAGE_STRUCTURE_LENGTH)
        {
        	strOutput = l_strLength;
        }
        else
        {
        	strOutput = l_strLength.substring(0,INFOFEED_MESSAGE_STRUCTURE_LENGTH);
        }
        return strOutput;
    }
	
}
