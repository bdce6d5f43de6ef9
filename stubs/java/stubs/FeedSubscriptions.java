/*
 * Part of the stand-in feed server (SBS): the subscriptions a connection makes after logon and the
 * records broadcast for them. A request (34-byte header + tail, the scrip's FT code at tail offset
 * 6) adds or deletes a touchline, best-five or index subscription; an add is answered at once with
 * the scrip's record, then a record follows whenever Market.priceAt moves. Records use the LLF
 * header, or the full header where the client reads a fixed body; current price in the close field.
 * Each record layout is one Layout (segment, instrument, request codes, encoders) in the static
 * block below; a new segment is one more entry there.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedSubscriptions
{
	/** A delete this soon after an add of the same subscription is taken as sent before it (feed.md 4.5). */
	public static final long GRACE_MILLIS = 250;
	private static final int FRAME_BYTES = 990;	// messages a frame: stays under 1024 bytes on the wire even uncompressed
	private static final long START = System.currentTimeMillis();
	private static final Map<String, Layout> LAYOUTS = new ConcurrentHashMap<String, Layout>();	// "segment:request code" -> layout
	private static final Map<FeedServer.Client, Map<String, Sub>> CLIENTS = new ConcurrentHashMap<FeedServer.Client, Map<String, Sub>>();
	private static final Map<String, long[]> RANGE = new ConcurrentHashMap<String, long[]>();	// scrip key -> day's high, low
	private static Thread m_objTicker;

	private FeedSubscriptions()
	{
	}

	/** A message (decompressed, header included) the client sent on a logged-on SBS connection, other than a keep-alive. */
	public static void received(FeedServer.Client f_objClient, byte[] f_btMessage)
	{
		if(f_btMessage.length < 44)
		{
			return;
		}
		ByteBuffer l_objIn = ByteBuffer.wrap(f_btMessage);
		int l_nSegment = l_objIn.getInt(0), l_nCode = l_objIn.getInt(10), l_nFT = l_objIn.getInt(40);
		Layout l_objLayout = LAYOUTS.get(l_nSegment + ":" + l_nCode);
		boolean l_bAdd = l_objLayout != null && (l_nCode == l_objLayout.m_nTouchline || l_nCode == l_objLayout.m_nBestFive);
		String[] l_strScrip = l_objLayout == null ? null : Market.scrip(l_objLayout.m_nSegment, l_objLayout.m_nInstrument, l_nFT + ":");
		if(l_strScrip == null)
		{
			return;
		}
		String l_strId = l_nSegment + ":" + (l_bAdd ? l_nCode : l_nCode - 1) + ":" + l_nFT;
		Map<String, Sub> l_objSubs = CLIENTS.computeIfAbsent(f_objClient, c -> new LinkedHashMap<String, Sub>());
		synchronized(l_objSubs)
		{
			Sub l_objSub = l_objSubs.get(l_strId);
			if(l_bAdd)
			{
				if(l_objSub == null)
				{
					l_objSub = new Sub(l_objLayout, l_nCode == l_objLayout.m_nBestFive, l_strScrip);
					l_objSubs.put(l_strId, l_objSub);
				}
				l_objSub.m_lAdded = System.currentTimeMillis();
				l_objSub.m_lSent = Long.MIN_VALUE;
			}
			else if(l_objSub != null && System.currentTimeMillis() - l_objSub.m_lAdded >= GRACE_MILLIS)
			{
				l_objSubs.remove(l_strId);
			}
			if(l_bAdd)
			{
				broadcast(f_objClient, l_objSubs);
			}
		}
		startTicker();
	}

	/** The client's SBS connection closed. */
	public static void closed(FeedServer.Client f_objClient)
	{
		CLIENTS.remove(f_objClient);
	}

	/** Whether an open connection of that user has the scrip (key as in scrips.txt) subscribed for its best five, or else for its touchline or index value (for tests). */
	public static boolean watched(String f_strUser, String f_strKey, boolean f_bBestFive)
	{
		for(Map.Entry<FeedServer.Client, Map<String, Sub>> l_objClient : CLIENTS.entrySet())
		{
			synchronized(l_objClient.getValue())
			{
				for(Sub l_objSub : l_objClient.getValue().values())
				{
					if(l_objClient.getKey().user.equals(f_strUser) && l_objSub.m_strScrip[Market.KEY].equals(f_strKey) && l_objSub.m_bBestFive == f_bBestFive)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	private static synchronized void startTicker()
	{
		if(m_objTicker != null)
		{
			return;
		}
		m_objTicker = new Thread(() -> {
			while(true)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{
					return;
				}
				for(Map.Entry<FeedServer.Client, Map<String, Sub>> l_objClient : CLIENTS.entrySet())
				{
					try
					{
						synchronized(l_objClient.getValue())
						{
							broadcast(l_objClient.getKey(), l_objClient.getValue());
						}
					}
					catch(RuntimeException e)
					{
						// a connection that went away: its closed() removes it
					}
				}
			}
		}, "feed broadcasts");
		m_objTicker.setDaemon(true);
		m_objTicker.start();
	}

	/** Sends the records whose price moved since last sent, several to a frame; the caller holds f_objSubs. */
	private static void broadcast(FeedServer.Client f_objClient, Map<String, Sub> f_objSubs)
	{
		long l_lNow = System.currentTimeMillis();
		ByteArrayOutputStream l_objFrame = new ByteArrayOutputStream();
		for(Sub l_objSub : f_objSubs.values())
		{
			Quote l_objQuote = new Quote(l_objSub.m_strScrip, l_lNow);
			if(l_objQuote.m_lPrice == l_objSub.m_lSent)
			{
				continue;
			}
			l_objSub.m_lSent = l_objQuote.m_lPrice;
			byte[] l_btRecords = l_objSub.m_bBestFive ? l_objSub.m_objLayout.bestFive(l_objQuote) : l_objSub.m_objLayout.touchline(l_objQuote);
			if(l_objFrame.size() + l_btRecords.length > FRAME_BYTES)
			{
				f_objClient.send(l_objFrame.toByteArray());
				l_objFrame.reset();
			}
			l_objFrame.write(l_btRecords, 0, l_btRecords.length);
		}
		if(l_objFrame.size() > 0)
		{
			f_objClient.send(l_objFrame.toByteArray());
		}
	}

	private static final class Sub
	{
		final Layout m_objLayout;
		final boolean m_bBestFive;
		final String[] m_strScrip;
		long m_lAdded;
		long m_lSent;

		Sub(Layout f_objLayout, boolean f_bBestFive, String[] f_strScrip)
		{
			m_objLayout = f_objLayout;
			m_bBestFive = f_bBestFive;
			m_strScrip = f_strScrip;
		}
	}

	/** A scrip's quote at one moment, prices in units of 10^-decimals, computed from scrips.txt and Market. */
	static final class Quote
	{
		final String[] m_strScrip;
		final String[] m_strKey;	// the scrip key's ':' fields
		final int m_nFT, m_nTime;
		final long m_lPrice, m_lPrev, m_lOpen, m_lHigh, m_lLow, m_lAtp, m_lVolume, m_lValue, m_lTick, m_lLot;

		Quote(String[] f_strScrip, long f_lMillis)
		{
			m_strScrip = f_strScrip;
			m_strKey = f_strScrip[Market.KEY].split(":");
			m_nFT = Integer.parseInt(m_strKey[0]);
			m_nTime = (int)(f_lMillis / 1000 - 315513000L);
			m_lPrice = Market.priceAt(f_strScrip, f_lMillis);
			m_lPrev = Market.base(f_strScrip);
			m_lOpen = Market.priceAt(f_strScrip, START);
			long[] l_lRange = RANGE.computeIfAbsent(f_strScrip[Market.KEY], k -> new long[] {m_lOpen, m_lOpen});
			synchronized(l_lRange)
			{
				l_lRange[0] = Math.max(l_lRange[0], m_lPrice);
				l_lRange[1] = Math.min(l_lRange[1], m_lPrice);
				m_lHigh = l_lRange[0];
				m_lLow = l_lRange[1];
			}
			m_lAtp = (m_lOpen + m_lHigh + m_lLow + m_lPrice) / 4;
			long l_lBaseVolume = Long.parseLong(f_strScrip[Market.VOLUME]);
			m_lVolume = l_lBaseVolume / 4 + (f_lMillis - START) / 1000 * l_lBaseVolume / 21600;
			m_lValue = (long)(m_lVolume * m_lAtp / Math.pow(10, Integer.parseInt(f_strScrip[Market.DECIMALS])) / 1000);	// thousands
			m_lTick = Math.max(1, m_lPrice / 2000);
			m_lLot = Math.max(1, l_lBaseVolume / 10000);
		}

		/** Bid (f_nSide 0) or ask (1) price of depth level f_nLevel (0-4). */
		long rate(int f_nSide, int f_nLevel)
		{
			return m_lPrice + (f_nSide == 0 ? -1 : 1) * m_lTick * (f_nLevel + 1);
		}

		long qty(int f_nSide, int f_nLevel)
		{
			return m_lLot * (1 + (m_nTime + 3 * f_nLevel + 5 * f_nSide) % 9);
		}

		long total(int f_nSide)
		{
			long l_lTotal = 0;
			for(int i = 0; i < 5; i++)
			{
				l_lTotal += qty(f_nSide, i) * 4;
			}
			return l_lTotal;
		}

		String symbol()
		{
			return m_strScrip[Market.SYMBOL];
		}

		int key(int f_nField)
		{
			return Integer.parseInt(m_strKey[f_nField]);
		}
	}

	/** One broadcast record, LLF (each field with its descriptor: int32, int64 or text) or full header + fixed body. */
	static final class Rec
	{
		private final boolean m_bLLF;
		private final int[] m_nHeader;
		private final ByteArrayOutputStream m_objBody = new ByteArrayOutputStream();
		private final DataOutputStream m_objOut = new DataOutputStream(m_objBody);
		private final List<Integer> m_objTypes = new ArrayList<Integer>();

		Rec(boolean f_bLLF, int f_nSegment, int f_nInstrument, int f_nCode, Quote f_objQuote)
		{
			m_bLLF = f_bLLF;
			m_nHeader = new int[] {f_nSegment, f_nInstrument, f_nCode, f_objQuote.m_nTime};
		}

		Rec num(long... f_lValues)
		{
			for(long l_lValue : f_lValues)
			{
				boolean l_bLong = m_bLLF && (int)l_lValue != l_lValue;
				m_objTypes.add(l_bLong ? 5 : 3);
				write(l_bLong ? 8 : 4, l_lValue);
			}
			return this;
		}

		Rec i16(int f_nValue)
		{
			write(2, f_nValue);
			return this;
		}

		Rec text(String f_strText, int f_nBytes)
		{
			m_objTypes.add(1);
			byte[] l_btText = f_strText.getBytes(StandardCharsets.US_ASCII);
			m_objBody.write(l_btText, 0, Math.min(l_btText.length, f_nBytes));
			for(int i = l_btText.length; i < f_nBytes; i++)
			{
				m_objBody.write(0);
			}
			return this;
		}

		private void write(int f_nBytes, long f_lValue)
		{
			try
			{
				if(f_nBytes == 8)
				{
					m_objOut.writeLong(f_lValue);
				}
				else if(f_nBytes == 4)
				{
					m_objOut.writeInt((int)f_lValue);
				}
				else
				{
					m_objOut.writeShort((int)f_lValue);
				}
			}
			catch(IOException e)
			{
				throw new IllegalStateException(e);
			}
		}

		byte[] bytes()
		{
			ByteBuffer l_objMessage;
			if(m_bLLF)
			{
				int l_nDescriptors = (5 + m_objTypes.size() + 1) / 2;
				l_objMessage = ByteBuffer.allocate(6 + l_nDescriptors + 20 + m_objBody.size());
				l_objMessage.put((byte)0x73).putInt(l_objMessage.capacity()).put((byte)l_nDescriptors);
				for(int i = 0; i < l_nDescriptors * 2; i += 2)
				{
					l_objMessage.put((byte)((type(i) << 4) | type(i + 1)));
				}
				l_objMessage.putInt(m_nHeader[0]).putInt(m_nHeader[1]).putInt(m_nHeader[2]).putInt(m_nHeader[3]).putInt(0);
			}
			else
			{
				l_objMessage = ByteBuffer.allocate(34 + m_objBody.size());
				l_objMessage.putInt(m_nHeader[0]).putShort((short)1).putInt(m_nHeader[1]).putInt(m_nHeader[2]).putInt(m_nHeader[3]).put(new byte[12]).putInt(l_objMessage.capacity());
			}
			return l_objMessage.put(m_objBody.toByteArray()).array();
		}

		private int type(int f_nIndex)
		{
			return f_nIndex < 5 ? 3 : f_nIndex - 5 < m_objTypes.size() ? m_objTypes.get(f_nIndex - 5) : 0;
		}
	}

	/** A segment/instrument's record layout: the requests that subscribe it and its records. */
	abstract static class Layout
	{
		final int m_nSegment, m_nInstrument, m_nTouchline, m_nBestFive;

		/** Scrips of that scrips.txt segment and instrument, subscribed by these add codes (delete = add + 1; best five 0: none of its own). */
		Layout(int f_nSegment, int f_nInstrument, int f_nTouchline, int f_nBestFive)
		{
			m_nSegment = f_nSegment;
			m_nInstrument = f_nInstrument;
			m_nTouchline = f_nTouchline;
			m_nBestFive = f_nBestFive;
			for(int l_nCode : new int[] {f_nTouchline, f_nBestFive})
			{
				if(l_nCode != 0)
				{
					LAYOUTS.put(f_nSegment + ":" + l_nCode, this);
					LAYOUTS.put(f_nSegment + ":" + (l_nCode + 1), this);
				}
			}
		}

		abstract byte[] touchline(Quote q);

		byte[] bestFive(Quote q)
		{
			return touchline(q);
		}
	}

	private static Rec llf(int f_nSegment, int f_nInstrument, int f_nCode, Quote q)
	{
		return new Rec(true, f_nSegment, f_nInstrument, f_nCode, q);
	}

	/** MCX-type records (feed.md 5.7, 5.8) up to the previous close, d5-d25. */
	private static Rec mcx(int f_nSegment, int f_nInstrument, int f_nCode, Quote q, long f_lValue, int f_nExpiry, int f_nStrike, String f_strOption)
	{
		return llf(f_nSegment, f_nInstrument, f_nCode, q).num(q.m_nFT, q.m_nFT, q.key(1)).text(q.symbol(), 20).num(f_nExpiry, f_nStrike).text(f_strOption, 2)
				.num(q.m_lPrice, q.m_lLot).text("", 25).num(q.m_lAtp, q.m_lVolume, q.m_lVolume / 2, q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, f_lValue)
				.text("", 20).num(1, q.m_lPrev);
	}

	private static byte[] mcxTouchline(int f_nSegment, int f_nInstrument, Quote q, int f_nExpiry, int f_nStrike, String f_strOption)
	{
		return mcx(f_nSegment, f_nInstrument, 1, q, q.m_lValue, f_nExpiry, f_nStrike, f_strOption).num(q.qty(0, 0), q.rate(0, 0), q.qty(1, 0), q.rate(1, 0)).bytes();
	}

	private static byte[] mcxBestFive(int f_nSegment, int f_nInstrument, Quote q, int f_nExpiry, int f_nStrike, String f_strOption)
	{
		Rec l_objRec = mcx(f_nSegment, f_nInstrument, 209, q, q.m_lValue * 100000, f_nExpiry, f_nStrike, f_strOption).num(q.total(0), q.total(1), q.m_lVolume / 50);
		for(int l_nSide = 0; l_nSide < 2; l_nSide++)
		{
			for(int i = 0; i < 5; i++)
			{
				l_objRec.num(q.qty(l_nSide, i), q.rate(l_nSide, i));
			}
		}
		return l_objRec.bytes();
	}

	/** BSE records (feed.md 5.4, 5.5) up to the last trade rate, d5-d17. */
	private static Rec bse(int f_nCode, Quote q)
	{
		return llf(3, 1, f_nCode, q).num(q.m_nFT).text(q.symbol(), 12).text("A", 2).num(q.m_nFT, q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, q.m_lVolume / 50, q.m_lVolume, q.m_lValue, q.m_lLot, q.m_lPrice);
	}

	private static String trend(Quote q)
	{
		return q.m_lPrice >= q.m_lPrev ? "+" : "-";
	}

	static
	{
		// NSE equity: 4/1/102 for the touchline and the depth alike (the client shows one level).
		new Layout(4, 1, 10010, 0)
		{
			byte[] touchline(Quote q)
			{
				return llf(4, 1, 102, q).num(q.m_nFT).text(q.symbol(), 10).text(q.m_strKey[1], 2).text(q.m_strKey[2], 1)
						.num(q.rate(0, 0), q.qty(0, 0), q.rate(1, 0), q.qty(1, 0), q.m_lPrice, q.m_lVolume).text("N", 1)
						.num(q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, 0, q.m_lPrev, q.m_lAtp, q.m_lValue).bytes();
			}
		};
		// NSE F&O: 4/2/202, then 4/2/204 with the open interest. Key FT:expiry:instrument:strike:option:market.
		new Layout(4, 2, 10012, 0)
		{
			byte[] touchline(Quote q)
			{
				String[] k = q.m_strKey;
				byte[] l_btTouchline = llf(4, 2, 202, q).num(q.m_nFT).text(k[2], 6).text(q.symbol(), 10).num(q.key(1), q.key(3)).text(k[4], 2).text(k[5], 1)
						.num(q.rate(0, 0), q.qty(0, 0), q.rate(1, 0), q.qty(1, 0), q.m_lPrice, q.m_lVolume).text("N", 1)
						.num(q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, q.m_lPrev, q.m_lAtp, q.m_lValue).bytes();
				byte[] l_btOpenInterest = llf(4, 2, 204, q).num(q.m_nFT).text(q.symbol(), 10).text(k[2], 6).num(q.key(1), q.key(3)).text(k[4], 2)
						.num(q.m_lVolume / 2).text(k[5], 1).bytes();
				return ByteBuffer.allocate(l_btTouchline.length + l_btOpenInterest.length).put(l_btTouchline).put(l_btOpenInterest).array();
			}
		};
		// BSE equity: 3/1/1 touchline, 3/1/5000 best five. Key FT:reserved.
		new Layout(3, 1, 10086, 10008)
		{
			byte[] touchline(Quote q)
			{
				return bse(1, q).text(" ", 1).text(trend(q), 1).num(q.m_lAtp, q.rate(0, 0), q.qty(0, 0), q.rate(1, 0), q.qty(1, 0), q.m_lPrev).bytes();
			}

			byte[] bestFive(Quote q)
			{
				Rec l_objRec = bse(5000, q).num(q.total(0), q.total(1)).text(" ", 1).text(trend(q), 1).num(q.m_lPrev * 8 / 10, q.m_lPrev * 12 / 10, q.m_lAtp);
				for(int i = 0; i < 5; i++)
				{
					l_objRec.num(q.rate(0, i), q.qty(0, i), q.rate(1, i), q.qty(1, i));
				}
				return l_objRec.num(q.m_lPrev).bytes();
			}
		};
		// MCX futures: 2/1/1 touchline, 2/1/209 best five. Key FT:underlying:expiry:FUTCOM:strike:option.
		new Layout(2, 1, 10102, 10016)
		{
			byte[] touchline(Quote q)
			{
				return mcxTouchline(2, 1, q, q.key(2), q.key(4), q.m_strKey[5]);
			}

			byte[] bestFive(Quote q)
			{
				return mcxBestFive(2, 1, q, q.key(2), q.key(4), q.m_strKey[5]);
			}
		};
		// MCX spot: one request code for watch and depth, so always 2/2/209 (no expiry). Key FT:underlying.
		new Layout(2, 2, 10014, 0)
		{
			byte[] touchline(Quote q)
			{
				return mcxBestFive(2, 2, q, 0, 0, "");
			}
		};
		// MCX-SX currency futures: 34/1/1 and 34/1/209, the MCX layouts. Key FT:underlying:expiry:FUTCUR:strike:option.
		new Layout(34, 1, 10090, 10070)
		{
			byte[] touchline(Quote q)
			{
				return mcxTouchline(34, 1, q, q.key(2), q.key(4), q.m_strKey[5]);
			}

			byte[] bestFive(Quote q)
			{
				return mcxBestFive(34, 1, q, q.key(2), q.key(4), q.m_strKey[5]);
			}
		};
		// Indices (scrips.txt instrument -1 or -3): SENSEX 3/1/1907 and MCX COMDEX 2/1/210 are fixed bodies, NIFTY 4/1/104 and SX40 34/3/16 LLF.
		new Layout(3, -1, 40000, 0)
		{
			byte[] touchline(Quote q)
			{
				return new Rec(false, 3, 1, 1907, q).i16(1).num(q.m_nTime, q.m_nFT).i16(0).num(q.m_lPrice, q.m_lPrev).text("", 9).bytes();
			}
		};
		new Layout(4, -1, 40002, 0)
		{
			byte[] touchline(Quote q)
			{
				return llf(4, 1, 104, q).num(q.m_nFT).text(q.symbol(), 17).num(q.m_lOpen, q.m_lPrice, q.m_lHigh, q.m_lLow, q.m_lPrev).bytes();
			}
		};
		new Layout(2, -1, 40006, 0)
		{
			byte[] touchline(Quote q)
			{
				return new Rec(false, 2, 1, 210, q).num(q.m_nFT).text(q.symbol(), 21).num(q.m_lPrice, q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, q.m_lPrev).bytes();
			}
		};
		new Layout(34, -3, 40026, 0)
		{
			byte[] touchline(Quote q)
			{
				return llf(34, 3, 16, q).num(q.m_nFT, q.m_nFT, 0).text(q.symbol(), 12).num((long)Math.pow(10, Integer.parseInt(q.m_strScrip[Market.DECIMALS])))
						.num(q.m_lOpen, q.m_lHigh, q.m_lLow, q.m_lPrice, q.m_lPrev).text("INDEX", 10).bytes();
			}
		};
		// The parity watch's COMEX, international spot and TP contributors' records.
		ParityFeed.layouts();
	}
}
