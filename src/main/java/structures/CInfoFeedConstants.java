/*
 * Holds the numeric values the info feed code shares: result codes, wait times, fixed byte widths
 * for the logon exchange and for record fields, per-segment codes for incoming broadcast messages,
 * and request codes that add or delete a broadcast subscription. Every member is a static final
 * primitive with a literal value, so each is a compile-time constant that Java copies into each
 * class that uses it when that class is compiled; changing a value here means recompiling its
 * users too. Nothing here keeps state or needs any call order. Many values repeat under different
 * names, so a number by itself often does not pick out one meaning.
 */
package structures;

/*
 * Constants and message ids for each of the exchanges.
 * The constants also include the length details of the
 * result set definitions.
 */
public class CInfoFeedConstants {

	/**
	 * Results are shorts, and 1 also counts as success here: only -1 is failure, so testing a
	 * result for non-zero does not separate success from failure.
	 */
	public static final short INFOFEED_SUCCESS = 0;
	public static final short INFOFEED_FAILURE = -1;
	public static final short INFOFEED_SUCCESS_WITH_NO_COMPLETION = 1;

	/**
	 * The sleep time fits a short because 100 is below the short maximum of 32767; the two
	 * timeouts are int because 90000 and 200000 exceed that maximum, and Java does not accept them
	 * as short literals. The logon timeout is about 2.2 times the keepalive one (200000 / 90000).
	 */
	public static final short INFOFEED_THREAD_SLEEP_TIME = 100;
	public static final int INFOFEED_KEEPALIVE_TIMEOUT = 90000;
	public final static int INFOFEED_LOGON_TIMEOUT = 200000;

