/*
 * Process-wide static slots holding screen instances so code can reach a screen from elsewhere.
 * Each slot is null until that screen stores itself. In the code shown, Insurance and Login store
 * themselves in onCreate. The values stay in place after the screen ends unless reassigned.
 */
package com.pelvelor.android.ui;

public class MVMConstants 
{
	public static TickerNews tickerNews = null;
	public static TickerNewsStory tickerNewsStory = null;
	public static Portfolio portfolio = null;
	public static Portfolio1 portfolio1 = null;
	public static Detaildialog detaildialog = null;
	public static BSE30 bse30 = null; 
	public static VolumeInfo volumeinfo = null;
	public static MultiLevelInfo multilevelinfo = null;
	public static IPO ipo = null;
	public static MutualFunds mutualfunds = null;
	/**
	 * Set at the end of Insurance.onCreate, once its views and listeners are set up.
	 */
	public static Insurance insurance = null;
	public static AddScrips addscrip = null;
	public static Profiles profiles = null;
	public static EditProfile editprofile = null;
	public static EconomicData ecodata = null;
	public static MarketWatch marketwatch = null;
	public static MarketDepth marketdepth = null;
    public static StaticChart staticchart = null;
    public static Alerts alerts = null;
    public static AlertHistory alerthistory = null;
    public static MainMenu mainmenu = null;
    public static InteractiveChart interactivechart = null;
    public static ParityCalculator paritycalculator = null;
    public static ParityWatch paritywatch = null;
    /**
     * Set at the end of Login.onCreate; an earlier exception skips it and leaves this null.
     */
    public static Login login = null;
    public static EconomicData_details eco_details = null;
}
