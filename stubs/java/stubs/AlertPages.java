/*
 * Part of the stand-in web server: the price-alert page (AddAlert 41). It keeps each user's
 * alerts (one per scrip and condition) in his UserState; CfrmGetProfiles sends them back at the
 * next login.
 */
package stubs;

import java.util.Map;

final class AlertPages
{
	private AlertPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("AddAlert.aspx", LoginPages.inSession(AlertPages::addAlert));
	}

	/** Tags 1, 29, 28: the scrip; 2: condition 10 (>), 11 (<), 12 (=); 3: price in 10^-decimals; 45: 1 set or modify, 2 remove. */
	private static Object addAlert(UserState l_objUser, Map<String, String> f_objTags)
	{
		String[] l_strScrip = Market.scrip(Integer.parseInt(f_objTags.get("1")), Integer.parseInt(f_objTags.get("29")), f_objTags.get("28"));
		int l_nCondition = Integer.parseInt(f_objTags.get("2"));
		long l_lPrice = Long.parseLong(f_objTags.get("3"));
		if(l_strScrip == null || l_nCondition < 10 || l_nCondition > 12)
		{
			return "41|36=0|19=No such scrip or condition";
		}
		synchronized(l_objUser)
		{
			UserState.Alert l_objAlert = null;
			for(UserState.Alert l_objOne : l_objUser.alerts)
			{
				l_objAlert = l_objOne.scrip == l_strScrip && l_objOne.condition == l_nCondition ? l_objOne : l_objAlert;
			}
			if("2".equals(f_objTags.get("45")))
			{
				if(l_objAlert == null)
				{
					return "41|36=0|19=No such alert";
				}
				l_objUser.alerts.remove(l_objAlert);
				return "41|36=2|19=Alert removed|" + l_strScrip[Market.KEY];
			}
			if(l_lPrice <= 0)
			{
				return "41|36=0|19=Alert price can not be zero";
			}
			if(l_objAlert == null)
			{
				l_objAlert = new UserState.Alert(l_strScrip, l_nCondition, 0, 0);
				l_objUser.alerts.add(l_objAlert);
			}
			l_objAlert.price = l_lPrice;
			l_objAlert.time = System.currentTimeMillis() / 1000;
			return "41|36=1|19=Alert set successfully|" + LoginPages.scrip(l_strScrip) + "$" + l_nCondition + "$" + l_lPrice + "$" + l_objAlert.time;
		}
	}
}
