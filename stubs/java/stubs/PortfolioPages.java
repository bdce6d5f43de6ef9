/*
 * Stand-in for the web server's portfolio (PMS), mutual-fund, IPO and insurance pages:
 * - PortfolioTransaction.aspx (40): the user's holdings, "40|36=n|total P/L|row|...", a row being
 *   "n^&txn&txn...^name^LTP^P/L" and a transaction "seg$inst$key$date$qty$price$id";
 * - AddRemovePMSTransaction.aspx (42): records a BUY (tag 45=1, quantity tag 2 and price tag 3
 *   positive), a SELL (45=1, both negative) or removes a scrip (45=2), then answers with the
 *   refreshed holdings "42|36=1|19=message|total|row|..." ("42|36=0|19=message|0" once empty;
 *   the client reads 36=3 as "nothing to show", so 36 is a flag here, not a count);
 * - MutualFund.aspx (114, tag 1: 0 NAV by fund and scheme, 1 new funds, 2 AUM by fund house and
 *   month), IPO.aspx (112, tag 1: 0 Open, 1 Upcoming, 2 Close) and Insurance.aspx (48, by policy
 *   name and plan): the page (tag 39) of what stubs/data/funds.txt, ipo.txt and insurance.txt hold.
 * Every page wants a valid session (tags 67 and 4), else answers "305|19=Invalid session". The
 * transactions are kept per user in UserState.portfolio. A holding's LTP is Market.price for a
 * scrip of the scrip master, else the NAV of the fund or plan; P/L = quantity held x LTP - net
 * amount paid.
 */
