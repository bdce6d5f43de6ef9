/*
 * Part of the stand-in feed server (SBS): the record layouts of the parity watch's base contracts
 * and USD/INR rate, as FeedSubscriptions Layouts (feed.md appendices A and B): COMEX futures
 * (5/1, request 10242, record 5/1/2003 LLF), international spot (13/1, 10036, 13/1/1 full header
 * and fixed body) and TP contributors' spot (17/1, 10038, 17/1/1 full header and fixed body). The
 * scrip key's second field is the exchange (or composite) symbol that the client builds its key from.
 */
package stubs;

final class ParityFeed
{
	private ParityFeed()
	{
	}

	/** Registers the layouts; FeedSubscriptions calls it once. */
	static void layouts()
	{
		new FeedSubscriptions.Layout(5, 1, 10242, 0)
		{
			byte[] touchline(FeedSubscriptions.Quote q)
			{
				return new FeedSubscriptions.Rec(true, 5, 1, 2003, q).num(q.m_nFT).text(q.symbol(), 20).text(q.m_strKey[1], 20).text("", 2)
						.num(decimals(q), 0, 0, 0, percent(q), q.m_lAtp, q.m_lPrice - q.m_lPrev, q.m_lPrice, q.m_lLot, q.m_nTime, q.m_lVolume, q.m_lPrev * 11 / 10,
								q.m_lPrev * 9 / 10, q.m_lVolume / 2, q.m_lPrev, q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, 1,
								q.qty(0, 0), q.rate(0, 0), q.qty(1, 0), q.rate(1, 0), 0, 0, 0, 0).bytes();
			}
		};
		new FeedSubscriptions.Layout(13, 1, 10036, 0)
		{
			byte[] touchline(FeedSubscriptions.Quote q)
			{
				return new FeedSubscriptions.Rec(false, 13, 1, 1, q).num(q.m_nFT).text(q.symbol(), 21).text(q.m_strKey[1], 21).num(1, 1, 1, 0, decimals(q))
						.num(q.rate(0, 0), q.rate(1, 0), q.m_lPrice, q.m_lPrice - q.m_lPrev, percent(q), q.m_nTime).text(q.m_lPrice >= q.m_lPrev ? "+" : "-", 1)
						.num(q.m_lPrev, q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice).bytes();
			}
		};
		new FeedSubscriptions.Layout(17, 1, 10038, 0)
		{
			byte[] touchline(FeedSubscriptions.Quote q)
			{
				return new FeedSubscriptions.Rec(false, 17, 1, 1, q).num(q.m_nFT).text("TP", 21).text(q.symbol(), 21).text(q.m_strKey[1], 41).num(0, decimals(q))
						.num(q.rate(0, 0), q.qty(0, 0), q.rate(1, 0), q.qty(1, 0), q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, q.m_lPrice, 1, 0, q.m_nTime)
						.num((q.m_lPrice - q.m_lPrev) >> 32, q.m_lPrice - q.m_lPrev, percent(q) >> 32, percent(q), q.m_lPrev, q.m_nTime).bytes();
			}
		};
	}

	/** The price multiplier: 10^decimals (a long's two ints in the fixed bodies). */
	private static long decimals(FeedSubscriptions.Quote q)
	{
		return (long)Math.pow(10, Integer.parseInt(q.m_strScrip[Market.DECIMALS]));
	}

	/** The change from the previous close in hundredths of a percent. */
	private static long percent(FeedSubscriptions.Quote q)
	{
		return (q.m_lPrice - q.m_lPrev) * 10000 / q.m_lPrev;
	}
}