	/**
	 * These are fixed field widths in bytes: version and message version share 11, user ID and
	 * password share 15, so a value longer than its width does not fit its field.
	 */
	public final static int INFOFEED_VERSION_LEN = 11; // Version Number
	public final static int INFOFEED_IPADDRESS_LEN = 50; // IP Address
	public final static int INFOFEED_MESSAGE_VERSION_LEN = 11;
	public final static int INFOFEED_USER_ID_LEN = 15; // Login User ID
	public final static int INFOFEED_USER_PASSWORD_LEN = 15; // Password
	public final static int INFOFEED_REPLY_TEXT_LEN = 255; // Reply Text
	/**
	 * Total length of a logon request; the LBS logon request further down is a separate, shorter
	 * total of 91.
	 */
	public final static int INFOFEED_LOGONREQ_LENGTH = 209; // Logon Request
	public final static int INFOFEED_SEGMENT_ALLOWED_LENGTH = 16;
	/**
	 * Full logon response length; INFOFEED_BYTES_SKIP_IN_LOGON_RESPONSE_LENGTH below names 324 of
	 * these bytes, which leaves 8328 - 324 = 8004 after the skip.
	 */
	public final static int INFOFEED_LOGON_RESPONSE_LENGTH = 8328;// Logon Response
	public static final int INFOFEED_MSGHEADER_LENGTH = 34;
	public static final int INFOFEED_PRODUCT_VERSION_LEN = 20;
	/**
	 * INFOFEED_SERVER_CATEGORY is a short, like INFOFEED_MOBILE_CLIENT further down, while the
	 * instance and product values are int.
	 */
	public static final short INFOFEED_SERVER_CATEGORY = 1;
	public static final int INFOFEED_GLOBAL_INST = 1;
	/**
	 * Incoming message codes are unique only within one segment. The value 1 alone is used by
	 * BSEEQ touchline, DSGB_FAO best five, MCX touchline, LME best five, MCXSX FAO touchline, SGX,
	 * ICE futures, CME, LIFFE best five and more, so a dispatcher has to key on segment and code
	 * together.
	 */
	public final static int BSEEQ_TOUCHLINE_MSGCODE = 1;
	public final static int DSGB_FAO_TOUCHLINE_MSG_CODE = 2;
	public final static int BSEEQ_BESTFIVE_MSGCODE = 5000;
	public final static int BSEEQ_MULTIPLEINDICES_MSGCODE = 1907;
	public final static int BSEEQ_INDICES_MSGCODE = 5002;
	/**
	 * NSEEQ touchline and best five share 102, as NSEFAO shares 202, NCDEXFAO 303 and NCDEXSPOT
	 * 306. Within those segments the record kind cannot come from the code alone, and one switch
	 * cannot use both names of a pair as case labels, because Java rejects duplicate case
	 * constants.
	 */
	public final static int NSEEQ_TOUCHLINE_MSGCODE = 102;
	public final static int  DSGB_FAO_BESTFIVE_MSG_CODE = 1;
	public final static int NSEEQ_BESTFIVE_MSGCODE = 102;
	public final static int NSEEQ_MULTIPLEINDICES_MSGCODE = 104;
	public static final int INFOFEED_BYTES_SKIP_IN_LOGON_RESPONSE_LENGTH = 324;
	public static final int MCX_TOUCHLINE_MSGCODE = 1;
	public static final int LME_TOUCHLINE_MSGCODE = 4;
	public static final int LME_BESTFIVE_MSGCODE = 1;
	public static final int LME_INDEX_MSGCODE = 1362;
	public static final int NSEFAO_TOUCHLINE_MSGCODE = 202;
	public static final int NSEFAO_BESTFIVE_MSGCODE = 202;
	public static final int MCX_BESTFIVE_MSGCODE = 209;
	public static final int MCX_MULTIPLEINDICES_MSGCODE = 210;
	public static final int NCDEXSPOT_BESTFIVE_MSGCODE = 306;
	public static final int NCDEXSPOT_TOUCHLINE_MSGCODE = 306;
	public static final int NYMEX_BESTFIVE_MSGCODE = 801;
	public static final int NYMEX_INDEX_MSGCODE = 803;
	public static final int NYMEX_TOUCHLINE_MSGCODE = 806;
	public static final int COMEX_BESTFIVE_MSGCODE = 2000;
	public static final int COMEX_INDEX_MSGCODE = 2010;
	public static final int COMEX_TOUCHLINE_MSGCODE = 2003;
	public static final int NCDEXFAO_TOUCHLINE_MSGCODE = 303;
	public static final int NSE_WDM_TOUCHLINE_MSGCODE = 302;
	public static final int NCDEXFAO_BESTFIVE_MSGCODE = 303;
	/**
	 * Responses sit one above their requests: logon 10000 and 10001, LBS logon 10042 and 10043;
	 * keep alive 10007 has no paired code here.
	 */
	public static final int USER_LOGON_REQUEST = 10000;
	public static final int USER_LOGON_RESPONSE = 10001;
	public static final int USER_KEEP_ALIVE = 10007;
	public static final int USER_LBS_LOGON_REQUEST = 10042;
	public static final int USER_LBS_LOGON_RESPONSE = 10043;
	/**
	 * In every add/delete pair in this class the delete code is one above the add code, as with
	 * 10086 and 10087 here, so deriving a delete as add + 1 matches each pair shown; the add codes
	 * themselves may be odd or even (10008, 10029).
	 */
	public static final int BSEEQ_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10086;
	public static final int BSEEQ_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10087;
	public static final int BSEEQ_BESTFIVE_CNTRLBCAST_ADD_REQ = 10008;
	public static final int BSEEQ_BESTFIVE_CNTRLBCAST_DEL_REQ = 10009;
	/**
	 * Index subscriptions use a 40000 block apart from the 10000 block of touchline and best-five
	 * requests, running in pairs from 40000 to 40011 and then 40026 for MCXSEEQ.
	 */
	public static final int BSEEQ_INDICES_CNTRLBCAST_ADD_REQ = 40000;
	public static final int BSEEQ_INDICES_CNTRLBCAST_DEL_REQ = 40001;
	public static final int NSEEQ_INDICES_CNTRLBCAST_ADD_REQ = 40002;
	public static final int NSEEQ_INDICES_CNTRLBCAST_DEL_REQ = 40003;
	public static final int MCXSPOT_INDICES_CNTRLBCAST_ADD_REQ = 40004;
	public static final int MCXSPOT_INDICES_CNTRLBCAST_DEL_REQ = 40005;
	public static final int MCXFAO_INDICES_CNTRLBCAST_ADD_REQ = 40006;
	public static final int MCXFAO_INDICES_CNTRLBCAST_DEL_REQ = 40007;
	public static final int NCDEX_SPOT_INDICES_CNTRLBCAST_ADD_REQ = 40008;
	public static final int NCDEX_SPOT_INDICES_CNTRLBCAST_DEL_REQ = 40009;
	public static final int NCDEX_FAO_INDICES_CNTRLBCAST_ADD_REQ = 40010;
	public static final int NCDEX_FAO_INDICES_CNTRLBCAST_DEL_REQ = 40011;
	public static final int MCXSEEQ_INDICES_CNTRLBCAST_ADD_REQ = 40026;
	public static final int MCXSEEQ_INDICES_CNTRLBCAST_DEL_REQ = 40027;
	/**
	 * The NSEFAO touchline and best-five names carry identical numbers, 10012 and 10013, as do the
	 * NSEEQ pair (10010) and the NCDEX pairs below, so a request built from either name sends the
	 * same code.
	 */
	public static final int NSEFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10012;
	public static final int NSEFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10013;
	public static final int NSEFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10012;
	public static final int NSEFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10013;
	public static final int NSEEQ_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10010;
	public static final int NSEEQ_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10011;
	public static final int NSEEQ_BESTFIVE_CNTRLBCAST_ADD_REQ = 10010;
	public static final int NSEEQ_BESTFIVE_CNTRLBCAST_DEL_REQ = 10011;
	public static final int NCDEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10027;
	public static final int NCDEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10028;
	public static final int NCDEXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10027;
	public static final int NCDEXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10028;
	public static final int NCDEXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10029;
	public static final int NCDEXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10030;
	public static final int NCDEXSPOT_BESTFIVE_CNTRLBCAST_ADD_REQ = 10029;
	public static final int NCDEXSPOT_BESTFIVE_CNTRLBCAST_DEL_REQ = 10030;
	public static final int NSE_WDM_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10126;
	public static final int NSE_WDM_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10127;
	/**
	 * The NCX FAO and IRD message codes (13, 3, 18, 14) are small numbers that also appear
	 * elsewhere; for example 3 is also MCXSX_IRF_TOUCHLINE_MSGCODE.
	 */
	public static final int NCX_FAO_TOUCHLINE_MSGCODE = 13;
	public static final int NCX_FAO_BESTFIVE_MSGCODE = 3;
	public static final int NCX_IRD_TOUCHLINE_MSGCODE = 18;
	public static final int NCX_IRD_BESTFIVE_MSGCODE = 14;
	public static final int MCXSX_EQ_TOUCHLINE_MSGCODE = 8;
	public static final int MCXSX_EQ_BESTFIVE_MSGCODE = 7;
	public static final int MCXSX_EQ_INDEX_MSGCODE = 16;
	public static final int MCXSX_FAO_TOUCHLINE_MSGCODE = 1;
	/**
	 * MCXSX FAO reuses the MCX codes: best five 209 equals MCX_BESTFIVE_MSGCODE and touchline 1
	 * equals MCX_TOUCHLINE_MSGCODE, so only the segment tells these apart.
	 */
	public static final int MCXSX_FAO_BESTFIVE_MSGCODE = 209;
	public static final int MCXSX_IRF_BESTFIVE_CNTRLBCAST_ADD_REQ = 10128;
	public static final int MCXSX_IRF_BESTFIVE_CNTRLBCAST_DEL_REQ = 10129;
	public static final int MCXSX_IRF_TOUCHLINE_MSGCODE = 3;
	public static final int MCXSX_IRF_BESTFIVE_MSGCODE = 2;
	public static final int MCXSX_IRF_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10130;
	public static final int MCXSX_IRF_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10131;
	public static final int MCXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10102;
	public static final int MCXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10103;
	public static final int MCXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10016;
	public static final int MCXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10017;
	public static final int MCXSPOT_BESTFIVE_CNTRLBCAST_ADD_REQ = 10014;
	public static final int MCXSPOT_BESTFIVE_CNTRLBCAST_DEL_REQ = 10015;
	public static final int LME_METAL_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10116;
	public static final int LME_METAL_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10117;
	public static final int LME_STEEL_BESTFIVE_CNTRLBCAST_ADD_REQ = 10064;
	public static final int LME_STEEL_BESTFIVE_CNTRLBCAST_DEL_REQ = 10065;
	public static final int LME_STEEL_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10120;
	public static final int LME_STEEL_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10121;
	public static final int LME_PLASTIC_BESTFIVE_CNTRLBCAST_ADD_REQ = 10040;
	public static final int LME_PLASTIC_BESTFIVE_CNTRLBCAST_DEL_REQ = 10041;
	public static final int LME_PLASTIC_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10118;
	public static final int LME_PLASTIC_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10119;
	public static final int LME_METAL_BESTFIVE_CNTRLBCAST_ADD_REQ = 10023;
	public static final int LME_METAL_BESTFIVE_CNTRLBCAST_DEL_REQ = 10024;
	public static final int COMEXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10021;
	public static final int COMEXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10022;
	public static final int NYMEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10244;
	public static final int NYMEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10245;
	public static final int NYMEXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10025;
	public static final int NYMEXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10026;
	public static final int COMEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10242;
	public static final int COMEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10243;
	/**
	 * Open-interest codes are close to their segment's record codes: NCDEXFAO records use 303 and
	 * open interest 305; NSEFAO uses 202 and 204 further down; NCX FAO and IRD use 5 and 15.
	 */
	public static final int NCDEXFAO_OPEN_INTEREST_MSGCODE = 305;
	/**
	 * Fields from here with no public modifier are package-private, visible only to classes in
	 * package structures; code in another package cannot name them. Symbol widths differ by
	 * segment, for example 10 for NSEEQ and NSEFAO, 20 for MCX, 25 for NSEWDM.
	 */
	static final int INFOFEED_BSE_EQ_MAX_INDEX = 50;
	static final int INFOFEED_BSE_EQ_INDEX_NAME_LEN = 20;
	static final int INFOFEED_BSE_EQ_INDEX_TIME_LEN = 8;
	static final int INFOFEED_BSE_EQ_GROUPNAME_LEN = 2;
	static final int INFOFEED_BSE_EQ_SCRIPID_LEN = 12;
	static final int INFOFEED_NSEFAO_SYMBOL_LEN = 10;
	static final int INFOFEED_NSEEQ_SYMBOL_LEN = 10;
	static final int INFOFEED_NSEFAO_OPTION_TYPE = 2;
	static final int INFOFEED_NSEFAO_INSTRUMENT_LEN = 6;
	static final int INFOFEED_MCX_SYMBOL_LEN = 20;
	static final int INFOFEED_PRECIOUSMETAL_SYMBOL_LEN = 20;
	static final int INFOFEED_MCX_INDEX_NAME_LEN = 20;
	static final int INFOFEED_MCX_OPTION_TYPE_LEN = 2;
	static final int INFOFEED_NCDEX_INSTRUMENT_LEN = 6;
	static final int INFOFEED_MCX_LAST_TRADED_TIME_LEN = 25;
	static final int INFOFEED_MCX_RATE_UNIT_LEN = 20;
	static final int INFOFEED_NCDEX_SYMBOL_LEN = 10;
	static final int INFOFEED_NCDEX_OPTION_TYPE_LEN = 2;
	static final int INFOFEED_CLN_SYMBOL_LEN = 20;
	static final int INFOFEED_CLN_OPTION_TYPE_LEN = 2;
	static final int INFOFEED_NSEWDM_SYMBOL_LEN = 25;
	static final int INFOFEED_NSEWDM_TRADE_TYPE_LEN = 2;
	static final int INFOFEED_INTLFOREX_SYMBOL_LEN = 20;
	/**
	 * The two depth values differ only in count, 1 for touchline and 5 for best five, so any size
	 * worked out per buy/sell level grows fivefold between the two.
	 */
	static final int INFOFEED_TOUCHLINE_BESTBUYSELL = 1;
	static final int INFOFEED_BESTFIVE_BESTBUYSELL = 5;
	public static final int BURSA_MALAYSIA_TOUCHLINE_MSGCODE = 1;
	public static final int BFX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10212;
	public static final int BFX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10213;
	public static final int BFX_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10210;
	public static final int BFX_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10211;
	/**
	 * The ACE symbol and unique identifier widths are public, while the ACE traded time and option
	 * type widths next to them are package-private.
	 */
	public static final int INFOFEED_ACE_SYMBOL_LEN = 30;
	static final int INFOFEED_ACE_LAST_TRADED_TIME_LEN = 30;
	static final int INFOFEED_ACE_OPTION_TYPE_LEN = 2;
	public static final int INFOFEED_ACE_UNIQUE_IDENTIFIER_LEN = 30;
	/**
	 * A 50-byte reserved width, public and shared by name, not tied to one segment.
	 */
	public static final int INFOFEED_RESERVED_LEN = 50;
	static final int INFOFEED_TPCONTRIBUTORS_FOREX_SOURCE_LEN = 20;
	static final int INFOFEED_TPCONTRIBUTORS_FOREX_EXCHANGE_SYMBOL_LEN = 20;
	static final int INFOFEED_TPCONTRIBUTORS_FOREX_COMPOSITE_SYMBOL_LEN = 40;
	static final int INFOFEED_NSEEQ_SERIES_LEN = 2;
	static final int INFOFEED_NSEEQ_SECURITY_STATUS_LEN = 1;
	static final int INFOFEED_NSEEQ_MARKETTYPE_LEN = 1;
	static final int INFOFEED_NSEEQ_INDEX_NAME_LEN = 17;

