/*
 * Part of the stand-in servers: what the server keeps for each user, in memory for the JVM:
 * password, session, market-watch profiles (ordered scrips of the scrip master, Market) and
 * price alerts, seeded from stubs/data users.txt, profiles.txt and alerts.txt. reset() brings
 * back the seed (for tests). Pages lock a user's UserState while they read or change it.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserState
{
	public static final class Profile
	{
		public final int id;
		public String name;
		public boolean isDefault;
		/** The profile's scrips in order, rows of the scrip master (Market.scrip). */
		public final List<String[]> scrips = new ArrayList<String[]>();

		public Profile(int f_nId, String f_strName)
		{
			id = f_nId;
			name = f_strName;
		}
	}

	public static final class Alert
	{
		/** The scrip, a row of the scrip master. */
		public final String[] scrip;
		/** 10 greater than, 11 less than, 12 equal to. */
		public int condition;
		/** In units of 10^-decimals of the scrip. */
		public long price;
		/** When it was set, unix seconds. */
		public long time;

		public Alert(String[] f_strScrip, int f_nCondition, long f_lPrice, long f_lTime)
		{
			scrip = f_strScrip;
			condition = f_nCondition;
			price = f_lPrice;
			time = f_lTime;
		}
	}

	private static Map<String, UserState> m_objUsers;

	public final String user;
	public String password;
	/** The password of the user's last accepted feed logon (the web login that follows is checked against it). */
	public String logonPassword;
	/** The web session id, null when logged off. */
	public String session;
	public final boolean unified;
	/** Why the web login refuses the user, empty when it accepts him. */
	public final String refusal;
	/** users.txt's privileges: seg:inst exchanges and seg or seg:inst features, space-separated. */
	public final String privileges;
	public final List<Profile> profiles = new ArrayList<Profile>();
	public final List<Alert> alerts = new ArrayList<Alert>();
	/** Portfolio transactions {seg, inst, key, date, qty, price, id}, oldest first (PortfolioPages). */
	public final List<String[]> portfolio = new ArrayList<String[]>();

	private UserState(String[] f_strRow)
	{
		user = f_strRow[0];
		password = f_strRow[1];
		unified = "Y".equals(f_strRow[2]);
		refusal = f_strRow[3];
		privileges = f_strRow[4];
	}

	/** The user's state (user ids are case-insensitive), or null for a user the server does not know. */
	public static synchronized UserState of(String f_strUser)
	{
		if(m_objUsers == null)
		{
			reset();
		}
		return f_strUser == null ? null : m_objUsers.get(f_strUser.trim().toUpperCase());
	}

	/** Forgets every change: users, profiles and alerts as stubs/data has them. */
	public static synchronized void reset()
	{
		Map<String, UserState> l_objUsers = new HashMap<String, UserState>();
		for(String[] l_strRow : StubData.rows("users"))
		{
			l_objUsers.put(l_strRow[0], new UserState(l_strRow));
		}
		for(String[] l_strRow : StubData.rows("profiles"))
		{
			Profile l_objProfile = new Profile(Integer.parseInt(l_strRow[1]), l_strRow[2]);
			l_objProfile.isDefault = "Y".equals(l_strRow[3]);
			for(String l_strScrip : l_strRow[4].trim().split(" +"))
			{
				String[] l_strPart = l_strScrip.split("\\$");
				l_objProfile.scrips.add(Market.scrip(Integer.parseInt(l_strPart[0]), Integer.parseInt(l_strPart[1]), l_strPart[2]));
			}
			l_objUsers.get(l_strRow[0]).profiles.add(l_objProfile);
		}
		for(String[] l_strRow : StubData.rows("alerts"))
		{
			String[] l_strScrip = Market.scrip(Integer.parseInt(l_strRow[1]), Integer.parseInt(l_strRow[2]), l_strRow[3]);
			long l_lPrice = Math.round(Double.parseDouble(l_strRow[5]) * Math.pow(10, Integer.parseInt(l_strScrip[Market.DECIMALS])));
			l_objUsers.get(l_strRow[0]).alerts.add(new Alert(l_strScrip, Integer.parseInt(l_strRow[4]), l_lPrice, Long.parseLong(l_strRow[6])));
		}
		m_objUsers = l_objUsers;
	}

	/** The profile with that id, or null. */
	public synchronized Profile profile(int f_nId)
	{
		for(Profile l_objProfile : profiles)
		{
			if(l_objProfile.id == f_nId)
			{
				return l_objProfile;
			}
		}
		return null;
	}
}
