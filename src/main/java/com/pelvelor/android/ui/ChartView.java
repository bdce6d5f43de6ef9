/*
 * Draws an interactive price chart in an Android View from a '#'-separated tick history string,
 * and lets the user move a cursor, scroll, zoom and toggle overlays by touch. LoadChart parses the
 * text into Tick objects held in m_objOriginalData. Once the view has a size, showStudies lays out
 * the main plot, the indicator and the optional studies panel, and setDisplayVector copies the
 * newest slice that fits into m_objData. Then refresh has the Plotter, Indicators and Studies
 * compute their plots, and onDraw paints them with a button strip and a details panel. The slice
 * is shared state: m_nStartIndex and m_nEndIndex bound it inside the full history, m_nPx is the
 * pixel width of one point, and iIndex is the cursor within the slice. LoadChart must run before
 * the view is sized or drawn, because onSizeChanged and onDraw read m_objOriginalData directly.
 */
package com.pelvelor.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import chart.Indicators;
import chart.Plotter;
import chart.Studies;
import chart.Tick;

import common.AppConstants;
import common.Utilities;

import java.util.Vector;

public class ChartView extends View {

	//double touch
	int MODE_NONE = 0;
	int MODE_DRAG_LEFT = 1;
	int MODE_DRAG_RIGHT = 2;
	int MODE_ZOOM = 3;
	PointF refPoint0 = new PointF();
	PointF refPoint1 = new PointF();
	float zoomGestureStartDistance = 0f;
	float zoomGestureOnGoingDistance = 0f;
	float zoomGestureEndDistance = 0f;
	int mode = MODE_NONE;
	String m_strText = "";


	/**
	 * Labels in strip order; each index is the case that indexAction dispatches on, so the two
	 * must stay in step (0 scrolls left, 2 zooms in, 7 toggles details).
	 */
	private String[] strButtons = new String[]{"<<", ">>", "+", "-", "Rst", "I", "S", "D"};
	private final int m_nButtonsLen = strButtons.length;


	/**
	 * Cursor position inside m_objData, not the full history; drawOHLC adds m_nStartIndex to reach
	 * the matching position in m_objOriginalData.
	 */
	public int iIndex = 0;
	private int m_nButtonIndex=0;
	/**
	 * Inclusive bounds of the slice in m_objOriginalData; the scroll methods move both by one
	 * together, so the slice length stays fixed.
	 */
	private int m_nStartIndex=0;
	private int m_nEndIndex=0;

	private int m_nChartTime=0;
	private int m_nChartTimeIndex=0;
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;

	boolean bIndicatorFlag = false;
	boolean bStudiesFlag = false;
	private boolean bOHLCFlag =false;
	private boolean bDropDownFlag = false;
	Context context;

	Plotter m_objMainChart ;
	Indicators m_objIndicator;
	Studies m_objStudies;
	MultiTouch mt;

	private int CHART_START_XCordinate=0;
	private int CHART_START_YCordinate=0;
	
	/**
	 * Height of the button strip and half a button's width: buttons are 38 px wide on a 40 px
	 * pitch, which onTouchEvent mirrors with (19+1)*2.
	 */
	private int CHART_ACTION_KEYS = 19;
	private int m_nPx=1;
	/**
	 * Zoom floor; resetWidthOfEachScrip raises it when the history is too short to fill the plot,
	 * and zoomOut and reset return to it.
	 */
	private int m_nMinWidthOfEachScrip=1;
	private int m_nMaxWidthOfEachScrip=12;


	private byte INTRADAY_CHART=0;
	private byte ONE_MONTH_CHART=1;
	private byte THREE_MONTH_CHART=2;
	private byte SIX_MONTH_CHART=3;
	private byte ONE_YEAR_CHART=4;
	
	private final int CHART_START_DIFFERENCE = 15;
	private final byte EXTRA_XAXIS_LENGTH = 32;
	private final byte LEFT_EXTRA_XAXIS_LENGTH = 5;
	private final byte NO_OF_UNITS_FOR_XAxis=4;
	private final byte NO_OF_UNITS_FOR_YAxis=3;
	private final byte m_nIncreasePxBy=1;
	
	private Vector m_objData;
	/**
	 * Full parsed history; indicators and studies are prepared on this list, so their values are
	 * indexed by absolute position.
	 */
	private Vector m_objOriginalData;
	private String m_strSegmentId;
	private String m_strInstrumentID;
	private String m_strKey;