	/**
	 * Feature segment 61 and instance 1 are public ints used together under the MVM prefix.
	 */
	public static final int INFOFEED_MVM_FEATURE_SEGMENT_ID = 61;
	public static final int INFOFEED_MVM_DT_INST = 1;

	public static final int INFOFEED_MOBILE_NEW_PRODUCT_ID = 4096;
	public static final int NCX_FAO_OPEN_INTEREST_MSGCODE = 5;
	public static final int NCX_IRD_OPEN_INTEREST_MSGCODE = 15;
	public static final int NSEFAO_OPEN_INTEREST_MSGCODE = 204;
	/* FOR NCX IRD exchange */
	public static final int NCX_IRD_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10134;
	public static final int NCX_IRD_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10135;
	public static final int NCX_IRD_BESTFIVE_CNTRLBCAST_ADD_REQ = 10132;
	public static final int NCX_IRD_BESTFIVE_CNTRLBCAST_DEL_REQ = 10133;
	/**
	 * LBS logon request total, 91 bytes against 209 for the ordinary logon request above.
	 */
	public static final int INFOFEED_LBS_LOGONREQ_LENGTH = 91;

	public static final short INFOFEED_MOBILE_CLIENT = 4;

	/**
	 * Segment and record caps are separate names with the same value, 500, so changing one leaves
	 * the other as it is; INFOFEED_SEGMENT_ALLOWED_LENGTH above is a different value, 16.
	 */
	public static final int INFOFEED_MAX_SEGMENT_ALLOWED = 500;
	public static final int INFOFEED_MAX_NO_OF_RECORD = 500;

