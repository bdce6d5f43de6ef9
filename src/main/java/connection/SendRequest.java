/*
 * Builds and dispatches the client's requests to its server, over two paths. Most methods build a
 * list of tag=value pairs joined by "|". Each hands that list, with a page path appended to
 * AppConstants.strWebServer, to an HTTPThread started on a new thread, so the caller returns at
 * once and that thread handles any reply. The realtime methods instead encode a TagData as a
 * binary message: a CMsgHeader from FormatHeader, then a segment-specific body from FormatTailer,
 * joined by FormatData and written to the shared server connector. User id, session id, the
 * profile list and several page flags live in static AppConstants fields, and sendLoginRequest
 * stores the user id that later HTTP requests send back.
 */
package connection;

import common.AppConstants;
import common.Profile;
import common.TagData;
import common.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import structures.CInfoFeedConstants;
import structures.CMsgHeader;

/**
 * Holds only two instance values, the view type and the unified id. Every other input comes from
 * parameters or static AppConstants fields, so two instances share the same user, session and
 * profile state.
 */
public class SendRequest
{
    /**
     * Sent as the value of tag TAGNO_SCRIP_IDENTIFIER by the add-scrip, save-profile and
     * remove-scrip requests. Nothing in this class reassigns it, so those three always send
     * "45=MARKETWATCH".
     */
    private String strViewType = "MARKETWATCH";
    /**
     * Joins each tag number to its value. Because the tags are bytes, an expression like
     * TAGNO_USERID + strNameValueDlmter + "ABC" is string concatenation and gives "67=ABC". The
     * builders then place "|" between pairs, never after the last one.
     */
    private final String strNameValueDlmter = "=";
    /**
     * Tag numbers for the pipe-separated request strings. The names do not fix the meaning. The
     * PMS request sends quantity under tag 2 and price under tag 3, the alert request sends entity
     * and price under the same two tags, and the interactive chart request sends the chart type
     * under tag 5. Tags 4 and 39 have no constant here and are written as string literals where
     * they are used.
     */
    private final byte TAGNO_MKTSEGID = 1;
    private final byte TAGNO_SCREEN_WIDTH = 2;
    private final byte TAGNO_SCREEN_HEIGHT = 3;
    private final byte TAGNO_UNIFIEDID = 5;
    private final byte TAGNO_FUND_NAME = 13;
    private final byte TAGNO_SCHEME_NAME = 14;
    private final byte TAGNO_PROFILE_DATA = 28;
    private final byte TAGNO_INSTRUMENTID = 29;
    private final byte TAGNO_SYMBOL = 31;
    private final byte TAGNO_COUNTRY = 91;
    private final byte TAGNO_FREQUENCY = 92;
    private final byte TAGNO_EVENTID = 95;
    private final byte TAGNO_INST_TYPE = 32;
    private final byte TAGNO_EXPIRY_DATE = 33;
    private final byte TAGNO_STRIKE_PRICE = 34;
    private final byte TAGNO_OPTION_TYPE = 35;
    private final byte TAGNO_INSTRUMENTNAME = 43;
    private final byte TAGNO_SCRIP_IDENTIFIER = 45;
    private final byte TAGNO_USERID = 67;
    private final byte TAGNO_PASSWORD = 68;
    private final byte TAGNO_PROFILE_NAME = 83;
    /**
     * Sent under tag 5 by login, logoff, portfolio, profile, scrip and alert requests. It starts
     * at 1 and changes only through setUnifiedId.
     */
    private int iUnifiedId;
    
    public SendRequest()
    {
        iUnifiedId = 1;
    }
    
    /**
     * Affects only requests built after the call. The int is turned into text while the payload is
     * built, so a request already handed to its thread keeps the old value.
     */
    public void setUnifiedId(int f_nId)
    {
        this.iUnifiedId = f_nId;
    }
    
    /**
     * Fetches the logo from a URL made of the server root, "/", the broker id and "/logo.png", so
     * id "ab" gives strWebServer + "/ab/logo.png". An empty id sends nothing, and a null id throws
     * NullPointerException from equals before any thread starts. No form data is sent (null), and
     * 2 is passed as HTTPThread's third argument.
     */
    public void sendBrokerImageRequest(String strBrokerId)
    {
        if (!strBrokerId.equals(""))
        {
            StringBuffer strRequetUrl = new StringBuffer();
            strRequetUrl.append(AppConstants.strWebServer).append("/")
            .append(strBrokerId).append("/logo.png");
            HTTPThread httpthread = new HTTPThread(strRequetUrl.toString(), null, 2);
            // Each request gets its own new thread, and the Thread reference is only a local
            // variable, so nothing here can wait for, order or cancel the request once started.
            Thread t = new Thread(httpthread);
            t.start();
        }
    }
    
    /**
     * Sends the upper-cased user id, the password, the fixed string "3.8" under
     * TAGNO_SCRIP_IDENTIFIER, and the unified id. User "abc", password "pw" and the default
     * unified id give "67=ABC|68=pw|45=3.8|5=1". The id is stored unconverted, so later requests
     * send "abc" back, except the two economic-data requests, which upper-case it themselves.
     */
    public void sendLoginRequest(String strpUserId, String strPassword)
    {
        StringBuffer strData = new StringBuffer();
        // Stored before the thread starts, so the id is already in place when the login thread or
        // its reply handler runs. A null user id is stored here and then throws
        // NullPointerException at toUpperCase on the next statement, before any thread exists.
        AppConstants.strUserId = strpUserId;
        strData.append(TAGNO_USERID + strNameValueDlmter + strpUserId.toUpperCase())
                .append("|");
        strData.append(TAGNO_PASSWORD + strNameValueDlmter + strPassword).append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + "3.8").append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmLoginPage.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
    /**
     * Sends user id, session id and unified id to LogOff.aspx. No local state is cleared here, so
     * AppConstants.strUserId and strSessionId keep their values after the call.
     */
    public void sendLogoffRequest()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        // Tag 4 has no named constant. This literal pairs it with the session id, and every
        // request below that carries a session uses the same literal, so a session "s1" is written
        // as "4=s1".
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/LogOff.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends only the user and session pairs, "67=<user>|4=<session>", to Parity.aspx. No unified
     * id follows, so the session pair is last and has no trailing "|".
     */
    public void sendParityCalcRequest()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Parity.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
    /**
     * Posts the same three pairs as the logoff request (user, session, unified id) to
     * Portfolio.aspx. The reply is read by the HTTPThread, not by this class.
     */
    public void sendPortfolioRequest()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Portfolio.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Same payload as sendPortfolioRequest, posted to PortfolioTransaction.aspx instead.
     */
    public void sendPortfolioRequest1()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/PortfolioTransaction.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    

