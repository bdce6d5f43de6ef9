/*
 * Holds the app's process-wide state as static members: fixed codes for screens, exchange
 * segments, instruments, charts and studies, colour values and labels, plus mutable fields for the
 * current session, user settings and feature flags. The class is never instantiated; other code
 * reads and writes these statics directly, so every screen sees the same values. The request,
 * response, exchange-list, feed, profile, parity and preferences helpers are each created once
 * when the class is first loaded and are shared from then on. clearPrivileges resets the feature
 * flags as a group.
 */
package common;

import android.content.Context;
import android.os.Build;

import com.pelvelor.android.ui.MVMApplication;
import com.pelvelor.android.ui.Preferences;
import com.pelvelor.android.ui.ProgressPopUp;

import connection.CInfoFeedMain;
import connection.ProcessResponse;
import connection.SendRequest;

import java.util.Hashtable;

/**
 * Used only through its static members; it has no instance state.
 */
public class AppConstants
{
	/**
	 * Both delimiters are regular-expression metacharacters, so they must be quoted (for example
	 * with Pattern.quote) before being used as a String.split pattern; otherwise the split does
	 * not happen on the literal character.
	 */
	public static final String strPipeDlmter = "|";
	public static final String strCapDlmter = "^";
	public final static String STR_APP_NAME = "MVM";
	public final static String STR_RELEASE = "3.8";
	public final static String STR_EMPTY = "";
	/**
	 * Each of these strings is a lookup key, so once values have been saved under one, changing
	 * the string leaves those values unread.
	 */
	public final static String STR_APP_PREFERENCES = "MVMPreferences";
	public final static String STR_PREF_PASSWORD = "PPSWD";
	public final static String STR_PREF_SAVE = "SAVE";
	public final static String STR_PREF_USERID = "USERID";
	public final static String STR_PREF_UNIFIED = "UNIFIED";
	public final static String STR_PREF_MW_ORIENTATION = "ORIENTATION";
	public final static String STR_PREF_ED_FONT_SIZE = "EDFONTSIZE";
	public final static String STR_PREF_MW_FONT_SIZE = "FONTSIZE";
	public final static String STR_PREF_MW_SCRIPSPERPAGE = "SCRIPPERPAGE";
	public final static String STR_PREF_MW_SHOW_BSEINDEX = "BSEINDEX";
	public final static String STR_PREF_MW_SHOW_NSEINDEX = "NSEINDEX";
	public final static String STR_PREF_MW_SHOW_MCXSXINDEX = "MCXSXINDEX";
	public final static String STR_PREF_MW_SHOW_MCXINDEX = "MCXINDEX";	
	public final static String STR_SETTINGS = "Preferences";
	public final static String STR_ABOUT = "About";
	public final static String RMS_BROKER = "MVMBrokerLogo";
	public final static String RMS_USER = "MVMUser";
	/**
	 * Colours are packed ARGB ints in which the leading ff is full opacity; for example 0xffe70c0c
	 * is opaque with red e7, green 0c and blue 0c.
	 */
	public final static int COLOR_CHART_RED = 0xffe70c0c;
	public final static int COLOR_CHART_BLUE = 0xff0000bb;
	public final static int COLOR_DECREASE_RED = 0xffFF5050;
	public final static int COLOR_INCREASE_BLUE = 0xff4A8CFF;
	public final static int COLOR_FOCUSED_BACKGROUND=0xffD5D5AA;	
	public final static int COLOR_WHITE=0xffffffff;	
	/**
	 * WHITE is 0xfffefefe, one step below pure white in each channel, so an equality check does
	 * not treat it as COLOR_WHITE.
	 */
	public final static int WHITE=0xfffefefe;
	public final static int COLOR_BLUE=0xff114694;
	public final static int COLOR_SKY_BLUE=0xFF00BFFF;
	public final static int COLOR_SELECTOR=0xff92B1D0;
	public final static int COLOR_OLIVE=0xffcccc99;
	
	
	/**
	 * Screen identifiers run 0 through 33 with no gaps or repeats; a new screen needs the next
	 * unused value, and a byte holds at most 127.
	 */
	public final static byte BYTE_SPLASH = 0;
	public final static byte BYTE_LOGIN = 1;
	public final static byte BYTE_SETTINGS = 2;
	public final static byte BYTE_ABOUT = 3;
	public final static byte BYTE_MAIN_MENU = 4;
	public final static byte BYTE_MARKET_WATCH = 5;
	public final static byte BYTE_COMMON_CANVAS = 6;
	public final static byte BYTE_PROFILE = 7;
	public final static byte BYTE_COMMON_FORM = 8;
	public final static byte BYTE_PROGRESS_BAR = 9;
	public final static byte BYTE_VIEW_DETAILS =10;
	public final static byte BYTE_SECURITY_INFO=11;
	public final static byte BYTE_SELECT_INSTRUMENT=12;
	public final static byte BYTE_MYWATCHLIST_RESULTS = 13;
	public final static byte BYTE_INDEX_INFO = 14;
	public final static byte BYTE_SELECT_EXCHANGE = 15;
	public final static byte BYTE_MUTUAL_FUND=16;
	public final static byte BYTE_IPO = 17;
	public final static byte BYTE_MODIFY_ALERTS= 18;
	public final static byte BYTE_PRICEALERT=19;
	public final static byte BYTE_MARKET_INFO_HEADING =20;
	public final static byte BYTE_GAINERSLOSERS = 21;
	public final static byte BYTE_MARKET_INFO = 22;
	public final static byte BYTE_COMMONLIST=23;
	public final static byte BYTE_BESTFIVE=24;
	public final static byte BYTE_ADDPROFILE=25;
	public final static byte BYTE_PARITYCALC = 26;
	public final static byte BYTE_PARITYWATCH = 27;
	public final static byte BYTE_TOOLS = 28;
	public final static byte BYTE_PMS = 29;
	public final static byte BYTE_INSURANCE = 30;
	public final static byte BYTE_WORLD_INDICES = 31;
	public final static byte BYTE_MODIFY_PROFILE=32;
	public final static byte BYTE_NEWS = 33;
		
	
	/**
	 * Upper bound on the number of profiles, stored as a byte.
	 */
	public final static byte MAX_NO_OF_PROFILES = 5;
	
	
	/**
	 * Segment codes are neither sequential nor in declaration order, but each value in this group
	 * is distinct and fits in a signed byte.
	 */
	public static final byte SEGMENT_NSE = 4;
	public static final byte SEGMENT_BSE = 3;
	public static final byte SEGMENT_MCX = 2;
	public static final byte SEGMENT_GLOBAL = 1;
	public static final byte SEGMENT_MCXSX = 34;
	public static final byte SEGMENT_NCX = 35;
	public static final byte SEGMENT_NCDEX = 9;
	public static final byte SEGMENT_LME = 7;
	public static final byte SEGMENT_NYMEX = 8;
	public static final byte SEGMENT_DGCX = 10;
	public static final byte SEGMENT_COMEX = 5;
	public static final byte SEGMENT_INTL_SPOT = 13;
	public static final byte SEGMENT_INTL_FOREX = 12;
	public static final byte SEGMENT_TPCONTRIBUTOR = 17;
	public final static byte SEGMENT_ICE=46;
	public final static byte SEGMENT_CBOT=48;
	public final static byte SEGMENT_CME=49;
	public final static byte SEGMENT_BURSA_MALASYIA=50;
	public final static byte SEGMENT_SMX=52;
	public final static byte SEGMENT_SGX=45;
	public final static byte SEGMENT_SICOM=53;
	public final static byte SEGMENT_LIFFE=54;
	public final static byte SEGMENT_GBOT=55;
	public final static byte SEGMENT_BFX=56;
	public final static byte SEGMENT_DCE=57;
	public final static byte SEGMENT_ACE=60;
	
	
	/**
	 * Values 1 to 4 overlap the INSTRUMENT_ codes further down, so the number alone does not tell
	 * which group it belongs to.
	 */
	public final static byte INST_BURSA_MALAYSIA_COMMODITY_FAO=1;
	public final static byte INST_BURSA_MALAYSIA_COMMODITY_SPREAD=2;
	public final static byte INST_BURSA_MALAYSIA_FINANCIAL_FAO=3;
	public final static byte INST_BURSA_MALAYSIA_FINANCIAL_SPREAD=4;
	
	

