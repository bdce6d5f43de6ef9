/*
 * Turns the server's text responses into app state and screen updates. ProcessHTTPResponse reads
 * the numeric code before the first '|' and hands the whole response to one handler per code.
 * Handlers split the response on '|' and read entries of the form tag=value with FindValue; item
 * rows are taken from the last entries. Results go into shared AppConstants state or are sent as
 * Messages to a screen's networkCallTask, with what=0 for data and what=1 for an error text. Login
 * runs as a chain: the logon handler records the session and privileges and requests profiles, and
 * the profile response then fills profiles and alerts, opens the main menu and starts the feed
 * thread.
 */
package connection;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.pelvelor.android.ui.Index;
import com.pelvelor.android.ui.MVMConstants;
import com.pelvelor.android.ui.MainMenu;

import common.AppConstants;
import common.DynamicExchange;
import common.ParityCalc;
import common.Profile;
import common.TagData;
import common.Utilities;

import java.util.ArrayList;

/**
 * Holds no state of its own apart from constants, so one instance can handle any response. Every
 * handler writes to shared statics in AppConstants and MVMConstants, so calls from different
 * threads are not coordinated here.
 */
public class ProcessResponse {
	
	
	/**
	 * Field separator inside one '|' entry. Also used for the instrument-allowed list and for the
	 * rows of most list responses.
	 */
	private String strDollarDlmter="$";
	/**
	 * Response codes compared against the header number in ProcessHTTPResponse. Some are bytes and
	 * some are ints, but all are compile-time constants, so each can be used as a case label in
	 * the int switch.
	 */
	private final byte PORTFOLIO_RESPONSE=40;
	private final byte ADD_REMOVE_ALERT_RESPONSE=41;
	private final int ECONOMIC_DATA_RESPONSE=226;
	private final int ECONOMIC_DATA_DETAIL_RESPONSE=227;
	private final byte ADD_REMOVE_PMS_RESPONSE=42;
	private final byte SAVE_PROFILE_RESPONSE=43;
	private final byte PROFILE_RESPONSE=44;
	private final byte DELETE_PROFILE_RESPONSE=45;
	private final byte DEFAULT_PROFILE_RESPONSE=46;
	private final byte MESSAGE_DETAILS_RESPONSE=47;
	private final int INSURANCE_RESPONSE=48;
	private final int WORLD_INDICES_RESPONSE=49;
	private final byte LOGON_RESPONSE=102;
	private final byte PARITY_CALC_RESPONSE=103;
	private final byte INTERACTIVE_CHARTS_RESPONSE=106;
	private final byte NEWS_RESPONSE=104;
	private final byte NEWS_STORY_RESPONSE=105;
	private final byte IPO_RESPONSE=112;
	private final byte MUTUAL_FUND_RESPONSE=114;
	private final byte SYMBOL_LOOKUP_RESPONSE=126;
	private final int GAINERS_LOSERS_RESPONSE=132;
	private final int TOPPERS_SHOCKERS_RESPONSE=133;
	private final int BSE30_RESPONSE=218;
	private final int NIFTY50_RESPONSE=219;
	private final int INDEX_RESPONSE=225;
	private final int REMOVE_SCRIP_RESPONSE=300;
	private final int ADD_SCRIP_RESPONSE=301;
	private final int SESSION_EXPIRED_RESPONSE=305;
	/**
	 * Tag numbers looked up with FindValue. Tag 19 usually carries an error or status text, but
	 * the profile-names response reuses it for the default profile id. Tag 36 usually carries an
	 * item count, but the add-scrip response reuses it for a profile id.
	 */
	private final byte TAGNO_ERRSTRING=19;
	private final byte TAGNO_ITEM_COUNT=36;
	private final byte TAGNO_SYMBOL_LOOKUP_TOTAL_PAGES=40;
	private final byte TAGNO_LOGONSTATUS=70;
	private final int TAGNO_BROKER_ID=313;
	private final int TAGNO_NEWS_HEADING=327;
	private final int TAGNO_INSTRUMENT_ALLOWED=401;
	public final byte SEGMENT_INSURANCE = 43;
	private final byte  SEGMENT_NEWS=11;
	private final byte SEGMENT_MUTUALFUND=28;
	private final byte SEGMENT_PREMIUM_FEATURE=19;
	private final byte SEGMENT_ECONCALENDAR=38;
	
