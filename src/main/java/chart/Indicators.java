package chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import common.Utilities;

import java.util.Vector;

public class Indicators {

	private ChartGenerator m_objChartGenerator = new ChartGenerator(); //To hold the ChartGenerator.
	private Vector m_objPaintingTicks;
	private Vector m_objPaintingPrevTicks;

	private Vector m_objPaintingLastTicks;

	private int[] m_nTotalTicks; //To hold the submitted data
	private int m_nXCordinate, m_nYcordinate; //To hold the x and y cordinatos of the area where the chart to be drawn
	int[] m_nColorArray;
	private int m_nMax; //To hold the maximum value to be drawn
	private int m_nMin; //To hold the minimum value to be drawn
	private int m_nPx = 0; //To hold the pixel gap between ticks
	private int m_nStartIndex = 0; //To hold the stating index of the chart data
	private int m_nEndIndex = 0; //To hold the ending index of the chart data
	private int m_nIndicatorType = 0; //To hold the type of indicator
	private int m_nTypeOfChart = 1; //To hold the chart type
	private int m_nHeight = 0; //To hold the height of the area where the data to be drawn.
	private int m_nWidth = 0; //To hold the width of the area where the data to be drawn.
	private int m_nPeriod = 9; //To hold the period of Moving Average and Cumulative Moving Average.
	private int m_nFormulaIndex = 0; //To hold the Formula Index of the Indicators like Pivot Point.
	private String m_strMultiplier = "1"; //To hold the multiplier value of the Super Trend Indicator
	private Double m_Percent = 2.0; //To hold the percentage value of the Swing Indicator
	int m_nMultiplier = 1;
	int m_nMultiplierDivFactor = 1;

	/**
	 * Common method to set the calculated values
	 * @param f_nXCordinate : X Cordinate of the chart area
	 * @param f_nYCordinate : Y Cordinate of the chart area
	 * @param f_nWidth : Width of the chart area
	 * @param f_nHeight : Height of the chart area
	 */
	public void setInitialValues(int f_nXCordinate, int f_nYCordinate, int f_nWidth, int f_nHeight) {
		this.m_nXCordinate = f_nXCordinate;
		this.m_nYcordinate = f_nYCordinate;
		this.m_nWidth = f_nWidth;
		this.m_nHeight = f_nHeight;
	}

	/**
	 * Common method to Set the period
	 * @param f_nPeriod
	 */
	public void setPeriod(int f_nPeriod) {
		this.m_nPeriod = f_nPeriod;
	}

	/**
	 * Common method to Get the period
	 * @return: Period
	 */
	public int getPeriod() {
		return m_nPeriod;
	}

	/**
	 * Common method to set the chart type
	 * @param f_nTypeOfChart
	 */
	public void setTypeOfChart(int f_nTypeOfChart) {
		this.m_nTypeOfChart = f_nTypeOfChart;
	}

	/**
	 * Common method to set the type of indicator
	 * @param f_nIndicatorType
	 */
	public void setIndicatorType(int f_nIndicatorType) {
		this.m_nIndicatorType = f_nIndicatorType;
	}

	/**
	 * Common method to get the indicator type
	 * @return m_nIndicatorType
	 */
	public int getIndicatorType() {
		return m_nIndicatorType;
	}

	/**
	 * It is used to set the Formula used for Pivot points.
	 * @param f_nFormulaIndex : type of the Formula used
	 */
	public void setFormulaIndex(int f_nFormulaIndex) {
		this.m_nFormulaIndex = f_nFormulaIndex;
	}

	/**
	 * Method to get the Formula Index
	 * @return : it return the selected Formula index
	 */
	public int getFormulaIndex() {
		return m_nFormulaIndex;
	}

	/**
	 * It is used to set the percentage value for the swings indicator.
	 * @param per : percentage value
	 */
	public void setPercent(String per) {
		// A string that is not a number throws NumberFormatException, and the old percentage is
		// kept.
		this.m_Percent = Double.parseDouble(per);
	}

	/**
	 *	It is used to get the percentage value for the swings indicator.
	 * @return m_Percent : percentage value of the indicator
	 */
	public Double getPercent() {
		return m_Percent;
	}

	/**
	 * Sets the multiplier used in the Supertrend indicator
	 * @param f_strMultiplier : multiplier 
	 */
	public void setMultiplier(String f_strMultiplier) {
		this.m_strMultiplier = f_strMultiplier;

		// The divisor comes from the number of digits after the dot. "1.5" gives a factor of 10
		// and a whole multiplier taken from Utilities.convertToWholeNumber. A string without a dot
		// must parse as an int, or parseInt throws.
		int iIndex = f_strMultiplier.indexOf("."); //To find the . position
		if (iIndex > 0) {
			int iDecimalPoint = f_strMultiplier.substring(iIndex + 1).length();
			m_nMultiplierDivFactor = (int) Math.pow(10, iDecimalPoint);
			m_nMultiplier = Utilities.convertToWholeNumber(f_strMultiplier, iDecimalPoint);
		} else {
			this.m_nMultiplierDivFactor = 1;
			this.m_nMultiplier = Integer.parseInt(f_strMultiplier);
		}
	}

	/**
	 * Returns the multiplier used in the Super trend indicator
	 * @return m_strMultiplier : multiplier value used in the supertrend indicator
	 */
	public String getMultiplier() {
		return m_strMultiplier;
	}