	/* FOR DGCX GROUP */
	public static final int DGCX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10188;
	public static final int DGCX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10189;
	public static final int DGCX_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10062;
	public static final int DGCX_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10063;
	/* FOR SGX GROUP */
	public static final int SGX_FAO_TOUCHLINE_MSGCODE = 1;
	public static final int GBOT_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10206;
	public static final int GBOT_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10207;
	public static final int GBOT_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10208;
	public static final int GBOT_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10209;
	public static final int LIFFE_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10194;
	public static final int LIFFE_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10195;
	public static final int LIFFE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10196;
	public static final int LIFFE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10197;
	/**
	 * The CME currency requests split FAO (10152/10153) and IRD (10154/10155) rather than
	 * touchline and best five.
	 */
	public static final int CME_CURRENCY_FAO_CNTRLBCAST_ADD_REQ = 10152;
	public static final int CME_CURRENCY_FAO_CNTRLBCAST_DEL_REQ = 10153;
	public static final int CME_CURRENCY_IRD_CNTRLBCAST_ADD_REQ = 10154;
	public static final int CME_CURRENCY_IRD_CNTRLBCAST_DEL_REQ = 10155;
	public static final int SGX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10140;
	public static final int SGX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10141;
	/* FOR ICE GROUP */
	public static final int ICE_FX_IDX_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10142;
	public static final int ICE_FX_IDX_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10143;
	public static final int ICE_COMDITY_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10144;
	public static final int ICE_COMDITY_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10145;
	
