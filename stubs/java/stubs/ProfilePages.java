/*
 * Part of the stand-in web server: the watch-list pages (SymbolLookup 126, CfrmAddScripPage 301,
 * SaveProfile 43, CfrmRemoveScripPage 300, CfrmDeleteProfile 45, CfrmDefaultProfile 46). The
 * lookup searches the scrip master (Market) by segment, instrument and the typed fields, a page
 * at a time; the others change the user's profiles in UserState, which the next CfrmGetProfiles
 * reply (LoginPages) sends back.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.BiFunction;

public final class ProfilePages
{
	/** Lookup rows a page. Tests may change it. */
	public static volatile int pageSize = 10;
	static final int MAX_SCRIPS = 30, MAX_PROFILES = 5;
	/** Feed time counts seconds from 1980-01-01 00:00 IST. */
	private static final long FEED_EPOCH = 315513000L;
	/** Where the expiry, instrument name, strike and option type sit in a derivative's key (http.md 4.1), by "seg:inst". */
	private static final Map<String, int[]> FIELDS = Map.of("4:2", new int[] {1, 2, 3, 4}, "2:1", new int[] {2, 3, 4, 5},
			"34:1", new int[] {2, 3, 4, 5}, "34:2", new int[] {2, 3, 4, 5}, "34:4", new int[] {3, -1, 4, 2},
			"35:1", new int[] {1, 2, 3, 4}, "35:2", new int[] {1, 2, 3, 4}, "9:1", new int[] {2, 1, 3, 4});

	private ProfilePages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("SymbolLookup.aspx", LoginPages.inSession(locked(ProfilePages::lookup)));
		f_objPages.put("CfrmAddScripPage.aspx", LoginPages.inSession(locked(ProfilePages::add)));
		f_objPages.put("SaveProfile.aspx", LoginPages.inSession(locked(ProfilePages::save)));
		f_objPages.put("CfrmRemoveScripPage.aspx", LoginPages.inSession(locked(ProfilePages::remove)));
		f_objPages.put("CfrmDeleteProfile.aspx", LoginPages.inSession(locked(ProfilePages::delete)));
		f_objPages.put("CfrmDefaultProfile.aspx", LoginPages.inSession(locked(ProfilePages::makeDefault)));
	}

	/** The page, made under the user's lock. */
	private static BiFunction<UserState, Map<String, String>, Object> locked(BiFunction<UserState, Map<String, String>, Object> f_objPage)
	{
		return (f_objUser, f_objTags) ->
		{
			synchronized(f_objUser)
			{
				return f_objPage.apply(f_objUser, f_objTags);
			}
		};
	}

	/** 126|36=rows|39=page|40=pages|description$key|... : the scrips of tag 1/29 whose symbol starts with or description holds tag 31, filtered by 43, 33, 34, 35 and near/next/far (45). */
	private static Object lookup(UserState f_objUser, Map<String, String> f_objTags)
	{
		String l_strText = f_objTags.getOrDefault("31", "").trim().toUpperCase();
		int[] l_nFields = FIELDS.get(f_objTags.get("1") + ":" + f_objTags.get("29"));
		List<String[]> l_objFound = new ArrayList<String[]>();
		TreeSet<Long> l_objExpiries = new TreeSet<Long>();
		for(String[] l_strScrip : Market.scrips())
		{
			if(l_strScrip[Market.SEG].equals(f_objTags.get("1")) && l_strScrip[Market.INST].equals(f_objTags.get("29"))
					&& (l_strScrip[Market.SYMBOL].toUpperCase().startsWith(l_strText) || l_strScrip[Market.DESC].toUpperCase().contains(l_strText))
					&& (l_nFields == null || derivativeMatches(l_strScrip, l_nFields, f_objTags)))
			{
				l_objFound.add(l_strScrip);
				if(l_nFields != null)
				{
					l_objExpiries.add(Long.parseLong(l_strScrip[Market.KEY].split(":")[l_nFields[0]]));
				}
			}
		}
		// Near, next and far are the first, second and third expiry among what was found.
		int l_nNearNextFar = Integer.parseInt(f_objTags.getOrDefault("45", "0"));
		if(l_nFields != null && l_nNearNextFar > 0)
		{
			Long l_objExpiry = l_objExpiries.size() < l_nNearNextFar ? null : new ArrayList<Long>(l_objExpiries).get(l_nNearNextFar - 1);
			l_objFound.removeIf(s -> l_objExpiry == null || Long.parseLong(s[Market.KEY].split(":")[l_nFields[0]]) != l_objExpiry);
		}
		if(l_objFound.isEmpty())
		{
			return "126|36=0|39=1|40=0|19=No matching scrips";
		}
		int l_nSize = pageSize, l_nPages = (l_objFound.size() + l_nSize - 1) / l_nSize;
		int l_nPage = Math.max(1, Math.min(l_nPages, Integer.parseInt(f_objTags.getOrDefault("39", "1"))));
		List<String[]> l_objRows = l_objFound.subList((l_nPage - 1) * l_nSize, Math.min(l_objFound.size(), l_nPage * l_nSize));
		StringBuilder l_objReply = new StringBuilder("126|36=" + l_objRows.size() + "|39=" + l_nPage + "|40=" + l_nPages);
		for(String[] l_strScrip : l_objRows)
		{
			l_objReply.append('|').append(l_strScrip[Market.DESC]).append('$').append(l_strScrip[Market.KEY]);
		}
		return l_objReply.toString();
	}

	/** A derivative matches the instrument name (43) and, when typed, the expiry ddMMMyyyy (33), strike (34) and option type (35). */
	private static boolean derivativeMatches(String[] f_strScrip, int[] f_nFields, Map<String, String> f_objTags)
	{
		String[] l_strKey = f_strScrip[Market.KEY].split(":");
		String l_strExpiry = f_objTags.getOrDefault("33", "").trim(), l_strStrike = f_objTags.getOrDefault("34", "").trim();
		String l_strOption = f_objTags.getOrDefault("35", "").trim();
		SimpleDateFormat l_objDay = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
		l_objDay.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		return (f_nFields[1] < 0 || l_strKey[f_nFields[1]].equals(f_objTags.get("43")))
				&& (l_strExpiry.isEmpty() || l_objDay.format(new Date((Long.parseLong(l_strKey[f_nFields[0]]) + FEED_EPOCH) * 1000)).equalsIgnoreCase(l_strExpiry))
				&& (l_strStrike.isEmpty() || Math.round(Double.parseDouble(l_strStrike) * Math.pow(10, Integer.parseInt(f_strScrip[Market.DECIMALS]))) == Long.parseLong(l_strKey[f_nFields[2]]))
				&& (l_strOption.isEmpty() || l_strKey[f_nFields[3]].equalsIgnoreCase(l_strOption));
	}

	private static UserState.Profile named(UserState f_objUser, String f_strName)
	{
		for(UserState.Profile l_objProfile : f_objUser.profiles)
		{
			if(l_objProfile.name.equals(f_strName))
			{
				return l_objProfile;
			}
		}
		return null;
	}

	/** 301|36=profile id|19=message|MARKETWATCH_scrip_... with only the scrips it added; a new name makes a new profile. */
	private static Object add(UserState f_objUser, Map<String, String> f_objTags)
	{
		UserState.Profile l_objProfile = named(f_objUser, f_objTags.get("83"));
		boolean l_bNew = l_objProfile == null;
		if(l_bNew)
		{
			if(f_objUser.profiles.size() >= MAX_PROFILES || !String.valueOf(f_objTags.get("83")).matches("[A-Z0-9]+"))
			{
				return "301|36=0|19=Profile can not be created|MARKETWATCH";
			}
			int l_nId = 0;
			for(UserState.Profile l_objOther : f_objUser.profiles)
			{
				l_nId = Math.max(l_nId, l_objOther.id);
			}
			l_objProfile = new UserState.Profile(l_nId + 1, f_objTags.get("83"));
		}
		StringBuilder l_objAdded = new StringBuilder();
		for(String l_strKey : f_objTags.getOrDefault("28", "").split("\\$"))
		{
			String[] l_strScrip = scrip(f_objTags.get("1"), f_objTags.get("29"), l_strKey);
			if(l_strScrip != null && !l_objProfile.scrips.contains(l_strScrip) && l_objProfile.scrips.size() < MAX_SCRIPS)
			{
				l_objProfile.scrips.add(l_strScrip);
				l_objAdded.append('_').append(LoginPages.scrip(l_strScrip));
			}
		}
		if(l_objAdded.length() == 0)
		{
			return "301|36=0|19=No scrips added|MARKETWATCH";
		}
		if(l_bNew)
		{
			f_objUser.profiles.add(l_objProfile);
		}
		return "301|36=" + l_objProfile.id + "|19=Scrips added successfully|MARKETWATCH" + l_objAdded;
	}

	/** The scrip of the master with exactly that segment, instrument and key, or null. */
	private static String[] scrip(String f_strSeg, String f_strInst, String f_strKey)
	{
		for(String[] l_strScrip : Market.scrips())
		{
			if(l_strScrip[Market.SEG].equals(f_strSeg) && l_strScrip[Market.INST].equals(f_strInst) && l_strScrip[Market.KEY].equals(f_strKey))
			{
				return l_strScrip;
			}
		}
		return null;
	}

	/** 43|36=scrips|19=message: the profile (83) now holds the scrips of tag 28 (seg^inst^key$...) in that order. */
	private static Object save(UserState f_objUser, Map<String, String> f_objTags)
	{
		UserState.Profile l_objProfile = named(f_objUser, f_objTags.get("83"));
		List<String[]> l_objScrips = new ArrayList<String[]>();
		for(String l_strItem : f_objTags.getOrDefault("28", "").split("\\$"))
		{
			String[] l_strPart = l_strItem.split("\\^", 3);
			String[] l_strScrip = l_strPart.length < 3 ? null : scrip(l_strPart[0], l_strPart[1], l_strPart[2]);
			if(l_strScrip != null && !l_objScrips.contains(l_strScrip))
			{
				l_objScrips.add(l_strScrip);
			}
		}
		if(l_objProfile == null || l_objScrips.isEmpty() || l_objScrips.size() > MAX_SCRIPS)
		{
			return "43|36=0|19=Profile not saved";
		}
		l_objProfile.scrips.clear();
		l_objProfile.scrips.addAll(l_objScrips);
		return "43|36=" + l_objScrips.size() + "|19=Profile saved";
	}

	/** 300|36=1|19=message when the scrip (1, 29, 28) left the profile (83); its last scrip stays. */
	private static Object remove(UserState f_objUser, Map<String, String> f_objTags)
	{
		UserState.Profile l_objProfile = named(f_objUser, f_objTags.get("83"));
		String[] l_strScrip = scrip(f_objTags.get("1"), f_objTags.get("29"), f_objTags.get("28"));
		if(l_objProfile == null || !l_objProfile.scrips.contains(l_strScrip))
		{
			return "300|36=0|19=Scrip not in the profile";
		}
		if(l_objProfile.scrips.size() == 1)
		{
			return "300|36=0|19=Atleast one scrip is required in a Profile.";
		}
		l_objProfile.scrips.remove(l_strScrip);
		return "300|36=1|19=Scrip removed";
	}

	/** 45|36=1|19=message when the profile of tag 1 is gone; the default one stays. */
	private static Object delete(UserState f_objUser, Map<String, String> f_objTags)
	{
		UserState.Profile l_objProfile = f_objUser.profile(Integer.parseInt(f_objTags.getOrDefault("1", "0")));
		if(l_objProfile == null || l_objProfile.isDefault)
		{
			return "45|36=0|19=Profile can not be deleted";
		}
		f_objUser.profiles.remove(l_objProfile);
		return "45|36=1|19=Profile deleted";
	}

	/** 46|36=profile id|19=message: the profile of tag 1 becomes the user's default. */
	private static Object makeDefault(UserState f_objUser, Map<String, String> f_objTags)
	{
		UserState.Profile l_objProfile = f_objUser.profile(Integer.parseInt(f_objTags.getOrDefault("1", "0")));
		if(l_objProfile == null)
		{
			return "46|36=0|19=Profile not found";
		}
		for(UserState.Profile l_objOther : f_objUser.profiles)
		{
			l_objOther.isDefault = l_objOther == l_objProfile;
		}
		return "46|36=" + l_objProfile.id + "|19=Default profile set";
	}
}
