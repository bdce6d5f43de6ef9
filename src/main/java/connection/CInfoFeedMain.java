/*
 * Logs a user on to a feed server through a CServerConnector, then runs a receive loop that reads
 * each incoming message's header and hands the rest of the stream to a parser chosen by segment,
 * instrument type and message code. init runs the logon on a background thread: connect, send the
 * logon request, then poll for the logon response until a timeout. On success it may store the new
 * password and calls AppConstants.sendrequest.sendLoginRequest; on any failure it sets
 * AppConstants.strRequestString and calls ResetConnection, which replaces the connector and shows
 * that string as an alert. startThread then runs run(), which loops while AppConstants.bLoggedIn,
 * sending keep-alives and dispatching messages. The logon thread and the receive thread share
 * m_objServerConnector, and a reset or close swaps that field out.
 */
package connection;

import android.content.Context;
import android.content.SharedPreferences;

import common.AppConstants;
import common.Utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import structures.CByteArray;
import structures.CInfoFeedConstants;
import structures.CInfofeedDGCXFNOTouchline;
import structures.CMsgHeader;
import structures.InfoFeedACETouchline;
import structures.InfoFeedBSEEQIndicesInfo;
import structures.InfoFeedBSEEQMultipleIndex;
import structures.InfoFeedBSEEQTouchline;
import structures.InfoFeedCOMEXNYMEXTouchline;
import structures.InfoFeedDSGBTouchline;
import structures.InfoFeedINTLSPOT_FOREXTouchline;
import structures.InfoFeedLMETouchline;
import structures.InfoFeedMCXIndex;
import structures.InfoFeedMCXSEDERTouchline;
import structures.InfoFeedMCXSEEQIndex;
import structures.InfoFeedMCXSEEQTouchline;
import structures.InfoFeedMCXTouchline;
import structures.InfoFeedNCDEXFAOSPOTTouchline;
import structures.InfoFeedNSEEQIndex;
import structures.InfoFeedNSEEQTouchline;
import structures.InfoFeedNSEFAOTouchline;
import structures.InfoFeedNSEWDMTouchline;
import structures.InfoFeedTPContributorsSPOTTouchline;
import structures.InfofeedNCXFAOTouchline;
import structures.LBSSBSLogonRequest;
import structures.LBSSBSLogonResponse;

/**
 * The Runnable part is the receive loop, not the logon; logon runs on its own anonymous thread
 * started by init.
 */
public class CInfoFeedMain implements Runnable
{
	/**
	 * Public and replaced often: ResetConnection swaps in a fresh connector, CloseConnection
	 * leaves it null, and LogOnToServer creates one when it finds null.
	 */
	public CServerConnector		m_objServerConnector 	= null;
	/**
	 * Passed to the touchline parser constructors for every best-five message code below.
	 */
	private final	byte 		BESTFIVE_BUYSELL		= 5;
	/**
	 * Passed to the same parser constructors for every plain touchline message code below.
	 */
	private final	byte 		TOUCHLINE_BUYSELL		= 1;
	/**
	 * Compared with the high nibble of each received message's first byte; a match selects the
	 * header parse that takes the low nibble, and in many branches the LLF update methods.
	 */
	private final	byte 		LLF_INDICATOR		    = 7;
	/**
	 * Set only by startThread; CloseConnection stops it and clears it.
	 */
	private Thread				receiveThread			= null;
	/**
	 * Default endpoint; setServerIPPort overrides both fields, and LogOnToServer reads them when
	 * the logon thread runs.
	 */
	private String				m_strLBSIP				= "feed.server.example";
	private int					m_nLBSPort				= 443;

	public CInfoFeedMain()
	{
		m_objServerConnector = new CServerConnector();
	}
	
	/**
	 * Takes effect only for logons started after the call, since init reads these fields on its
	 * new thread.
	 */
	public void setServerIPPort(String f_strIP, int f_nPort){
		m_strLBSIP = f_strIP;
		m_nLBSPort = f_nPort;
	}

