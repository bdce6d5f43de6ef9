/*
 * Part of the stand-in web server: the economic-calendar pages. EconomicCalendar.aspx (226)
 * answers a page of the events of stubs/data/events.txt that match the country (91) and the
 * frequency (92); EconomicCalendarDetails.aspx (227) answers one event's details (95). A user sees
 * India's events with privilege 38:1 and the other countries' with 38:2.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CalendarPages
{
	private static final int PAGE_SIZE = 10;
	private static final int ID = 0, DATE = 1, COUNTRY_ID = 2, COUNTRY = 3, FREQ = 4, EVENT = 5, DETAILS = 9;

	private CalendarPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("EconomicCalendar.aspx", LoginPages.inSession(CalendarPages::calendar));
		f_objPages.put("EconomicCalendarDetails.aspx", LoginPages.inSession(CalendarPages::details));
	}

	/** Country -1 is every country, -2 every country but India; frequency -1 is every frequency. */
	private static boolean matches(UserState f_objUser, String[] f_strEvent, String f_strCountry, String f_strFrequency)
	{
		boolean l_bIndia = "1".equals(f_strEvent[COUNTRY_ID]);
		if(!(" " + f_objUser.privileges + " ").contains(l_bIndia ? " 38:1 " : " 38:2 "))
		{
			return false;
		}
		boolean l_bCountry = "-1".equals(f_strCountry) || ("-2".equals(f_strCountry) ? !l_bIndia : f_strEvent[COUNTRY_ID].equals(f_strCountry));
		return l_bCountry && (f_strFrequency == null || "-1".equals(f_strFrequency) || f_strEvent[FREQ].equals(f_strFrequency));
	}

	private static Object calendar(UserState l_objUser, Map<String, String> f_objTags)
	{
		List<String[]> l_objFound = new ArrayList<String[]>();
		for(String[] l_strEvent : StubData.rows("events"))
		{
			if(matches(l_objUser, l_strEvent, f_objTags.get("91"), f_objTags.get("92")))
			{
				l_objFound.add(l_strEvent);
			}
		}
		int l_nPages = (l_objFound.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		int l_nPage = Math.max(1, Math.min(Integer.parseInt(f_objTags.getOrDefault("39", "1")), Math.max(l_nPages, 1)));
		List<String[]> l_objPage = l_objFound.subList((l_nPage - 1) * PAGE_SIZE, Math.min(l_nPage * PAGE_SIZE, l_objFound.size()));
		StringBuilder l_objReply = new StringBuilder("226|36=" + l_objPage.size() + "|39=" + l_nPage + "|40=" + l_nPages);
		if(l_objPage.isEmpty())
		{
			return l_objReply.append("|19=No events for this selection");
		}
		for(String[] l_strEvent : l_objPage)
		{
			l_objReply.append('|').append(l_strEvent[DATE]).append('$').append(l_strEvent[COUNTRY]).append('$').append(l_strEvent[EVENT]);
			l_objReply.append('$').append(l_strEvent[6]).append('$').append(l_strEvent[7]).append('$').append(l_strEvent[8]).append('$').append(l_strEvent[ID]);
		}
		return l_objReply;
	}

	private static Object details(UserState l_objUser, Map<String, String> f_objTags)
	{
		for(String[] l_strEvent : StubData.rows("events"))
		{
			if(l_strEvent[ID].equals(f_objTags.get("95")) && matches(l_objUser, l_strEvent, f_objTags.get("91"), null))
			{
				return "227|19=" + l_strEvent[COUNTRY] + ", " + l_strEvent[DATE] + ": " + l_strEvent[DETAILS];
			}
		}
		return "227|19=No details for this event";
	}
}