	/**
	 * Method to generate the data for the moving average indicator
	 * @param f_objData : data of the stock, primarily needs LTP
	 */
	public void prepareMovingAverageData(Vector f_objData) {

		int l_nLastLTPSum = 0, l_nCounter = f_objData.size();
		int i = 0;

		if (m_nTotalTicks != null) {
			m_nTotalTicks = null;
		}
		m_nTotalTicks = new int[l_nCounter];

		// The data must be longer than the period. Otherwise the array stays all zeros, and
		// getDataToPlot treats 0 as "no point".
		if (l_nCounter > m_nPeriod) {

			for (i = 0; i < l_nCounter; i++) {
				// An index outside 0-3 adds nothing, so every average comes out as 0.
				switch (m_nFormulaIndex) {
				case 0: //By LTP value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nLTP;
					// Once the window is full, the value leaving the window is subtracted. The sum
					// then always covers the last m_nPeriod ticks. With period 3 and LTPs 10, 20,
					// 30, 40, index 3 gives (10 + 20 + 30 + 40 - 10) / 3 = 30.
					if (i > m_nPeriod - 1)
					{
						int l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nLTP;
						l_nLastLTPSum -= l_nPreLTP;
					}
					break;
				case 1: //By Open value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nOpen;
					if (i > m_nPeriod - 1)
					{
						int l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nOpen;
						l_nLastLTPSum -= l_nPreLTP;
					}
					break;
				case 2: //By High value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nHigh;
					if (i > m_nPeriod - 1)
					{
						int l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nHigh;
						l_nLastLTPSum -= l_nPreLTP;
					}
					break;
				case 3: //By Low value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nLow;
					if (i > m_nPeriod - 1)
					{
						int l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nLow;
						l_nLastLTPSum -= l_nPreLTP;
					}
					break;
				}
				// Integer division truncates, so fractional averages are lost in the tick's own
				// units.
				int iLTP = l_nLastLTPSum / m_nPeriod;
				//No average until a full period is available
				if (i < m_nPeriod - 1) {
					iLTP = 0;
				}
				m_nTotalTicks[i] = iLTP;
			}
		}
	}

	/** This trend state lives on the instance; prepareSuperTrendData starts each run from these initial values. */
	int m_nSuperTrendAggregated = 0;//AggregatedValue
	boolean m_bSuperTrendFlag = true; //To Capture the change between the uptrend and downTrend
	boolean m_bTrendFirstValueFlag = true; //To capture the change between the first value and later values

	/**
	 * Method to generate the data for the Supertrend indicator
	 * @param f_objData : data of the stock, primarily needs LTP, High, Low
	 */
	public void prepareSuperTrendData(Vector f_objData) {

		int m_nMedianPrice = 0;
		int m_nPreviousATR = 0;
		int m_nATR = 0;
		int m_nATRFormulaValue = 0;

		int l_nCounter = f_objData.size();
		m_nSuperTrendAggregated = 0;
		m_bSuperTrendFlag = true;
		m_bTrendFirstValueFlag = true;

		if (m_nTotalTicks != null) {
			m_nTotalTicks = null;
		}
		m_nTotalTicks = new int[l_nCounter];
		// The color array is parallel to m_nTotalTicks, one color per tick. The painter reads both
		// together, so they must keep the same length.
		m_nColorArray = new int[l_nCounter];

		// The data must be longer than the period. Otherwise every value stays 0, and a 0 is drawn
		// as a gap.
		if (l_nCounter > m_nPeriod) {


			m_nTotalTicks[0] = 0;
			m_nColorArray[0] = 0xff4A8CFF;

			// The seed ATR sums the true ranges of ticks 1 through period-1, which is period-1
			// values. That is why the divisor below is m_nPeriod - 1 and not m_nPeriod. Index 0 is
			// skipped and left at 0 with the up color.
			for (int i = 1; i < m_nPeriod; i++) {
				m_nTotalTicks[i] = 0;
				m_nColorArray[i] = 0xff4A8CFF;
				Tick tick = ((Tick) f_objData.elementAt(i));
				int dif1 = Math.abs(tick.m_nHigh - tick.m_nLow);
				int dif2 = Math.abs(tick.m_nHigh - tick.m_nLTP);
				int dif3 = Math.abs(tick.m_nLow - tick.m_nLTP);

				int trueRange = Math.max(Math.max(dif1, dif2), dif3);

				m_nPreviousATR += trueRange;
			}

			// With a period of 1 the seed loop adds nothing, and dividing by period-1 would divide
			// by zero.
			if (m_nPeriod != 1) { //In case, if Period is 1, then ATR should not be divided
				m_nPreviousATR = m_nPreviousATR / (m_nPeriod - 1);
			}
			for (int i = m_nPeriod; i < l_nCounter; i++) {
				Tick tick = ((Tick) f_objData.elementAt(i));
				m_nATRFormulaValue = Math.max(Math.max(Math.abs(tick.m_nHigh - tick.m_nLow),  //Get Max of the 3 Absolute differences among High, Low and Close
						Math.abs(tick.m_nHigh - tick.m_nLTP)),
						Math.abs(tick.m_nLow - tick.m_nLTP));
				// This is Wilder-style smoothing in integers. With period 10, a previous ATR of 50
				// and a true range of 70, the new ATR is (9 * 50 + 70) / 10 = 52.
				m_nATR = ((m_nPeriod - 1) * m_nPreviousATR + m_nATRFormulaValue) / m_nPeriod;
				m_nPreviousATR = m_nATR;
				m_nMedianPrice = (tick.m_nHigh + tick.m_nLow) / 2;

				int l_nLTP = tick.m_nLTP;

				if (m_bSuperTrendFlag) {
					UpTrendComputation(l_nLTP, m_nMedianPrice, m_nATR, i);
				} else {
					DownTrendComputation(l_nLTP, m_nMedianPrice, m_nATR, i);
				}
			}
		}
	}