	public static final String STR_SELECT_EXCHANGE = "Select Exchange";
	public static final String STR_MUTUAL_FUND = "Mutual Fund";
	public static final String STR_IPO = "IPO";
	public static final String STR_ALERT_HISTORY = "Alert History";
	public static final String STR_MODIFY_ALERTS = "Modify Alerts";
	public static final String STR_SELECT_INST = "Select Instrument";
	public static final String STR_PROFILE_SCRIPS = "Profile Scrips";
	public static final String STR_WORLD_INDICES = "World Indices";
	public final static String STR_MARKETWATCH = "MarketWatch";
	public final static String STR_CHART="Chart";
	
	public final static String STR_MARKET_INFO="Market Info";
	public static final String STR_INSURANCE = "Insurance";
	public static final String STR_TOOLS = "Tools";
	public static final String STR_PMS = "PMS";
	public static final String STR_PARITY_CALC = "Parity Calc";
	public final static String STR_PRICEALERT="Alerts";
	public static final String STR_MAINMENU = "Main Menu";
	public static final String STR_LOGOFF = "LogOff";
	public final static String STR_PROFILE="Profile";
	public static final String STR_NEWS_STORY = "News Story";
	
	public static final String STR_NEWS = "TickerNews";
	
	/**
	 * Starts null and is not assigned here; any code that reads it must run after something has
	 * assigned it.
	 */
	public static Context appContext = null;
	
