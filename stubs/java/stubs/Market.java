/*
 * Part of the stand-in servers: the scrip master (stubs/data/scrips.txt) and each scrip's
 * price, which moves over time around the scrip's base price.
 * scrips.txt fields: segment;instrument;key;decimals;description;symbol;base price;base volume
 */
package stubs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Market
{
	public static final int SEG = 0, INST = 1, KEY = 2, DECIMALS = 3, DESC = 4, SYMBOL = 5, BASE = 6, VOLUME = 7;

	private static final List<String[]> SCRIPS = StubData.rows("scrips");
	private static final Map<String, Long> FIXED = new ConcurrentHashMap<String, Long>();

	private Market()
	{
	}

	public static List<String[]> scrips()
	{
		return SCRIPS;
	}

	/** The scrip of that segment and instrument whose key starts with the given key, or null. */
	public static String[] scrip(int f_nSegment, int f_nInstrument, String f_strKey)
	{
		for(String[] l_strScrip : SCRIPS)
		{
			if(Integer.parseInt(l_strScrip[SEG]) == f_nSegment && Integer.parseInt(l_strScrip[INST]) == f_nInstrument
					&& (l_strScrip[KEY].startsWith(f_strKey) || f_strKey.startsWith(l_strScrip[KEY])))
			{
				return l_strScrip;
			}
		}
		return null;
	}

	/** The base price in units of 10^-decimals. */
	public static long base(String[] f_strScrip)
	{
		return Math.round(Double.parseDouble(f_strScrip[BASE]) * Math.pow(10, Integer.parseInt(f_strScrip[DECIMALS])));
	}

	/** The price at that moment in units of 10^-decimals: within 3% of the base, a cycle a minute. */
	public static long priceAt(String[] f_strScrip, long f_lMillis)
	{
		Long l_objFixed = FIXED.get(f_strScrip[KEY]);
		if(l_objFixed != null)
		{
			return l_objFixed;
		}
		double l_dPhase = (f_strScrip[KEY].hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
		return Math.round(base(f_strScrip) * (1 + 0.03 * Math.sin(2 * Math.PI * f_lMillis / 60000.0 + l_dPhase)));
	}

	public static long price(String[] f_strScrip)
	{
		return priceAt(f_strScrip, System.currentTimeMillis());
	}

	/** Holds a scrip's price at a value (units of 10^-decimals), or lets it move again with a negative value. */
	public static void fix(String f_strKey, long f_lPrice)
	{
		if(f_lPrice < 0)
		{
			FIXED.remove(f_strKey);
		}
		else
		{
			FIXED.put(f_strKey, f_lPrice);
		}
	}
}