		/**
		 * Both touchline message codes here are 1, the same as many other segments, so segment
		 * context decides which record layout applies.
		 */
		public static final int ICE_FUTURES_TOUCHLINE_MSGCODE = 1;
		public static final int CME_TOUCHLINE_MSGCODE = 1;
		public static final int CBOT_FX_IDX_CNTRLBCAST_ADD_REQ = 10148;
		public static final int CBOT_FX_IDX_CNTRLBCAST_DEL_REQ = 10149;
		public static final int CBOT_COMMODITY_CNTRLBCAST_ADD_REQ = 10150;
		public static final int CBOT_COMMODITY_CNTRLBCAST_DEL_REQ = 10151;

	/******************************************ICE Europe Touchline********************************************/
		public static final int ICE_EUROPE_TOUCHLINE_FX_IDX_CNTRLBCAST_ADD_REQ = 10214;
		public static final int ICE_EUROPE_TOUCHLINE_FX_IDX_CNTRLBCAST_DEL_REQ = 10215;
		public static final int ICE_EUROPE_TOUCHLINE_COMMODITY_CNTRLBCAST_ADD_REQ = 10216;
		public static final int ICE_EUROPE_TOUCHLINE_COMMODITY_CNTRLBCAST_DEL_REQ = 10217;
		