	/**
	 * Method to generate the data for the Up Trend
	 * @param f_nLTP
	 * @param f_nMedianPrice
	 * @param f_nATR
	 * @param f_nCounter : current iterator value
	 */
	public void UpTrendComputation(int f_nLTP, int f_nMedianPrice, int f_nATR, int f_nCounter) {
		// The multiplier is held as a whole number plus a divisor so the band offset stays in
		// integer math. With m_nMultiplier 15 and divisor 10, an ATR of 200 gives 15 * 200 / 10 =
		// 300, so the band sits 300 below the median price.
		int l_nSuperUpTrend = f_nMedianPrice - ((m_nMultiplier * f_nATR) / m_nMultiplierDivFactor);
		if (m_bTrendFirstValueFlag) {
			m_nSuperTrendAggregated = l_nSuperUpTrend;
			m_bTrendFirstValueFlag = false;
		} else {
			// The up band only ratchets upward while the trend lasts. A lower candidate is
			// ignored, so the line never drops during an up trend.
			if (m_nSuperTrendAggregated < l_nSuperUpTrend) { //To hold the maximum value of m_nSuperUpTrendAggregated
				m_nSuperTrendAggregated = l_nSuperUpTrend;
			}
		}
		// A close below the rising band flips the trend. The first-value flag is set again so the
		// down band starts fresh from this tick. The same index is then handled as a down-trend
		// tick, so every index still gets exactly one value and one color.
		if (f_nLTP < m_nSuperTrendAggregated) {
			m_bSuperTrendFlag = false;
			m_bTrendFirstValueFlag = true;
			DownTrendComputation(f_nLTP, f_nMedianPrice, f_nATR, f_nCounter);
		} else {
			m_nTotalTicks[f_nCounter] = m_nSuperTrendAggregated;
			m_nColorArray[f_nCounter] = 0xff4A8CFF;
		}

	}

	/**
	 * Method to generate the data for the Down Trend
	 * @param f_nLTP
	 * @param f_nMedianPrice
	 * @param f_nATR
	 * @param f_nCounter : current iterator value
	 */
	public void DownTrendComputation(int f_nLTP, int f_nMedianPrice, int f_nATR, int f_nCounter) {

		int l_nSuperDownTrend = f_nMedianPrice + ((m_nMultiplier * f_nATR) / m_nMultiplierDivFactor);
		if (m_bTrendFirstValueFlag) {
			m_nSuperTrendAggregated = l_nSuperDownTrend;
			m_bTrendFirstValueFlag = false;
		} else {
			// The down band only ratchets downward while the trend lasts. This mirrors the up
			// band.
			if (m_nSuperTrendAggregated > l_nSuperDownTrend) {
				m_nSuperTrendAggregated = l_nSuperDownTrend;
			}
		}

		// A close above the falling band flips back to the up trend for the same index. The two
		// methods call each other only after flipping m_bSuperTrendFlag. Since each re-entry
		// starts a fresh band through the first-value flag, a second flip on the same tick would
		// need the close to cross both bands.
		if (f_nLTP > m_nSuperTrendAggregated) {
			m_bSuperTrendFlag = true;
			m_bTrendFirstValueFlag = true;
			UpTrendComputation(f_nLTP, f_nMedianPrice, f_nATR, f_nCounter);
		} else {
			m_nTotalTicks[f_nCounter] = m_nSuperTrendAggregated;
			m_nColorArray[f_nCounter] = 0xffFF5050;
		}
	}