package stubs;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class PortfolioPages
{
	static final int PAGE_SIZE = 5;

	private static final List<String[]> FUNDS = StubData.rows("funds");
	private static final List<String[]> IPOS = StubData.rows("ipo");
	private static final List<String[]> PLANS = StubData.rows("insurance");
	private static final String[] IPO_STATUS = { "Open", "Upcoming", "Close" };
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private PortfolioPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("PortfolioTransaction.aspx", LoginPages.inSession((l_objUser, f_objTags) -> "40|" + holdings(l_objUser, null)));
		f_objPages.put("AddRemovePMSTransaction.aspx", LoginPages.inSession((l_objUser, f_objTags) -> addRemove(l_objUser, f_objTags)));
		f_objPages.put("MutualFund.aspx", LoginPages.inSession((l_objUser, f_objTags) -> mutualFunds(f_objTags)));
		f_objPages.put("IPO.aspx", LoginPages.inSession((l_objUser, f_objTags) -> ipo(f_objTags)));
		f_objPages.put("Insurance.aspx", LoginPages.inSession((l_objUser, f_objTags) -> insurance(f_objTags)));
	}

	private static String addRemove(UserState f_objUser, Map<String, String> f_objTags)
	{
		String l_strSeg = f_objTags.getOrDefault("1", ""), l_strInst = f_objTags.getOrDefault("29", ""), l_strKey = f_objTags.getOrDefault("28", "");
		String l_strMsg;
		synchronized(f_objUser)
		{
			List<String[]> l_objTxns = f_objUser.portfolio;
			String[] l_strQuote = quote(l_strSeg, l_strInst, l_strKey);
			if("2".equals(f_objTags.get("45")))
			{
				boolean l_bHeld = l_objTxns.removeIf(t -> t[0].equals(l_strSeg) && t[1].equals(l_strInst) && t[2].equals(l_strKey));
				l_strMsg = l_bHeld ? "Removed from portfolio" : "Scrip is not in the portfolio";
			}
			else if(l_strQuote == null)
			{
				l_strMsg = "Scrip not found";
			}
			else
			{
				String l_strQty = f_objTags.getOrDefault("2", ""), l_strPrice = f_objTags.getOrDefault("3", "");
				double l_dQty, l_dPrice;
				try
				{
					l_dQty = Double.parseDouble(l_strQty);
					l_dPrice = Double.parseDouble(l_strPrice);
				}
				catch(NumberFormatException e)
				{
					l_dQty = 0;
					l_dPrice = 0;
				}
				if(l_dQty == 0 || l_dPrice == 0)
				{
					l_strMsg = "Invalid quantity or price";
				}
				else
				{
					l_objTxns.add(new String[] { l_strSeg, l_strInst, l_strKey, LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
							l_strQty, l_strPrice, Integer.toString(NEXT_ID.getAndIncrement()) });
					l_strMsg = (l_dQty < 0 ? "SELL" : "BUY") + " of " + l_strQty.replace("-", "") + " " + l_strQuote[0] + " recorded";
				}
			}
		}
		return "42|" + holdings(f_objUser, l_strMsg);
	}

	/** The holdings part of a 40 (no message) or 42 reply, after the code. */
	private static String holdings(UserState f_objUser, String f_strMsg)
	{
		Map<String, List<String[]>> l_objByScrip = new LinkedHashMap<String, List<String[]>>();
		synchronized(f_objUser)
		{
			for(String[] l_strTxn : f_objUser.portfolio)
			{
				l_objByScrip.computeIfAbsent(l_strTxn[0] + "$" + l_strTxn[1] + "$" + l_strTxn[2], k -> new ArrayList<String[]>()).add(l_strTxn);
			}
		}
		if(l_objByScrip.isEmpty())
		{
			return f_strMsg == null ? "36=0|19=No transactions" : "36=0|19=" + f_strMsg + "|0";
		}
		StringBuilder l_objRows = new StringBuilder();
		double l_dTotal = 0;
		int l_nRow = 0;
		for(List<String[]> l_objTxns : l_objByScrip.values())
		{
			String[] l_strFirst = l_objTxns.get(0);
			String[] l_strQuote = quote(l_strFirst[0], l_strFirst[1], l_strFirst[2]);
			double l_dLtp = Double.parseDouble(l_strQuote[1]), l_dHeld = 0, l_dPaid = 0;
			l_objRows.append('|').append(++l_nRow).append('^');
			for(String[] l_strTxn : l_objTxns)
			{
				l_objRows.append('&').append(String.join("$", l_strTxn));
				l_dHeld += Double.parseDouble(l_strTxn[4]);
				l_dPaid += Double.parseDouble(l_strTxn[4]) * Math.abs(Double.parseDouble(l_strTxn[5]));
			}
			double l_dPL = l_dHeld * l_dLtp - l_dPaid;
			l_dTotal += l_dPL;
			l_objRows.append('^').append(l_strQuote[0]).append('^').append(l_strQuote[1]).append('^').append(money(l_dPL));
		}
		return (f_strMsg == null ? "36=" + l_nRow : "36=1|19=" + f_strMsg) + "|" + money(l_dTotal) + l_objRows;
	}

	private static String money(double f_dValue)
	{
		return String.format(Locale.ROOT, "%.2f", f_dValue);
	}

	/** {name, LTP} of a portfolio scrip: the scrip master's, or a fund's or plan's name and NAV; null if unknown. */
	private static String[] quote(String f_strSeg, String f_strInst, String f_strKey)
	{
		String[] l_strScrip = null;
		try
		{
			l_strScrip = f_strKey.isEmpty() ? null : Market.scrip(Integer.parseInt(f_strSeg), Integer.parseInt(f_strInst), f_strKey);
		}
		catch(NumberFormatException e)
		{
			return null;
		}
		if(l_strScrip != null)
		{
			return new String[] { l_strScrip[Market.DESC].replace('*', ' '),
					BigDecimal.valueOf(Market.price(l_strScrip), Integer.parseInt(l_strScrip[Market.DECIMALS])).toPlainString() };
		}
		String l_strTag = f_strSeg + "^" + f_strInst + "^" + f_strKey;
		for(String[] l_strFund : FUNDS)
		{
			if(l_strFund[0].equals("NAV") && l_strFund[7].equals(l_strTag))
			{
				return new String[] { l_strFund[1] + " - " + l_strFund[2], l_strFund[5] };
			}
		}
		for(String[] l_strPlan : PLANS)
		{
			if(l_strPlan[5].equals(l_strTag))
			{
				return new String[] { l_strPlan[0] + " - " + l_strPlan[1], l_strPlan[3] };
			}
		}
		return null;
	}

	private static String mutualFunds(Map<String, String> f_objTags)
	{
		String l_strType = f_objTags.getOrDefault("1", "0");
		String l_strName = f_objTags.getOrDefault("13", ""), l_strOther = f_objTags.getOrDefault("14", "");
		List<String> l_objItems = new ArrayList<String>();
		for(String[] l_strFund : FUNDS)
		{
			if(l_strType.equals("0") && l_strFund[0].equals("NAV") && has(l_strFund[1], l_strName) && has(l_strFund[2], l_strOther))
			{
				l_objItems.add(l_strFund[1] + " - " + l_strFund[2] + "$" + String.join("$", List.of(l_strFund).subList(3, 8)));
			}
			else if(l_strType.equals("1") && l_strFund[0].equals("NFO") && has(l_strFund[1], l_strName))
			{
				l_objItems.add(String.join("$", List.of(l_strFund).subList(1, 8)));
			}
			else if(l_strType.equals("2") && l_strFund[0].equals("AUM") && has(l_strFund[1], l_strName) && has(l_strFund[2], l_strOther))
			{
				l_objItems.add(String.join("$", List.of(l_strFund).subList(1, 5)));
			}
		}
		return page("114", l_objItems, f_objTags, "No funds found");
	}

	private static String ipo(Map<String, String> f_objTags)
	{
		String l_strStatus = IPO_STATUS[Math.max(0, Math.min(2, number(f_objTags.get("1"), 0)))];
		List<String> l_objItems = new ArrayList<String>();
		for(String[] l_strIpo : IPOS)
		{
			if(l_strIpo[0].equals(l_strStatus))
			{
				l_objItems.add(String.join("$", List.of(l_strIpo).subList(1, 7)));
			}
		}
		return page("112", l_objItems, f_objTags, "No IPOs found");
	}

	private static String insurance(Map<String, String> f_objTags)
	{
		List<String> l_objItems = new ArrayList<String>();
		for(String[] l_strPlan : PLANS)
		{
			if(has(l_strPlan[0], f_objTags.getOrDefault("13", "")) && has(l_strPlan[1], f_objTags.getOrDefault("14", "")))
			{
				l_objItems.add(String.join("$", l_strPlan));
			}
		}
		return page("48", l_objItems, f_objTags, "No plans found");
	}

	private static boolean has(String f_strText, String f_strPart)
	{
		return f_strText.toLowerCase(Locale.ROOT).contains(f_strPart.trim().toLowerCase(Locale.ROOT));
	}

	private static int number(String f_strValue, int f_nDefault)
	{
		try
		{
			return Integer.parseInt(f_strValue.trim());
		}
		catch(RuntimeException e)
		{
			return f_nDefault;
		}
	}

	/** "code|36=n|39=page|40=pages|item|..." for the requested page (tag 39) of the items; 19 says why a page is empty. */
	private static String page(String f_strCode, List<String> f_objItems, Map<String, String> f_objTags, String f_strNone)
	{
		int l_nPage = Math.max(1, number(f_objTags.get("39"), 1));
		int l_nSize = f_objItems.size();
		List<String> l_objPage = f_objItems.subList(Math.min((l_nPage - 1) * PAGE_SIZE, l_nSize), Math.min(l_nPage * PAGE_SIZE, l_nSize));
		StringBuilder l_objReply = new StringBuilder(f_strCode).append("|36=").append(l_objPage.size()).append("|39=").append(l_nPage)
				.append("|40=").append((l_nSize + PAGE_SIZE - 1) / PAGE_SIZE);
		if(l_objPage.isEmpty())
		{
			l_objReply.append("|19=").append(f_strNone);
		}
		for(String l_strItem : l_objPage)
		{
			l_objReply.append('|').append(l_strItem);
		}
		return l_objReply.toString();
	}
}