	public static final int NSECURFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10092;
	public static final int NSECURFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10093;
	public static final int NSECURFAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10076;
	public static final int NSECURFAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10077;
	public static final int INTLFOREXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10034;
	public static final int INTLFOREXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10035;
	public static final int INTLFOREXFWD_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10032;
	public static final int INTLFOREXFWD_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10033;
	/**
	 * INTLFOREX_SPOT_TOUCHLINE_MSGCODE is 1001, while the spot and forward subscriptions use
	 * 10034/10035 and 10032/10033.
	 */
	public static final int INTLFOREX_SPOT_TOUCHLINE_MSGCODE = 1001;

	/**
	 * LIFFE codes equal the LME ones: touchline 4 matches LME_TOUCHLINE_MSGCODE and best five 1
	 * matches LME_BESTFIVE_MSGCODE.
	 */
	public static final int LIFFE_TOUCHLINE_MSGCODE = 4;
	public static final int LIFFE_BESTFIVE_MSGCODE = 1;

	public final static int MCXSE_DERIVATIVE_BESTFIVE_MSG_CODE=12;
	public final static int MCXSE_DERIVATIVE_TOUCHLINE_MSG_CODE=13;
	
	/**
	 * The ACE touchline has two message codes, 100 and 101 for the NOMD form, so a handler for ACE
	 * touchline data has to accept both.
	 */
	public final static int ACE_FAO_NOMD_TOUCHLINE_MSG_CODE=101;
	public final static int ACE_FAO_TOUCHLINE_MSG_CODE=100;