	public final static String Rate1 = "Rate1";
	public final static String Rate2 = "Rate2";
	public final static String Rate3 = "Rate3";
	public final static String Rate4 = "Rate4";
	public final static String Rate5 = "Rate5";
	public final static String Rate6 = "Rate6";
	
	
	/**
	 * These three shared references also start null and must be assigned before use.
	 */
	public static ProgressPopUp popup = null; 
	
	public static MVMApplication mvmapplication = null;
	public static TagData objTagDataMD = null;
	
	
	
	/**
	 * Some chart codes share a value: HISTOGRAM_CHART and VOLUME_CHART are both 2, and LINE_CHART
	 * and LTP_CHART are both 1, so a comparison against one also matches the other.
	 */
	public final static byte LTP_CHART = 1;
	public final static byte VOLUME_CHART = 2;
	public final static byte BAR_CHART = 3;
	public final static byte CANDLE_STICK_CHART = 4;
	public final static byte HISTOGRAM_CHART = 2;
		public final static byte MOUNTAIN_CHART = 5;
		public final static byte POINT_CHART = 6;
						
		public final static byte LINE_CHART = 1;
		/**
		 * Study codes run 0 to 3 and then jump to 10, while indicator codes form a separate 0 to 3
		 * range, so a study and an indicator can hold the same number.
		 */
		public static final byte STUDIES_MACD = 0;
		public static final byte STUDIES_ELLIOT_OSC = 1;
		public static final byte STUDIES_ABSOLUTE_DEVIATION = 2;
		public static final byte STUDIES_RELATIVE_STRENGTH_INDEX = 3;
		public static final byte STUDIES_VOLUME = 10;
	
		public static final byte INDICATOR_MOVING_AVERAGE = 0;
		public static final byte INDICATOR_PIVOT_POINT = 1;
		public static final byte INDICATOR_SUPER_TREND = 2;
		public static final byte INDICATOR_SWINGS = 3;
	
		/**
		 * Instrument codes repeat across groups (1 and 2 appear in most of them) and some are
		 * negative, such as INSTRUMENT_INDEX_FAO at -1; INSTRUMENT_MCXSEDERIVATIVE and
		 * INSTRUMENT_NSEWDM are both 4.
		 */
		public static final byte INSTRUMENT_FAO=1;
		public static final byte INSTRUMENT_NSEFAO=2;
		public static final byte INSTRUMENT_MCXSEEQUITY=3;
		public static final byte INSTRUMENT_MCXSEDERIVATIVE=4;
		public static final byte INSTRUMENT_NSEWDM=4;
		public static final byte INSTRUMENT_MCXSEEQINDEX=-3;
		public static final byte INSTRUMENT_INDEX_FAO=-1;
		public static final byte INSTRUMENT_INDEX_SPOT=-2;
		public static final byte INSTRUMENT_EQUITY=1;
		public static final byte INSTRUMENT_FNO=2;
		public static final byte INSTRUMENT_IRF=2;
		public static final byte INSTRUMENT_FWD=1;
		public static final byte INSTRUMENT_SPOT=2;
		public static final byte INSTRUMENT_FOREX_SPOT=1;
		public static final byte INSTRUMENT_FOREX_FWD=2;
		public static final byte INSTRUMENT_FOREX_CROSS=3;
		public static final byte INSTRUMENT_LME_METAL=1;
		public static final byte INSTRUMENT_LME_PLASTIC=2;
		public static final byte INSTRUMENT_LME_STEEL=3;
		public static final byte INSTRUMENT_ICE_FX=1;
		public static final byte INSTRUMENT_ICE_COMDTY=2;
		public static final byte INSTRUMENT_EUROPE_FOREX=3;
		public static final byte INSTRUMENT_EUROPE_COMDTY=4;
		
		public static final byte INST_INDIA=1;
		public static final byte INST_WORLD=2;
	
	public static boolean bVersionUpdateAvailable = false;
	/**
	 * Read once when the class loads; it is a plain static field rather than a constant, so other
	 * code can overwrite it.
	 */
	public static int PHONE_SDK_VERSION = Build.VERSION.SDK_INT;
	public static int PRICE_ALERT_NOTIFICATION_COUNT = 0;
	public static int MARKETWATCH_FONT_SIZE = 16;
	public static int ECO_FONT_SIZE = 14;
	
	
	/**
	 * These helpers are built during class initialisation in declaration order; if any of their
	 * constructors throws, AppConstants fails to load and every later access to it throws
	 * NoClassDefFoundError. indexList is a raw Hashtable, so callers must cast what they read from
	 * it.
	 */
	public static SendRequest sendrequest = new SendRequest();
	public static ProcessResponse process= new ProcessResponse();
	public static DynamicExchangeList dynamicList = new DynamicExchangeList();
	public static Hashtable indexList = new Hashtable();
	