	public ChartView(Context f_context) {
		super(f_context);
		context = f_context;
		m_objMainChart = new Plotter();
		m_objIndicator = new Indicators();
		m_objStudies = new Studies();
		CHART_START_XCordinate=1;
		CHART_START_YCordinate=1;
		// mt exists only on SDK 7 and later, the same split onTouchEvent uses to decide whether to
		// call it.
		if(AppConstants.PHONE_SDK_VERSION >6)
		{
			mt=new MultiTouch();
		}
	}

	/**
	 * Recomputes plot data for the current slice and schedules a redraw; study type 0 takes the
	 * MACD path and every other type the generic one.
	 */
	public void refresh() {
		m_objMainChart.setIntradayFlag(true);
		m_objMainChart.getDataToPlot(m_objData,true, m_nPx);
		if(bStudiesFlag) {
			if(m_objStudies.getStudiesType()==0) {
				m_objStudies.getDataToPlotMACD(m_objData, m_nStartIndex,m_nEndIndex, m_nPx);
			}
			else {
				m_objStudies.getDataToPlot(m_objData, m_nStartIndex,m_nEndIndex, m_nPx);
			}
		}
		// Must follow the plotter step, since it reads the plotter's m_nMax and m_nMin for the
		// slice just computed.
		if(bIndicatorFlag) {
			m_objIndicator.getDataToPlot(m_objMainChart.m_nMax, m_objMainChart.m_nMin, m_nStartIndex, m_nEndIndex, m_nPx);
		}
		this.invalidate();
	}

	public Vector getOriginalData(){
		return m_objOriginalData;
	}