	/**
	 * Entry point for one complete response. Only the header number picks the handler, and the
	 * full trimmed text is passed on, header included. Every handler catches its own exceptions.
	 * The catch here only sees exceptions from the header parse and from the inline profile
	 * branch.
	 */
	public void ProcessHTTPResponse(StringBuffer strbuffResponse)
	{
		String strResponse=strbuffResponse.toString().trim();
		Utilities.printLog("ProcessHTTPResponse " + strResponse);
		String strMessageCode="";
		try
		{
			// For "102|4=abc|..." the header is "102", which selects the logon handler. When no
			// '|' is found, or the text starts with '|', the header is "".
			strMessageCode=getHeaderValue(strResponse);
			// A header that is empty or exactly "0" is not dispatched. The whole raw response is
			// then shown to the user as the message.
			if(!strMessageCode.equals("") && !strMessageCode.equals("0"))
			{
				// A header that is not a number, for example "abc|...", throws
				// NumberFormatException here. The catch below shows it with the prefix
				// "ProcessResponse ".
				int iMessageCode=Integer.parseInt(strMessageCode);
				switch (iMessageCode)
				{
					case LOGON_RESPONSE:
						processLogonResponse(strResponse);
						break;
					case PORTFOLIO_RESPONSE:
					case ADD_REMOVE_PMS_RESPONSE:
						processPMSResponse(strResponse, iMessageCode);
						break;
					// Final step of login, reached after processLogonResponse has called
					// sendGetProfiles. The profile list is cleared first so that
					// processProfileNames rebuilds it from scratch instead of appending to an
					// earlier session. MainMenu is started from the application context rather
					// than from an activity, which Android only allows with
					// FLAG_ACTIVITY_NEW_TASK. The feed thread starts only if the logon handler set
					// bLoggedIn.
					case PROFILE_RESPONSE:
						{
						Utilities.updateProgressMsg("Login Successful");
						System.out.println("LOGIN!!!!!!!!!!!!!");
						AppConstants.profilelist.ClearRes();
						processProfileNames(strResponse);
						Intent intent = new Intent(AppConstants.mvmapplication.getApplicationContext(),MainMenu.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppConstants.mvmapplication.getApplicationContext().startActivity(intent);
						// Waits 100 ms after asking for the main menu before the progress dialog
						// is dismissed.
						Thread.sleep(100);
						Utilities.dismissProgressDialog();
						if(AppConstants.bLoggedIn)
							AppConstants.cInfofeedmain.startThread();
						break;
						}
					case NEWS_RESPONSE:
						processNewsResponse(strResponse);
						break;
					case NEWS_STORY_RESPONSE:
						processNewsStoryResponse(strResponse);
						break;
					case DELETE_PROFILE_RESPONSE:
					case SAVE_PROFILE_RESPONSE:
					case DEFAULT_PROFILE_RESPONSE:
						processDeleteDefaultProfileResponse(strResponse, iMessageCode);
						break;
					case ADD_REMOVE_ALERT_RESPONSE:
						processAddAlertResponse(strResponse);
						break;
					case REMOVE_SCRIP_RESPONSE:
						processRemoveScripResponse(strResponse, iMessageCode);
						break;
					case ADD_SCRIP_RESPONSE:
						processAddScripResponse(strResponse);
						break;
					case PARITY_CALC_RESPONSE:
						processParityCalcResponse(strResponse);
						break;
					case INTERACTIVE_CHARTS_RESPONSE:
						processInteractiveChartResponse(strResponse);
						break;
					case GAINERS_LOSERS_RESPONSE:
					case TOPPERS_SHOCKERS_RESPONSE:
						processMarketInfoResponse(strResponse);
						break;
					case WORLD_INDICES_RESPONSE:
					case INDEX_RESPONSE:
						processIndexInfoResponse(strResponse);
						break;
					case BSE30_RESPONSE:
					case NIFTY50_RESPONSE:
						processNifty50BSE30Response(strResponse);
						break;
					case SYMBOL_LOOKUP_RESPONSE:
						processSymbolLookupResponse(strResponse);
						break;
					case IPO_RESPONSE:
						processIPOResponse(strResponse);
						break;
					case MUTUAL_FUND_RESPONSE:
						processMutualFundResponse(strResponse);
						break;
					case INSURANCE_RESPONSE:
						processInsuranceResponse(strResponse);
						break;
					case ECONOMIC_DATA_RESPONSE:
						processEconomicDataResponse(strResponse);
						break;
					case ECONOMIC_DATA_DETAIL_RESPONSE:
						processEconomicDataDetailsResponse(strResponse);
						break;
					// Every code without its own case is treated as an expired session. This
					// covers SESSION_EXPIRED_RESPONSE (305) and any other unlisted number, such as
					// MESSAGE_DETAILS_RESPONSE. It shows a relogin toast and closes the feed
					// connection.
					default:
						processSessionExpiredResponse(strResponse);
						break;
					
				}
			}
			else
			{
				processErrorResponse(strResponse);
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("ProcessResponse " + exp.toString());
		}
	}
	
	/**
	 * Parses the logon reply. Tag 4 holds the session id, tag 19 a message and tag 70 the status.
	 * On status 0 it rebuilds the exchange list, the index list and the feature flags from the
	 * instrument-allowed list in tag 401, marks the user as logged in and asks for profiles. Any
	 * other status shows the server message in an alert. A missing tag 70 gives "" and so a parse
	 * exception, which is reported as "LogonResp ...".
	 */
	private void processLogonResponse(String strResponseString)
	{
		String[] strResponse=null;
		String strLogonMessage=null;
		String strIntAllowed=null;
		int iLogonStatus=1;
		int VAL_LOGON_SUCCESS=0;
		int l_nIndexCount=0;
		
		try
		{
			
			strResponse=Utilities.split(strResponseString, "|");
			// The session id is stored before the status is checked, so a rejected logon still
			// overwrites AppConstants.strSessionId.
			AppConstants.strSessionId=FindValue(strResponse,Integer.toString(4)).trim();
			strLogonMessage=FindValue(strResponse,Integer.toString(TAGNO_ERRSTRING)).trim();
			iLogonStatus=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_LOGONSTATUS)).trim());
			// A non-empty message is shown in the progress dialog and held for 3 seconds. If it
			// contains "NEW VERSION" in any letter case, the version-update flag is set as well.
			if(!strLogonMessage.equals(""))
			{
				Utilities.updateProgressMsg(strLogonMessage.trim());
				Thread.sleep(3000);
				if(strLogonMessage.toUpperCase().contains("NEW VERSION"))
				{
					AppConstants.bVersionUpdateAvailable=true;
				}
			}
			if(iLogonStatus==VAL_LOGON_SUCCESS)
			{
				AppConstants.strBrokerId = FindValue(strResponse, Integer.toString(TAGNO_BROKER_ID)).trim();
				strIntAllowed = FindValue(strResponse, Integer.toString(TAGNO_INSTRUMENT_ALLOWED)).trim();
				String[] strIntAllowed2 = Utilities.split(strIntAllowed, strDollarDlmter);
			    // Alert count, index list, exchange list and privileges are reset before the
			    // rebuild. A second successful logon therefore keeps nothing from the first one.
			    AppConstants.PRICE_ALERT_NOTIFICATION_COUNT=0;
			    AppConstants.indexList.clear();
				AppConstants.dynamicList.clear();
				AppConstants.clearPrivileges();
				// Each entry is segment:instrument:... and enables the matching exchange or feature
				for(int i=0; i<strIntAllowed2.length; i++)
				{
					String strTemp[] = Utilities.split(strIntAllowed2[i],":");
					// Cases 19, 43 and 61 never read part 1, and case 38 reads only part 1, so
					// those pieces may be shorter than five parts.
					switch(Integer.parseInt(strTemp[0]))
					{
						case 4:
							if(Integer.parseInt(strTemp[1])==1)
							{
								// Every branch follows the same pattern: fetch the exchange object
								// for a fixed name, put instruments on it, then store it back
								// under the same name. When several groups of one segment arrive,
								// such as groups 1 and 2 here, each branch calls getExchange and
								// addExchange with the same name. Whether their instruments end up
								// on one object depends on getExchange.
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NSE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								// The "INDEX" instrument gets the fixed value "-1" rather than the
								// group number. Case 34 group 3 uses "-3" instead.
								obj.putInstruments("INDEX", "-1");
								obj.putInstruments("EQUITY", strTemp[1]);
								AppConstants.dynamicList.addExchange("NSE",obj);
								AppConstants.bNSEIndex=true;
								// An index entry is only added when its show-setting flag is on.
								// l_nIndexCount numbers the added entries 0, 1, 2 in the order the
								// pieces arrive, so the keys in indexList depend on the server's
								// ordering.
								if(AppConstants.bShowNSEIndexSettings)
								{
					    			Index objIndex=new Index("3556:0" , "NIFTY");
					    			AppConstants.indexList.put(l_nIndexCount , objIndex);
					    			l_nIndexCount++;
								}
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NSE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTIDX", strTemp[1]);
								obj.putInstruments("FUTSTK", strTemp[1]);
								obj.putInstruments("OPTIDX", strTemp[1]);
								obj.putInstruments("OPTSTK", strTemp[1]);
								AppConstants.dynamicList.addExchange("NSE",obj);
							}
							else if(Integer.parseInt(strTemp[1])==4)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NSE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("WDM", strTemp[1]);
								AppConstants.dynamicList.addExchange("NSE",obj);
							} 
							
						break;
							
						case 2:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("INDEX", "-1");
								obj.putInstruments("FUTCOM", strTemp[1]);
								AppConstants.dynamicList.addExchange("MCX",obj);
								AppConstants.bMCXIndex=true;
								if(AppConstants.bShowMCXIndexSettings)
								{
									Index objIndex=new Index("4944:0" , "MCX COMDEX");
					    			AppConstants.indexList.put(l_nIndexCount , objIndex);
					    			l_nIndexCount++;
								}
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM", strTemp[1]);
								AppConstants.dynamicList.addExchange("MCX",obj);
							}
							
						break;
						
						case 3:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BSE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("INDEX", "-1");
								obj.putInstruments("EQUITY", strTemp[1]);
								AppConstants.dynamicList.addExchange("BSE",obj);
								AppConstants.bBSEIndex=true;
								if(AppConstants.bShowBSEIndexSettings)
								{
									Index objIndex=new Index("658:0" , "SENSEX");
					    			AppConstants.indexList.put(l_nIndexCount , objIndex);
					    			l_nIndexCount++;
								}
							}
							
						break;
							
						// Group 1 sets bNCDEXIndex but, unlike cases 4, 2, 3 and 34, adds nothing
						// to indexList.
						case 9:
							if(Integer.parseInt(strTemp[1])==1)
							{	
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NCDEX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTCOM", strTemp[1]);
								AppConstants.dynamicList.addExchange("NCDEX",obj);
								AppConstants.bNCDEXIndex=true;
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NCDEX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COMDTY", strTemp[1]);
								AppConstants.dynamicList.addExchange("NCDEX",obj);
							}
							
						break;
						
						case 35:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NSE-CUR",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTCUR", strTemp[1]);
								AppConstants.dynamicList.addExchange("NSE-CUR",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NSE-CUR",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTIRD", strTemp[1]);
								AppConstants.dynamicList.addExchange("NSE-CUR",obj);
							}
							
						break;
						
						case 10:
							if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("DGCX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURES", strTemp[1]);
								obj.putInstruments("SPREAD", strTemp[1]);
								AppConstants.dynamicList.addExchange("DGCX",obj);
							}
							
						break;
						
						case 7:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("LME",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("METAL", strTemp[1]);
								AppConstants.dynamicList.addExchange("LME",obj);
							}
							else if(Integer.parseInt(strTemp[1])==3)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("LME",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("STEEL", strTemp[1]);
								AppConstants.dynamicList.addExchange("LME",obj);
							}
							
						break;
						
						case 8:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("NYMEX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								AppConstants.dynamicList.addExchange("NYMEX",obj);
							}
							
						break;
						
						// In this case group 2 maps to "SPOT" and group 1 to "FWD". Case 17 below
						// uses the opposite mapping, group 1 to "SPOT" and group 2 to "FWD".
						case 12:
							if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("INTL FOREX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("SPOT", strTemp[1]);
								AppConstants.dynamicList.addExchange("INTL FOREX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("INTL FOREX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FWD", strTemp[1]);
								AppConstants.dynamicList.addExchange("INTL FOREX",obj);
							}
							
						break;
						
						case 17:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("FOREX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("SPOT", strTemp[1]);
								AppConstants.dynamicList.addExchange("FOREX",obj);
								AppConstants.bTPCONTRIBUTOR=true;
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("FOREX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FWD", strTemp[1]);
								AppConstants.dynamicList.addExchange("FOREX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==3)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("FOREX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("SPOT CROSS", strTemp[1]);
								AppConstants.dynamicList.addExchange("FOREX",obj);
							}
							
						break;
						
						case 13:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("INTL",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("SPOT", strTemp[1]);
								AppConstants.dynamicList.addExchange("INTL",obj);
								AppConstants.bINTLSPOT = true;
							}
							
						break;
						
						case 5:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("COMEX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								AppConstants.dynamicList.addExchange("COMEX",obj);
								AppConstants.bCOMEX = true;
							}
							break;
						// Part 1 is not checked, so any piece starting with 19 turns on the
						// interactive chart.
						case 19:
							AppConstants.bINTERACTIVECHART=true;
							break;
						case 43:
							AppConstants.bINSURANCE=true;
							break;
						case 60:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("ACE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								AppConstants.dynamicList.addExchange("ACE",obj);
							}
							break;
						case 57:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("DCE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("DCE",obj);
							}
							break;
						// The group chooses between two differently named exchange entries, not
						// between instruments on one entry.
						case 49:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("CME-CUR",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("CME-CUR",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("CME-IRD",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("CME-IRD",obj);
							}
							break;
						// Each of the four groups creates its own named exchange entry, and each
						// entry gets "FUTURE" and "OPTION".
						case 46:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("ICE_US_FX_IDX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("ICE_US_FX_IDX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("ICE_US_COMDTY",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("ICE_US_COMDTY",obj);
							}
							else if(Integer.parseInt(strTemp[1])==3)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("ICE_EU_FX_IDX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("ICE_EU_FX_IDX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==4)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("ICE_EU_COMDTY",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("ICE_EU_COMDTY",obj);
							}
							break;
						case 45:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("SGX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("SGX",obj);
							}
							break;
						case 48:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("CBOT_FX_IDX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("CBOT_FX_IDX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("CBOT_COMDTY",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTURE", strTemp[1]);
								obj.putInstruments("OPTION", strTemp[1]);
								AppConstants.dynamicList.addExchange("CBOT_COMDTY",obj);
							}
							break;
						case 34:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCXSX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTCUR", strTemp[1]);
								obj.putInstruments("OPTCUR", strTemp[1]);
								AppConstants.dynamicList.addExchange("MCXSX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCXSX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTIRD", strTemp[1]);
								AppConstants.dynamicList.addExchange("MCXSX",obj);
							}
							else if(Integer.parseInt(strTemp[1])==3)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCXSX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("EQUITY", strTemp[1]);
								obj.putInstruments("INDEX", "-3");
								AppConstants.dynamicList.addExchange("MCXSX",obj);
								AppConstants.bMCXSXIndex=true;
								if(AppConstants.bShowMCXSXIndexSettings)
								{
									Index objIndex=new Index("12674:0" , "SX40");
				    				AppConstants.indexList.put(l_nIndexCount , objIndex);
				    				l_nIndexCount++;
								}
							}
							else if(Integer.parseInt(strTemp[1])==4)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("MCXSX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTSTK", strTemp[1]);
								obj.putInstruments("OPTSTK", strTemp[1]);
								obj.putInstruments("FUTIDX", strTemp[1]);
								obj.putInstruments("OPTIDX", strTemp[1]);
								AppConstants.dynamicList.addExchange("MCXSX",obj);
							}
							break;				
						case 50:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BURSA MALAYSIA",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM-FAO", strTemp[1]);
								AppConstants.dynamicList.addExchange("BURSA MALAYSIA",obj);
							}
							else if(Integer.parseInt(strTemp[1])==2)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BURSA MALAYSIA",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM-SPREAD", strTemp[1]);
								AppConstants.dynamicList.addExchange("BURSA MALAYSIA",obj);
							}
							else if(Integer.parseInt(strTemp[1])==3)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BURSA MALAYSIA",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FIN-FAO", strTemp[1]);
								AppConstants.dynamicList.addExchange("BURSA MALAYSIA",obj);
							}
							else if(Integer.parseInt(strTemp[1])==4)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BURSA MALAYSIA",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FIN-SPREAD", strTemp[1]);
								AppConstants.dynamicList.addExchange("BURSA MALAYSIA",obj);
							}
							break;
						case 54:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("LIFFE",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("FUTCOM", strTemp[1]);
								obj.putInstruments("OPTCOM", strTemp[1]);
								AppConstants.dynamicList.addExchange("LIFFE",obj);
							}
							
						break;
						case 52:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("SMX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM", strTemp[1]);
								obj.putInstruments("FUTCOM", strTemp[1]);
								obj.putInstruments("FUTCUR", strTemp[1]);
								obj.putInstruments("OPTCOM", strTemp[1]);
								obj.putInstruments("OPTCUR", strTemp[1]);
								AppConstants.dynamicList.addExchange("SMX",obj);
							}
							
						break;
						case 55:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("GBOT",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM", strTemp[1]);
								obj.putInstruments("FUTCOM", strTemp[1]);
								obj.putInstruments("FUTCUR", strTemp[1]);
								obj.putInstruments("OPTCOM", strTemp[1]);
								obj.putInstruments("OPTCUR", strTemp[1]);
								AppConstants.dynamicList.addExchange("GBOT",obj);
							}
							
						break;
						case 56:
							if(Integer.parseInt(strTemp[1])==1)
							{
								DynamicExchange obj = AppConstants.dynamicList.getExchange("BFX",strTemp[0],strTemp[2],strTemp[3],strTemp[4]);
								obj.putInstruments("COM", strTemp[1]);
								obj.putInstruments("FUTCOM", strTemp[1]);
								obj.putInstruments("FUTCUR", strTemp[1]);
								obj.putInstruments("OPTCOM", strTemp[1]);
								obj.putInstruments("OPTCUR", strTemp[1]);
								AppConstants.dynamicList.addExchange("BFX",obj);
							}
							
						break;
						case 38:
							// Group 1 and group 2 each switch on their own calendar flag. Other
							// group values change nothing.
							switch(Integer.parseInt(strTemp[1])){
							case 1:
								AppConstants.bECONCALENDAR_INDIA=true;
								break;
							case 2:
								AppConstants.bECONCALENDAR_WORLD = true;
								break;
							}
						break;
						case 61:
							AppConstants.bdt = true;
									
						break;
					}
				}
				// Only reached when every piece was parsed, so a failure in the loop leaves
				// bLoggedIn unchanged and no profiles are requested. sendGetProfiles leads to the
				// PROFILE_RESPONSE branch of ProcessHTTPResponse, which needs bLoggedIn already
				// set before it starts the feed thread.
				AppConstants.bLoggedIn=true;
				AppConstants.sendrequest.sendGetProfiles();
			}
			else
			{
				Utilities.dismissProgressBarAndDisplayAlert(strLogonMessage.trim());
			}
			
		}
		catch(Exception exp)
		{
			processErrorResponse("LogonResp " + exp.toString());
		}
	}
	
	/**
	 * Builds the economic-data table for the ecodata screen. Tag 36 gives the row count and tag 40
	 * the page count. Tag 39 is parsed only so that a missing or non-numeric value throws. Each
	 * row needs at least seven '$' fields.
	 */
	private void processEconomicDataResponse(String strResponseString)
	{
		String[] strResponse=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			Message msg = new Message();
			int iResponseLength=strResponse.length;
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			Integer.parseInt(FindValue(strResponse, Integer.toString(39)));
			int iTotalPages=Integer.parseInt(FindValue(strResponse,Integer.toString(40)));
			int iColCount = 7;
			// The array is created before the count is checked. A count of 0 takes the error
			// branch, and a negative count throws NegativeArraySizeException here.
			String[][] strWatchListData = new String[iScripCount][iColCount];
			if(iScripCount>0)
			{
				// Rows are the last iScripCount entries. For example, 10 entries and a count of 3
				// map entries 7, 8 and 9 to rows 0, 1 and 2.
				for(int i=iResponseLength-iScripCount,j=0;i<iResponseLength;i++,j++)
				{
					String[] strScripInfo=Utilities.split(strResponse[i],strDollarDlmter);
						strWatchListData[j][0]=strScripInfo[0];
						strWatchListData[j][1]=strScripInfo[1];
						strWatchListData[j][2]=strScripInfo[2];
						strWatchListData[j][3]=strScripInfo[3];
						strWatchListData[j][4]=strScripInfo[4];
						strWatchListData[j][5]=strScripInfo[5];
						strWatchListData[j][6]=strScripInfo[6];
				}
				msg.what=0;
				msg.arg1=iTotalPages;
				msg.obj=strWatchListData;
				// A data message carries what=0, the total pages in arg1 and the rows in obj. The
				// else branch sends what=1 with the tag 19 text.
				MVMConstants.ecodata.networkCallTask.sendMessage(msg);
			}
			else
			{
				String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
				MVMConstants.ecodata.networkCallTask.sendMessage(msg);
			}
			
			
			
		}
		catch(Exception exp)
		{
			processErrorResponse("EconomicDataResp"+exp.toString());
		}
	}
	/**
	 * Always sends what=0 with the tag 19 text as obj, whether that text is a detail or an error.
	 * A missing tag sends "".
	 */
	private void processEconomicDataDetailsResponse(String strResponseString)
	{
		String[] strResponse=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			String temp=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
			Message msg = new Message();
				msg.what=0;
				msg.obj=temp;
				MVMConstants.eco_details.networkCallTask.sendMessage(msg);
			
			
		}
		catch(Exception exp)
		{
			processErrorResponse("EconomicDataDetailResp"+exp.toString());
		}
	}

	/**
	 * On a count above 0, removes from the selected profile every scrip whose strKeyOfData equals
	 * AppConstants.strRequestString. For tags with keys A, B, C and request key B, the profile
	 * becomes A, C. It then stores a new Profile and clears the request string. The edit-profile
	 * screen, when open, always gets what=1 with the tag 19 text, success or not.
	 */
	private void processRemoveScripResponse(String strResponseString, int iMessageCode)
	{
		String[] strResponse=null;
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			String strCount=FindValue(strResponse,Integer.toString(TAGNO_ITEM_COUNT));
			String strError=FindValue(strResponse,Integer.toString(TAGNO_ERRSTRING));
			if(Integer.parseInt(strCount)>0)
			{
				// The profile is looked up with SELECT_PROFILE_INDEX as its key but stored back
				// under its own getProfileId().
				Profile profile = AppConstants.profilelist.getData(Integer.toString(AppConstants.SELECT_PROFILE_INDEX));
				ArrayList<TagData> tag = profile.getTagData(); 
				ArrayList<TagData> tempTag = new ArrayList<TagData>();
				int k=0;
				for(int i=0;i<tag.size();i++)
				{
					if(!(tag.get(i).strKeyOfData.equals(AppConstants.strRequestString)))
					{
						tempTag.add(k,tag.get(i));
						k++;
					}
				}
				Profile tempProfile = new Profile(profile.getProfileId(),profile.getProfileName(),profile.getViewType(),tempTag);
				AppConstants.profilelist.putData(Integer.toString(profile.getProfileId()),tempProfile);
				AppConstants.strRequestString = "";
			}
			if(MVMConstants.editprofile != null)
			{
				Message msg = new Message();
				msg.what = 1;
				msg.obj=strError;
				MVMConstants.editprofile.networkCallTask.sendMessage(msg);	
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("RemoveScripResp" + exp.toString());
		}
		
	}
	
	/**
	 * Tag 36 carries the id of the profile that received the scrip. An id above 0 becomes the
	 * selected profile, and entry 3 holds that profile's data. A missing tag 36 throws on the
	 * parse and no screen is told.
	 */
	private void processAddScripResponse(String strResponseString)
	{
		String[] strResponse=null;
		int iProfileIndex=3;
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			
			String strProfileId=FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT));
			String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
			if(Integer.parseInt(strProfileId)>0)
			{
				AppConstants.SELECT_PROFILE_INDEX = Integer.parseInt(strProfileId);
				// Each '`' in the entry becomes '|', so the only '`' left is the one prepended
				// next. The whole entry then stays a single record of the form name!id!data when
				// processProfileResponse splits on '`'. That method appends the new scrips to the
				// profile's existing list instead of replacing it.
				String strProfile = strResponse[iProfileIndex].replace('`','|');
				strProfile = "`"+AppConstants.STR_PROFILE_NAME+"!"+strProfileId+"!"+strProfile;
				processProfileResponse(strProfile);
			}
			if(MVMConstants.addscrip != null)
			{
				Message msg = new Message();
				msg.what = 1;
				msg.obj=strError;	
				MVMConstants.addscrip.networkCallTask.sendMessage(msg);	
			}
			
		}
		catch(Exception exp)
		{
			processErrorResponse("AddScripResp " + exp.toString());
		}
		
	}
	
	/**
	 * Tag 36 selects the action. A value of 1 adds the alert described by entry 3, which must have
	 * exactly six '$' fields: segment, instrument, data, reserved, price and timestamp. A value of
	 * 2 removes the alert whose raw text is entry 3. Any other value changes nothing. In every
	 * case the alerts screen, when open, gets what=1 with the tag 19 text.
	 */
	private void processAddAlertResponse(String strResponseString)
	{
		String[] strResponse;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
			
			if(iScripCount==1)
			{
				String[] strTemp=Utilities.split(strResponse[3], strDollarDlmter);
				if(strTemp.length==6)
				{
					TagData tag=new TagData();
					tag.ExtractData(strTemp[0],strTemp[1], strTemp[2]);
					tag.iReserved=Integer.parseInt(strTemp[3]);
					tag.iPrice=Integer.parseInt(strTemp[4]);
					int iTimeStamp=Integer.parseInt(strTemp[5]);
					
					// Waits 1.5 seconds before storing the new timestamp and adding the alert.
					Thread.sleep(1500);
					AppConstants.profilelist.setTimeStamp(iTimeStamp);
					AppConstants.profilelist.addAlert(tag,true);
				}
			}
			else if(iScripCount==2)
			{
				AppConstants.profilelist.removeAlert(strResponse[3]);
			}
			
			Message msg = new Message();
			msg.what=1;
			msg.obj=strError;
			if(MVMConstants.alerts!=null)
				MVMConstants.alerts.networkCallTask.sendMessage(msg);	
		}
		catch(Exception exp)
		{
			processErrorResponse("AddAlertResp " + exp.toString());
		}
	}
	
	/**
	 * Handles portfolio replies (40) and add/remove-portfolio replies (42). The header entry is
	 * entry 3 when the count is 0 or the code is 42, and entry 2 otherwise. It is split on '_':
	 * the first piece is the total value and each later piece is a row of up to eight '$' fields.
	 * For "1000_a$b_c$d" the total is "1000" and there are two rows. Errors are only logged, never
	 * shown.
	 */
	private void processPMSResponse(String strResponseString, int iMessageCode)
	{
		String strTotalValue="";
		String[] strResponse=null;
		String[] strTemp=null;
		String[][] strPortfolio=null;
		String strError="";
		
		try
		{
			System.out.println(strResponseString);
			strResponse=Utilities.split(strResponseString, "|");
			Message msg = new Message();
			int iCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			int iHeaderIndex=3;
			// strError is only read in this branch. For code 40 with items, it stays "" when
			// passed to setTotalValue.
			if(iCount==0 || iMessageCode==42)
			{
				strError=FindValue(strResponse, Integer.toString(19));
				if(iCount==0)
				{
					// An empty portfolio is reported only to portfolio1, as what=1 with the text
					// "0", before any header is parsed. If portfolio1 is not open, an empty reply
					// falls through and tries to parse the header.
					if(MVMConstants.portfolio1!=null)
					{
						String strerr="0";
						msg.what=1;
						msg.obj=strerr;
						MVMConstants.portfolio1.networkCallTask.sendMessage(msg);
						return;
					}
				}
				else if(iCount==3)
				{
					return;
				}	
			}
			else
			{
				iHeaderIndex=2;
			}
			int iLength;
			strTemp=Utilities.split(strResponse[iHeaderIndex],"_");
			strTotalValue=strTemp[0];
			iLength=strTemp.length;
			// Rows are sized to eight columns, so a row with more than eight '$' fields throws
			// ArrayIndexOutOfBoundsException and no screen is updated.
			strPortfolio=new String[iLength-1][8];
			for(int i=1;i<iLength;i++)
			{
				String[] strItem=Utilities.split(strTemp[i],strDollarDlmter);
				
				int l_nPortfolioDataLen=strItem.length;
				for(int j=0;j<l_nPortfolioDataLen;j++)
				{
					strPortfolio[i-1][j]=strItem[j];
				}
			}
			
			// Only the first open screen, in this order, gets the result: portfolio, then
			// portfolio1, then insurance. The insurance screen gets what=1 and the error text, not
			// the rows.
			if(MVMConstants.portfolio!=null)
			{
				msg.what=0;
				msg.obj=strPortfolio;
				MVMConstants.portfolio.setTotalValue(strTotalValue,strError);
				MVMConstants.portfolio.networkCallTask.sendMessage(msg);
			}
			else if(MVMConstants.portfolio1!=null)
			{
				// For portfolio1 the eight-column rows are replaced. The new rows come from every
				// entry after the header, split on '^'.
				strPortfolio=new String[strResponse.length-iHeaderIndex-1][5];
				for(int k=0;k<strResponse.length-iHeaderIndex-1;k++)
				{
					// Rows follow the header entry and need exactly five '^' fields. Other rows
					// stay null.
					strTemp = Utilities.split(strResponse[k+iHeaderIndex+1],"^");
					if(strTemp.length==5)
					{
						strPortfolio[k][0]=strTemp[0];
						strPortfolio[k][1]=strTemp[1];
						strPortfolio[k][2]=strTemp[2];
						strPortfolio[k][3]=strTemp[3];
						strPortfolio[k][4]=strTemp[4];
					}
				}
					msg.what=0;
					msg.obj=strPortfolio;
				MVMConstants.portfolio1.setTotalValue(strTotalValue,strError);
				MVMConstants.portfolio1.networkCallTask.sendMessage(msg);
			}
			else if(MVMConstants.insurance != null)
			{
				msg.what=1;
				msg.obj=strError;
				MVMConstants.insurance.networkCallTask.sendMessage(msg);
			}
		}
		catch(Exception exp)
		{
			Utilities.printLog("PMSResp " + exp.toString());
		}
		
	}
	/**
	 * Shows the tag 19 text followed by ". Please relogin." as a toast and closes the feed
	 * connection. Any exception is printed and reported through processErrorResponse.
	 */
	private void processSessionExpiredResponse(String strResponseString)
	{
		String[] strResponse=null;
		String strError=null;
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			
			strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
			System.out.println(strError+". Please relogin.");
			Utilities.showToast(strError+". Please relogin.");
			AppConstants.cInfofeedmain.CloseConnection();
		}
		catch(Exception exp)
		{
			System.out.println(exp.toString()+" . Please relogin.");
			processErrorResponse("SessionExpiredResp" + exp.toString());
		}
		
	}
	/**
	 * Builds the gainers/losers or toppers/shockers table for the volumeinfo screen. The column
	 * count is taken from the '$' field count of the last entry. Example: a last entry "A$1$2"
	 * gives 3 columns. An earlier row with more fields throws, and one with fewer leaves trailing
	 * nulls. A count of 0 sends what=1 with the error text.
	 */
	private void processMarketInfoResponse(String strResponseString)
	{
		String[] strResponse;
		String[] strOHLCResponse;
		try
		{
			int iNoOfEntries=0, iOHLCNoOfEntries=0, iNoOfIndex=0;
			strResponse = Utilities.split(strResponseString,"|");
			iNoOfEntries = strResponse.length;
			iNoOfIndex = Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			 
			strOHLCResponse = Utilities.split(strResponse[iNoOfEntries-1], strDollarDlmter);
			iOHLCNoOfEntries=strOHLCResponse.length;
			String[][] strIndexData = new String[iNoOfIndex][iOHLCNoOfEntries];
			if(iNoOfIndex>0)
			{
				for(int i=iNoOfEntries-iNoOfIndex;i<iNoOfEntries;i++)
				{
					strOHLCResponse = Utilities.split(strResponse[i], strDollarDlmter);
					iOHLCNoOfEntries=strOHLCResponse.length;
					for(int j=0;j<iOHLCNoOfEntries;j++)
					{
						strIndexData[i-(iNoOfEntries-iNoOfIndex)][j]=strOHLCResponse[j];
					}
				}		
			}
			Message msg = new Message(); 
			if(iNoOfIndex==0)
			{
				String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
			}
			else
			{
				msg.what=0;
				msg.obj=strIndexData;
			}
			MVMConstants.volumeinfo.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			processErrorResponse("MarketInfoResp " + exp.toString());
		}
	}
	
	/**
	 * Same table building as processMarketInfoResponse, but always sends what=0 to the
	 * multilevelinfo screen, including an empty array for a count of 0. Tag 40, when present, goes
	 * to arg1 as the page count. When it is absent, arg1 keeps its default of 0.
	 */
	private void processIndexInfoResponse(String strResponseString)
	{
		
		String[] strResponse;
		String[] strOHLCResponse;
		try
		{
			int iNoOfEntries=0, iOHLCNoOfEntries=0, iNoOfIndex=0;
			strResponse = Utilities.split(strResponseString,"|");
			iNoOfEntries = strResponse.length;
			iNoOfIndex = Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			String strTotalPage=FindValue(strResponse, Integer.toString(40));
			 
			strOHLCResponse = Utilities.split(strResponse[iNoOfEntries-1], strDollarDlmter);
			iOHLCNoOfEntries=strOHLCResponse.length;
			String[][] strIndexData = new String[iNoOfIndex][iOHLCNoOfEntries];
			if(iNoOfIndex>0)
			{
				for(int i=iNoOfEntries-iNoOfIndex;i<iNoOfEntries;i++)
				{
					strOHLCResponse = Utilities.split(strResponse[i], strDollarDlmter);
					iOHLCNoOfEntries=strOHLCResponse.length;
					for(int j=0;j<iOHLCNoOfEntries;j++)
					{
						strIndexData[i-(iNoOfEntries-iNoOfIndex)][j]=strOHLCResponse[j];
					}
				}		
			}
			Message msg = new Message(); 
			msg.what=0;
			msg.obj=strIndexData;
			if(!strTotalPage.equals(""))
			{
				msg.arg1=Integer.parseInt(strTotalPage);
			}
			MVMConstants.multilevelinfo.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			// This handler and the one for market info and BSE/NIFTY share the error prefix
			// "MarketInfoResp", so the text alone does not show which one failed.
			processErrorResponse("MarketInfoResp " + exp.toString());
		}
	}
	
	/**
	 * Same table building again, sent as what=0 to the bse30 screen for both codes 218 and 219.
	 * There is no error branch: a count of 0 sends an empty array.
	 */
	private void processNifty50BSE30Response(String strResponseString)
	{
		String[] strResponse;
		String[] strOHLCResponse;
		try
		{
			int iNoOfEntries=0, iOHLCNoOfEntries=0, iNoOfIndex=0;
			strResponse = Utilities.split(strResponseString,"|");
			iNoOfEntries = strResponse.length;
			iNoOfIndex = Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			 
			strOHLCResponse = Utilities.split(strResponse[iNoOfEntries-1], strDollarDlmter);
			iOHLCNoOfEntries=strOHLCResponse.length;
			String[][] strIndexData = new String[iNoOfIndex][iOHLCNoOfEntries];
			if(iNoOfIndex>0)
			{
				for(int i=iNoOfEntries-iNoOfIndex;i<iNoOfEntries;i++)
				{
					strOHLCResponse = Utilities.split(strResponse[i], strDollarDlmter);
					iOHLCNoOfEntries=strOHLCResponse.length;
					for(int j=0;j<iOHLCNoOfEntries;j++)
					{
						strIndexData[i-(iNoOfEntries-iNoOfIndex)][j]=strOHLCResponse[j];
					}
				}		
			}
			Message msg = new Message(); 
			msg.what=0;
			msg.obj=strIndexData;
			MVMConstants.bse30.networkCallTask.sendMessage(msg);

		}
		catch(Exception exp)
		{
			processErrorResponse("MarketInfoResp " + exp.toString());
		}
	}
	
	/**
	 * Fills the add-scrip screen with two columns per row taken from the last rows. Results reach
	 * the screen only while bMyWatchListRequestSent is set, and that flag is cleared after
	 * sending. An empty result always sends what=1 with the tag 19 text and clears the flag as
	 * well.
	 */
	private void processSymbolLookupResponse(String strResponseString)
	{
		String[] strResponse=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			int iLength;
			Message msg = new Message();
			int iResponseLength=strResponse.length;
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			Integer.parseInt(FindValue(strResponse, Integer.toString(39)));
			// Tag 39 is parsed only so that a missing or non-numeric value throws. Tag 40 gives
			// the page count placed in arg1.
			int iTotalPages=Integer.parseInt(FindValue(strResponse,Integer.toString(TAGNO_SYMBOL_LOOKUP_TOTAL_PAGES)));
			int iMarketSegmentId=AppConstants.iMarketSegmentId;
			int iInstrumentId=AppConstants.iInstrumentId;
			String[][] strWatchListData;
			iLength = 2;
			strWatchListData = new String[iScripCount][iLength];
			if(iScripCount>0)
			{
				for(int i=iResponseLength-iScripCount,j=0;i<iResponseLength;i++,j++)
				{
					String[] strScripInfo=Utilities.split(strResponse[i],strDollarDlmter);
										
					strWatchListData[j][0]=strScripInfo[0];
					strWatchListData[j][1]=strScripInfo[1];
					
				}
				if(AppConstants.bMyWatchListRequestSent)
				{
					msg.what=0;
					msg.arg1=iTotalPages;
					msg.obj=strWatchListData;
					MVMConstants.addscrip.networkCallTask.sendMessage(msg);
					AppConstants.bMyWatchListRequestSent=false;
				}
			}
			else
			{
				String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
				MVMConstants.addscrip.networkCallTask.sendMessage(msg);
				AppConstants.bMyWatchListRequestSent=false;
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("SymbolLookupResp " + exp.toString());
		}
	}
	
	private void processNewsResponse(String strResponseString)
	{
		String[] strResponse;
		
		try
		{
			System.out.println(strResponseString);
			strResponse = Utilities.split(strResponseString,"|");
			// Tag 36 only decides between data and error. The number of headlines sent is the
			// number of '~' pieces in tag 327, and each piece needs at least three '#' fields.
			int iCounter = Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			
			if(iCounter>0)
			{
				String strNewsHeading = FindValue(strResponse, Integer.toString(TAGNO_NEWS_HEADING));
				String[] strNewsHead=Utilities.split(strNewsHeading,"~");
				String strNews = "";
				iCounter=strNewsHead.length;
				String[][] strHeader = new String[iCounter][3];
				for(int i =0;i<iCounter;i++)
				{
					String[] strTemp = Utilities.split(strNewsHead[i],"#");
				
					strHeader[i][0] = strTemp[0];
					strHeader[i][1] = strTemp[1];
					strHeader[i][2] = strTemp[2];
				}				
				
				if(strNews.endsWith("~"))
				{
					strNews.substring(0, strNews.length()-1);
				}
				Message msg = new Message();
				msg.what=0;
				msg.obj=strHeader;
				MVMConstants.tickerNews.networkCallTask.sendMessage(msg);
			}
			else
			{
				String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				Message msg = new Message();
				msg.what=1;
				msg.obj=strError;
				MVMConstants.tickerNews.networkCallTask.sendMessage(msg);
			}
			
		}
		catch(Exception exp)
		{
			processErrorResponse("NewsResp " + exp.toString());
		}
	}
	/**
	 * Sends entry 1 of the response as the story text, with every '`' turned into a newline. A
	 * response without a second entry throws and is reported as "NewsStoryResp ...".
	 */
	private void processNewsStoryResponse(String strResponseString)
	{
		String[] strResponse;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			
			Message msg = new Message();
			msg.what=0;
			msg.obj=strResponse[1].replace('`', '\n');
			MVMConstants.tickerNewsStory.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			processErrorResponse("NewsStoryResp " + exp.toString());
		}
		
	}
	
	/**
	 * Builds the IPO list for the ipo screen. Each of the last iScripCount entries needs six '$'
	 * fields. Field 0 becomes the name column, and fields 1 to 5 are joined into one labelled text
	 * of open date, close date, offer price, list price and issue size. Data is sent as what=0
	 * with the page count in arg1; a count of 0 sends what=1 with the tag 19 text.
	 */
	private void processIPOResponse(String strResponseString)
	{
		String[] strResponse=null;
		String strTemp[]=null;
		String strError=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			Message msg = new Message();
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			Integer.parseInt(FindValue(strResponse, Integer.toString(39)));
			int iTotalPages=Integer.parseInt(FindValue(strResponse,Integer.toString(TAGNO_SYMBOL_LOOKUP_TOTAL_PAGES)));
			if(iScripCount>0)
			{
				String[][] strData=new String[iScripCount][2];
				int iCount=strResponse.length;
				for(int i=iCount-iScripCount;i<iCount;i++)
				{
					strTemp=Utilities.split(strResponse[i], strDollarDlmter);
					String strIPODetails="Open Date: "+strTemp[1]+"\nClose Date: "+strTemp[2]
						   +"\nOffer Price: "+strTemp[3]+"\nList Price: "+strTemp[4]+"\nIssue Size(Rs/cr): "+strTemp[5];
					strData[i-(iCount-iScripCount)][0]=strTemp[0];
					strData[i-(iCount-iScripCount)][1]=strIPODetails;
				}
				msg.what=0;
				msg.arg1=iTotalPages;
				msg.obj=strData;
				
			}
			else
			{
				strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
			}
			MVMConstants.ipo.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			processErrorResponse("IPOResp " + exp.toString());
		}
	}
	
	/**
	 * The column layout depends on AppConstants.iListIndex, read both when the array is sized and
	 * for each row. With 0, a row needs six '$' fields and field 5 becomes a third column. With 1,
	 * it needs seven fields; with 2, four, the last two labelled in lakhs. Any other index gives
	 * two columns and leaves every row null.
	 */
	private void processMutualFundResponse(String strResponseString)
	{
		String[] strResponse=null;
		String strTemp[]=null;
		String strError=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			Message msg = new Message();
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			Integer.parseInt(FindValue(strResponse, Integer.toString(39)));
			int iTotalPages=Integer.parseInt(FindValue(strResponse,Integer.toString(TAGNO_SYMBOL_LOOKUP_TOTAL_PAGES)));
			if(iScripCount>0)
			{
				String[][] strData;
				if(AppConstants.iListIndex==0)
				{
					strData=new String[iScripCount][3];
				}
				else
				{
					strData=new String[iScripCount][2];
				}
				int iCount=strResponse.length;
				for(int i=iCount-iScripCount;i<iCount;i++)
				{
					if(AppConstants.iListIndex==0)
					{
						strTemp=Utilities.split(strResponse[i], strDollarDlmter);
						String strMutualFundDetails="SchemeType: "+strTemp[1]+"\nSchemeCategory: "+strTemp[2]
						   +"\nCurrent NAV: "+strTemp[3]+"\nDate: "+strTemp[4];
						strData[i-(iCount-iScripCount)][0]=strTemp[0];
						strData[i-(iCount-iScripCount)][1]=strMutualFundDetails;
						strData[i-(iCount-iScripCount)][2]=strTemp[5];
					}
					else if(AppConstants.iListIndex==1)
					{
						strTemp=Utilities.split(strResponse[i], strDollarDlmter);
						String strMutualFundDetails="SchemeType: "+strTemp[1]+"\nSchemeCategory: "+strTemp[2]
						  +"\nLaunchDate: "+strTemp[3]+"\nCloseDate: "+strTemp[4]+"\nOfferPrice: "+strTemp[5]+"\nMin. Amount: "+strTemp[6];
						strData[i-(iCount-iScripCount)][0]=strTemp[0];
						strData[i-(iCount-iScripCount)][1]=strMutualFundDetails;
					}
					else if(AppConstants.iListIndex==2)
					{
						strTemp=Utilities.split(strResponse[i], strDollarDlmter);
						String strMutualFundDetails="AUM-Month: "+strTemp[1]+"\nAvgExFundOfFunds: "+strTemp[2]
						  +" Lakhs"+"\nAvgFundOfFunds: "+strTemp[3]+" Lakhs";
						strData[i-(iCount-iScripCount)][0]=strTemp[0];
						strData[i-(iCount-iScripCount)][1]=strMutualFundDetails;
					}
				}
				msg.what=0;
				msg.arg1=iTotalPages;
				msg.obj=strData;
				
			}
			else
			{
				strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
			}
			MVMConstants.mutualfunds.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			processErrorResponse("MutualFundResp " + exp.toString());
		}
	}
	
	/**
	 * Same layout as the IPO list but with three columns. Fields 1 to 4 are labelled policy plan,
	 * fund name, NAV and date, and field 5 is kept as its own column. Sent to the insurance
	 * screen, as what=0 with pages in arg1, or what=1 with the error text.
	 */
	private void processInsuranceResponse(String strResponseString)
	{
		String[] strResponse=null;
		String strTemp[]=null;
		String strError=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			Message msg = new Message();
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			Integer.parseInt(FindValue(strResponse, Integer.toString(39)));
			int iTotalPages=Integer.parseInt(FindValue(strResponse,Integer.toString(TAGNO_SYMBOL_LOOKUP_TOTAL_PAGES)));
			if(iScripCount>0)
			{
				String[][] strData=new String[iScripCount][3];
				int iCount=strResponse.length;
				for(int i=iCount-iScripCount;i<iCount;i++)
				{
					strTemp=Utilities.split(strResponse[i], strDollarDlmter);
					String strInsuranceDetails="Policy Plan: "+strTemp[1]+"\nFund Name: "+strTemp[2]
						   +"\nCurrent NAV: "+strTemp[3]+"\nDate: "+strTemp[4];
					strData[i-(iCount-iScripCount)][0]=strTemp[0];
					strData[i-(iCount-iScripCount)][1]=strInsuranceDetails;
					strData[i-(iCount-iScripCount)][2]=strTemp[5];
				}
				msg.what=0;
				msg.arg1=iTotalPages;
				msg.obj=strData;
				
			}
			else
			{
				strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				msg.what=1;
				msg.obj=strError;
			}
			MVMConstants.insurance.networkCallTask.sendMessage(msg);
		}
		catch(Exception exp)
		{
			processErrorResponse("InsuranceResp " + exp.toString());
		}
	}
	
	/**
	 * Each of the last iScripCount entries splits on '`' into three parts. Part 0 is
	 * "symbol,cif,duty,bankcost", and parts 1 and 2 are '!'-separated lists of "a$b" pairs for
	 * base and future contracts. Rows with an empty contract part, or a header without exactly
	 * four comma fields, are skipped. Each accepted row is stored in parityStore under its symbol.
	 * After the loop the calculator screen gets one what=0 message with an empty string.
	 */
	private void processParityCalcResponse(String strResponseString)
	{
		String[] strResponse=null;
		String[] strTemp=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			int iInitialCount;
			if(iScripCount>0)
			{
				iInitialCount=strResponse.length-iScripCount;
				for(int i=0;i<iScripCount;i++)
				{
					strTemp=Utilities.split(strResponse[i+iInitialCount],"`");
					if(strTemp[1].length()==0 || strTemp[2].length()==0)
					{
						continue;
					}
					String[] str = Utilities.split(strTemp[0],",");
					if(str.length == 4)
					{
						String strSymbol = str[0];
						String strCIF = str[1];
						String strCustomDuty = str[2];
						String strBankCost = str[3];
						
						String[] strpBaseContract= Utilities.split(strTemp[1],"!");
						int iBaseLength = strpBaseContract.length;
						String[][] strBaseContract = new String[iBaseLength][2];
						for(int j=0;j<iBaseLength;j++)
						{
							String[] strResult = Utilities.split(strpBaseContract[j],strDollarDlmter);
							strBaseContract[j][0] = strResult[0];
							strBaseContract[j][1] = strResult[1];
						}
						
						String[] strpFutureContract = Utilities.split(strTemp[2],"!");
						int iFutureLength = strpFutureContract.length;
						String[][] strFutureContract = new String[iFutureLength][2];
						for(int j=0;j<iFutureLength;j++)
						{
							String[] strResult = Utilities.split(strpFutureContract[j],strDollarDlmter);
							strFutureContract[j][0] = strResult[0];
							strFutureContract[j][1] = strResult[1];
						}
						
						ParityCalc parity = new ParityCalc(strCIF,strCustomDuty,strBankCost,strBaseContract,strFutureContract);
						AppConstants.parityStore.putParityData(strSymbol,parity);
					}
				}
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "";
				MVMConstants.paritycalculator.networkCallTask.sendMessage(msg);
				
			}
			else
			{
				FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
				Thread.sleep(1000);
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("ParityCalcResp " + exp.toString());
		}
	}
	
	/**
	 * With items, reads segment (tag 1), instrument (tag 29), key (tag 45), tick data (tag 28) and
	 * chart type (tag 31). These are passed straight to showInteractiveChart on the calling
	 * thread, not through a Message. Without items, the chart screen gets what=1 with the tag 19
	 * text. Exceptions are only logged, never shown.
	 */
	private void processInteractiveChartResponse(String strResponseString)
	{
		String[] strResponse=null;
		try
		{
			System.out.println(strResponseString);
			strResponse=Utilities.split(strResponseString, "|");
			int iScripCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			if(iScripCount>0)
			{
				
				String strSegmentId=FindValue(strResponse, Integer.toString(1));
				String strInstId=FindValue(strResponse, Integer.toString(29));
				String strKey=FindValue(strResponse, Integer.toString(45));
				String strTickData=FindValue(strResponse, Integer.toString(28));
				int iChartType=Integer.parseInt(FindValue(strResponse, Integer.toString(31)));
				MVMConstants.interactivechart.showInteractiveChart(strSegmentId, strInstId,strKey,strTickData,iChartType);
			}
			else
			{
				String strError = FindValue(strResponse,Integer.toString(TAGNO_ERRSTRING));
				Message msg = new Message();
				msg.what=1;
				msg.obj=strError;
				MVMConstants.interactivechart.networkCallTask.sendMessage(msg);
			}
		}
		catch(Exception exp)
		{
			Utilities.showLog("MVM",exp.toString());
		}
	}
	
	/**
	 * In this response tag 19 carries the default profile id, not an error text, and a non-numeric
	 * value aborts the whole load. Profile and alert data are only read when the response has at
	 * least four entries. Entry 2 holds the profiles and entry 3 the alerts; both are needed,
	 * because entry 3 is indexed.
	 */
	private void processProfileNames(String strResponseString)
	{
		String[] strResponse;
		int PROFILE_START_INDEX=2;
		int ALERT_START_INDEX=3;
		try
		{
			System.out.println(strResponseString);
			strResponse = Utilities.split(strResponseString,"|");
			String strDefaultId = FindValue(strResponse,Integer.toString(TAGNO_ERRSTRING)); 
			AppConstants.DEFUALT_PROFILE_INDEX = Integer.parseInt(strDefaultId.trim());
			
			if(strResponse.length>ALERT_START_INDEX)
			{
				
				processProfileResponse(strResponse[PROFILE_START_INDEX]);
				processAlertResponse(strResponse[ALERT_START_INDEX]);
			}
			
		}
		catch(Exception exp)
		{
			processErrorResponse("ProfNamesResp " + exp.toString());
		}
		
	}
	
	/**
	 * Input is a series of '`'-separated records; the piece before the first '`' is skipped. Each
	 * record is name!id!data, where data is '_'-separated and its first piece is ignored. Each
	 * later piece is segment$instrument$data and becomes one TagData. For "`P!7!x_4$10$d_3$20$e",
	 * profile 7 ends with two scrips. Existing tags are kept and the new one appended, so calling
	 * this twice with the same record duplicates scrips.
	 */
	private void processProfileResponse(String strResponseString)
	{
		int iInitialCount=1;
		String[] strResponse;
		try
		{
			strResponse = Utilities.split(strResponseString,"`");
			for( int i = iInitialCount;i < strResponse.length;i++)
			{
				String[] strProcess = Utilities.split(strResponse[i],"!");
				String strProfileName = strProcess[0];
				String strProfileId = strProcess[1];
				String[] strKey = Utilities.split(strProcess[2],"_");
				for(int l=1;l < strKey.length;l++)
				{
					String[] strTempData = Utilities.split(strKey[l],strDollarDlmter);
					String strSegmentId = strTempData[0];
					String strInstId = strTempData[1];
					String strProfileData = strTempData[2];
					
					ArrayList<TagData> objTagData = new ArrayList<TagData>();
					objTagData.add(0,new TagData());
					objTagData.get(0).ExtractData(strSegmentId,strInstId,strProfileData);
					
					Profile tempProfile = AppConstants.profilelist.getData(strProfileId);
					if(tempProfile!=null)
					{
						ArrayList<TagData> tempObjTagData = tempProfile.getTagData();
						ArrayList<TagData> tagdata = new ArrayList<TagData>();
						int k=0;
						for(int j=0;j<tempObjTagData.size();j++)
						{	
							tagdata.add(k,tempObjTagData.get(j));
							k++;
						}
						for(int j=0;j<objTagData.size();j++)
						{	
							tagdata.add(k,objTagData.get(j));
							k++;
						}
						// A fresh Profile replaces the stored one for each scrip, with the
						// record's name and the view type "MARKETWATCH", whatever view type the
						// old profile had.
						Profile profile = new Profile(Integer.parseInt(strProfileId),strProfileName,"MARKETWATCH",tagdata);
						AppConstants.profilelist.putData(strProfileId,profile);
					}
					else
					{
						Profile profile = new Profile(Integer.parseInt(strProfileId),strProfileName,"MARKETWATCH",objTagData);
						AppConstants.profilelist.putData(strProfileId,profile);
					}
					
				}
				// A profile with no scrips yet is listed too.
				if(AppConstants.profilelist.getData(strProfileId)==null)
					AppConstants.profilelist.putData(strProfileId,new Profile(Integer.parseInt(strProfileId),strProfileName,"MARKETWATCH",new ArrayList<TagData>()));
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("ProfResp " + exp.toString());
		}		
	}
	
	/**
	 * The input is '_'-separated: piece 0 is the alert timestamp and each later piece is one alert
	 * with exactly five '$' fields. Pieces with another field count are skipped. With no alert
	 * pieces, the timestamp is not stored either. Alerts are added with false as the second
	 * argument, while a single new alert in processAddAlertResponse passes true.
	 */
	private void processAlertResponse(String strResponseString)
	{
		String[] strResponse;
		int iInitialCount=1;
		try
		{
			strResponse=Utilities.split(strResponseString, "_");
			if(strResponse.length>iInitialCount)
			{
				int iTimeStamp=Integer.parseInt(strResponse[0]);
				AppConstants.profilelist.setTimeStamp(iTimeStamp);
				
				for(int i=iInitialCount;i<strResponse.length;i++)
				{
					String [] strProcess = Utilities.split(strResponse[i],"$");
					if(strProcess.length == 5)
					{
						TagData tag = new TagData();
						tag.ExtractData(strProcess[0],strProcess[1],strProcess[2]);
						tag.iReserved = Integer.parseInt(strProcess[3]);
						tag.iPrice = Integer.parseInt(strProcess[4]);		
						AppConstants.profilelist.addAlert(tag,false);
					}
				}
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("AlertResp " + exp.toString());
		}
	}
	
	/**
	 * Shared by delete (45), save (43) and default (46) profile replies. With a count above 0,
	 * delete removes the selected profile and default takes the count itself as the new default
	 * profile id. Save changes nothing here. The profiles screen gets what=1 with the tag 19 text
	 * for all three codes, and the market-watch screen also gets it for default.
	 */
	private void processDeleteDefaultProfileResponse(String strResponseString, int iMessageCode)
	{
		String[] strResponse=null;
		
		try
		{
			strResponse=Utilities.split(strResponseString, "|");
			int iCount=Integer.parseInt(FindValue(strResponse, Integer.toString(TAGNO_ITEM_COUNT)));
			if(iCount>0)
			{
				if(iMessageCode==DELETE_PROFILE_RESPONSE)
				{
					AppConstants.profilelist.removeProfile(AppConstants.SELECT_PROFILE_INDEX);
				}
				else if(iMessageCode==DEFAULT_PROFILE_RESPONSE)
				{
					AppConstants.DEFUALT_PROFILE_INDEX=iCount;
				}	
			}
			String strError=FindValue(strResponse, Integer.toString(TAGNO_ERRSTRING));
			if(MVMConstants.profiles!=null)
			{
				Message msg = new Message();
				msg.what=1;
				msg.obj=strError;
				MVMConstants.profiles.networkCallTask.sendMessage(msg);
			}
			if(MVMConstants.marketwatch!=null && iMessageCode==DEFAULT_PROFILE_RESPONSE)
			{
				Message msg = new Message();
				msg.what=1;
				msg.obj=strError;
				MVMConstants.marketwatch.networkCallTask.sendMessage(msg);
			}
		}
		catch(Exception exp)
		{
			processErrorResponse("DeleteDefaultProfResp " + exp.toString());
		}
	}
	
	/**
	 * Shows a message. When logged in, a Toast is shown on the main menu's UI thread and this
	 * thread goes on. Before login, the progress dialog is replaced by an alert.
	 */
	private void processErrorResponse(final String strResponse)
	{
		try
		{
			if(AppConstants.bLoggedIn)
			{
				// The Toast is built and shown on the main menu's UI thread, which it needs in
				// order to be shown. If the main menu is null, the NullPointerException is caught
				// below and only printed.
				MVMConstants.mainmenu.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(MVMConstants.mainmenu, strResponse, Toast.LENGTH_SHORT).show();
					}
				});
			}
			else
			{
				Utilities.dismissProgressBarAndDisplayAlert(strResponse);
			}
		}
		catch(Exception exp)
		{
			System.out.println(exp.toString());
		}
	}
	/**
	 * Returns the text before the first '|'. It returns "" when there is no '|' or the text begins
	 * with one, and ProcessHTTPResponse then takes the error path.
	 */
	private String getHeaderValue(String strSource)
	{
		String strData="";
		int i=strSource.indexOf("|");
		if(i>0)
		{
			strData=strSource.substring(0,i);
		}
		return strData;
	}
	/**
	 * Scans the entries from the start and returns the value of the first entry whose text before
	 * '=' equals strName exactly. Tag "19" therefore does not match "190=x". When no entry
	 * matches, it returns "", so callers that parse the result as a number throw and end up in
	 * their catch block.
	 */
	private String FindValue(String[] strSource,String strName) {
		int i = 0, iLength = strSource.length;
		String strData = "";
		String[] strTempData;
		String strTempData1="";
		while (i < iLength) {
			strTempData = Utilities.split(strSource[i], "=");
			if (strTempData[0].equals(strName)) {
				if(strTempData.length==2)
				{
					strData = strTempData[1];
				}
				else
				{
					// Value itself contains '=': rejoin all parts after the tag
					for(int j=1;j<strTempData.length;j++)
					{
						// "19=a=b" comes back as "a=b". An entry with the tag but no '=' comes
						// back empty.
						strTempData1 += strTempData[j]+"=";
					}
					// Removes the '=' added after the last rejoined part, so the value does not
					// gain a trailing '='.
					if(strTempData1.endsWith("="))
					{
						strTempData1 = strTempData1.substring(0,strTempData1.length()-1);
					}
					strData=strTempData1;
				}
				break;
			} else {
				i++;
			}
		}
		return strData;
	}
}
