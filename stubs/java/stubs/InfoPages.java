/*
 * Part of the stand-in web server: the market-info and news pages. WorldIndices (49, world.txt,
 * 5 rows a page), Index (225, the scrip master's indices of the segment), GainersLosers (132 for
 * list 0 gainers and 1 losers, 133 for 2 volume toppers, 3 shockers and 4 crashers, from the
 * current prices of the segment's and instrument's scrips), BSE30 (218) and Nifty50 (219)
 * (index_members.txt), Top10News (104), NewsStory (105) and ScripWiseNews (104, that scrip's
 * news) from news.txt. A scrip's volume today is its base volume moved 20 times as far as its
 * price has moved from the base (the previous close).
 */
package stubs;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class InfoPages
{
	private static final int PAGE = 5;
	private static final List<String[]> WORLD = StubData.rows("world");
	private static final List<String[]> MEMBERS = StubData.rows("index_members");
	private static final List<String[]> NEWS = StubData.rows("news");

	private InfoPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("WorldIndices.aspx", InfoPages::world);
		f_objPages.put("Index.aspx", InfoPages::index);
		f_objPages.put("GainersLosers.aspx", InfoPages::gainersLosers);
		f_objPages.put("BSE30.aspx", t -> members("BSE30", 218));
		f_objPages.put("Nifty50.aspx", t -> members("Nifty50", 219));
		f_objPages.put("Top10News.aspx", t -> headlines(news(null), 1, 10, "No news available"));
		f_objPages.put("NewsStory.aspx", InfoPages::story);
		f_objPages.put("ScripWiseNews.aspx", InfoPages::scripNews);
	}

	/** "49|36=n|40=pages|name$ltp$netchg$chg%$open$high$low|..." for region tag 1, page tag 39. */
	private static Object world(Map<String, String> f_objTags)
	{
		List<String> l_objRows = new ArrayList<String>();
		for(String[] l_strIndex : WORLD)
		{
			if(l_strIndex[0].equals(f_objTags.get("1")))
			{
				String[] l_strScrip = { "0", "0", l_strIndex[1], "2", l_strIndex[1], l_strIndex[1], l_strIndex[2], "0" };
				long[] l_lP = prices(l_strScrip);
				l_objRows.add(l_strIndex[1] + "$" + fmt(l_lP[0], 2) + "$" + fmt(l_lP[0] - l_lP[4], 2) + "$" + pct(l_lP[0], l_lP[4])
						+ "$" + fmt(l_lP[1], 2) + "$" + fmt(l_lP[2], 2) + "$" + fmt(l_lP[3], 2));
			}
		}
		int l_nPages = Math.max(1, (l_objRows.size() + PAGE - 1) / PAGE);
		int l_nPage = Math.min(Math.max(1, Integer.parseInt(f_objTags.getOrDefault("39", "1"))), l_nPages);
		List<String> l_objPage = l_objRows.subList(Math.min((l_nPage - 1) * PAGE, l_objRows.size()), Math.min(l_nPage * PAGE, l_objRows.size()));
		return "49|36=" + l_objPage.size() + "|40=" + l_nPages + join(l_objPage);
	}

	/** "225|36=n|name$ltp$netchg$open$high$low$close$lut|..." for the indices of segment tag 1. */
	private static Object index(Map<String, String> f_objTags)
	{
		List<String> l_objRows = new ArrayList<String>();
		for(String[] l_strScrip : Market.scrips())
		{
			if(l_strScrip[Market.SEG].equals(f_objTags.get("1")) && Integer.parseInt(l_strScrip[Market.INST]) < 0)
			{
				int l_nDec = Integer.parseInt(l_strScrip[Market.DECIMALS]);
				long[] l_lP = prices(l_strScrip);
				l_objRows.add(name(l_strScrip) + "$" + fmt(l_lP[0], l_nDec) + "$" + fmt(l_lP[0] - l_lP[4], l_nDec) + "$" + fmt(l_lP[1], l_nDec) + "$"
						+ fmt(l_lP[2], l_nDec) + "$" + fmt(l_lP[3], l_nDec) + "$" + fmt(l_lP[4], l_nDec) + "$" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
			}
		}
		return "225|36=" + l_objRows.size() + join(l_objRows);
	}

	/** Up to 10 rows "name$ltp$chg%$volume" (lists 0, 1), "name$ltp$volume$chg%" (2) or "name$ltp$volchg%$chg%" (3, 4) for tags 1, 29 and 45. */
	private static Object gainersLosers(Map<String, String> f_objTags)
	{
		final int l_nList = Integer.parseInt(f_objTags.get("45"));
		final boolean l_bDown = l_nList == 1 || l_nList == 4;
		List<double[]> l_objFound = new ArrayList<double[]>();
		List<String[]> l_objScrips = Market.scrips();
		for(int i = 0; i < l_objScrips.size(); i++)
		{
			String[] l_strScrip = l_objScrips.get(i);
			long l_lBase = Market.base(l_strScrip), l_lPrice = Market.price(l_strScrip), l_lVolume = Long.parseLong(l_strScrip[Market.VOLUME]);
			double l_dChange = (l_lPrice - l_lBase) * 100.0 / l_lBase;
			double l_dVolume = Math.max(0, Math.round(l_lVolume * (1 + l_dChange / 5)));
			double[] l_dRow = { i, l_lPrice, l_dChange, l_dVolume, l_lVolume == 0 ? 0 : (l_dVolume - l_lVolume) * 100.0 / l_lVolume };
			// The key of each list: the change, the volume or the volume's change; 0 leaves a scrip out.
			double l_dKey = l_nList < 2 ? l_dChange : l_nList == 2 ? l_dVolume : l_dRow[4];
			if(l_strScrip[Market.SEG].equals(f_objTags.get("1")) && l_strScrip[Market.INST].equals(f_objTags.get("29")) && l_dKey != 0
					&& (l_nList == 2 || (l_dKey > 0) != l_bDown))
			{
				l_objFound.add(l_dRow);
			}
		}
		int l_nCode = l_nList < 2 ? 132 : 133;
		if(l_objFound.isEmpty())
		{
			return l_nCode + "|36=0|19=No data available";
		}
		final int l_nKey = l_nList < 2 ? 2 : l_nList == 2 ? 3 : 4;
		l_objFound.sort(Comparator.comparingDouble(r -> (l_bDown ? 1 : -1) * r[l_nKey]));
		List<String> l_objRows = new ArrayList<String>();
		for(double[] l_dRow : l_objFound.subList(0, Math.min(10, l_objFound.size())))
		{
			String[] l_strScrip = l_objScrips.get((int) l_dRow[0]);
			String l_strChange = String.format(Locale.ROOT, "%.2f", l_dRow[2]), l_strVolume = Long.toString((long) l_dRow[3]);
			String l_strFigures = l_nList < 2 ? l_strChange + "$" + l_strVolume : l_nList == 2 ? l_strVolume + "$" + l_strChange : String.format(Locale.ROOT, "%.2f", l_dRow[4]) + "$" + l_strChange;
			l_objRows.add(name(l_strScrip) + "$" + fmt((long) l_dRow[1], Integer.parseInt(l_strScrip[Market.DECIMALS])) + "$" + l_strFigures);
		}
		return l_nCode + "|36=" + l_objRows.size() + join(l_objRows);
	}

	/** "code|36=n|name$ltp$netchg|..." for the members of that index. */
	private static Object members(String f_strIndex, int f_nCode)
	{
		List<String> l_objRows = new ArrayList<String>();
		for(String[] l_strMember : MEMBERS)
		{
			String[] l_strScrip = Market.scrip(Integer.parseInt(l_strMember[1]), Integer.parseInt(l_strMember[2]), l_strMember[3]);
			if(l_strMember[0].equals(f_strIndex) && l_strScrip != null)
			{
				int l_nDec = Integer.parseInt(l_strScrip[Market.DECIMALS]);
				long l_lPrice = Market.price(l_strScrip);
				l_objRows.add(name(l_strScrip) + "$" + fmt(l_lPrice, l_nDec) + "$" + fmt(l_lPrice - Market.base(l_strScrip), l_nDec));
			}
		}
		return f_nCode + "|36=" + l_objRows.size() + join(l_objRows);
	}

	/** The news about that symbol (all news for null), latest first. */
	private static List<String[]> news(String f_strSymbol)
	{
		List<String[]> l_objNews = new ArrayList<String[]>();
		for(String[] l_strNews : NEWS)
		{
			if(f_strSymbol == null || (","  + l_strNews[2] + ",").contains("," + f_strSymbol + ","))
			{
				l_objNews.add(l_strNews);
			}
		}
		l_objNews.sort(Comparator.comparingLong((String[] n) -> Long.parseLong(n[0])).reversed());
		return l_objNews;
	}

	/** "104|36=n|327=serial#headline#time~..." for that page of the news, or "104|36=0|19=..." if none. */
	private static Object headlines(List<String[]> f_objNews, int f_nPage, int f_nSize, String f_strNone)
	{
		List<String[]> l_objPage = f_objNews.subList(Math.min((f_nPage - 1) * f_nSize, f_objNews.size()), Math.min(f_nPage * f_nSize, f_objNews.size()));
		if(l_objPage.isEmpty())
		{
			return "104|36=0|19=" + f_strNone;
		}
		StringBuilder l_objHeadings = new StringBuilder();
		for(String[] l_strNews : l_objPage)
		{
			l_objHeadings.append(l_objHeadings.length() == 0 ? "" : "~").append(l_strNews[0]).append('#').append(l_strNews[3]).append('#').append(l_strNews[1]);
		}
		return "104|36=" + l_objPage.size() + "|327=" + l_objHeadings;
	}

	/** "105|story" for serial tag 1. */
	private static Object story(Map<String, String> f_objTags)
	{
		for(String[] l_strNews : NEWS)
		{
			if(l_strNews[0].equals(f_objTags.get("1")))
			{
				return "105|" + l_strNews[4];
			}
		}
		return "105|Story not available";
	}

	/** The news of the scrip whose key is tag 28, page tag 13 of tag 14 headings. */
	private static Object scripNews(Map<String, String> f_objTags)
	{
		String l_strSymbol = "";
		for(String[] l_strScrip : Market.scrips())
		{
			if(l_strScrip[Market.KEY].equals(f_objTags.get("28")))
			{
				l_strSymbol = l_strScrip[Market.SYMBOL];
			}
		}
		return headlines(news(l_strSymbol), Integer.parseInt(f_objTags.get("13")), Integer.parseInt(f_objTags.get("14")), "No news for this scrip");
	}

	/** {ltp, open, high, low, previous close} in units of 10^-decimals; open at midnight, high and low over it and the last minute. */
	private static long[] prices(String[] f_strScrip)
	{
		long l_lNow = System.currentTimeMillis();
		long l_lLtp = Market.priceAt(f_strScrip, l_lNow), l_lOpen = Market.priceAt(f_strScrip, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
		long l_lHigh = Math.max(l_lLtp, l_lOpen), l_lLow = Math.min(l_lLtp, l_lOpen);
		for(long t = l_lNow - 60000; t < l_lNow; t += 5000)
		{
			l_lHigh = Math.max(l_lHigh, Market.priceAt(f_strScrip, t));
			l_lLow = Math.min(l_lLow, Market.priceAt(f_strScrip, t));
		}
		return new long[] { l_lLtp, l_lOpen, l_lHigh, l_lLow, Market.base(f_strScrip) };
	}

	private static String name(String[] f_strScrip)
	{
		return f_strScrip[Market.DESC].replace('*', ' ');
	}

	private static String fmt(long f_lUnits, int f_nDecimals)
	{
		return BigDecimal.valueOf(f_lUnits, f_nDecimals).toPlainString();
	}

	private static String pct(long f_lPrice, long f_lBase)
	{
		return String.format(Locale.ROOT, "%.2f%%", (f_lPrice - f_lBase) * 100.0 / f_lBase);
	}

	private static String join(List<String> f_objRows)
	{
		StringBuilder l_objOut = new StringBuilder();
		for(String l_strRow : f_objRows)
		{
			l_objOut.append('|').append(l_strRow);
		}
		return l_objOut.toString();
	}
}