	/**
	 * Returns at once; the logon runs on a new thread. The login id is uppercased before logon, so
	 * lowercase ids reach the server uppercased. Failures are reported through
	 * AppConstants.strRequestString and ResetConnection inside LogOnToServer; anything thrown
	 * outside it here is caught and dropped.
	 */
	public void init(final String strpLoginId  , final String strpPassword , final String strpNewPassword)
	{
		new Thread(new Runnable() {
			
			
			@Override
			public void run() {
				
		try
		{
			
			LogOnToServer(m_strLBSIP , m_nLBSPort , strpLoginId.toUpperCase() , strpPassword, strpNewPassword);
			
		}catch (Exception e) {
		}
			}
		}).start();
		
	}

	/**
	 * Runs a blocking request/response exchange on the calling thread. Each exit path that is not
	 * a success either sets strRequestString then calls ResetConnection, or, for a failed connect,
	 * calls ResetConnection with whatever message was already there. A successful logon returns
	 * without resetting and leaves the connected connector in place for the receive loop.
	 */
	private void LogOnToServer(String f_strServerIP  ,
			int f_nServerPort,String f_strUserId  , 
			String f_strPassword  , String f_strNewPassword)
	{
		try
		{
			// Filled by RecieveMessage with one complete message each time it returns 0.
			CByteArray l_objDeCompressedData       = new CByteArray();
			byte[] l_btMessageHeader               = new byte[CInfoFeedConstants.INFOFEED_MSGHEADER_LENGTH];
			
			CMsgHeader l_objInfoFeedMsgHeader      = new CMsgHeader();
			LBSSBSLogonRequest l_objLoginRequest   = new LBSSBSLogonRequest();
			LBSSBSLogonResponse l_objLogonResponse = new LBSSBSLogonResponse();
			
			// The connector is null after CloseConnection, so a new logon after a close starts
			// with a fresh one.
			if(m_objServerConnector == null)
				m_objServerConnector = new CServerConnector();

			// A return of -1 means the connection could not be made; no request is sent in that
			// case.
			short l_nIsThreadError = m_objServerConnector.ConnectToServer(f_strServerIP.trim() , f_nServerPort , f_strUserId, f_strPassword);
			if(-1 == l_nIsThreadError)
			{
				ResetConnection();
			}
			else
			{
				/*Modify logon request message. User Id and Password and Version are mandatory fields*/
				if(-1 == l_objLoginRequest.UpdateSBSRequest(f_strUserId , f_strPassword,f_strNewPassword,"3.8"))
				{
					AppConstants.strRequestString = "Update request failed.";

					ResetConnection();
				}
				else
				{
					byte[] l_bytServerRequest = l_objLoginRequest.ToByteArraySBS();
					
					/*Send request to server*/
					if( -1 != m_objServerConnector.SendMessage(l_bytServerRequest))
					{
						// Start time for the logon timeout; elapsed time is measured in
						// milliseconds from getTime.
						Date l_objLogonResponseWaitInitialTime = new Date();
						
						
						// Polls until a response arrives or the timeout passes. For example, with
						// a timeout of 30000 the loop exits once 30000 ms or more have passed
						// without a decided response, and falls through to the timeout report
						// below.
						while(CInfoFeedConstants.INFOFEED_LOGON_TIMEOUT > (new Date().getTime() - l_objLogonResponseWaitInitialTime.getTime()))
						{
							// Status 1 means no complete message yet, -1 a receive failure, and
							// any other value a message now held in l_objDeCompressedData.
							short l_nRecieveMessageStatus = m_objServerConnector.RecieveMessage(l_objDeCompressedData);

							if(1 == l_nRecieveMessageStatus)
							{
								// Sleeping between empty polls keeps the loop from spinning for
								// the whole timeout.
								Thread.sleep(CInfoFeedConstants.INFOFEED_THREAD_SLEEP_TIME);  
								continue;
							}
							else if(-1 != l_nRecieveMessageStatus)
							{
								// Any response shorter than 328 bytes is rejected as a failure
								// before header parsing.
								if(l_objDeCompressedData.get().length < 328) {
									AppConstants.strRequestString = "Segments Integrity failure. ";
									ResetConnection();

									return;
								}	
								
								ByteArrayInputStream l_objByteArrayInputStream = new ByteArrayInputStream(l_objDeCompressedData.get());
								DataInputStream l_objDataInputStream = new DataInputStream(l_objByteArrayInputStream);

								// Copies only the fixed-length header prefix, so CMsgHeader.Update
								// cannot read past the header into the body.
								System.arraycopy(l_objDeCompressedData.get(), 0, l_btMessageHeader, 0, CInfoFeedConstants.INFOFEED_MSGHEADER_LENGTH);
								
								ByteArrayInputStream l_objByteArrayInputStream1 =new ByteArrayInputStream(l_btMessageHeader);
								DataInputStream l_objDataInputStream1 = new DataInputStream(l_objByteArrayInputStream1);
								
								// Update returns -1 when the header bytes cannot be parsed.
								if(-1 == l_objInfoFeedMsgHeader.Update(l_objDataInputStream1))
								{
									AppConstants.strRequestString = "Invalid message header.";
									ResetConnection();

									return;
								}
								

								if(null != l_objInfoFeedMsgHeader)
								{
									// logon response
									if(l_objInfoFeedMsgHeader.m_nMsgCode == CInfoFeedConstants.USER_LOGON_RESPONSE)
									{
										// Reads the whole message again from byte 0, so UpdateSBS
										// sees the header as well as the body.
										ByteArrayInputStream objByteArrayInputStream1 = new ByteArrayInputStream(l_objDeCompressedData.get());
										DataInputStream objDataInputStream2 = new DataInputStream(objByteArrayInputStream1);
										l_objLogonResponse.UpdateSBS(objDataInputStream2);

										// A non-zero error code means the server refused the
										// logon; its reply text, trimmed of padding, becomes the
										// alert text.
										if(0 != l_objLogonResponse.m_nErrorCode)
										{
											AppConstants.strRequestString = new String (l_objLogonResponse.m_btReplyText).trim();						
											
											ResetConnection();
										}
										else
										{
											// Runs only when a new password was given; it needs
											// AppConstants.appContext to be set, or
											// getSharedPreferences fails and the outer catch
											// reports a logon failure.
											if(!(f_strNewPassword.trim().equals(""))){
												SharedPreferences l_SharedPreferences = AppConstants.appContext.getSharedPreferences(
														"MVMPreferences", Context.MODE_PRIVATE);
												boolean saveloginpass = l_SharedPreferences.getBoolean("SAVE", false);
												// The new password is stored only when the user
												// chose to save credentials under "SAVE"; commit
												// writes it synchronously.
												if (saveloginpass) {
													SharedPreferences.Editor l_Editor = l_SharedPreferences
															.edit();
													l_Editor.putString("PPSWD",
															f_strNewPassword);
													l_Editor.commit();
												}
											}
											// The next login step gets the trimmed, uppercased id
											// and the password passed in, not the new one.
											AppConstants.sendrequest.sendLoginRequest(f_strUserId.toUpperCase().trim(), 
													f_strPassword);
										}
										
										// Both outcomes of a logon response end the poll loop;
										// success skips ResetConnection so the connection stays
										// open.
										return;
									}
									else
									{
										AppConstants.strRequestString = "Invalid logon message code";

										ResetConnection();

										return;
									}
								}
								else
								{
									AppConstants.strRequestString = "Message header not retrieved";
									ResetConnection();

									return;
								}
							}
							else
							{
								AppConstants.strRequestString = "Message not received";
								ResetConnection();

								return;
							}
						}
						
						// Reached only when the timeout passed with no decided response.
						AppConstants.strRequestString = "Connection timeout";
						ResetConnection();	
						return;	
					}
					else 
					{
						// SendMessage returned -1, so no response is awaited.
						AppConstants.strRequestString = "Message Write Error";
						ResetConnection();
					}
				}
			}
		}
		catch(Exception l_objException)
		{
			// Any exception during the exchange, including an interrupted sleep, is reported with
			// this generic text.
			AppConstants.strRequestString = "Logon to server failed. Try after some time";
			ResetConnection();
		}
	}