	public static CInfoFeedMain cInfofeedmain = new CInfoFeedMain();
	
	public static ProfileList profilelist = new ProfileList();
	
	public static ParityCalcStore parityStore = new ParityCalcStore();
	
	public static Preferences m_preferences = new Preferences();
	
	
	
	/**
	 * str_World holds the same entries as str_All minus India, and str_India holds only India; the
	 * array references are final, but their elements can still be reassigned.
	 */
	public static final String[] str_All = {"All","Australia","Canada",
		"China","European Monetary Union","France","Germany","India","Italy","Japan","New Zealand",
		"Switzerland","UK","US"};
	
	public static final String[] str_India = {"India"};
	
	public static final String[] str_World = {"All","Australia","Canada",
		"China","European Monetary Union","France","Germany","Italy","Japan","New Zealand",
		"Switzerland","UK","US"};
	
	
	/**
	 * Defaults to a single space rather than the empty string, so a check for empty does not treat
	 * it as unset.
	 */
	public static String strChartSegmentId = " ";
	public final static byte TAGNO_SYMBOL_LOOKUP_PAGENO = 39;
	
	public static int iOrientation = 2;
	public static byte iFont = 0;
	
	/**
	 * Session strings start as empty strings rather than null, so calling equals or length on them
	 * before login does not throw.
	 */
	public static String strUserId = "";
	public static String strPassword = "";
	public static String strSessionId = "";
	public static String strBrokerId = "";
	public final static byte TAGNO_SESSIONID = 4;
	public static String strRequestString = "";
	public static String strInstrumentName = "";
	public static String strSearchString = "";
	
	public static String strFundName = "";	
	public static String strSchemeName = "";
	
	public static String strScrollCanvasHeading = "";
	public static String STR_PROFILE_NAME = "";
	public static boolean iUnified = false;
	public static String strWebServer = "http://www.quote-server.example/realtime";
	public static byte iCurrentPage = 0;
	public static int iAlertDisplayTime = 3000;
	public static int iNoOfScripsPerPageInMW = 5;	
	public static int PERVIOUS_PAGE = 0;

	/**
	 * DEFUALT_PROFILE_INDEX starts at 1, while SELECT_PROFILE_INDEX has no initialiser and
	 * therefore starts at 0.
	 */
	public static int DEFUALT_PROFILE_INDEX = 1;
	public static int SELECT_PROFILE_INDEX;
	public static int iMarketSegmentId = 0;
	public static int iInstrumentId = 0;
	public static int iListIndex = 0;

	/**
	 * Session and request flags start false; clearPrivileges leaves these and the
	 * bShow...IndexSettings flags below unchanged.
	 */
	public static boolean bLoggedIn = false;
	public static boolean bRememberPassword = false;
	public static boolean bMyWatchListRequestSent  = false;
	public static boolean bMarketWatchRequest = false;
	public static boolean bShowBSEIndexSettings = false;
	public static boolean bShowNSEIndexSettings = false;
	public static boolean bShowMCXSXIndexSettings = false;
	public static boolean bShowMCXIndexSettings = false;
	
	/**
	 * Feature flags, all false until set elsewhere; clearPrivileges resets all fifteen.
	 */
	public static boolean bBSEIndex = false;
	public static boolean bNSEIndex = false;
	public static boolean bMCXSXIndex = false;
	public static boolean bMCXIndex = false;
	public static boolean bNCDEXIndex = false;
	public static boolean bCOMEX = false;
	public static boolean bINTLSPOT = false;
	public static boolean bTPCONTRIBUTOR = false;
	public static boolean bNEWS = false;
	public static boolean bINSURANCE = false;
	public static boolean bECONCALENDAR_INDIA = false;
	public static boolean bECONCALENDAR_WORLD = false;
	public static boolean bMUTUALFUND = false;
	public static boolean bINTERACTIVECHART = false;
	public static boolean bdt = false;
	
	/**
	 * Sets every flag in the block just above back to false, so a new grant starts from nothing
	 * enabled; login, remembered-password, request and index-settings flags keep their values.
	 */
	public static void clearPrivileges()
	{
		bBSEIndex = false;
		bNSEIndex = false;
		bMCXIndex = false;
		bMCXSXIndex = false;
		bNCDEXIndex = false;
		bCOMEX = false;
		bINTLSPOT = false;
		bTPCONTRIBUTOR = false;
		bNEWS = false;
		bINSURANCE = false;
		bMUTUALFUND = false;
		bINTERACTIVECHART = false;
		bECONCALENDAR_INDIA = false;
		bECONCALENDAR_WORLD = false;
		bdt = false;
	}
	
}
