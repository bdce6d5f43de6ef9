/*
 * Part of the stand-in web server: the login, profiles and log-off pages (CfrmLoginPage 102,
 * CfrmGetProfiles 44, LogOff), from UserState. The login follows the feed logon: it takes the
 * password that logon was made with, opens a session, tells a client older than the latest
 * release (stubs/data/release.txt) that a new version exists, and sends the user's privileges.
 */
package stubs;

import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public final class LoginPages
{
	/** The latest release of the app; a login from an older version is told of it. Tests may change it. */
	public static volatile String latestVersion = StubData.rows("release").get(0)[0];

	private LoginPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("CfrmLoginPage.aspx", LoginPages::login);
		f_objPages.put("CfrmGetProfiles.aspx", inSession(LoginPages::profiles));
		f_objPages.put("LogOff.aspx", inSession(LoginPages::logOff));
	}

	/** The user's web session, null when he has none. */
	public static String session(String f_strUser)
	{
		UserState l_objUser = UserState.of(f_strUser);
		return l_objUser == null ? null : l_objUser.session;
	}

	private static Object login(Map<String, String> f_objTags)
	{
		UserState l_objUser = UserState.of(f_objTags.get("67"));
		if(l_objUser == null || !String.valueOf(f_objTags.get("68")).equals(l_objUser.logonPassword))
		{
			return "102|4=|19=Invalid User Id or Password|70=1";
		}
		if(l_objUser.refusal.length() > 0)
		{
			return "102|4=|19=" + l_objUser.refusal + "|70=2";
		}
		if("2".equals(f_objTags.get("5")) && !l_objUser.unified)
		{
			return "102|4=|19=" + l_objUser.user + " is not a unified user|70=3";
		}
		StringBuilder l_objAllowed = new StringBuilder();
		for(String l_strPrivilege : l_objUser.privileges.trim().split(" +"))
		{
			String l_strSeg = l_strPrivilege.split(":")[0];
			boolean l_bFeature = l_strSeg.equals("19") || l_strSeg.equals("43") || l_strSeg.equals("38") || l_strSeg.equals("61");
			l_objAllowed.append(l_objAllowed.length() == 0 ? "" : "$").append(l_strPrivilege).append(l_bFeature ? "" : ":0:1:1");
		}
		String l_strMessage = newer(latestVersion, String.valueOf(f_objTags.get("45"))) ? "A NEW VERSION " + latestVersion + " is available" : "";
		synchronized(l_objUser)
		{
			l_objUser.session = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			return "102|4=" + l_objUser.session + "|19=" + l_strMessage + "|70=0|401=" + l_objAllowed;
		}
	}

	private static boolean newer(String f_strVersion, String f_strThan)
	{
		String[] l_strA = f_strVersion.split("\\."), l_strB = f_strThan.split("\\.");
		for(int i = 0; i < Math.max(l_strA.length, l_strB.length); i++)
		{
			int l_nA = i < l_strA.length ? Integer.parseInt(l_strA[i]) : 0, l_nB = i < l_strB.length && l_strB[i].matches("\\d+") ? Integer.parseInt(l_strB[i]) : 0;
			if(l_nA != l_nB)
			{
				return l_nA > l_nB;
			}
		}
		return false;
	}

	/** A page for the user whose session the request carries (tags 67 and 4); without one, refused. */
	static WebServer.Page inSession(BiFunction<UserState, Map<String, String>, Object> f_objPage)
	{
		return f_objTags ->
		{
			UserState l_objUser = UserState.of(f_objTags.get("67"));
			return l_objUser != null && l_objUser.session != null && l_objUser.session.equals(f_objTags.get("4"))
					? f_objPage.apply(l_objUser, f_objTags) : "305|19=Invalid session";
		};
	}

	/** A scrip as the client reads it: seg$inst$key^decimals^description. */
	static String scrip(String[] f_strScrip)
	{
		return f_strScrip[Market.SEG] + "$" + f_strScrip[Market.INST] + "$" + f_strScrip[Market.KEY] + "^" + f_strScrip[Market.DECIMALS] + "^" + f_strScrip[Market.DESC];
	}

	/** 44|19=default profile id|count`name!id!MARKETWATCH_scrip_...|latest alert time_scrip$condition$price_... */
	private static Object profiles(UserState l_objUser, Map<String, String> f_objTags)
	{
		synchronized(l_objUser)
		{
			int l_nDefault = 0;
			StringBuilder l_objProfiles = new StringBuilder().append(l_objUser.profiles.size());
			for(UserState.Profile l_objProfile : l_objUser.profiles)
			{
				l_nDefault = l_objProfile.isDefault ? l_objProfile.id : l_nDefault;
				l_objProfiles.append('`').append(l_objProfile.name).append('!').append(l_objProfile.id).append("!MARKETWATCH");
				for(String[] l_strScrip : l_objProfile.scrips)
				{
					l_objProfiles.append('_').append(scrip(l_strScrip));
				}
			}
			long l_lLatest = 0;
			StringBuilder l_objAlerts = new StringBuilder();
			for(UserState.Alert l_objAlert : l_objUser.alerts)
			{
				l_lLatest = Math.max(l_lLatest, l_objAlert.time);
				l_objAlerts.append('_').append(scrip(l_objAlert.scrip)).append('$').append(l_objAlert.condition).append('$').append(l_objAlert.price);
			}
			return "44|19=" + l_nDefault + "|" + l_objProfiles + "|" + l_lLatest + l_objAlerts;
		}
	}

	/** Ends the session. The client handles any reply to it as "session ended". */
	private static Object logOff(UserState l_objUser, Map<String, String> f_objTags)
	{
		synchronized(l_objUser)
		{
			l_objUser.session = null;
		}
		return "305|19=Logged off";
	}
}