	/**
	 * Callers set AppConstants.strRequestString first, because the alert shown here uses it. The
	 * connector is closed and replaced, so the next logon attempt starts fresh.
	 */
	public void ResetConnection()
	{
		try
		{
			// If the connector is already null this throws, the catch below prints it, and neither
			// the dialog dismissal nor the alert runs.
			m_objServerConnector.ResetConnection();
			m_objServerConnector = null;
			if(m_objServerConnector == null)
				m_objServerConnector = new CServerConnector();
			// The progress dialog is dismissed before the alert is shown.
			Utilities.dismissProgressDialog();

			Utilities.dismissProgressBarAndDisplayAlert(AppConstants.strRequestString);

		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	/**
	 * Unlike ResetConnection this leaves the connector null and shows no alert. Each step is
	 * skipped once one throws: if startThread was never called, the connector is still closed but
	 * the null thread throws and is caught.
	 */
	public void CloseConnection()
	{
		try {
			m_objServerConnector.ResetConnection();
			m_objServerConnector = null;
			// Stops the receive loop at once instead of waiting for AppConstants.bLoggedIn to turn
			// false.
			receiveThread.stop();
			receiveThread = null;
		} catch (Exception ex){
		}
	}
	
	/**
	 * Call after a successful logon with AppConstants.bLoggedIn already true; otherwise run exits
	 * on its first check. Each call starts another thread and overwrites receiveThread.
	 */
	public void startThread()
	{
		try {
			receiveThread = new Thread(this);
			receiveThread.start();
		} catch (Exception ex){
		}
	}

	@Override
	public void run()
	{
		// Exits only when AppConstants.bLoggedIn turns false or the thread is stopped; each pass
		// reads at most one message and then sleeps 10 ms.
		while(AppConstants.bLoggedIn)
		{
			try
			{
				ReadAndProcessData();
				Thread.sleep(10); 
			}
	
			catch (Exception io)
			{
            	Utilities.printLog("Receive Thread "+io.toString());
			}
		}
	}
	
	/**
	 * Sends any keep-alive that is due before reading, so an idle feed still keeps the connection
	 * up. A failed keep-alive write resets the connection; that pass does not read. Receive
	 * statuses other than 0 are ignored here and simply polled again.
	 */
	private void ReadAndProcessData()
	{
		try {
			if(-1 == m_objServerConnector.CheckAndSendKeepAlive())
			{
				AppConstants.strRequestString = "Message Write Error";
				ResetConnection();
			}
			else
			{
				// A new buffer for each pass, so a message is never mixed with the previous one.
				CByteArray l_objDeCompressedData= new CByteArray();		
	
				if(m_objServerConnector.RecieveMessage(l_objDeCompressedData) == 0)	{
					byte[] l_btTempArray = l_objDeCompressedData.get();
					// high nibble of the first byte is the LLF indicator, low nibble is passed to the header
					int l_nValue = l_btTempArray[0];
					// Splits the first byte into nibbles: for 0x73 (115), 115 >> 4 is 7 and 115 -
					// 112 is 3, giving the LLF header with value 3. Because the byte is signed,
					// 0xF3 is -13: -13 >> 4 is -1 and -13 - (-16) is 3, so a set top bit never
					// matches LLF_INDICATOR.
					int l_nFirstValue = l_nValue >> 4;
					int l_nSecondValue = l_nValue - (l_nFirstValue << 4);
	
					// The stream starts at byte 0, so the header parser reads the indicator byte
					// too.
					ByteArrayInputStream l_objByteArrayInputStream = new ByteArrayInputStream(l_btTempArray);
	
					DataInputStream l_objDataInputStream = new DataInputStream(l_objByteArrayInputStream);
	
					try	{
						processDataForMarketWatch(l_objDataInputStream,
								l_nFirstValue, l_nSecondValue);
						l_objDataInputStream.close();
					}catch (Exception e) {
						// Parse failures are logged with the indicator; the message is dropped and
						// the loop continues with the next one.
						Utilities.printLog(l_nFirstValue+" Feed Data "+e.toString());
					}
				}
			}
		} catch(Exception ex){
		}
	}

	/**
	 * The header picks the parser by segment id, then instrument type, then message code. Each
	 * parser gets the same header object and the stream positioned after the header. Combinations
	 * not listed fall through every switch and the message is dropped with its body unread.
	 */
	private void processDataForMarketWatch(DataInputStream f_objDataInputStream,
			int f_nLLFindicator, int f_nValue) {
		CMsgHeader l_objMsgHeader         = new CMsgHeader();

		if (f_nLLFindicator == LLF_INDICATOR) {
			// The LLF header parse takes the low nibble split off the first byte; the plain parse
			// reads the header without it.
			l_objMsgHeader.Update(f_objDataInputStream,f_nValue);
		} else {
			l_objMsgHeader.Update(f_objDataInputStream);
		}

		switch (l_objMsgHeader.m_nSegmentId) {
		// Instrument types 1 and 2 are handled alike: codes 1 and 209 go to InfoFeedMCXTouchline,
		// touchline and best-five, and 210 to InfoFeedMCXIndex, always by the LLF methods whatever
		// the indicator.
		case 2:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedMCXTouchline l_objMCXTouchline = new InfoFeedMCXTouchline(TOUCHLINE_BUYSELL);
					l_objMCXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 209:
					InfoFeedMCXTouchline l_objMCXBestfive = new InfoFeedMCXTouchline(BESTFIVE_BUYSELL);
					l_objMCXBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 210:
					InfoFeedMCXIndex l_objMCXIndex = new InfoFeedMCXIndex();
					l_objMCXIndex.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedMCXTouchline l_objMCXTouchline = new InfoFeedMCXTouchline(TOUCHLINE_BUYSELL);
					l_objMCXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 209:
					InfoFeedMCXTouchline l_objMCXBestfive = new InfoFeedMCXTouchline(BESTFIVE_BUYSELL);
					l_objMCXBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 210:
					InfoFeedMCXIndex l_objMCXIndex = new InfoFeedMCXIndex();
					l_objMCXIndex.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		// Codes 1 and 5000 share InfoFeedBSEEQTouchline, touchline and best-five; 1907 and 5002
		// have their own index parsers.
		case 3:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedBSEEQTouchline l_objBSETouchline = new InfoFeedBSEEQTouchline(TOUCHLINE_BUYSELL);
					l_objBSETouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 1907:
					InfoFeedBSEEQMultipleIndex l_objBSEEQMultipleIndex = new InfoFeedBSEEQMultipleIndex();
					l_objBSEEQMultipleIndex.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				case 5000:
					InfoFeedBSEEQTouchline l_objBSEBestfive = new InfoFeedBSEEQTouchline(BESTFIVE_BUYSELL);
					l_objBSEBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 5002:
					InfoFeedBSEEQIndicesInfo l_objBSEEQBSEEQIndicesInfoReply = new InfoFeedBSEEQIndicesInfo();
					l_objBSEEQBSEEQIndicesInfoReply.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		// Only instrument type 4, code 302, looks at the indicator; the other codes in this
		// segment always call the LLF update methods.
		case 4:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 102:
					InfoFeedNSEEQTouchline l_objNSEEQTouchline = new InfoFeedNSEEQTouchline();
					l_objNSEEQTouchline.UpdateLLF(l_objMsgHeader , f_objDataInputStream);
					break;
				case 104:
					InfoFeedNSEEQIndex l_objNSEEQMultipleIndicesBcast = new InfoFeedNSEEQIndex();
					l_objNSEEQMultipleIndicesBcast.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 202:
					InfoFeedNSEFAOTouchline l_objNSEFAOTouchline = new InfoFeedNSEFAOTouchline();
					l_objNSEFAOTouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					break;
				case 204:
					InfoFeedNSEFAOTouchline l_objNSEFAOOpenInterestInfo = new InfoFeedNSEFAOTouchline();
					// Code 204 uses the same parser class as 202, but through its open-interest
					// update.
					l_objNSEFAOOpenInterestInfo.UpdateLLFOpenInterest(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 4:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 302:
					InfoFeedNSEWDMTouchline l_objNSEWDMTouchline = new InfoFeedNSEWDMTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objNSEWDMTouchline.UpdateLLF(l_objMsgHeader,f_objDataInputStream);
					else
						l_objNSEWDMTouchline.Update(l_objMsgHeader,f_objDataInputStream);
					break;
				}	
				break;
			}
			break;	
			
		// Segments 5 and 8 both go to InfoFeedCOMEXNYMEXTouchline's UpdateCOMEXLLF, each under its
		// own single message code.
		case 5:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 2003:
					InfoFeedCOMEXNYMEXTouchline l_objCOMEXTouchline = new InfoFeedCOMEXNYMEXTouchline();
					l_objCOMEXTouchline.UpdateCOMEXLLF(l_objMsgHeader, f_objDataInputStream);
					break;	
				}	
				break;
			}
			break;
			
		// Instrument types 1 to 3 share the handling; code 1 is best-five and code 4 touchline,
		// and each picks the LLF or plain update by the indicator.
		case 7:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
			case 3:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedLMETouchline l_objLMEBestfive = new InfoFeedLMETouchline(BESTFIVE_BUYSELL);
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objLMEBestfive.UpdateLIFFELLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objLMEBestfive.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				case 4:
					InfoFeedLMETouchline l_objLMETouchline = new InfoFeedLMETouchline(TOUCHLINE_BUYSELL);
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objLMETouchline.UpdateLIFFELLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objLMETouchline.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;	
			
		case 8:	
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 806:
					InfoFeedCOMEXNYMEXTouchline l_objNYMEXTouchline = new InfoFeedCOMEXNYMEXTouchline();
					l_objNYMEXTouchline.UpdateCOMEXLLF(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;
			
		// Codes 303 and 305 under type 1 and 306 under type 2 all use
		// InfoFeedNCDEXFAOSPOTTouchline, through different update methods.
		case 9:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 303:
					InfoFeedNCDEXFAOSPOTTouchline l_objNCDEXFAOTouchline = new InfoFeedNCDEXFAOSPOTTouchline();
					l_objNCDEXFAOTouchline.UpdateLLFFAOTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 305:
					InfoFeedNCDEXFAOSPOTTouchline l_objNCDEXFAOOpenInterestInfo = new InfoFeedNCDEXFAOSPOTTouchline();
					l_objNCDEXFAOOpenInterestInfo.UpdateLLFOpenInterest(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 306:
					InfoFeedNCDEXFAOSPOTTouchline l_objNCDEXSpotPrice = new InfoFeedNCDEXFAOSPOTTouchline();
					l_objNCDEXSpotPrice.UpdateLLFSPOTTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		// Here code 7 is best-five and 8 touchline, the reverse of the code order used in several
		// other segments.
		case 10:	
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 7:
					CInfofeedDGCXFNOTouchline l_objDGCXBestfive = new CInfofeedDGCXFNOTouchline(BESTFIVE_BUYSELL);
					l_objDGCXBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 8:
					CInfofeedDGCXFNOTouchline l_objDGCXTouchline = new CInfofeedDGCXFNOTouchline(TOUCHLINE_BUYSELL);
					l_objDGCXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;	
			
		case 12:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1001:
					InfoFeedINTLSPOT_FOREXTouchline l_objINTLFOREXTouchline = new InfoFeedINTLSPOT_FOREXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objINTLFOREXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream,12);
					else
						l_objINTLFOREXTouchline.Update(l_objMsgHeader, f_objDataInputStream,12);
					break;
				}
				break;
			}
			break;
			