	/**
	 * Paints back to front, so the details panel lands on top; with no records only the gradient
	 * background is drawn.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();		
		paint.setAntiAlias(true);
		paint.setShader(getLinearShader());
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
		if(!m_objOriginalData.isEmpty())
		{
			m_objMainChart.paintPlotter(canvas,iIndex);
			if(bStudiesFlag) {
				m_objStudies.paintStudies(canvas, m_nStartIndex, iIndex);
			}

			if(bIndicatorFlag) {
				m_objIndicator.paintIndicator(canvas,m_nStartIndex,iIndex);
			}
			drawActionKeys(canvas);
			if(bOHLCFlag) {
				drawOHLC(canvas);
			}
		}
	}

	/**
	 * Writes the cursor point's date, open, high, low, close and volume in 14 px lines from y = 14
	 * at 40% of the width, then indicator and study lines. Tick fields come from the slice at
	 * iIndex, while indicator and study values use iIndex+m_nStartIndex because those were
	 * prepared on the full history. m_strSegmentId must be numeric or parseInt throws.
	 */
	private void drawOHLC(Canvas canvas) {
		if(bIndicatorFlag && m_objIndicator.getIndicatorType() != 1)
		{
		}
		int iStartPoint = 14;
		int iFontHeight = 14;
		int l_nSegmentId = Integer.parseInt(m_strSegmentId);
		int l_nDivisionFactor = ((Tick) m_objData.elementAt(iIndex)).m_nDivisionFactor;
		String l_strOpen = Utilities.ConvertToDecimal(((Tick) m_objData.elementAt(iIndex)).m_nOpen, l_nDivisionFactor, l_nSegmentId);
		String l_strHigh = Utilities.ConvertToDecimal(((Tick) m_objData.elementAt(iIndex)).m_nHigh, l_nDivisionFactor, l_nSegmentId);
		String l_strLow = Utilities.ConvertToDecimal(((Tick) m_objData.elementAt(iIndex)).m_nLow, l_nDivisionFactor, l_nSegmentId);
		String l_strLTP = Utilities.ConvertToDecimal(((Tick) m_objData.elementAt(iIndex)).m_nLTP, l_nDivisionFactor, l_nSegmentId);
		int nVolume = ((Tick) m_objData.elementAt(iIndex)).m_nVolume;
		String strDate = ((Tick) m_objData.elementAt(iIndex)).m_strDate;
		int i = (int) (SCREEN_WIDTH*0.4);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		paint.setARGB(255, 255, 255,255);
		int x = (int)(SCREEN_WIDTH*0.4);
		int xIncrementCounter = 0;
		canvas.drawText(strDate, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		canvas.drawText("O   : "+l_strOpen, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		canvas.drawText("H   : "+l_strHigh, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		canvas.drawText("L   : "+l_strLow, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		canvas.drawText("C   : "+l_strLTP, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		canvas.drawText("Vol : "+nVolume, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
		// Indicator type 1 adds no line; type 0 adds an MA line and type 2 an ST line with
		// multiplier and period.
		if(bIndicatorFlag && m_objIndicator.getIndicatorType() != 1)
		{
			if(m_objIndicator.getIndicatorType() == 0)
			{
				String indicatorLine="MA["+m_objIndicator.getPeriod()+"] : "+m_objIndicator.getAverageLTP(iIndex+m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(indicatorLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
			if(m_objIndicator.getIndicatorType() == 2)
			{
				String indicatorLine="ST["+m_objIndicator.getMultiplier()+","+m_objIndicator.getPeriod()+"] : "+m_objIndicator.getAverageLTP(iIndex+m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(indicatorLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
		}
		if(bStudiesFlag)
		{
			// MACD takes two lines (value, then signal and histogram); types 1 to 3 take one line
			// and any other type none.
			if(m_objStudies.getStudiesType() == 0)
			{
				String studyLine="MACD["+m_objStudies.getShortPeriod()+","+m_objStudies.getLongPeriod()+","+m_objStudies.getPeriod()+"]: "+m_objStudies.getStudyValue(iIndex + m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(studyLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
				studyLine="Sig,His : "+m_objStudies.getSignalValue(iIndex + m_nStartIndex,l_nDivisionFactor)+", "+m_objStudies.getHistogramValue(iIndex + m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(studyLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
			else if(m_objStudies.getStudiesType() == 1)
			{
				String studyLine="EO["+m_objStudies.getShortPeriod()+","+m_objStudies.getLongPeriod()+"]: "+m_objStudies.getStudyValue(iIndex+m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(studyLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
			else if(m_objStudies.getStudiesType() == 2)
			{
				String studyLine="AbsD["+m_objStudies.getPeriod()+"]: "+m_objStudies.getStudyValue(iIndex+m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(studyLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
			else if(m_objStudies.getStudiesType() == 3)
			{
				String studyLine="RSI["+m_objStudies.getPeriod()+"]: "+m_objStudies.getStudyValue(iIndex+m_nStartIndex,l_nDivisionFactor);
				canvas.drawText(studyLine, x, iStartPoint+iFontHeight*xIncrementCounter++, paint);
			}
		}
	}

	/**
	 * Draws the whole history's date range above the strip, then the eight buttons along the
	 * bottom edge. When InteractiveChart.GetDtClick() returns true, the first and last tick times
	 * are formatted in place of their date strings.
	 */
	private void drawActionKeys(Canvas canvas)
	{
		String strStartDate = ((Tick)m_objOriginalData.elementAt(0)).m_strDate;
		String strEndDate = ((Tick)m_objOriginalData.elementAt(m_objOriginalData.size()-1)).m_strDate;

		if(InteractiveChart.GetDtClick()){
			Tick t1 = (Tick)m_objOriginalData.elementAt(0);
			Tick t2 = (Tick)m_objOriginalData.elementAt(m_objOriginalData.size()-1);

			strStartDate = Utilities.TimeStampToTime(t1.m_nTime);
			strEndDate = Utilities.TimeStampToTime(t2.m_nTime);
		}



		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255,255,255);
		paint.setTextSize(12);
		paint.setTextAlign(Paint.Align.CENTER);

		canvas.drawText(strStartDate+" - "+strEndDate, m_objMainChart.m_nWidth/2, SCREEN_HEIGHT+CHART_START_YCordinate-22, paint);
		paint.setTextSize(16);

		for(int i=0;i<m_nButtonsLen;i++)
		{
			if(i == (m_nButtonsLen-1))
			{
				paint.setARGB(255, 255,255,255);
			}
			else
			{
				paint.setARGB(255, 128,128,128);
			}
			// Button i sits at x = 40*i; for i = 3 it runs from 120 to 158.
			int x1 = 1+(CHART_ACTION_KEYS*i*2)+(i*2);
			int y1 = (SCREEN_HEIGHT+CHART_START_YCordinate)-CHART_ACTION_KEYS;
			int x2 = 1+((CHART_ACTION_KEYS*i)*2)+(i*2)+CHART_ACTION_KEYS*2-1;
			int y2 = SCREEN_HEIGHT+CHART_START_YCordinate-CHART_ACTION_KEYS+CHART_ACTION_KEYS-1;
			canvas.drawRect(x1, y1, x2, y2, paint);
			// The selected button's face is amber, the others dark grey.
			if(i==m_nButtonIndex)
				paint.setColor(0xfff3b306);
			else
				paint.setColor(0xff595459);
			x1 = ((CHART_ACTION_KEYS*i)*2)+(i*2);
			y1 = SCREEN_HEIGHT+CHART_START_YCordinate-CHART_ACTION_KEYS-1;
			x2 = ((CHART_ACTION_KEYS*i)*2)+(i*2)+CHART_ACTION_KEYS*2;
			y2 = SCREEN_HEIGHT+CHART_START_YCordinate-CHART_ACTION_KEYS-1+CHART_ACTION_KEYS;
			canvas.drawRect(x1, y1, x2, y2, paint);
			paint.setARGB(255, 255,255,255);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(strButtons[i], x1+CHART_ACTION_KEYS, SCREEN_HEIGHT+CHART_START_YCordinate-4, paint);
		}
	}

	/**
	 * Rebuilds the slice as the newest records that fit the plotter's width at m_nPx pixels each,
	 * holding back one point's width, and puts the cursor on the last one. Example: width 300 at 1
	 * px gives 299 slots, so with 1000 records the slice is records 701 to 999.
	 */
	public void setDisplayVector()
	{
		clearDisplayVector();
		m_objData = new Vector();
		int l_nWidth = m_objMainChart.m_nWidth-m_nPx;
		int iOriginalSize = m_objOriginalData.size();
		int l_nNoOfScrips = l_nWidth/m_nPx;
		l_nNoOfScrips = resetWidthOfEachScrip(l_nWidth, l_nNoOfScrips, iOriginalSize);
		m_nStartIndex=iOriginalSize-l_nNoOfScrips;
		m_nEndIndex=iOriginalSize-1;
		int i=m_nStartIndex,j=0;
		while(i<iOriginalSize)
		{
			m_objData.insertElementAt(m_objOriginalData.elementAt(i), j);
			i++;
			j++;
		}
		//Set Current pointer index to last data point
		iIndex = m_objData.size()-1;
	}

	/**
	 * Widens each point by one pixel, trimming one pixel of width each time, until the slots no
	 * longer outnumber the records or the 12 px cap is hit, then clamps to the record count. It
	 * sets m_nPx and the zoom floor as side effects. Example: width 299 and 100 records gives 149
	 * slots at 2 px, then 297/3 = 99 at 3 px, so it returns 99.
	 */
	private int resetWidthOfEachScrip(int f_nWidth, int f_nNoOfScrip, int f_nOriginalSize)
	{
		while (f_nNoOfScrip > f_nOriginalSize) {
			m_nMinWidthOfEachScrip += 1;
			f_nWidth = f_nWidth - 1;
			f_nNoOfScrip = f_nWidth/m_nMinWidthOfEachScrip;
			m_nPx = m_nMinWidthOfEachScrip;
			if(m_nMinWidthOfEachScrip >= m_nMaxWidthOfEachScrip)
			{
				m_nMinWidthOfEachScrip = m_nMaxWidthOfEachScrip;
				m_nPx = m_nMinWidthOfEachScrip;
				if(f_nNoOfScrip > f_nOriginalSize)
					f_nNoOfScrip = f_nOriginalSize;
				break;
			}
		}
		return f_nNoOfScrip;
	}

	/**
	 * Stores the identifiers, restores the default zoom and flags (details on, indicator and
	 * studies off) and parses the tick text. It neither lays out nor redraws; showStudies or
	 * onSizeChanged must follow. An empty history clears InteractiveChart.bChartAvailable.
	 */
	public void LoadChart(String f_strSegmentId,String f_strInstId, String f_strKey, int f_nChartTime,String f_strTickData)
	{
		m_strSegmentId = f_strSegmentId;
		AppConstants.strChartSegmentId = f_strSegmentId;
		m_strInstrumentID = f_strInstId;
		m_strKey = f_strKey;
		m_nChartTime = f_nChartTime;
		m_nChartTimeIndex = f_nChartTime;
		bDropDownFlag = false;
		bOHLCFlag =true;
		bStudiesFlag = false;
		bIndicatorFlag = false;
		m_nPx=1;
		m_nMinWidthOfEachScrip = 1; 
		m_nMaxWidthOfEachScrip = 12;
		clearOriginalVector();
		m_objOriginalData = new Vector();
		m_objOriginalData = getHistory(f_strTickData);
		if(m_objOriginalData.size() <= 0)
			InteractiveChart.bChartAvailable = false;
		// showStudies checks for type 10 to pass 2 as the studies' first layout argument.
		m_objStudies.setStudiesType(10);
		m_objStudies.prepareStudiesData(m_objOriginalData);
	}

	/**
	 * Parses '#'-separated records of the form time~ltp~open~high~low~prevClose~volume~date into
	 * Ticks, in input order. Tokens starting with '~' or holding no '~' are skipped. A record with
	 * fewer than eight fields, or a non-numeric time or volume, throws inside the try and is
	 * printed and dropped, and parsing continues.
	 */
	private Vector getHistory(String f_strData)
	{
		String m_strDataLine = "";
		int l_nDivisionFactor =0;
		Vector l_objQuoteVector = new Vector();
		String[] l_objLineTokens = Utilities.split(f_strData, "#");
		int l_nNoOfRecords = l_objLineTokens.length;
		// The number of decimals is taken once, before any record is parsed, from the first LTP
		// that contains a dot. For example, "123.45" gives a factor of 2. Every field and record
		// is scaled with that same factor.
		for(int k =0; k<l_nNoOfRecords && l_nDivisionFactor == 0;k++)
		{
			if(l_objLineTokens[k].startsWith("~") || l_objLineTokens[k].indexOf("~")==-1)
				continue;
			String[] l_objFields = Utilities.split(l_objLineTokens[k],"~");
			if(l_objFields.length < 2)
				continue;
			String l_strPrice = l_objFields[1].trim();
			int l_nDot = l_strPrice.indexOf(".");
			// A dot at position 0, as in ".5", sets no factor, so the search moves on to the next
			// record.
			if(l_nDot > 0)
				l_nDivisionFactor = l_strPrice.substring(l_nDot + 1).length();
		}
		for(int i =0; i<l_nNoOfRecords;i++)
		{
			try{
				m_strDataLine = l_objLineTokens[i];
				if(!m_strDataLine.startsWith("~") && m_strDataLine.indexOf("~")!=-1)
				{
					{
						String[] stringtokenizer = Utilities.split(m_strDataLine,"~");
						int l_nTime = Integer.parseInt(stringtokenizer[0].trim());
						int l_nLTP =  Utilities.convertToWholeNumber(stringtokenizer[1].trim(),l_nDivisionFactor);
						int l_nOpen = Utilities.convertToWholeNumber(stringtokenizer[2].trim(),l_nDivisionFactor);
						int l_nHigh = Utilities.convertToWholeNumber(stringtokenizer[3].trim(),l_nDivisionFactor);
						int l_nLow =  Utilities.convertToWholeNumber(stringtokenizer[4].trim(),l_nDivisionFactor);
						int l_nPreviousClose =  Utilities.convertToWholeNumber(stringtokenizer[5].trim(),l_nDivisionFactor);
						int l_nVolume = Integer.parseInt(stringtokenizer[6].trim());
						String l_strDate =stringtokenizer[7].trim();
						boolean iHolidayCounter = true;
						// Reads the segment and instrument of AppConstants.objTagDataMD, not the
						// identifiers given to LoadChart. Segments 12 and 17 drop records with a
						// zero LTP, open, high or low; otherwise instruments 1 and 2 keep every
						// record and all others drop any non-positive price.
						if(AppConstants.objTagDataMD.iSegmentId == 12 ||
								AppConstants.objTagDataMD.iSegmentId == 17){
							if(l_nLTP == 0 || l_nOpen == 0 || l_nHigh == 0 || l_nLow == 0)
								iHolidayCounter = false;
						}else{
							if(AppConstants.objTagDataMD.iInstrumentId == 1 || AppConstants.objTagDataMD.iInstrumentId == 2)
							{
							}
							else{
								if(l_nLTP <=0 || l_nOpen <= 0 || l_nHigh <= 0 || l_nLow <= 0)
									iHolidayCounter = false;
							}
						}
						if(iHolidayCounter){
							Tick l_objTick = new Tick(l_nTime,l_nLTP, l_nOpen,l_nHigh,l_nLow,l_nPreviousClose,l_nVolume,l_nVolume,l_strDate,l_nDivisionFactor);
							l_objQuoteVector.addElement(l_objTick);
						}
					}	
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return l_objQuoteVector;
	}

	/**
	 * Plot width is the view width less 37 px of margin. With studies on, the main plot and
	 * indicator take two thirds of the height less 34 px, and the studies panel starts 15 px below
	 * the plotter's height with a third less 19 px. At H = 480 that is 286 and 141 px; with
	 * studies off the main plot gets H-34. It rebuilds and refreshes only with more than one
	 * record.
	 */
	protected void showStudies(int f_nMainChartType, int f_nStudiesYAxis)
	{
		int l_nChartWidth = SCREEN_WIDTH-EXTRA_XAXIS_LENGTH-LEFT_EXTRA_XAXIS_LENGTH;
		
		if(bStudiesFlag) {
			m_objMainChart.setInitialValues(f_nMainChartType, 1, CHART_START_XCordinate, CHART_START_YCordinate, l_nChartWidth, SCREEN_HEIGHT*2/3-CHART_START_DIFFERENCE-CHART_ACTION_KEYS, NO_OF_UNITS_FOR_XAxis,NO_OF_UNITS_FOR_YAxis);
			m_objIndicator.setInitialValues(CHART_START_XCordinate, CHART_START_YCordinate, l_nChartWidth, SCREEN_HEIGHT*2/3-CHART_START_DIFFERENCE-CHART_ACTION_KEYS);
			// Study type 10 uses 2 as the first argument in place of f_nStudiesYAxis.
			if(m_objStudies.getStudiesType() == 10)
				m_objStudies.setInitialValues(2, CHART_START_XCordinate, CHART_START_YCordinate+m_objMainChart.m_nHeight + CHART_START_DIFFERENCE, l_nChartWidth, SCREEN_HEIGHT/3-CHART_ACTION_KEYS,NO_OF_UNITS_FOR_XAxis,NO_OF_UNITS_FOR_YAxis);
			else
				m_objStudies.setInitialValues(f_nStudiesYAxis, CHART_START_XCordinate, CHART_START_YCordinate+m_objMainChart.m_nHeight + CHART_START_DIFFERENCE, l_nChartWidth, SCREEN_HEIGHT/3-CHART_ACTION_KEYS,NO_OF_UNITS_FOR_XAxis,NO_OF_UNITS_FOR_YAxis);
		} else {
			m_objMainChart.setInitialValues(f_nMainChartType,1, CHART_START_XCordinate, CHART_START_YCordinate, l_nChartWidth, SCREEN_HEIGHT-CHART_START_DIFFERENCE-CHART_ACTION_KEYS,NO_OF_UNITS_FOR_XAxis,NO_OF_UNITS_FOR_YAxis);
			m_objIndicator.setInitialValues(CHART_START_XCordinate, CHART_START_YCordinate, l_nChartWidth, SCREEN_HEIGHT-CHART_START_DIFFERENCE-CHART_ACTION_KEYS);
		}
		if(m_objOriginalData.size() > 1) {
			setDisplayVector();
			refresh();
		}
	}

	private void clearDisplayVector()
	{
		if(m_objData != null)
		{
			m_objData.removeAllElements();
			m_objData = null;
		}

	}

	/**
	 * getOriginalData hands out this same Vector, so a caller still holding it sees it emptied
	 * when a new chart loads.
	 */
	private void clearOriginalVector()
	{
		if(m_objOriginalData!= null)
		{
			m_objOriginalData.removeAllElements();
			m_objOriginalData = null;
		}
	}

	/**
	 * Rebuilds and refreshes even when showStudies skipped that for a history of one record or
	 * fewer.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight();
		showStudies(m_objMainChart.m_nTypeOfChart, 2);
		setDisplayVector();
		refresh();
	}

	/**
	 * A tap above the band 31 px from the bottom moves the cursor to x/m_nPx (x = 150 at 3 px
	 * gives point 50). A tap in the lowest 19 px picks button x/40 (x = 125 gives 3, zoom out),
	 * and taps between the two only redraw. The cursor is then clamped to the slice's last point.
	 * Returning true keeps the rest of the gesture coming to this view.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(AppConstants.PHONE_SDK_VERSION < 7 )
		{
			float iX = event.getX();
			float iY = event.getY();
			m_strText = event.toString();
			if(iY < SCREEN_HEIGHT-CHART_ACTION_KEYS-12) 
			{
				iIndex = (int)(iX/m_nPx);		
				this.invalidate(); 
			}
			if(iY > SCREEN_HEIGHT-CHART_ACTION_KEYS) {
				int iButtonWidth = (CHART_ACTION_KEYS+1)*2; 
				m_nButtonIndex = (int)iX/iButtonWidth;
				indexAction(m_nButtonIndex);
			}
			if(iIndex > m_objData.size()-1)
				iIndex = m_objData.size()-1;
			this.invalidate();
		}
		else
		{
			// Gesture codes as reported by MultiTouch
			switch(mt.getMultiTouchEvent(event)) 
			{
			case MotionEvent.ACTION_DOWN:
				mode = MODE_NONE;
				refPoint0.set(event.getX(),event.getY());
				float iX = event.getX();
				float iY = event.getY();
				m_strText = event.toString();
				if(iY < SCREEN_HEIGHT-CHART_ACTION_KEYS-12) 
				{
					iIndex = (int)(iX/m_nPx);		
					this.invalidate(); 
				}
				if(iY > SCREEN_HEIGHT-CHART_ACTION_KEYS) {
					int iButtonWidth = (CHART_ACTION_KEYS+1)*2; 
					m_nButtonIndex = (int)iX/iButtonWidth;
					indexAction(m_nButtonIndex);
				}
				if(iIndex > m_objData.size()-1)
					iIndex = m_objData.size()-1;
				this.invalidate();
				break;
			// Codes 3 and 4 zoom, 5 scrolls right, 6 left, and 7 only redraws; only a down event
			// is handled as a tap.
			case 3: zoomIn(); break;
			case 4: zoomOut(); break;
			case 5: shiftScrollerRight(); break;
			case 6: shiftScrollerLeft(); break;
			case 7: invalidate(); break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * The root of the square is the absolute horizontal gap between the reference points; y plays
	 * no part.
	 */
	private float calculateDistance() {
		float x = refPoint0.x - refPoint1.x; 
		return FloatMath.sqrt(x*x);
	}

	/**
	 * Indexes past the eighth button (x >= 320) do nothing.
	 */
	private void indexAction(int f_nButtonIndex)
	{

		switch(f_nButtonIndex)
		{
		case 0 : shiftScrollerLeft();
		break;
		case 1: shiftScrollerRight();
		break;
		case 2: zoomIn();
		break;
		case 3: zoomOut();
		break;
		case 4: reset();
		break;
		case 5: showHideIndicator();
		break;
		case 6: showHideStudies();
		break;
		case 7: showHideDetails();
		break;
		default: 
			break;
		}
	}

	private void showHideDetails(){
		bOHLCFlag = !bOHLCFlag;
		this.invalidate();
	}
	/**
	 * Reapplies the current indicator settings, which re-prepares it on the full history and
	 * refreshes.
	 */
	private void showHideIndicator() {

		bIndicatorFlag = !bIndicatorFlag;
		this.setIndicatorValues(bIndicatorFlag,m_objIndicator.getPeriod(),m_objIndicator.getIndicatorType(),m_objIndicator.getFormulaIndex(),m_objIndicator.getMultiplier());
	}

	/**
	 * Relayout is needed because toggling studies changes the main plot's height.
	 */
	private void showHideStudies()
	{
		this.bStudiesFlag = !this.bStudiesFlag;
		showStudies(m_objMainChart.m_nTypeOfChart,m_objStudies.getStudiesType());
		refresh();
	}

	private void zoomIn() {
		if(m_nPx < m_nMaxWidthOfEachScrip)
		{
			m_nPx = m_nPx +1;
			setDisplayVector();
			refresh();
		}
	}

	/**
	 * At or below the floor it only pins m_nPx there, with no rebuild or redraw.
	 */
	private void zoomOut() {
		if(m_nPx <= m_nMinWidthOfEachScrip)
		{
			m_nPx = m_nMinWidthOfEachScrip;
		}
		else
		{
			m_nPx = m_nPx -1;
			setDisplayVector();
			refresh();
		}
	}

	/**
	 * The floor may be above 1 after resetWidthOfEachScrip.
	 */
	private void reset() {
		if(m_nPx != m_nMinWidthOfEachScrip)
		{
			m_nPx = m_nMinWidthOfEachScrip;
			setDisplayVector();
			refresh();
		}
	}

	/**
	 * Slides the slice one record newer only when the cursor already sits on its right edge,
	 * dropping the first element and appending the record at the new m_nEndIndex. Example: slice
	 * 10..109 of 150 records becomes 11..110.
	 */
	private void shiftScrollerRight() {
		if(moveForward())
		{
			m_nStartIndex++;
			m_nEndIndex++;
			m_objData.removeElementAt(0);
			m_objData.insertElementAt(m_objOriginalData.elementAt(m_nEndIndex),m_objData.size());
			refresh();
		}
	}

	/**
	 * Steps the cursor right inside the slice. It returns true only from the last point when later
	 * records exist; at the end of the history it changes nothing.
	 */
	private boolean moveForward()
	{
		boolean moved = false;
		if(iIndex < m_objData.size()-1)
		{
			iIndex++;
		}
		else if(m_nEndIndex < m_objOriginalData.size()-1)
		{
			iIndex = m_objData.size()-1;
			moved = true;
		}
		return moved;
	}

	/**
	 * Mirrors shiftScrollerRight: drops the last element and prepends the record at the new
	 * m_nStartIndex.
	 */
	private void shiftScrollerLeft() {
		if(moveBackward())
		{
			m_nStartIndex--;
			m_nEndIndex--;
			m_objData.removeElementAt(m_objData.size()-1); 
			m_objData.insertElementAt(m_objOriginalData.elementAt(m_nStartIndex),0);
			refresh();
		}
	}

	private boolean moveBackward()
	{
		boolean moved = false;
		if(iIndex > 0)
			iIndex--;
		else if(m_nStartIndex > 0)
		{
			iIndex = 0;
			moved = true;
		}
		return moved;
	}

	public void setChartType(int f_nChartType)
	{
		ChartRequest(f_nChartType);
	}

	/**
	 * Sends only when the requested chart time differs from the loaded one; m_nChartTime is set
	 * only by LoadChart.
	 */
	private void ChartRequest(int f_nChartTime)
	{
		if(m_nChartTime != f_nChartTime)
		{
			AppConstants.sendrequest.sendInteractiveChartRequest(m_strSegmentId,m_strInstrumentID,m_strKey,f_nChartTime);
		}
	}

	/**
	 * Built fresh on each draw from the current SCREEN_WIDTH, mirrored past its ends.
	 */
	private Shader getLinearShader(){
		return new LinearGradient(0,0,SCREEN_WIDTH,0,
				new int[]{Color.DKGRAY,0xff333333,0xff222222,0xff111111,Color.BLACK},
				null,Shader.TileMode.MIRROR);
	}

	/**
	 * Settings go in before prepareIndicatorData so the full history is computed with them;
	 * refresh then maps the result onto the slice.
	 */
	public void setIndicatorValues(boolean f_bIndicatorFlag, int f_nPeriod, int f_nIndicatorType, int f_nFormulaIndex,String f_strMultiplier)
	{
		bIndicatorFlag = f_bIndicatorFlag;
		m_objIndicator.setIndicatorType(f_nIndicatorType);
		m_objIndicator.setPeriod(f_nPeriod);
		m_objIndicator.setFormulaIndex(f_nFormulaIndex);
		m_objIndicator.setMultiplier(f_strMultiplier);
		m_objIndicator.prepareIndicatorData(m_objOriginalData);
		refresh();
	}


	/**
	 * The signal period becomes the studies' single period, which drawOHLC shows for the other
	 * types too; relayout uses 1 as the first argument unless the type is 10.
	 */
	public void setStudiesValues(boolean bStudyFlag, int f_nMACDSignalPeriod, int f_nShortPeriod,int f_nLongPeriod,int f_nStudyType)
	{
		bStudiesFlag = bStudyFlag;
		m_objStudies.setStudiesType(f_nStudyType);
		m_objStudies.setShortPeriod(f_nShortPeriod);
		m_objStudies.setLongPeriod(f_nLongPeriod);
		m_objStudies.setPeriod(f_nMACDSignalPeriod);
		m_objStudies.prepareStudiesData(m_objOriginalData);
		showStudies(m_objMainChart.m_nTypeOfChart,1);
		refresh();
	}


		/**
		 * Restores the 1 to 12 px zoom range without rebuilding the slice; it takes effect at the
		 * next setDisplayVector.
		 */
		public void resetPixel(){

		m_nPx=1;
		m_nMinWidthOfEachScrip = 1; 
		m_nMaxWidthOfEachScrip = 12;
	}
}