	/**
	 * Each MCXSE segment takes four consecutive codes: add, delete, NOMD add, NOMD delete; equity
	 * uses 10272 to 10275 and derivative uses 10276 to 10279.
	 */
	public final static int MCXSE_DERIVATIVE_CNTRLBCAST_ADD_REQ = 10276;
	public final static int MCXSE_DERIVATIVE_CNTRLBCAST_DEL_REQ = 10277;
	public final static int MCXSE_DERIVATIVE_NOMD_CNTRLBCAST_ADD_REQ = 10278;
	public final static int MCXSE_DERIVATIVE_NOMD_CNTRLBCAST_DEL_REQ= 10279;
	public final static int MCXSE_EQ_CNTRLBCAST_ADD_REQ = 10272;
	public final static int MCXSE_EQ_CNTRLBCAST_DEL_REQ = 10273;
	public final static int MCXSE_EQ_NOMD_CNTRLBCAST_ADD_REQ = 10274;
	public final static int MCXSE_EQ_NOMD_CNTRLBCAST_DEL_REQ= 10275;

	public final static int ACE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10270;
	public final static int ACE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ= 10271;
	public final static int ACE_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10268;
	public final static int ACE_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ= 10269;

	
	/**
	 * Unlike most width constants above, every MCXSE width here is public; equity and derivative
	 * share several widths (symbol 12, series 2, traded time 30, quotation unit 20) but keep
	 * separate names.
	 */
	public static final int INFOFEED_MCXSE_EQ_INSTRUMENT_NAME_LEN = 10;	
	public static final int INFOFEED_MCXSE_EQ_SYMBOL_LEN = 12;
	public static final int INFOFEED_MCXSE_EQ_SERIES_LEN = 2;
	public static final int INFOFEED_MCXSE_EQ_COMPNAY_NAME_LEN = 100;
	public static final int INFOFEED_MCXSE_EQ_CREDIT_RATING_LEN = 12;
	public static final int INFOFEED_MCXSE_EQ_CURRENCY_CODE_LEN = 12;
	public static final int INFOFEED_MCXSE_EQ_INDEX_NAME_LEN = 12;
	public static final int INFOFEED_MCXSE_EQ_ISIN_LEN = 12;
	public static final int INFOFEED_MCXSE_EQ_LAST_TRADED_TIME_LEN = 30;
	public static final int INFOFEED_MCXSE_EQ_LISTING_DATE_LEN = 10;
	public static final int INFOFEED_MCXSE_EQ_PRICE_QUOTATION_UNIT_LEN = 20;
	public static final int INFOFEED_MCXSE_EQ_RESERVE_TL3_LEN = 2;
	public static final int INFOFEED_MCXSE_EQ_RESERVE_TL6_LEN = 10;
	public static final int INFOFEED_MCXSE_EQ_SETTLING_CURRENCY_CODE_LEN = 12;	
	public static final int INFOFEED_MCXSE_DERIVATIVE_INSTRUMENT_NAME_LEN = 10;
	public static final int INFOFEED_MCXSE_DERIVATIVE_SYMBOL_LEN = 12;
	public static final int INFOFEED_MCXSE_DERIVATIVE_SERIES_LEN = 2;
	public static final int INFOFEED_MCXSE_DERIVATIVE_LAST_TRADED_TIME_LEN = 30;
	public static final int INFOFEED_MCXSE_DERIVATIVE_PRODUCT_MONTH_LEN = 10;
	public static final int INFOFEED_MCXSE_DERIVATIVE_OPTION_TYPE_LEN = 2;
	public static final int INFOFEED_MCXSE_DERIVATIVE_PRICE_QUOTATION_UNIT_LEN = 20;
	public static final int INFOFEED_MCXSE_DERIVATIVE_RESERVED2_LEN = 2;
	
	/**
	 * USE FAO pairs run 10248 to 10251, DCE has only a touchline pair, and SICOM and SMX each use
	 * four codes, 10198 to 10201 and 10202 to 10205.
	 */
	public static final int USE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10250;
	public static final int USE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10251;
	public static final int USE_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10248;
	public static final int USE_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10249;
	public static final int  DCE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10254;
	public static final int  DCE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10255;
	public static final int  SICOM_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ=10200;
	public static final int  SICOM_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ=10201;
	public static final int  SICOM_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ=10198;
	public static final int  SICOM_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ=10199;
	public static final int  SMX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ=10204;
	public static final int  SMX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ=10205;
	public static final int  SMX_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ=10202;
	public static final int  SMX_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ=10203;
	