	/**
	 * Method to generate the data of the PivotPoint Indicator
	 * @param f_objData : data of the stock, primarily needs LTP, High, Low, Open
	 */
	public void preparePivotPointData(Vector f_objData) {

		int l_nResistor1 = 0, l_nResistor2 = 0, l_nSupportPoint1 = 0, l_nSupportPoint2 = 0;

		int l_nCounter = f_objData.size();
		m_nTotalTicks = new int[l_nCounter];
		ClearPaintingTicks();

		// Element 0 is read without a size check. An empty vector throws here.
		int iDivisionFactor = ((Tick) f_objData.elementAt(0)).m_nDivisionFactor;
		String strDate = ((Tick) f_objData.elementAt(0)).m_strDate;
		Tick tick = new Tick(0L, 0, 0, 0, 0, 0, 0, 0, strDate, iDivisionFactor);
		// A dummy tick sits at index 0, since the first tick has no previous tick to take levels
		// from. Index i then holds the levels built from tick i-1, so painting indexes line up
		// with data indexes.
		m_objPaintingTicks.addElement(tick); //It should be remembered that we added a dummy element to the first group.

		for (int i = 1; i < l_nCounter; i++) {
			int iLTP = ((Tick) f_objData.elementAt(i - 1)).m_nLTP;
			int iOpen = ((Tick) f_objData.elementAt(i - 1)).m_nOpen;
			int iHigh = ((Tick) f_objData.elementAt(i - 1)).m_nHigh;
			int iLow = ((Tick) f_objData.elementAt(i - 1)).m_nLow;
			strDate = ((Tick) f_objData.elementAt(i)).m_strDate;

			int l_nPivotPoint = 0;
			// The pivot is built from the previous tick's values, and the formula index picks the
			// average. With High 110, Low 90 and close 100, formula 0 gives a pivot of 100, R1
			// 110, R2 120, S1 90 and S2 80.
			switch (m_nFormulaIndex) {
			case 0:
				l_nPivotPoint = (iHigh + iLow + iLTP) / 3;
				break;
			case 1:
				l_nPivotPoint = (iHigh + iLow + iLTP + iOpen) / 4;
				break;
			case 2:
				l_nPivotPoint = (iHigh + iLow + iOpen) / 3;
				break;
			}
			l_nResistor1 = (l_nPivotPoint * 2) - iLow;
			l_nResistor2 = l_nPivotPoint + (iHigh - iLow);
			l_nSupportPoint1 = (l_nPivotPoint * 2) - iHigh;
			l_nSupportPoint2 = l_nPivotPoint - (iHigh - iLow);

			// The levels are stored in the Tick's price slots. paintPivotPoint reads them back as
			// LTP = pivot, Open = R1, High = R2, Low = S1 and the next slot = S2. This slot order
			// must match in both places.
			Tick tick1 = new Tick(0L, l_nPivotPoint, l_nResistor1, l_nResistor2, l_nSupportPoint1, l_nSupportPoint2, 0, 0, strDate, iDivisionFactor);
			m_objPaintingTicks.addElement(tick1);
		}
	}

