/*
 * Part of the stand-in web server: the chart pages. Charts.aspx draws a PNG of the scrip's price
 * series (the last three minutes of Market.priceAt) at the size asked; Indicatorsnstudies.aspx (106)
 * sends the scrip's tick history for a time frame as time~LTP~open~high~low~prevClose~volume~date
 * rows. The stand-in's price runs in a one-minute cycle, so a bar replays BAR_MILLIS of it (bars
 * a whole day apart would all look alike); the bars carry the frame's clock times and dates.
 */
package stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class ChartPages
{
	private static final long BAR_MILLIS = 7000, CHART_MILLIS = 180000;
	/** Bars per time frame: intraday (5-minute bars 09:15-15:30), 1, 3, 6 months and a year of trading days. */
	private static final int[] BARS = {75, 22, 65, 130, 250};

	private ChartPages()
	{
	}

	static void register(Map<String, WebServer.Page> f_objPages)
	{
		f_objPages.put("Charts.aspx", ChartPages::chartImage);
		f_objPages.put("Indicatorsnstudies.aspx", ChartPages::chartData);
	}

	private static String[] scrip(Map<String, String> f_objTags)
	{
		return Market.scrip(Integer.parseInt(f_objTags.get("1")), Integer.parseInt(f_objTags.get("29")), f_objTags.get("45"));
	}

	/** No chart (HTTP 404) for a scrip the market does not know. */
	private static Object chartImage(Map<String, String> f_objTags) throws Exception
	{
		String[] l_strScrip = scrip(f_objTags);
		if(l_strScrip == null)
		{
			return null;
		}
		System.setProperty("java.awt.headless", "true");
		int l_nWidth = Integer.parseInt(f_objTags.get("2")), l_nHeight = Integer.parseInt(f_objTags.get("3"));
		long l_lNow = System.currentTimeMillis();
		long[] l_lPrices = new long[l_nWidth];
		long l_lMax = Long.MIN_VALUE, l_lMin = Long.MAX_VALUE;
		for(int i = 0; i < l_nWidth; i++)
		{
			l_lPrices[i] = Market.priceAt(l_strScrip, l_lNow - CHART_MILLIS + CHART_MILLIS * i / Math.max(1, l_nWidth - 1));
			l_lMax = Math.max(l_lMax, l_lPrices[i]);
			l_lMin = Math.min(l_lMin, l_lPrices[i]);
		}
		BufferedImage l_objImage = new BufferedImage(l_nWidth, l_nHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D l_objGraphics = l_objImage.createGraphics();
		l_objGraphics.setColor(Color.BLACK);
		l_objGraphics.fillRect(0, 0, l_nWidth, l_nHeight);
		l_objGraphics.setColor(Color.DARK_GRAY);
		for(int i = 1; i < 4; i++)
		{
			l_objGraphics.drawLine(0, l_nHeight * i / 4, l_nWidth, l_nHeight * i / 4);
			l_objGraphics.drawLine(l_nWidth * i / 4, 0, l_nWidth * i / 4, l_nHeight);
		}
		l_objGraphics.setColor(l_lPrices[l_nWidth - 1] >= l_lPrices[0] ? Color.GREEN : Color.RED);
		l_objGraphics.setStroke(new BasicStroke(2));
		long l_lRange = Math.max(1, l_lMax - l_lMin);
		for(int i = 1; i < l_nWidth; i++)
		{
			l_objGraphics.drawLine(i - 1, (int) (l_nHeight - 1 - (l_lPrices[i - 1] - l_lMin) * (l_nHeight - 1) / l_lRange),
					i, (int) (l_nHeight - 1 - (l_lPrices[i] - l_lMin) * (l_nHeight - 1) / l_lRange));
		}
		l_objGraphics.dispose();
		ByteArrayOutputStream l_objOut = new ByteArrayOutputStream();
		ImageIO.write(l_objImage, "png", l_objOut);
		return l_objOut.toByteArray();
	}

	private static Object chartData(Map<String, String> f_objTags)
	{
		String[] l_strScrip = scrip(f_objTags);
		if(l_strScrip == null)
		{
			return "106|36=0|19=No chart data for this scrip";
		}
		int l_nFrame = Integer.parseInt(f_objTags.get("5")), l_nBars = BARS[l_nFrame], l_nDecimals = Integer.parseInt(l_strScrip[Market.DECIMALS]);
		long l_lBaseVolume = Long.parseLong(l_strScrip[Market.VOLUME]), l_lBase = Market.base(l_strScrip);
		long l_lNow = System.currentTimeMillis();
		LocalTime l_objTime = LocalTime.of(15, 30);
		LocalDate l_objDate = LocalDate.now();
		String[] l_strRows = new String[l_nBars];
		for(int i = l_nBars - 1; i >= 0; i--)
		{
			if(l_nFrame == 0)
			{
				l_objTime = LocalTime.of(9, 15).plusMinutes(5 * i);
			}
			else
			{
				while(l_objDate.getDayOfWeek() == DayOfWeek.SATURDAY || l_objDate.getDayOfWeek() == DayOfWeek.SUNDAY)
				{
					l_objDate = l_objDate.minusDays(1);
				}
			}
			long l_lStart = l_lNow - (l_nBars - i) * BAR_MILLIS;
			long l_lOpen = Market.priceAt(l_strScrip, l_lStart), l_lClose = Market.priceAt(l_strScrip, l_lStart + BAR_MILLIS);
			long l_lHigh = Math.max(l_lOpen, l_lClose), l_lLow = Math.min(l_lOpen, l_lClose);
			for(long t = l_lStart; t < l_lStart + BAR_MILLIS; t += 1000)
			{
				l_lHigh = Math.max(l_lHigh, Market.priceAt(l_strScrip, t));
				l_lLow = Math.min(l_lLow, Market.priceAt(l_strScrip, t));
			}
			long l_lVolume = l_lBaseVolume / 2 + l_lBaseVolume * (l_lHigh - l_lLow) * 50 / Math.max(1, l_lBase);
			// The time is an int that the client formats as epoch milliseconds: that clock time on 1 Jan 1970.
			long l_lMillis = LocalDate.of(1970, 1, 1).atTime(l_objTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			String l_strDate = l_nFrame == 0 ? l_objTime.toString() : l_objDate.format(DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH);
			l_strRows[i] = l_lMillis + "~" + price(l_lClose, l_nDecimals) + "~" + price(l_lOpen, l_nDecimals) + "~" + price(l_lHigh, l_nDecimals)
					+ "~" + price(l_lLow, l_nDecimals) + "~" + price(l_lOpen, l_nDecimals) + "~" + l_lVolume + "~" + l_strDate;
			l_objDate = l_objDate.minusDays(1);
		}
		return "106|36=" + l_nBars + "|1=" + f_objTags.get("1") + "|29=" + f_objTags.get("29") + "|45=" + f_objTags.get("45")
				+ "|31=" + l_nFrame + "|28=" + String.join("#", l_strRows);
	}

	private static String price(long f_lUnits, int f_nDecimals)
	{
		return BigDecimal.valueOf(f_lUnits, f_nDecimals).toPlainString();
	}
}