	public static final int  DGCX_FNO_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10282;
	public static final int DGCX_FNO_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10283;
	
	public static final int  DGCX_FNO_BESTFIVE_CNTRLBCAST_ADD_REQ = 10280;
	public static final int  DGCX_FNO_BESTFIVE_CNTRLBCAST_DEL_REQ = 10281;
	
	public static final int   MCXSXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ=10090;
	public static final int   MCXSXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ=10091;
	public static final int   MCXSXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ=10070;
	public static final int   MCXSXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ=10071;
	
	/**
	 * TPCONTRIBUTORSFOREXSPOT touchline and best five share 10038/10039, just as their message
	 * codes further down share 1, so for this segment the two kinds are not separable by code.
	 */
	public static final int TPCONTRIBUTORSFOREXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10038;
	public static final int TPCONTRIBUTORSFOREXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10039;
	public static final int TPCONTRIBUTORSFOREXSPOT_BESTFIVE_CNTRLBCAST_ADD_REQ = 10038;
	public static final int TPCONTRIBUTORSFOREXSPOT_BESTFIVE_CNTRLBCAST_DEL_REQ = 10039;
	public static final int TPCONTRIBUTORSFOREXFWD_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10066;
	public static final int TPCONTRIBUTORSFOREXFWD_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10067;
	public static final int TPCONTRIBUTORSFOREXCROSS_CURRENCY_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10074;
	public static final int TPCONTRIBUTORSFOREXCROSS_CURRENCY_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10075;
	
	/**
	 * The precious metal touchline pair is 10036/10037 and its message code further down is 1.
	 */
	public static final int PRECIOUSMETAL_TOUCHLINE_CNTRLBCAST_ADD_REQ = 10036;
	public static final int PRECIOUSMETAL_TOUCHLINE_CNTRLBCAST_DEL_REQ = 10037;

	public static final int TPCONTRIBUTORSFOREXSPOT_TOUCHLINE_MSGCODE = 1;	
	public static final int TPCONTRIBUTORSFOREXSPOT_BESTFIVE_MSGCODE = 1;	
	public static final int PRECIOUSMETAL_TOUCHLINE_MSGCODE = 1;	
	/**
	 * The BURSA MALAYSIA commodity and financial FAO and spread pairs fill 10156 to 10163 with no
	 * gaps, commodity first.
	 */
	public static final int BURSA_MALAYSIA_FINANCIAL_FAO_CNTRLBCAST_ADD_REQ = 10160;
	public static final int BURSA_MALAYSIA_FINANCIAL_FAO_CNTRLBCAST_DEL_REQ = 10161;
	public static final int BURSA_MALAYSIA_FINANCIAL_SPREAD_CNTRLBCAST_ADD_REQ = 10162;
	public static final int BURSA_MALAYSIA_FINANCIAL_SPREAD_CNTRLBCAST_DEL_REQ = 10163;
	public static final int BURSA_MALAYSIA_COMMODITY_FAO_CNTRLBCAST_ADD_REQ = 10156;
	public static final int BURSA_MALAYSIA_COMMODITY_FAO_CNTRLBCAST_DEL_REQ = 10157;
	public static final int BURSA_MALAYSIA_COMMODITY_SPREAD_CNTRLBCAST_ADD_REQ = 10158;
	public static final int BURSA_MALAYSIA_COMMODITY_SPREAD_CNTRLBCAST_DEL_REQ = 10159;
	
	/**
	 * DGCX_FNO codes 8 (touchline) and 7 (best five) are the same values as
	 * MCXSX_EQ_TOUCHLINE_MSGCODE and MCXSX_EQ_BESTFIVE_MSGCODE.
	 */
	public static final int DGCX_FNO_TOUCHLINE_MSG_CODE = 8;	
	public static final int   DGCX_FNO_BESTFIVE_MSG_CODE = 7;
}