    /**
     * Posts one add-or-remove of a holding, with every value passed as a string and appended
     * unescaped. Segment goes under tag 1, instrument under 29, key under 28, quantity under 2,
     * price under 3, and the add/remove marker under 45. A null argument is concatenated as the
     * text "null". A value holding "|" or "=" adds those characters to the pair list as they are.
     */
    public void sendAddRemovePMSRequest(String strpSegId, String strpInstId,
            String strpKey, String strpQty, String strpPrice,
            String strpAddRemoveTag)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId)
                .append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + strpSegId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + strpInstId)
                .append("|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + strpKey)
                .append("|");
        strData.append(TAGNO_SCREEN_WIDTH + strNameValueDlmter + strpQty)
                .append("|");
        strData.append(TAGNO_SCREEN_HEIGHT + strNameValueDlmter + strpPrice)
                .append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strpAddRemoveTag);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/AddRemovePMSTransaction.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Requests the news list with nothing beyond the user and session pairs; the page name
     * Top10News.aspx is the only other input.
     */
    public void sendNewsRequest()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Top10News.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * The serial number goes under tag 1 (TAGNO_MKTSEGID), so serial "42" adds "|1=42" after the
     * session pair.
     */
    public void sendNewsStoryRequest(String strSerialNo)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + strSerialNo);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/NewsStory.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Ints are appended as decimal text. Segment 4, instrument 1, name "X" and index 0 give
     * "...|1=4|29=1|43=X|45=0", with the gainer/loser index under tag 45.
     */
    public void sendGainersLosersRequest(int ipMarketSegId, int ipInstId,
            String strpInstName, int iGainerLoserIndex)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipMarketSegId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + ipInstId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTNAME + strNameValueDlmter + strpInstName)
                .append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + iGainerLoserIndex);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/GainersLosers.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends only the user and session pairs. The page path comes from the caller and is joined to
     * the server root with no separator, so it needs the same leading "/" form as the fixed paths
     * elsewhere, such as "/Index.aspx".
     */
    public void sendBSE30Request(String f_strRequestString)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + f_strRequestString, strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends the data key under tag 28 with two fixed values, 1 under tag 13 and 10 under tag 14,
     * so key "k" gives "...|13=1|28=k|14=10".
     */
    public void sendScripWiseNewsRequest(String f_strkeyOfData)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_FUND_NAME + strNameValueDlmter + 1).append("|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + f_strkeyOfData)
                .append("|");
        strData.append(TAGNO_SCHEME_NAME + strNameValueDlmter + 10);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/ScripWiseNews.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends segment, instrument, key (under tag 45), width (tag 2) and height (tag 3). Only this
     * request and the broker image request use HTTPThread's three-argument constructor, with 3
     * here and 2 there; the rest use the two-argument form.
     */
    public void sendChartRequest(String strpSegmentId, String strpInstId,
            String strpKey, int ipWidth, int ipHeight)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + strpSegmentId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + strpInstId)
                .append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strpKey)
                .append("|");
        strData.append(TAGNO_SCREEN_WIDTH + strNameValueDlmter + ipWidth)
                .append("|");
        strData.append(TAGNO_SCREEN_HEIGHT + strNameValueDlmter + ipHeight);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Charts.aspx", strData, 3);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
    /**
     * Sends nothing. It only stores page number 5 in AppConstants.iCurrentPage for other code to
     * read.
     */
    public void sendMarketWatchRequestRealtime()
    {
        AppConstants.iCurrentPage = 5;
    }
    
    /**
     * Subscribes a window of the selected profile's scrips to live updates. iStartPage is an index
     * into the profile's tag list and iLoopCounter is the window size. Start 10 and count 5 on a
     * 12-item list sends for indexes 10 and 11 and skips 12 to 14. iMarketOrBestFive is passed on
     * to FormatHeader, where it picks the message variant for segments that have more than one.
     */
    public void startTouchlineRequest(int iStartPage, int iLoopCounter,
            int iMarketOrBestFive)
    {
        // The profile list is keyed by the selected index as text, so index 0 is looked up as "0".
        // A missing profile ends the call before anything is sent or any flag changes.
        Profile profile = AppConstants.profilelist
                .getData(Integer.toString(AppConstants.SELECT_PROFILE_INDEX));
        if (null == profile) return;
        ArrayList<TagData> tag = profile.getTagData();
        // Runs only while no market watch is marked active and PERVIOUS_PAGE is 0. The flag is set
        // to true here and nothing in this class sets it back, so later window changes do not
        // repeat the profile name update or the index subscriptions.
        if (!AppConstants.bMarketWatchRequest &&
                AppConstants.PERVIOUS_PAGE == 0)
        {
            AppConstants.STR_PROFILE_NAME = profile.getProfileName();
            AppConstants.bMarketWatchRequest = true;
            // Index subscriptions are started before the scrip loop, but each goes out on its own
            // thread, so their arrival order relative to the scrip requests is not fixed.
            startStopIndexRequest(0);
        }
        for (int i = iStartPage; i < (iStartPage + iLoopCounter); i++)
        {
            // Indexes at or past the end of the list are skipped rather than clamped, so a window
            // larger than what remains does not throw.
            if (i < tag.size())
            {
                if (AppConstants.profilelist.ifAlertExists((tag.get(i)).strKeyOfData))
                {
                    sendRealtimeRequest(tag.get(i), 1, 0);
                }
                // For a scrip that has an alert, sendRealtimeRequest turns this start into a
                // delete followed by an add; a scrip without one gets a single add. Each scrip is
                // handled on its own thread, so the order in which scrips reach the server is not
                // fixed.
                sendRealtimeRequest(tag.get(i), 0, iMarketOrBestFive);
                
            }
        }
        
    }
    
    /**
     * Unsubscribes the same kind of window that startTouchlineRequest subscribes: iSartIndex for
     * iLoopCounter entries, with past-the-end indexes skipped. A null profile ends the call
     * without sending.
     */
    public void stopTouchlineRequest(int iSartIndex, int iLoopCounter,
            int iMarketOrBestFive)
    {
        Profile profile = AppConstants.profilelist
                .getData(Integer.toString(AppConstants.SELECT_PROFILE_INDEX));
        if (null == profile) return;
        ArrayList<TagData> tag = profile.getTagData();
         
        for (int i = iSartIndex; i < (iSartIndex + iLoopCounter); i++)
        {
            // Scrips with an alert are left out here, so their subscriptions stay in place after
            // the window is stopped; sendRealtimeRequest checks the alert list again when its
            // thread runs.
            if (i < tag.size()
                    && !AppConstants.profilelist.ifAlertExists((tag.get(i)).strKeyOfData))
            {
                sendRealtimeRequest(tag.get(i), 1, iMarketOrBestFive);
            }
        }
    }
    
    /**
     * Sends a start (0) or stop (1) for each index turned on by the four AppConstants flags, in
     * this fixed order, with mode 0. ExtractData fills each TagData from a fixed segment,
     * instrument id and key string. The instrument ids -1 and -3 lead FormatHeader and
     * FormatTailer into their negative-id branches for those segments.
     */
    public void startStopIndexRequest(int iStartOrStop)
    {
        TagData tagdata = new TagData();
        if (AppConstants.bBSEIndex)
        {
            tagdata.ExtractData("3", "-1", "658:0^0^SNX");
            sendRealtimeRequest(tagdata, iStartOrStop, 0);
            // A fresh TagData replaces the one just handed over. sendRealtimeRequest reads that
            // object later on another thread, and reusing it would let the next ExtractData change
            // it before that thread runs.
            tagdata = new TagData();
        }
        if (AppConstants.bNSEIndex)
        {
            tagdata.ExtractData("4", "-1", "3556:0^0^NFY");
            sendRealtimeRequest(tagdata, iStartOrStop, 0);
            tagdata = new TagData();
        }
        if (AppConstants.bMCXIndex)
        {
            tagdata.ExtractData("2", "-1", "4944:0^0^MCX COMDEX");
            sendRealtimeRequest(tagdata, iStartOrStop, 0);
            tagdata = new TagData();
        }
        if (AppConstants.bMCXSXIndex)
        {
            // Segment 34 with instrument id -3 is handled only in segment 34's branches.
            // FormatHeader writes it as instrument type 3, and FormatTailer writes just the FT
            // code for it.
            tagdata.ExtractData("34", "-3", "12674:0^0^SX40");
            sendRealtimeRequest(tagdata, iStartOrStop, 0);
            tagdata = new TagData();
        }
    }
    
    /**
     * Sends start or stop for every tag in the alerts profile with mode 0, one thread per tag. An
     * empty array sends nothing.
     */
    public void startStopAlertRequest(int iStartOrStop)
    {
        TagData tag[] = AppConstants.profilelist.getAlertsProfile();
        for (int i = 0; i < tag.length; i++)
        {
            sendRealtimeRequest(tag[i], iStartOrStop, 0);
        }
        
    }
    
    /**
     * Sends start or stop with mode 0 for the currency tag, then for iCounter future/base pairs.
     * Both arrays need at least iCounter entries, otherwise the loop throws
     * ArrayIndexOutOfBoundsException after the earlier requests have already started. The
     * future-before-base order covers only thread start, since each request runs on its own
     * thread.
     */
    public void startStopParityRequest(TagData[] f_tagBaseContract,
            TagData[] f_tagFutureContract, TagData f_tagUSDINR,
            int iStartOrStop, int iCounter)
    {
        // A segment id of 0 skips the currency tag, and only the contract pairs are sent.
        if (f_tagUSDINR.iSegmentId != 0)
        {
            sendRealtimeRequest(f_tagUSDINR, iStartOrStop, 0);
        }
        for (int i = 0; i < iCounter; i++)
        {
            sendRealtimeRequest(f_tagFutureContract[i], iStartOrStop, 0);
            sendRealtimeRequest(f_tagBaseContract[i], iStartOrStop, 0);
        }
    }
    
    /**
     * Sends index under tag 1, page under literal tag 39, fund name under 13 and scheme name under
     * 14. Index 2, page 1, fund "F" and scheme "S" add "|1=2|39=1|13=F|14=S" after the session
     * pair.
     */
    public void sendMutualFundRequest(int ipIndex, int ipPageNo,
            String strpFundName, String strpSchemeName)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipIndex)
                .append("|");
        // Tag 39 has no named constant. It carries the page number in the mutual fund, insurance,
        // IPO, symbol lookup, economic calendar and world indices requests.
        strData.append("39" + strNameValueDlmter + ipPageNo)
                .append("|");
        strData.append(TAGNO_FUND_NAME + strNameValueDlmter + strpFundName)
                .append("|");
        strData.append(TAGNO_SCHEME_NAME + strNameValueDlmter + strpSchemeName);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/MutualFund.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Same shape as the mutual fund request but with no segment pair: page under 39, policy name
     * under 13, plan name under 14.
     */
    public void sendInsuranceRequest(int ipPageNo,
            String strpPolicyName, String strpPlanName)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append("39" + strNameValueDlmter + ipPageNo)
                .append("|");
        strData.append(TAGNO_FUND_NAME + strNameValueDlmter + strpPolicyName)
                .append("|");
        strData.append(TAGNO_SCHEME_NAME + strNameValueDlmter + strpPlanName);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Insurance.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends the index under tag 1 and the page number under tag 39, which ends the payload.
     */
    public void sendIPORequest(int ipIndex, int ipPageNo)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipIndex)
                .append("|");
        strData.append("39" + strNameValueDlmter + ipPageNo);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/IPO.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sends the segment as tag 1 after the user and session pairs, with nothing else.
     */
    public void sendIndexRequest(int ipSegment)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipSegment);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Index.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Adds a scrip to a named profile. The pairs are the fixed view type under tag 45, the profile
     * name under 83, the unified id, segment under 1, instrument under 29, and the profile data
     * under 28. The segment and instrument pairs put their "|" inside the concatenated string
     * rather than in a separate append, which yields the same text.
     */
    public void sendAddScripRequest(int ipMarketSegmentId, int ipInstrumentId,
            String strProfileName, String strpProfileData)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strViewType)
                .append("|");
        strData.append(TAGNO_PROFILE_NAME + strNameValueDlmter + strProfileName)
                .append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipMarketSegmentId + "|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + ipInstrumentId + "|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + strpProfileData);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmAddScripPage.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Segment goes under tag 1, instrument under 29, profile data under 28, iEntity under 2,
     * iPrice under 3 and iPageName under 45. The price is an int, so it travels as whole-number
     * text, for example 1500 becomes "3=1500".
     */
    public void sendAddOrRemoveAlertRequest(int ipMktSegId, int ipInstId,
            String strpProfileData, int iEntity, int iPrice, int iPageName)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipMktSegId).append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + ipInstId).append("|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + strpProfileData)
                .append("|");
        strData.append(TAGNO_SCREEN_WIDTH + strNameValueDlmter + iEntity).append("|");
        strData.append(TAGNO_SCREEN_HEIGHT + strNameValueDlmter + iPrice).append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + iPageName);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/AddAlert.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Saves a profile by posting view type, profile name, unified id and profile data to
     * SaveProfile.aspx. The data comes last and is appended as given, unescaped.
     */
    public void sendSaveRequest(String strpProfileName, String strpProfileData)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strViewType)
                .append("|");
        strData.append(TAGNO_PROFILE_NAME + strNameValueDlmter + strpProfileName)
                .append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + strpProfileData);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/SaveProfile.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Sets AppConstants.bMyWatchListRequestSent before building the payload, so other code sees
     * the request as sent even before its thread starts. The pairs are segment, instrument,
     * instrument name, symbol, instrument type, expiry, strike and option type, then the
     * near/next/far selector under tag 45 and the page under tag 39. A null string argument
     * appears as the text "null".
     */
    public void sendSymbolLookupRequest(int iMarketSegmentId,
            int iInstrumentId, int iNearNextFar, String strInstrumentName,
            int iPageNo, String strName, String strExpiryDate, String strStrikePrice, String strOptionType, String strInstType)
    {
        StringBuffer strData = new StringBuffer();
        AppConstants.bMyWatchListRequestSent = true;
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + iMarketSegmentId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + iInstrumentId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTNAME + strNameValueDlmter + strInstrumentName)
                .append("|");
        strData.append(TAGNO_SYMBOL + strNameValueDlmter + strName + "|");
        strData.append(TAGNO_INST_TYPE + strNameValueDlmter + strInstType + "|");
        strData.append(TAGNO_EXPIRY_DATE + strNameValueDlmter + strExpiryDate + "|");
        strData.append(TAGNO_STRIKE_PRICE + strNameValueDlmter + strStrikePrice + "|");
        strData.append(TAGNO_OPTION_TYPE + strNameValueDlmter + strOptionType + "|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + iNearNextFar 
                + "|");
        strData.append("39" + strNameValueDlmter + Integer.toString(iPageNo));
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/SymbolLookup.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Unlike most requests, this one upper-cases the stored user id, so a null
     * AppConstants.strUserId throws NullPointerException here instead of being sent as "null".
     * Country goes under tag 91, frequency under 92 and page under 39.
     */
    public void sendEconomicDataRequest(String Country,String Frequency, int iPageNo)
    {
    	StringBuffer strData = new StringBuffer();
    	
    	strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId.toUpperCase())
    	.append("|");
    	strData.append("4" + strNameValueDlmter
    			+ AppConstants.strSessionId).append("|");
    	strData.append(TAGNO_COUNTRY + strNameValueDlmter + Country)
        .append("|");
        strData.append(TAGNO_FREQUENCY + strNameValueDlmter + Frequency)
        .append("|");
        strData.append("39" + strNameValueDlmter + Integer.toString(iPageNo));
    	HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
    			+ "/EconomicCalendar.aspx", strData);
    	Thread t = new Thread(httpthread);
    	t.start();
    }
    /**
     * Upper-cases the stored user id like sendEconomicDataRequest, then sends the country under
     * tag 91 and the event id under tag 95 to the details page.
     */
    public void sendEconomicData_DetailsRequest(String Country,String Eventid)
    {
    	StringBuffer strData = new StringBuffer();
    	
    	strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId.toUpperCase())
    	.append("|");
    	strData.append("4" + strNameValueDlmter
    			+ AppConstants.strSessionId).append("|");
    	strData.append(TAGNO_COUNTRY + strNameValueDlmter + Country)
        .append("|");
        strData.append(TAGNO_EVENTID + strNameValueDlmter + Eventid);
    	HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
    			+ "/EconomicCalendarDetails.aspx", strData);
    	Thread t = new Thread(httpthread);
    	t.start();
    }
    
    /**
     * Sends the index under tag 1 and the page under tag 39 to WorldIndices.aspx.
     */
    public void sendWorldIndicesRequest(int ipIndex, int ipPage)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipIndex).append("|");
        strData.append("39" + strNameValueDlmter + ipPage);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/WorldIndices.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Removes a scrip from a named profile with the same pairs as the add request, except that
     * segment and instrument arrive here as strings.
     */
    public void sendRemoveScripRequest(String strpMarketSegmentId,
            String strpInstrumentId, String strpProfileName, String strpProfileData)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strViewType
                + "|");
        strData.append(TAGNO_PROFILE_NAME + strNameValueDlmter + strpProfileName
                + "|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + strpMarketSegmentId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + strpInstrumentId)
                .append("|");
        strData.append(TAGNO_PROFILE_DATA + strNameValueDlmter + strpProfileData);
        // The profile data is also kept in the shared AppConstants.strRequestString. This happens
        // before the thread starts, so the value is in place before any reply can arrive.
        AppConstants.strRequestString = strpProfileData;
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmRemoveScripPage.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
    /**
     * Asks for the user's profiles with only user, session and unified id.
     */
    public void sendGetProfiles()
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmGetProfiles.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * The profile id goes under tag 1 and the view type under tag 83, tags that other requests use
     * for segment and profile name. The delete request sends the same pairs to a different page.
     */
    public void sendDefaultProfileRequest(int ipProfileId, String strpViewType)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipProfileId)
                .append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_PROFILE_NAME + strNameValueDlmter + strpViewType);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmDefaultProfile.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }

    /**
     * Same pairs as sendDefaultProfileRequest, posted to CfrmDeleteProfile.aspx.
     */
    public void sendDeleteProfileRequest(int ipProfileId, String strpViewType)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + ipProfileId)
                .append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + iUnifiedId).append("|");
        strData.append(TAGNO_PROFILE_NAME + strNameValueDlmter + strpViewType);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/CfrmDeleteProfile.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
    // iAddDelete: 0 selects the add message code, any other value the delete code
    private byte[] FormatHeader(TagData tagdata, int iAddDelete,
            int iMarketOrBestFive)
    {
        // Stays null if anything below throws. The exception is only logged, and FormatData then
        // throws NullPointerException when it reads the null array's length.
        byte bt[] = null;
        // Each call builds its own header, so the realtime threads that run at once share no
        // header state.
        CMsgHeader l_objMsgHeader = new CMsgHeader();
        try
        {
            l_objMsgHeader.m_nSegmentId = tagdata.iSegmentId;
            // Instrument ids -1 and -3 are negated, so -1 is written as instrument type 1 and -3
            // as 3. Id -2 and every non-negative id are copied unchanged.
            if (tagdata.iInstrumentId != -1 && tagdata.iInstrumentId != -3)
            {
                l_objMsgHeader.m_nInstrumentType = tagdata.iInstrumentId;
            }
            else
            {
                l_objMsgHeader.m_nInstrumentType = tagdata.iInstrumentId * -1;
            }
            // The length field is always 8 + 5 + 21 = 34, whatever body FormatTailer produces for
            // the segment.
            l_objMsgHeader.m_nMsgLength = 8 + 5 + 21;
            l_objMsgHeader.m_nMsgTimeStamp = 0;
            // A zero timestamp and category 1 are written for every realtime request.
            l_objMsgHeader.m_nMsgCategory = 1;
            // The message code is chosen by segment id, then instrument id, then for some pairs by
            // iMarketOrBestFive, and finally by iAddDelete. A combination with no matching case
            // keeps whatever m_nMsgCode a new CMsgHeader holds, and the message is still
            // serialised and sent. Examples are segment 5 with instrument 2, or a mode other than
            // 0 or 1 where the mode is checked.
            switch (tagdata.iSegmentId)
            {
            case 2:
                // Segment 2 accepts the negative ids -2 and -1 as well as 1 and 2. Only instrument
                // 1 gives separate touchline (mode 0) and best-five (mode 1) codes.
                switch (tagdata.iInstrumentId)
                {
                case -2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSPOT_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSPOT_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                case -1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                // For instrument 2, modes 0 and 1 share the same best-five codes.
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSPOT_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSPOT_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            case 3:
                switch (tagdata.iInstrumentId)
                {
                case -1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                // Segment 3 instrument 1 has separate codes for modes 0 and 1; instrument 2 has no
                // case in this segment.
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BSEEQ_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            case 4:
                switch (tagdata.iInstrumentId)
                {
                case -1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEEQ_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEEQ_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                // In segment 4, modes 0 and 1 both give the touchline codes for instruments 1 and
                // 2, and instrument 4 ignores the mode.
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEEQ_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEEQ_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSEFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 4:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSE_WDM_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSE_WDM_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Segment 5 matches instrument 1 only and ignores the mode, as do segments 8, 13, 45
            // and 57.
            case 5:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.COMEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.COMEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Each of the three instrument ids in segment 7 has its own touchline and best-five
            // pair, chosen by the mode.
            case 7:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_METAL_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_METAL_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_METAL_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_METAL_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_PLASTIC_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_PLASTIC_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_PLASTIC_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_PLASTIC_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 3:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_STEEL_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_STEEL_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_STEEL_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LME_STEEL_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            case 8:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NYMEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NYMEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Ids -2 and -1 select two different code pairs without looking at the mode.
            // Instruments 1 and 2 use their touchline codes for mode 0 or 1.
            case 9:
                switch (tagdata.iInstrumentId)
                {
                case -2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEX_SPOT_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEX_SPOT_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                case -1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEX_FAO_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEX_FAO_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCDEXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            // Segment 10 handles only instrument 2, with separate codes for each mode.
            case 10:
                switch (tagdata.iInstrumentId)
                {
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DGCX_FNO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DGCX_FNO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DGCX_FNO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DGCX_FNO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            // Segment 12 ignores the mode; the instrument id alone picks one of two code pairs.
            case 12:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.INTLFOREXFWD_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.INTLFOREXFWD_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.INTLFOREXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.INTLFOREXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 13:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.PRECIOUSMETAL_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.PRECIOUSMETAL_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Instrument 1 accepts mode 0 or 1 with one code pair, while instruments 2 and 3
            // ignore the mode.
            case 17:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXSPOT_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXSPOT_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXFWD_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXFWD_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 3:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXCROSS_CURRENCY_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.TPCONTRIBUTORSFOREXCROSS_CURRENCY_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Segment 34 has the most cases: -3 on its own, then instruments 1 to 4, each with
            // separate mode 0 and mode 1 codes.
            case 34:
                switch (tagdata.iInstrumentId)
                {
                case -3:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSEEQ_INDICES_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSEEQ_INDICES_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSXFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSXFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSXFAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSXFAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSX_IRF_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSX_IRF_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSX_IRF_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSX_IRF_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 3:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_EQ_NOMD_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_EQ_NOMD_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_EQ_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_EQ_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 4:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_DERIVATIVE_NOMD_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_DERIVATIVE_NOMD_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_DERIVATIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.MCXSE_DERIVATIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            // Segment 35 has two instruments, each split by mode into touchline and best-five
            // codes.
            case 35:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSECURFAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSECURFAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSECURFAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NSECURFAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                case 2:
                    switch (iMarketOrBestFive)
                    {
                    case 0:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCX_IRD_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCX_IRD_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                        break;
                    case 1:
                        if (iAddDelete == 0)
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCX_IRD_BESTFIVE_CNTRLBCAST_ADD_REQ;
                        else
                            l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.NCX_IRD_BESTFIVE_CNTRLBCAST_DEL_REQ;
                        break;
                    }
                    break;
                }
                break;
            case 45:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SGX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SGX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Segments 46, 48, 49 and 50 choose on instrument id only; the mode is not read.
            case 46:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_FX_IDX_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_FX_IDX_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_COMDITY_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_COMDITY_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 3:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_EUROPE_TOUCHLINE_FX_IDX_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_EUROPE_TOUCHLINE_FX_IDX_CNTRLBCAST_DEL_REQ;
                    break;
                case 4:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_EUROPE_TOUCHLINE_COMMODITY_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ICE_EUROPE_TOUCHLINE_COMMODITY_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 48:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CBOT_FX_IDX_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CBOT_FX_IDX_CNTRLBCAST_DEL_REQ;
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CBOT_COMMODITY_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CBOT_COMMODITY_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 49:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CME_CURRENCY_FAO_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CME_CURRENCY_FAO_CNTRLBCAST_DEL_REQ;
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CME_CURRENCY_IRD_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.CME_CURRENCY_IRD_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 50:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_COMMODITY_FAO_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_COMMODITY_FAO_CNTRLBCAST_DEL_REQ;
                    break;
                case 2:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_COMMODITY_SPREAD_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_COMMODITY_SPREAD_CNTRLBCAST_DEL_REQ;
                    break;
                case 3:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_FINANCIAL_FAO_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_FINANCIAL_FAO_CNTRLBCAST_DEL_REQ;
                    break;
                case 4:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_FINANCIAL_SPREAD_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BURSA_MALAYSIA_FINANCIAL_SPREAD_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Segments 52, 53, 54, 55, 56 and 60 choose on the mode only, so any instrument id in
            // them gets a code. That includes ids for which FormatTailer writes no body fields.
            case 52:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SMX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SMX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SMX_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SMX_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 53:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SICOM_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SICOM_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SICOM_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.SICOM_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 54:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LIFFE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LIFFE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LIFFE_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.LIFFE_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 55:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.GBOT_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.GBOT_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.GBOT_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.GBOT_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 56:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BFX_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BFX_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BFX_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.BFX_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            // Unlike its neighbours, segment 57 matches instrument 1 only.
            case 57:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DCE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.DCE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            case 60:
                switch (iMarketOrBestFive)
                {
                case 0:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ACE_FAO_TOUCHLINE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ACE_FAO_TOUCHLINE_CNTRLBCAST_DEL_REQ;
                    break;
                case 1:
                    if (iAddDelete == 0)
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ACE_FAO_BESTFIVE_CNTRLBCAST_ADD_REQ;
                    else
                        l_objMsgHeader.m_nMsgCode = CInfoFeedConstants.ACE_FAO_BESTFIVE_CNTRLBCAST_DEL_REQ;
                    break;
                }
                break;
            }
            // Serialisation is inside the try, so a failure in ToByteArray also leaves the result
            // null.
            bt = l_objMsgHeader.ToByteArray();
        }
        catch (Exception e)
        {
            Utilities.printLog("FormatHeader " + e.toString());
        }
        return bt;
    }
    
    /**
     * Builds the body that follows the header: a short 0 and an int 1, then fields chosen by
     * segment and instrument id, written big-endian by DataOutputStream. Text fields are copied
     * into zero-filled arrays of fixed width, so a shorter string is padded. For example, "AB" in
     * a 3-byte field becomes 'A','B',0. Text is encoded with the platform default charset, so
     * field width counts bytes, not characters.
     */
    private byte[] FormatTailer(TagData tagdata) throws IOException
    {
        byte[] bytedata = null;
        // Every exception in the body is caught here, so despite the IOException in the signature
        // a caller only sees a null result. One example is a string whose encoded bytes are longer
        // than its field, which makes System.arraycopy throw IndexOutOfBoundsException.
        try
        {
            ByteArrayOutputStream l_objByteArrayInputStream = new ByteArrayOutputStream();
            DataOutputStream l_objDataInputStream = new DataOutputStream(
                    l_objByteArrayInputStream);
            // These four buffers start at 7, 3, 1 and 3 bytes. Some branches reallocate them at
            // the same size and others write into them directly. No branch fills any one buffer
            // twice, so no bytes carry over within a call.
            byte[] btInstrumentName = new byte[7];
            byte[] btOptionType = new byte[3];
            byte[] btMarketType = new byte[1];
            byte[] btSeries = new byte[3];
            byte[] btUniqueIdentifier;
            byte[] btSymbol;
            String strExchangeSymbol;
            // When no segment or instrument case matches, these six bytes are the whole body.
            l_objDataInputStream.writeShort(0);
            l_objDataInputStream.writeInt(1);
            // For segment 3 instrument 1 the body is short 0, int 1 and int iFTCode, 2 + 4 + 4 =
            // 10 bytes.
            switch (tagdata.iSegmentId)
            {
            case 2:
                switch (tagdata.iInstrumentId)
                {
                case -2:
                case -1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    break;
                // Order is FT code, underlying identifier, 3-byte option type, expiry, then
                // strike, so the body is 6 + 4 + 4 + 3 + 4 + 4 = 25 bytes.
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    l_objDataInputStream.writeInt(tagdata.iIdentifierOfUnderlying);
                    btOptionType = new byte[3];
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    break;
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    l_objDataInputStream.writeInt(tagdata.iIdentifierOfUnderlying);
                    break;
                }
                break;
            case 3:
                switch (tagdata.iInstrumentId)
                {
                case -1:
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    break;
                }
                break;
            case 4:
                switch (tagdata.iInstrumentId)
                {
                case -1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    break;
                // FT code, 3-byte series and 1-byte market type give a 6 + 4 + 3 + 1 = 14-byte
                // body.
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    System.arraycopy(tagdata.strSeries.getBytes(), 0, btSeries, 0,
                            tagdata.strSeries.getBytes().length);
                    l_objDataInputStream.write(btSeries);
                    System.arraycopy(tagdata.strMarketType.getBytes(), 0,
                            btMarketType, 0,
                            tagdata.strMarketType.getBytes().length);
                    l_objDataInputStream.write(btMarketType);
                    break;
                // FT code, 7-byte name, expiry, strike, 3-byte option type and 1-byte market type
                // give 6 + 4 + 7 + 4 + 4 + 3 + 1 = 29 bytes. The option type comes after expiry
                // and strike here, while in segment 2 it comes before them.
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    System.arraycopy(tagdata.strInstrumentName.getBytes(), 0,
                            btInstrumentName, 0,
                            tagdata.strInstrumentName.getBytes().length);
                    l_objDataInputStream.write(btInstrumentName);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    System.arraycopy(tagdata.strMarketType.getBytes(), 0,
                            btMarketType, 0,
                            tagdata.strMarketType.getBytes().length);
                    l_objDataInputStream.write(btMarketType);
                    break;
                case 4:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[26];
                    // Each '#' becomes '^' before the symbol is copied into a 26-byte field.
                    // replace returns a new string, so the TagData keeps its original symbol.
                    String strSymbol = tagdata.strSymbol.replace('#', '^');
                    System.arraycopy(strSymbol.getBytes(), 0, btSymbol, 0,
                            strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Six segments share one layout for instrument 1: FT code, then a 21-byte symbol in
            // which '#' becomes ':' and '*' becomes a backslash. "A#B*C" is sent as "A:B\C", and
            // the body is 6 + 4 + 21 = 31 bytes.
            case 5:
            case 8:
            case 13:
            case 45:
            case 54:
            case 57:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[21];
                    strExchangeSymbol = tagdata.strSymbol.replace('#', ':');
                    strExchangeSymbol = strExchangeSymbol.replace('*', '\\');
                    System.arraycopy(strExchangeSymbol.getBytes(), 0, btSymbol, 0,
                            strExchangeSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Same replaced 21-byte symbol as the shared case above, for instruments 1 to 3.
            case 7:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                case 2:
                case 3:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[21];
                    strExchangeSymbol = tagdata.strSymbol.replace('#', ':');
                    strExchangeSymbol = strExchangeSymbol.replace('*', '\\');
                    System.arraycopy(strExchangeSymbol.getBytes(), 0, btSymbol, 0,
                            strExchangeSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Ids -2 and -1 write only the FT code. Instrument 1 adds a 7-byte name, expiry,
            // strike, 3-byte option type, 1-byte market type and an 11-byte symbol copied with no
            // character replacement.
            case 9:
                switch (tagdata.iInstrumentId)
                {
                case -2:
                case -1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    break;
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btInstrumentName = new byte[7];
                    System.arraycopy(tagdata.strInstrumentName.getBytes(), 0,
                            btInstrumentName, 0,
                            tagdata.strInstrumentName.getBytes().length);
                    l_objDataInputStream.write(btInstrumentName);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    btOptionType = new byte[3];
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    btMarketType = new byte[1];
                    System.arraycopy(tagdata.strMarketType.getBytes(), 0,
                            btMarketType, 0,
                            tagdata.strMarketType.getBytes().length);
                    l_objDataInputStream.write(btMarketType);
                    btSymbol = new byte[11];
                    System.arraycopy(tagdata.strSymbol.getBytes(), 0, btSymbol, 0,
                            tagdata.strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[11];
                    System.arraycopy(tagdata.strSymbol.getBytes(), 0, btSymbol, 0,
                            tagdata.strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Two wide text fields, a 65-byte unique identifier then a 33-byte symbol, both copied
            // as is, give 6 + 4 + 65 + 33 = 108 bytes.
            case 10:
                switch (tagdata.iInstrumentId)
                {
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btUniqueIdentifier = new byte[65];
                    System.arraycopy(tagdata.strUniqueIdentifier.getBytes(), 0,
                            btUniqueIdentifier, 0,
                            tagdata.strUniqueIdentifier.getBytes().length);
                    l_objDataInputStream.write(btUniqueIdentifier);
                    btSymbol = new byte[33];
                    System.arraycopy(tagdata.strSymbol.getBytes(), 0, btSymbol, 0,
                            tagdata.strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Segments 12 and 49 use the replaced 21-byte symbol for instruments 1 and 2.
            case 12:
            case 49:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[21];
                    strExchangeSymbol = tagdata.strSymbol.replace('#', ':');
                    strExchangeSymbol = strExchangeSymbol.replace('*', '\\');
                    System.arraycopy(strExchangeSymbol.getBytes(), 0, btSymbol, 0,
                            strExchangeSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // A 41-byte symbol with no character replacement, for instruments 1 to 3.
            case 17:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                case 2:
                case 3:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[41];
                    System.arraycopy(tagdata.strSymbol.getBytes(), 0, btSymbol, 0,
                            tagdata.strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            case 34:
                switch (tagdata.iInstrumentId)
                {
                // The negative id -3 writes only the FT code, the same as the -1 cases in other
                // segments.
                case -3:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    break;
                case 1:
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    l_objDataInputStream.writeInt(tagdata.iIdentifierOfUnderlying);
                    btOptionType = new byte[3];
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    break;
                case 3:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    // strMarketType must parse as a short in -32768..32767. Other text throws
                    // NumberFormatException, which the catch below turns into a null body.
                    l_objDataInputStream.writeShort(Short
                            .parseShort(tagdata.strMarketType));
                    btSeries = new byte[3];
                    System.arraycopy(tagdata.strSeries.getBytes(), 0, btSeries, 0,
                            tagdata.strSeries.getBytes().length);
                    l_objDataInputStream.write(btSeries);
                    break;
                // Writes iUnderlyingUniqueIdentifier where instruments 1 and 2 write
                // iIdentifierOfUnderlying; the rest of the layout is the same.
                case 4:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    l_objDataInputStream.writeInt(tagdata.iUnderlyingUniqueIdentifier);
                    btOptionType = new byte[3];
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    break;
                }
                break;
            // Segment 35 uses the same field order as segment 4 instrument 2 and writes into the
            // buffers allocated at the top.
            case 35:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                case 2:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    System.arraycopy(tagdata.strInstrumentName.getBytes(), 0,
                            btInstrumentName, 0,
                            tagdata.strInstrumentName.getBytes().length);
                    l_objDataInputStream.write(btInstrumentName);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    System.arraycopy(tagdata.strMarketType.getBytes(), 0,
                            btMarketType, 0,
                            tagdata.strMarketType.getBytes().length);
                    l_objDataInputStream.write(btMarketType);
                    break;
                }
                break;
            // Segments 46, 48 and 50 use the replaced 21-byte symbol for instruments 1 to 4.
            case 46:
            case 48:
            case 50:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                case 2:
                case 3:
                case 4:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btSymbol = new byte[21];
                    strExchangeSymbol = tagdata.strSymbol.replace('#', ':');
                    strExchangeSymbol = strExchangeSymbol.replace('*', '\\');
                    System.arraycopy(strExchangeSymbol.getBytes(), 0, btSymbol, 0,
                            strExchangeSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            // Segments 52, 55 and 56 use the same layout as segment 2 instrument 1 for their
            // instrument 1.
            case 52:
            case 55:
            case 56:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    l_objDataInputStream.writeInt(tagdata.iIdentifierOfUnderlying);
                    btOptionType = new byte[3];
                    System.arraycopy(tagdata.strOptionType.getBytes(), 0,
                            btOptionType, 0,
                            tagdata.strOptionType.getBytes().length);
                    l_objDataInputStream.write(btOptionType);
                    l_objDataInputStream.writeInt(tagdata.iExpiryDate);
                    l_objDataInputStream.writeInt(tagdata.iStrikePrice);
                    break;
                }
                break;
            // Both text fields are 31 bytes, giving 6 + 4 + 31 + 31 = 72 bytes. The unique
            // identifier has every '+' turned into '_' and the symbol is copied as is.
            case 60:
                switch (tagdata.iInstrumentId)
                {
                case 1:
                    l_objDataInputStream.writeInt(tagdata.iFTCode);
                    btUniqueIdentifier = new byte[31];
                    String strUniqueIdentifier = tagdata.strUniqueIdentifier;
                    // String.replace changes every occurrence, so "A+B+C" is sent as "A_B_C".
                    // Without the contains check the result would be the same.
                    if (tagdata.strUniqueIdentifier.contains("+"))
                    {
                        strUniqueIdentifier = tagdata.strUniqueIdentifier.replace("+", "_");
                    }
                    System.arraycopy(strUniqueIdentifier.getBytes(), 0,
                            btUniqueIdentifier, 0,
                            strUniqueIdentifier.getBytes().length);
                    l_objDataInputStream.write(btUniqueIdentifier);
                    btSymbol = new byte[31];
                    String strSymbol = tagdata.strSymbol;
                    System.arraycopy(strSymbol.getBytes(), 0, btSymbol, 0,
                            strSymbol.getBytes().length);
                    l_objDataInputStream.write(btSymbol);
                    break;
                }
                break;
            }
            // Closing flushes the DataOutputStream into the ByteArrayOutputStream, so toByteArray
            // on the next line sees every field.
            l_objDataInputStream.close();
            bytedata = l_objByteArrayInputStream.toByteArray();
        }
        catch (Exception e)
        {
            Utilities.printLog("FormatTrailer " + e.toString());
        }
        return bytedata;
    }
    
    /**
     * Puts the header first and the body after it in one array and sends that in a single
     * SendMessage call. A 34-byte header with a 10-byte body gives a 44-byte message. A null
     * header or body throws NullPointerException at its length, and the caller's catch logs it.
     */
    private void FormatData(byte[] pbtHeader, byte[] pbtTailer)
    {
        byte[] btSendData = new byte[pbtHeader.length + pbtTailer.length];
        System.arraycopy(pbtHeader, 0, btSendData, 0, pbtHeader.length);
        System.arraycopy(pbtTailer, 0, btSendData, pbtHeader.length, pbtTailer.length);
        // The connector is reached through static AppConstants.cInfofeedmain, so a null there
        // throws NullPointerException here. Several request threads can call SendMessage at the
        // same time.
        AppConstants.cInfofeedmain.m_objServerConnector.SendMessage(btSendData);
    }
    
    /**
     * Sends a subscription change on a new thread and returns at once. iStartOrStop 0 asks for an
     * add, and any non-zero value gives a delete code in FormatHeader. For a scrip with an alert,
     * a stop of 1 sends nothing, and a start of 0 sends a delete and then an add, in that order,
     * from the same thread.
     */
    public void sendRealtimeRequest(final TagData tag, final int iStartOrStop,
            final int iMarketOrBestFive)
    {
        // The parameters are final because the anonymous Runnable captures them. The thread reads
        // the TagData's fields only when it runs, so changes the caller makes to that object
        // afterwards can reach the message.
        Thread th = new Thread(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    // no delete request is sent for a scrip that has an alert
                    if (!AppConstants.profilelist.ifAlertExists(tag.strKeyOfData)
                             || iStartOrStop != 1)
                     {
                         // The alert list is checked a second time. For example, a scrip with an
                         // alert and iStartOrStop 0 gets FormatHeader with 1 first, so the delete
                         // goes out before the add below.
                         if (AppConstants.profilelist.ifAlertExists(tag.strKeyOfData)
                                 && iStartOrStop == 0)
                         {
                             byte[] btHeader = FormatHeader(tag, 1,
                                     iMarketOrBestFive);
                             byte[] btdata = FormatTailer(tag);
                             FormatData(btHeader, btdata);
                         }
                         // For a scrip without an alert this is the only message: 0 becomes an add
                         // and 1 a delete.
                         byte[] btHeader = FormatHeader(tag, iStartOrStop, iMarketOrBestFive);
                         byte[] btdata = FormatTailer(tag);
                         FormatData(btHeader, btdata);
                     }
                    
                }
                catch (Exception e)
                {
                    // Any failure, including a null header or body, is logged with the scrip
                    // description. Nothing is retried, and the caller, which has already returned,
                    // is not told.
                    Utilities.printLog("RealTimeRequest " + tag.strScripDesc + " " + e.toString());
                }
            }
        });
        th.start();
    }
    
    /**
     * Runs on the caller's thread and skips the alert checks, so it sends exactly one message as
     * asked, even for a scrip with an alert: an add for 0, a delete otherwise.
     */
    public void sendRealtimeAlertRequest(TagData tag, int iStartOrStop,
            int iMarketOrBestFive)
    {
        try
        {
            byte[] btHeader = FormatHeader(tag, iStartOrStop, iMarketOrBestFive);
            byte[] btdata = FormatTailer(tag);
            FormatData(btHeader, btdata);
        }
        catch (Exception ex)
        {
            Utilities.printLog("sendRealtimeAlertRequest " + tag.strScripDesc + " " + ex.toString());
        }
    }

    /**
     * Same shape as sendChartRequest without the dimensions. The chart type goes under tag 5, the
     * tag other requests use for the unified id, so this request does not send iUnifiedId.
     */
    public void sendInteractiveChartRequest(String strpSegmentId, String strpInstId,
            String strpKey, int ipChartType)
    {
        StringBuffer strData = new StringBuffer();
        strData.append(TAGNO_USERID + strNameValueDlmter + AppConstants.strUserId)
                .append("|");
        strData.append("4" + strNameValueDlmter
                + AppConstants.strSessionId).append("|");
        strData.append(TAGNO_MKTSEGID + strNameValueDlmter + strpSegmentId)
                .append("|");
        strData.append(TAGNO_INSTRUMENTID + strNameValueDlmter + strpInstId)
                .append("|");
        strData.append(TAGNO_SCRIP_IDENTIFIER + strNameValueDlmter + strpKey)
                .append("|");
        strData.append(TAGNO_UNIFIEDID + strNameValueDlmter + ipChartType);
        HTTPThread httpthread = new HTTPThread(AppConstants.strWebServer
                + "/Indicatorsnstudies.aspx", strData);
        Thread t = new Thread(httpthread);
        t.start();
    }
    
}