		case 13:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedINTLSPOT_FOREXTouchline l_objPRECIOUSMETALTouchline = new InfoFeedINTLSPOT_FOREXTouchline();
					// Segment 13 always uses the plain Update, whatever the indicator.
					l_objPRECIOUSMETALTouchline.Update(l_objMsgHeader, f_objDataInputStream,13);
					break;
				}
				break;
			}
			break;
			
		case 17:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
			case 3:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedTPContributorsSPOTTouchline l_objTPContributorsFOREXTouchline = new InfoFeedTPContributorsSPOTTouchline();
					// Instrument types 1 to 3, code 1, all go through the plain Update, whatever
					// the indicator.
					l_objTPContributorsFOREXTouchline.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		// Types 1 and 2 use InfoFeedMCXTouchline with different codes: 1 and 209 under type 1, and
		// 3 and 2 under type 2 for touchline and best-five. Both pick the LLF or plain method by
		// the indicator; types 3 and 4 always use the LLF methods.
		case 34:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedMCXTouchline l_objMCXSXTouchline = new InfoFeedMCXTouchline(TOUCHLINE_BUYSELL);
					if(f_nLLFindicator == LLF_INDICATOR)
						l_objMCXSXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					else
						l_objMCXSXTouchline.UpdateTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 209:
					InfoFeedMCXTouchline l_objMCXSXBestfive = new InfoFeedMCXTouchline(BESTFIVE_BUYSELL);
					if(f_nLLFindicator == LLF_INDICATOR)
						l_objMCXSXBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					else
						l_objMCXSXBestfive.UpdateBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 2:
					InfoFeedMCXTouchline l_objMCXSXBestfive = new InfoFeedMCXTouchline(BESTFIVE_BUYSELL);
					if(f_nLLFindicator == LLF_INDICATOR)
						l_objMCXSXBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					else
						l_objMCXSXBestfive.UpdateBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 3:
					InfoFeedMCXTouchline l_objMCXSXTouchline = new InfoFeedMCXTouchline(TOUCHLINE_BUYSELL);
					if(f_nLLFindicator == LLF_INDICATOR)
						l_objMCXSXTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					else
						l_objMCXSXTouchline.UpdateTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 3:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 7:
					InfoFeedMCXSEEQTouchline l_objMCXSEEQBestfive = new InfoFeedMCXSEEQTouchline(BESTFIVE_BUYSELL);
					l_objMCXSEEQBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 8:
					InfoFeedMCXSEEQTouchline l_objMCXSEEQTouchline = new InfoFeedMCXSEEQTouchline(TOUCHLINE_BUYSELL);
					l_objMCXSEEQTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				case 16:
					InfoFeedMCXSEEQIndex l_objMCXSEEQIndex = new InfoFeedMCXSEEQIndex();
					l_objMCXSEEQIndex.Update(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			case 4:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 12:
					InfoFeedMCXSEDERTouchline l_objMCXSEDERBestfive = new InfoFeedMCXSEDERTouchline(BESTFIVE_BUYSELL);
					l_objMCXSEDERBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 13:
					InfoFeedMCXSEDERTouchline l_objMCXSEDERTouchline = new InfoFeedMCXSEDERTouchline(TOUCHLINE_BUYSELL);
					l_objMCXSEDERTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		// Codes come in pairs that share a branch: 3 and 14 build the best-five parser, 5 and 15
		// read open interest, and 13 and 18 build the touchline parser.
		case 35:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 3:
				case 14:
					InfofeedNCXFAOTouchline l_objNSECURFAOBestfive = new InfofeedNCXFAOTouchline(BESTFIVE_BUYSELL);
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objNSECURFAOBestfive.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					else
						l_objNSECURFAOBestfive.UpdateBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 5:
				case 15:
					InfoFeedNSEFAOTouchline l_objNSECURFAOOpenInterestInfo = new InfoFeedNSEFAOTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objNSECURFAOOpenInterestInfo.UpdateLLFOpenInterest(l_objMsgHeader, f_objDataInputStream);
					else
						l_objNSECURFAOOpenInterestInfo.UpdateNSEFAOOpenInterest(l_objMsgHeader, f_objDataInputStream);
					break;
				case 13:
				case 18:
					InfofeedNCXFAOTouchline l_objNSECURFAOTouchline = new InfofeedNCXFAOTouchline(TOUCHLINE_BUYSELL);
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objNSECURFAOTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					else
						l_objNSECURFAOTouchline.UpdateTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;	
			
		// Segments 45, 46/48, 49, 50 and 57 all use InfoFeedCOMEXNYMEXTouchline code 1 in the same
		// way and differ only in which instrument types they accept: LLF messages use UpdateLLF,
		// others UpdateSGX_ICE.
		case 45:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedCOMEXNYMEXTouchline l_objSGXTouchline = new InfoFeedCOMEXNYMEXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objSGXTouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objSGXTouchline.UpdateSGX_ICE(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;
			
		case 46:
		case 48:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
			case 3:
			case 4:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedCOMEXNYMEXTouchline l_objSGXTouchline = new InfoFeedCOMEXNYMEXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objSGXTouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objSGXTouchline.UpdateSGX_ICE(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;	
			
		case 49:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedCOMEXNYMEXTouchline l_objCMETouchline = new InfoFeedCOMEXNYMEXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objCMETouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objCMETouchline.UpdateSGX_ICE(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;
			
		case 50:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
			case 2:
			case 3:
			case 4:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedCOMEXNYMEXTouchline l_objBursaMalaysiaTouchline = new InfoFeedCOMEXNYMEXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objBursaMalaysiaTouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objBursaMalaysiaTouchline.UpdateSGX_ICE(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;
			
		// Three segment ids share one branch; here code 1 is best-five and code 2 touchline.
		case 52:
		case 55:
		case 56:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedDSGBTouchline l_objDSGBBestfive = new InfoFeedDSGBTouchline(BESTFIVE_BUYSELL);
					l_objDSGBBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;
				case 2:
					InfoFeedDSGBTouchline l_objDSGBTouchline = new InfoFeedDSGBTouchline(TOUCHLINE_BUYSELL);
					l_objDSGBTouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;	
			
		// Uses InfoFeedLMETouchline like segment 7, but always through UpdateLIFFELLF, whatever
		// the indicator.
		case 54:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedLMETouchline l_objLIFFEBestfive = new InfoFeedLMETouchline(BESTFIVE_BUYSELL);
					l_objLIFFEBestfive.UpdateLIFFELLF(l_objMsgHeader, f_objDataInputStream);
					break;
				case 4:
					InfoFeedLMETouchline l_objLIFFETouchline = new InfoFeedLMETouchline(TOUCHLINE_BUYSELL);
					l_objLIFFETouchline.UpdateLIFFELLF(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;	
			
		case 57:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 1:
					InfoFeedCOMEXNYMEXTouchline l_objSGXTouchline = new InfoFeedCOMEXNYMEXTouchline();
					if (f_nLLFindicator == LLF_INDICATOR)
						l_objSGXTouchline.UpdateLLF(l_objMsgHeader, f_objDataInputStream);
					else
						l_objSGXTouchline.UpdateSGX_ICE(l_objMsgHeader, f_objDataInputStream);
					break;
				}	
				break;
			}
			break;
			
		// Codes 100 and 101 are best-five and touchline, both through the LLF methods.
		case 60:
			switch (l_objMsgHeader.m_nInstrumentType) {
			case 1:
				switch (l_objMsgHeader.m_nMsgCode) {
				case 100:
					InfoFeedACETouchline l_objACEBestfive = new InfoFeedACETouchline(BESTFIVE_BUYSELL);
					l_objACEBestfive.UpdateLLFBestFive(l_objMsgHeader, f_objDataInputStream);
					break;	
				case 101:
					InfoFeedACETouchline l_objACETouchline = new InfoFeedACETouchline(TOUCHLINE_BUYSELL);
					l_objACETouchline.UpdateLLFTouchline(l_objMsgHeader, f_objDataInputStream);
					break;
				}
				break;
			}
			break;
			
		}
	}
}