	/**
	 * Method to generate the data for the swings data indicator, which used to show the tick as swings, which will appear only after certain length.
	 * @param f_objData : data of the stock, primarily needs LTP, High, Low
	 */
	public void prepareSwingsData1(Vector f_objData) {

		Double l_nUpSwingPercentage = 0.0, l_nDownSwingPercentage = 0.0; //To hold the value for the up Swing, Down Swing values
		short m_nConfirmedSwing = 0, m_nPreviousConfirmedSwing = 0 ;//To indicate the up trend(1), Down trend(-1) etc
		Tick l_objCurrentTick = null;
		Tick m_objPreviousStartingTick = (Tick) f_objData.elementAt(0);
		Tick m_objStartingTick = m_objPreviousStartingTick;
		//Starting tick is the 1st element
		int l_nCounter = f_objData.size();

		if (m_nTotalTicks != null) {
			m_nTotalTicks = null;
		}
		m_nTotalTicks = new int[l_nCounter];

		boolean l_bUpSwing = false; //To capture the swings are on Up or Down
		boolean l_bDownSwing = false;

		for (int l_nIndex = 1; l_nIndex < l_nCounter; l_nIndex++) {
			// State 2 means the previous tick was only a tentative point. It is dropped, and the
			// state goes back to what it was before.
			if(m_nConfirmedSwing == 2) { // previous value has been discarded now resetting it into previous state  
				m_nConfirmedSwing = m_nPreviousConfirmedSwing;
				m_nTotalTicks[l_nIndex - 1] = 0;
			}
			if (m_nConfirmedSwing == 0) { //If not confirmed, to identify the swing up or down trend.
				// While no direction is confirmed, the array is reallocated on every pass. Only
				// the points from the latest try survive.
				m_nTotalTicks = new int[l_nCounter];
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				// These are thresholds a set percentage away from the starting tick. With a High
				// of 200 and 2%, a low at or below 196 counts as a move down from that high.
				l_nUpSwingPercentage = m_objStartingTick.m_nHigh - ((m_Percent * m_objStartingTick.m_nHigh) / 100);
				l_nDownSwingPercentage = m_objStartingTick.m_nLow + ((m_Percent * m_objStartingTick.m_nLow) / 100);
				// The two flags are never cleared inside the loop. Once either is set, it stays
				// set for later unconfirmed passes.
				if (l_objCurrentTick.m_nLow <= l_nUpSwingPercentage) {
					l_bUpSwing = true;
				}
				if (l_objCurrentTick.m_nHigh >= l_nDownSwingPercentage) {
					l_bDownSwing = true;
				}
				if (l_bUpSwing && l_bDownSwing) {
					// When both thresholds are hit, the larger threshold decides which direction
					// is confirmed.
					if (l_nUpSwingPercentage > l_nDownSwingPercentage) {
						m_nPreviousConfirmedSwing = m_nConfirmedSwing;
						m_nConfirmedSwing = 1;
						m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
						m_objStartingTick = l_objCurrentTick;
					} else {
						m_nPreviousConfirmedSwing = m_nConfirmedSwing;
						m_nConfirmedSwing = -1;
						m_nTotalTicks[0] = m_objStartingTick.m_nLow;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
						m_objStartingTick = l_objCurrentTick;
					}
				} else if (l_bUpSwing) { //Up Swing
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 1;
					m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_bDownSwing) { //Down Swing
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = -1;
					m_nTotalTicks[0] = m_objStartingTick.m_nLow;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					if (l_nUpSwingPercentage > l_nDownSwingPercentage) {
						m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					} else {
						m_nTotalTicks[0] = m_objStartingTick.m_nLow;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					}
				}
			} else if (m_nConfirmedSwing == 1) { // When up trend is already identified
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				l_nDownSwingPercentage = m_objStartingTick.m_nLow + ((m_Percent * m_objStartingTick.m_nLow) / 100);
				// A new lower low inside the current leg moves the swing point forward. The
				// earlier point is cleared, so the leg keeps only one extreme.
				if (l_objCurrentTick.m_nLow < m_objStartingTick.m_nLow) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nTotalTicks[l_nIndex - 1] = 0;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_objCurrentTick.m_nHigh >= l_nDownSwingPercentage) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = -1;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
				}

			} else if (m_nConfirmedSwing == -1) { // When down trend is already identified.
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				l_nUpSwingPercentage = m_objStartingTick.m_nHigh - ((m_Percent * m_objStartingTick.m_nHigh) / 100);
				// A new higher high inside the current leg replaces the earlier point.
				if (l_objCurrentTick.m_nHigh > m_objStartingTick.m_nHigh) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nTotalTicks[l_nIndex - 1] = 0;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_objCurrentTick.m_nLow <= l_nUpSwingPercentage) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 1;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
				}
			}
		}
	}
	/**
	 * This follows the same swing rules as prepareSwingsData1, but it also records each point as a
	 * (value, index) pair. The final array is rebuilt from that list, so points are taken from the
	 * list rather than from the working array.
	 */
	public void prepareSwingsData2(Vector f_objData) {

		Double l_nUpSwingPercentage = 0.0, l_nDownSwingPercentage = 0.0; //To hold the value for the up Swing, Down Swing values
		short m_nConfirmedSwing = 0, m_nPreviousConfirmedSwing = 0 ;//To indicate the up trend(1), Down trend(-1) etc
		// Indexes are stored as floats beside the price. An index is exact as a float only up to
		// 2^24, and so is a price.
		Vector<float[]> m_objSwingVector = new Vector<float[]>(0);
		Tick l_objCurrentTick = null;
		Tick m_objPreviousStartingTick = (Tick) f_objData.elementAt(0);
		Tick m_objStartingTick = m_objPreviousStartingTick;
		//Starting tick is the 1st element
		int l_nCounter = f_objData.size();

		if (m_nTotalTicks != null) {
			m_nTotalTicks = null;
		}
		m_nTotalTicks = new int[l_nCounter];

		boolean l_bUpSwing = false; //To capture the swings are on Up or Down
		boolean l_bDownSwing = false;

		for (int l_nIndex = 1; l_nIndex < l_nCounter; l_nIndex++) {
			if(m_nConfirmedSwing == 2) { // previous value has been discarded now resetting it into previous state  
				m_nConfirmedSwing = m_nPreviousConfirmedSwing;
				// A tentative point was always added just before the state became 2, so removing
				// the last element undoes exactly that point.
				m_objSwingVector.remove(m_objSwingVector.size() - 1);
				m_nTotalTicks[l_nIndex - 1] = 0;
			}
			if (m_nConfirmedSwing == 0) { //If not confirmed, to identify the swing up or down trend.
				m_nTotalTicks = new int[l_nCounter];
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				l_nUpSwingPercentage = m_objStartingTick.m_nHigh - ((m_Percent * m_objStartingTick.m_nHigh) / 100);
				l_nDownSwingPercentage = m_objStartingTick.m_nLow + ((m_Percent * m_objStartingTick.m_nLow) / 100);
				if (l_objCurrentTick.m_nLow <= l_nUpSwingPercentage) {
					l_bUpSwing = true;
				}
				if (l_objCurrentTick.m_nHigh >= l_nDownSwingPercentage) {
					l_bDownSwing = true;
				}
				if (l_bUpSwing && l_bDownSwing) {
					if (l_nUpSwingPercentage > l_nDownSwingPercentage) {
						m_nPreviousConfirmedSwing = m_nConfirmedSwing;
						m_nConfirmedSwing = 1;
						m_objSwingVector.add(new float[]{m_objStartingTick.m_nHigh,0});
						m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
						m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
						m_objStartingTick = l_objCurrentTick;
					} else {
						m_nPreviousConfirmedSwing = m_nConfirmedSwing;
						m_nConfirmedSwing = -1;
						m_objSwingVector.add(new float[]{m_objStartingTick.m_nLow,0});
						m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
						m_nTotalTicks[0] = m_objStartingTick.m_nLow;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
						m_objStartingTick = l_objCurrentTick;
					}
				} else if (l_bUpSwing) { //Up Swing
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 1;
					m_objSwingVector.add(new float[]{m_objStartingTick.m_nHigh,0});
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
					m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_bDownSwing) { //Down Swing
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = -1;
					m_objSwingVector.add(new float[]{m_objStartingTick.m_nLow,0});
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
					m_nTotalTicks[0] = m_objStartingTick.m_nLow;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					if (l_nUpSwingPercentage > l_nDownSwingPercentage) {
						m_objSwingVector.add(new float[]{m_objStartingTick.m_nHigh,0});
						m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
						m_nTotalTicks[0] = m_objStartingTick.m_nHigh;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					} else {
						m_objSwingVector.add(new float[]{m_objStartingTick.m_nLow,0});
						m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
						m_nTotalTicks[0] = m_objStartingTick.m_nLow;
						m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					}
				}
			} else if (m_nConfirmedSwing == 1) { // When up trend is already identified
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				l_nDownSwingPercentage = m_objStartingTick.m_nLow + ((m_Percent * m_objStartingTick.m_nLow) / 100);
				if (l_objCurrentTick.m_nLow < m_objStartingTick.m_nLow) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nTotalTicks[l_nIndex - 1] = 0;
					// The last element is the current extreme of this leg, so it is swapped for
					// the new lower low.
					m_objSwingVector.remove(m_objSwingVector.size() - 1); //Replace the last swing point with the new lower low
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_objCurrentTick.m_nHigh >= l_nDownSwingPercentage) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = -1;
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
				}

			} else if (m_nConfirmedSwing == -1) { // When down trend is already identified.
				l_objCurrentTick = (Tick) f_objData.elementAt(l_nIndex);
				l_nUpSwingPercentage = m_objStartingTick.m_nHigh - ((m_Percent * m_objStartingTick.m_nHigh) / 100);
				if (l_objCurrentTick.m_nHigh > m_objStartingTick.m_nHigh) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					// The last element is the current extreme of this leg, so it is swapped for
					// the new higher high.
					m_objSwingVector.remove(m_objSwingVector.size() - 1); //Replace the last swing point with the new higher high
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nHigh,l_nIndex});
					m_nTotalTicks[l_nIndex - 1] = 0;
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nHigh;
					m_objStartingTick = l_objCurrentTick;
				} else if (l_objCurrentTick.m_nLow <= l_nUpSwingPercentage) {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 1;
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
					m_objStartingTick = l_objCurrentTick;
				} else {
					m_nPreviousConfirmedSwing = m_nConfirmedSwing;
					m_nConfirmedSwing = 2;
					m_objSwingVector.add(new float[]{l_objCurrentTick.m_nLow,l_nIndex});
					m_nTotalTicks[l_nIndex] = l_objCurrentTick.m_nLow;
				}
			}
		}
		//Rebuild the result from the collected swing points (value, index)
		m_nTotalTicks = new int[l_nCounter];
		// Every index with no swing point stays 0. The painter skips a 0 as "no point".
		for(float[] f: m_objSwingVector) {
			int i = (int)(f[1]);
			m_nTotalTicks[i] = (int)(f[0]);
		}
	}

	/**
	 * Method to generate the data for the Moving Average indicator
	 * @param f_objData : holds the OHLC values of each tick.
	 */
	public void prepareSwingsData(Vector f_objData) {

		int l_nLastLTPSum = 0, l_nCounter = f_objData.size();
		int i = 0, l_nPreLTP = 0;
		if (m_nTotalTicks != null) {
			m_nTotalTicks = null;
		}
		m_nTotalTicks = new int[l_nCounter];

		if (l_nCounter > m_nPeriod) {
			for (i = 0; i < l_nCounter; i++) {
				switch (m_nFormulaIndex) {
				case 0: //By LTP value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nLTP;
					if (i > m_nPeriod - 1)
					{
						l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nLTP;
						l_nLastLTPSum = l_nLastLTPSum - l_nPreLTP;
					}
					break;
				case 1: //By Open value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nOpen;
					if (i > m_nPeriod - 1) {
						l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nOpen;
						l_nLastLTPSum = l_nLastLTPSum - l_nPreLTP;
					}
					break;
				case 2: //By High value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nHigh;
					if (i > m_nPeriod - 1) {
						l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nHigh;
						l_nLastLTPSum = l_nLastLTPSum - l_nPreLTP;
					}
					break;
				case 3: //By Low value
					l_nLastLTPSum += ((Tick) f_objData.elementAt(i)).m_nLow;
					if (i > m_nPeriod - 1) {
						l_nPreLTP = ((Tick) f_objData.elementAt(i - m_nPeriod)).m_nLow;
						l_nLastLTPSum = l_nLastLTPSum - l_nPreLTP;
					}
					break;
				}
				// The cast applies to the sum before the division, and the result is already an
				// int.
				int iLTP = l_nLastLTPSum / m_nPeriod;
				//No average until a full period is available
				if (i < m_nPeriod - 1) {
					iLTP = 0;
				}
				m_nTotalTicks[i] = iLTP;
			}
		}
	}

	/**
	 * Method to calculate the Pixel values for the calculated values
	 * @param f_nMax : Maximum value
	 * @param f_nMin : Minimum value
	 * @param f_nStartIndex : Starting Index
	 * @param f_nEndIndex : Ending Index
	 * @param f_nPx : Pixel gap between ticks
	 */
	public synchronized void getDataToPlot(int f_nMax, int f_nMin, int f_nStartIndex, int f_nEndIndex, int f_nPx) {

		try {
			int m_nXPoint = 0, m_nYPoint = 0;

			m_nPx = f_nPx;
			m_nStartIndex = f_nStartIndex;
			m_nEndIndex = f_nEndIndex;
			m_nMax = 0;
			m_nMin = 0;

			switch (m_nIndicatorType) {
			case 0 : //Moving Average
			case 2: //Super Trend
				ClearPaintingTicks();
				if(m_nTotalTicks!=null && m_nTotalTicks.length != 0) {
					m_nMax = f_nMax;
					m_nMin = f_nMin;
					m_nXPoint = 0;
					int iLTP = 0;
					DataToPlotted l_objDataToPlotted = null;
					for (int i = m_nStartIndex; i <= m_nEndIndex; i++) {
						m_nXPoint = m_nXPoint + m_nPx;
						iLTP = m_nTotalTicks[i];
						// A stored 0 means "no value" and gets y = -1, so a real price of 0 cannot
						// be drawn. Max equal to min would divide by zero. That exception is
						// caught below and only printed.
						if (iLTP == 0) {
							m_nYPoint = -1;
						} else {
							m_nYPoint = (m_nHeight * (iLTP - m_nMin)) / (m_nMax - m_nMin);
						}
						l_objDataToPlotted = new DataToPlotted(null, m_nXPoint, m_nYPoint);
						m_objPaintingTicks.addElement(l_objDataToPlotted);
					}
				}
				else {
					return;
				}
				break;
			// Pivot points prepare their painting ticks in preparePivotPointData, so nothing is
			// rebuilt here.
			case 1: //Pivot Points
				
				break;
			case 3: //Swings
				ClearPaintingTicks();

				if(m_nTotalTicks!=null && m_nTotalTicks.length != 0) {
					m_nMax = f_nMax;
					m_nMin = f_nMin;
					m_nXPoint = 0;
					int iLTP = 0;
					DataToPlotted l_objDataToPlotted = null;

					//Previous Data
					m_nXPoint = 0;
					boolean prevTick = false;
					m_objPaintingPrevTicks = new Vector();
					// The loop walks left from just before the visible range and keeps only the
					// nearest non-zero swing point. That point lets the line run into view from
					// off screen. Its x values are negative offsets of m_nPx per step.
					for (int i = m_nStartIndex-1; i >= 0; i--) {
						if(prevTick) {
							break;
						}
						m_nXPoint = m_nXPoint - m_nPx;
						iLTP = m_nTotalTicks[i];
						if (iLTP != 0) {
							// Off-screen neighbours use the raw offset, as visible points do, so
							// that the chart generator methods can take slopes across them.
							m_nYPoint = (m_nHeight * (iLTP - m_nMin)) / (m_nMax - m_nMin);
							l_objDataToPlotted = new DataToPlotted(null, m_nXPoint, m_nYPoint);
							m_objPaintingPrevTicks.addElement(l_objDataToPlotted);
							prevTick = true;
						}
					}
					
					//LastData
					m_nXPoint = m_nWidth;
					boolean lastTick = false;
					m_objPaintingLastTicks = new Vector();
					
					if ((m_nEndIndex+1) <m_nTotalTicks.length) {
					for (int i = m_nEndIndex+1; i < m_nTotalTicks.length ; i++) {
						if(lastTick) {
							break;
						}
						m_nXPoint = m_nXPoint + m_nPx;
						iLTP = m_nTotalTicks[i];
						if (iLTP != 0) {
							m_nYPoint = (m_nHeight * (iLTP - m_nMin)) / (m_nMax - m_nMin);
							l_objDataToPlotted = new DataToPlotted(null, m_nXPoint, m_nYPoint);
							m_objPaintingLastTicks.addElement(l_objDataToPlotted);
							lastTick = true;
						}
					}
					}
					//Current data
					m_nXPoint = 0;
					m_objPaintingTicks = new Vector();
					// Only non-zero swing points are added, so these painting entries are not one
					// per tick as in the moving-average case.
					for (int i = m_nStartIndex; i <= m_nEndIndex ; i++) {
						m_nXPoint = m_nXPoint + m_nPx;
						iLTP = m_nTotalTicks[i];
						if (iLTP != 0) {
							m_nYPoint = (m_nHeight * (iLTP - m_nMin)) / (m_nMax - m_nMin);
							l_objDataToPlotted = new DataToPlotted(null, m_nXPoint, m_nYPoint);
							m_objPaintingTicks.addElement(l_objDataToPlotted);
						}
					}
				}
				else {
					return;
				}
				break;
			}
			// After this call, the start and end indexes refer to the painting vector and no
			// longer to the data. paintIndicator passes them on in that form.
			m_nStartIndex =0;
			m_nEndIndex = m_objPaintingTicks.size();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Method to clear the vector of the Painting Ticks
	 */
	private void ClearPaintingTicks() {
		// All three vectors are replaced by fresh empty ones, never left null. The paint code can
		// then call size() without a null check after any clear.
		if (m_objPaintingTicks != null) {
			m_objPaintingTicks.removeAllElements();
			m_objPaintingTicks = null;
		}
		m_objPaintingTicks = new Vector();
		if (m_objPaintingLastTicks != null) {
			m_objPaintingLastTicks.removeAllElements();
			m_objPaintingLastTicks = null;
		}
		m_objPaintingLastTicks = new Vector();
		if (m_objPaintingPrevTicks != null) {
			m_objPaintingPrevTicks.removeAllElements();
			m_objPaintingPrevTicks = null;
		}
		m_objPaintingPrevTicks = new Vector();
	}

	/**
	 * Method to draw the calculated values
	 * @param g : Graphics to draw the values
	 * @param f_nStartIndex : Starting Index
	 * @param f_nIndex : Current Index
	 */
	public void paintIndicator(Canvas g, int f_nStartIndex, int f_nIndex) {
		if(m_nTotalTicks!=null && m_nTotalTicks.length != 0) {
			if(this.m_nIndicatorType == 0) {
				this.m_objChartGenerator.LineChartGenerator(g, this.m_objPaintingTicks, m_nXCordinate + m_nWidth, m_nYcordinate + m_nHeight, m_nStartIndex, m_nEndIndex);
			}
			else if(3 == m_nIndicatorType) {
				if(this.m_objPaintingTicks!=null && this.m_objPaintingTicks.size()>0) {
					this.m_objChartGenerator.LineChartGenerator(g, this.m_objPaintingTicks, m_nXCordinate + m_nWidth, m_nYcordinate + m_nHeight, m_nStartIndex, m_nEndIndex);
				}
				
				if(this.m_objPaintingTicks!=null && this.m_objPaintingTicks.size()>0 && this.m_objPaintingPrevTicks != null && this.m_objPaintingPrevTicks.size()>0) {
					this.m_objChartGenerator.LineChartGenerator1(g, this.m_objPaintingPrevTicks, this.m_objPaintingTicks, m_nXCordinate + m_nWidth, m_nYcordinate + m_nHeight, m_nStartIndex, m_nEndIndex);
				}
				
				if(this.m_objPaintingTicks!=null && this.m_objPaintingTicks.size()>0 && this.m_objPaintingLastTicks != null && this.m_objPaintingLastTicks.size()>0) {
					// The trailing segment is drawn with the end index reduced by one, one less
					// than the other two calls.
					this.m_objChartGenerator.LineChartGenerator2(g, this.m_objPaintingLastTicks, this.m_objPaintingTicks, m_nXCordinate + m_nWidth, m_nYcordinate + m_nHeight, m_nStartIndex, m_nEndIndex-1);
				}
				
			}
			else if(1 == m_nIndicatorType)
				paintPivotPoint(g, f_nStartIndex + f_nIndex);
			else if(2 == m_nIndicatorType) {
				this.m_objChartGenerator.LineChartGeneratorForSuperTrend(g, this.m_objPaintingTicks, m_nXCordinate + m_nWidth, m_nYcordinate + m_nHeight, m_nStartIndex, m_nEndIndex,m_nColorArray,f_nStartIndex);
			}
		}
	}

	/**
	 * Method to paint the PivotPoint indicator data
	 * @param g : Graphics to draw PivotPoint indicator data
	 * @param f_nIndex : Current Tick Number to be drawn
	 */
	private void paintPivotPoint(Canvas g, int f_nIndex) {

		String strDate = "";
		String l_strPivotPoint = null;
		String l_strResist1 = null, l_strResist2 = null, l_strSupport1 = null, l_strSupport2 = null;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// This throws if f_nIndex is outside the pivot vector.
		int l_nDivisionFactor = ((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nDivisionFactor;

		strDate = ((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_strDate;
		l_strPivotPoint = Utilities.ConvertToDecimal(((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nLTP, l_nDivisionFactor, 1);
		l_strResist1 = Utilities.ConvertToDecimal(((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nOpen, l_nDivisionFactor, 1);
		l_strResist2 = Utilities.ConvertToDecimal(((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nHigh, l_nDivisionFactor, 1);
		l_strSupport1 = Utilities.ConvertToDecimal(((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nLow, l_nDivisionFactor, 1);
		l_strSupport2 = Utilities.ConvertToDecimal(((Tick) m_objPaintingTicks.elementAt(f_nIndex)).m_nPreviousClose, l_nDivisionFactor, 1);

		paint.setTextSize(14);
		paint.setColor(0xffffffff);

		int x = 5;

		// The text lines are stacked 14 pixels apart to match the text size of 14.
		g.drawText(strDate, x, 14, paint);
		g.drawText("Pvt : " + l_strPivotPoint, x, 28, paint);
		g.drawText("R1  : " + l_strResist1, x, 42, paint);
		g.drawText("R2  : " + l_strResist2, x, 56, paint);
		g.drawText("S1  : " + l_strSupport1, x, 70, paint);
		g.drawText("S2  : " + l_strSupport2, x, 84, paint);

	}

	/**
	 * Method to get the calculated indicator value at the given index as a decimal string
	 * @param f_nIndex : index of the value
	 * @param f_nDivisionFactor : division factor of the value
	 */

	public String getAverageLTP(int f_nIndex, int f_nDivisionFactor) {
		int l_nLTP = 0;
		// The index must be within the last prepared array. A 0 here stands for "no value" and is
		// formatted like any other number.
		l_nLTP = m_nTotalTicks[f_nIndex];
		return Utilities.ConvertToDecimal(l_nLTP, f_nDivisionFactor, 1);
	}

	/**
	 * Method to populate the data of the selected indicator
	 */
	public void prepareIndicatorData(Vector f_objData) {
		// Swings use prepareSwingsData2. An unknown type leaves the earlier data untouched.
		switch (m_nIndicatorType) {
		case 0 ://Moving Average
			prepareMovingAverageData(f_objData);
			break;
		case 1 ://PivotPoint
			preparePivotPointData(f_objData);
			break;
		case 2: //Super Trend
			prepareSuperTrendData(f_objData);
			break;
		case 3: //Swings
			prepareSwingsData2(f_objData);
			break;
		}
	}	
}
