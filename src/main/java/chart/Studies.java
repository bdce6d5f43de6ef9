/*
 * Computes chart study series from a Vector of Tick objects and turns a visible slice of them into
 * plotted points for painting. prepareStudiesData picks one study by m_nStudiesType (MACD with
 * signal and histogram, a difference of two moving averages, mean absolute deviation, RSI, or
 * volume) and fills shared int arrays. getDataToPlot, or getDataToPlotMACD for the three MACD
 * series, then maps an index range of those arrays to pixel points in the DataToPlotted vectors
 * and sets the axis ranges. paintStudies draws those vectors through ChartGenerator. The expected
 * call order is setInitialValues, the setters, prepareStudiesData, a getDataToPlot method, then
 * paintStudies.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import common.Utilities;

import java.util.Vector;

public class Studies {

	/**
	 * Points for the main series, rebuilt by ClearPaintingTicks; paintStudies treats an empty
	 * vector as no data.
	 */
	private Vector m_objPaintingMACDTicks;
	private Vector m_objMACDSignalTicks;
	private Vector m_objMACDHistogramTicks;
	private ChartGenerator m_objChartGenerator;
	private int m_nYAxisData;

	private int m_nPx;
	private int m_nStartIndex;
	private int m_nEndIndex;
	private int m_nShortPeriod;
	private int m_nLongPeriod;
	private int m_nPeriod;
	private int m_nStudiesType;
	private int m_nMax;
	private int m_nMin;
	private int m_nHeight;
	private int m_nWidth;
	private int m_nDivisionFactor;
	private int m_nZeroPoint;

	//for chart studies
	private int [] m_nTotalTicks;
	/**
	 * For MACD this holds the signal line; for case 1 it holds the short-period moving average.
	 */
	private int [] m_nSignalTicks;
	/**
	 * For MACD this holds MACD minus signal; for case 1 it holds the long-period moving average.
	 */
	private int [] m_nHistogramTicks;
	/**
	 * One color constant per index, read by the histogram and signal painters.
	 */
	private int [] m_nColorTicks;

	private int m_nXCordinate;
	private int m_nYcordinate;
	private int m_nUnitsForX;
	private int m_nUnitsForY;

	private CYAxis m_objYAxis;
	private CXAxis m_objXAxis;

	/**
	 * Defaults give fast and slow periods of 12 and 26, a period of 1 and the volume study (type
	 * 10).
	 */
	public Studies(){
		m_objChartGenerator =new ChartGenerator();

		m_nPx=0;
		m_nStartIndex=0;
		m_nEndIndex=0;

		m_nShortPeriod=12;
		m_nLongPeriod=26;
		m_nPeriod=1;
		m_nStudiesType=10;

		m_nMax=0;
		m_nMin=0;
		m_nHeight=0;
		m_nWidth=0;
		m_nDivisionFactor=0;
		m_nZeroPoint=0;

		m_nTotalTicks=null;
		m_nSignalTicks=null;
		m_nHistogramTicks=null;
		m_nColorTicks=null;

		m_objYAxis=new CYAxis();
		m_objXAxis=new CXAxis();



	}

	/**
	 * Gives both axes the same frame; m_nHeight set here scales every Y point, so this must run
	 * before the plotting methods.
	 */
	public void setInitialValues(int f_nYAxisData,int f_nXCordinate,int f_nYCordinate,int f_nWidth,int f_nHeight,int f_nNoOfUnitsForX,int f_nNoOfUnitsForY){
		m_objYAxis.setInitialvalue(f_nXCordinate, f_nYCordinate, f_nWidth, f_nHeight);
		m_objXAxis.setInitialValue(f_nXCordinate, f_nYCordinate, f_nWidth, f_nHeight);
		m_nYAxisData=f_nYAxisData;
		m_nXCordinate=f_nXCordinate;
		m_nYcordinate=f_nYCordinate;
		m_nWidth=f_nWidth;
		m_nHeight=f_nHeight;
		m_nUnitsForX=f_nNoOfUnitsForX;
		m_nUnitsForY=f_nNoOfUnitsForY;
	}

	public void setShortPeriod(int f_nShortPeriod){
		m_nShortPeriod=f_nShortPeriod;
	}

	public int getShortPeriod(){
		return m_nShortPeriod;
	}

	public void setLongPeriod(int f_nLongPeriod){
		m_nLongPeriod=f_nLongPeriod;
	}

	public int getLongPeriod(){
		return m_nLongPeriod;
	}

	public void setPeriod(int f_nPeriod){
		m_nPeriod =f_nPeriod;
	}

	public int getPeriod(){
		return m_nPeriod;
	}

	public void setStudiesType(int f_nStudiesType){
		m_nStudiesType=f_nStudiesType;
	}

	public int getStudiesType(){
		return m_nStudiesType;
	}

	/**
	 * An unknown type matches no case and leaves the arrays from the previous call in place.
	 */
	public void prepareStudiesData(Vector f_objData){

		switch(m_nStudiesType){
		case 0: // MACD
			prepareMACDLTPData(f_objData);
			break;
		case 1: // Elliot oscillator
			prepareElliotOscillatorData(f_objData);
			break;
		case 2: // deviation
			prepareDeviationData(f_objData);
			break;
		case 3: // RSI
			prepareRSIData(f_objData);
			break;
		case 10: // volume
			prepareVolumeData(f_objData);
			break;
		}
	}

	/**
	 * Stores raw volumes; each bar gets one color when it exceeds the previous volume and the
	 * other color otherwise.
	 */
	private void prepareVolumeData(Vector f_objData){

		int l_nPrevVolume =0;
		int l_nVolume = 0;

		ClearPaintingTicks();
		m_nTotalTicks = null;
		m_nSignalTicks = null;
		m_nHistogramTicks = null;
		m_nColorTicks = null;

		if(f_objData == null || f_objData.size() == 0)
			return;

		m_nTotalTicks = new int[f_objData.size()];
		m_nColorTicks = new int[f_objData.size()];
		
		m_nDivisionFactor = ((Tick)f_objData.elementAt(0)).m_nDivisionFactor;


		for(int i=0;i<f_objData.size();i++){

			l_nVolume = ((Tick)f_objData.elementAt(i)).m_nVolume;			
			m_nTotalTicks[i]=l_nVolume;
			// The first bar is compared with 0, so any positive first volume takes the rising
			// color; equal volumes take the other color, e.g. 5,3,3 gives rising, other, other.
			if(l_nVolume > l_nPrevVolume)
				m_nColorTicks[i] = -16777029;
			else 
				m_nColorTicks[i] = -1635316;

			l_nPrevVolume = l_nVolume;
		}

	}

	private void prepareMACDLTPData(Vector f_objData){
		int l_nFirstMV =0;
		int l_nSecondMV=0;
		int l_nDiffFirstMV=0;
		int l_nDiffSecondMV=0;

		int j=0;
		int l_nShortValue=0;
		int l_nLongValue=0;
		int l_nMACD=0;

		ClearPaintingTicks();

		m_nTotalTicks = null;
		m_nSignalTicks = null;
		m_nHistogramTicks = null;
		m_nColorTicks = null;

		// The data must hold more ticks than the larger period; otherwise the arrays stay null and
		// the plotting methods return early.
		if(Math.max(m_nShortPeriod, m_nLongPeriod) >= f_objData.size() || m_objPaintingMACDTicks.size()!=0)
			return;

		// Resetting to 0 keeps zero inside the range, so the MACD scale always spans both signs
		// around the zero line.
		m_nMax=0;
		m_nMin=0;
		m_nDivisionFactor=((Tick)f_objData.elementAt(0)).m_nDivisionFactor;

		m_nTotalTicks = new int[f_objData.size()];

		//for computing the seed value
		for (j=0;j<=m_nShortPeriod-1;j++){
			if (j<f_objData.size() && j>=0)
				l_nFirstMV+=((Tick)f_objData.elementAt(j)).m_nLTP;
		}

		// With a period of 1 the seed average is forced to 0.
		if(m_nShortPeriod>1)
			l_nFirstMV=l_nFirstMV/m_nShortPeriod;
		else
			l_nFirstMV=0;

		// Exponential step with weight 2/(n+1): (2*price + (n-1)*previous)/(n+1); for n=12 that is
		// (2*P + 11*avg)/13, in integer arithmetic.
		l_nShortValue=(2*((Tick)f_objData.elementAt(m_nShortPeriod-1)).m_nLTP+((m_nShortPeriod+1)-2)*l_nFirstMV)/(m_nShortPeriod+1);

		for (j=0;j<=m_nLongPeriod-1;j++){

			if (j<f_objData.size() && j>=0)
				l_nSecondMV+=((Tick)f_objData.elementAt(j)).m_nLTP;

		}

		if(m_nLongPeriod>1)
			l_nSecondMV=l_nSecondMV/m_nLongPeriod;
		else
			l_nSecondMV=0;

		//for computing the seed value for the slow line
		l_nLongValue=(2*((Tick)f_objData.elementAt(m_nLongPeriod-1)).m_nLTP+((m_nLongPeriod+1)-2)*l_nSecondMV)/(m_nLongPeriod+1);

		//advancing the fast line up to the start of the slow line
		for (j=m_nShortPeriod;j<=m_nLongPeriod-1;j++){

			// Walks the fast average forward from index m_nShortPeriod to m_nLongPeriod-1 so both
			// averages reach the same index before the MACD loop.
			l_nShortValue=(2*((Tick)f_objData.elementAt(j)).m_nLTP+((m_nShortPeriod+1)-2)*l_nFirstMV)/(m_nShortPeriod+1);
			l_nFirstMV=l_nShortValue;			

		}

		//Finally the MACD line obtained
		for (j=0;j<f_objData.size();j++){
			String m_strDate=((Tick)f_objData.elementAt(j)).m_strDate;

			// Indices before the slow period has filled stay 0; the plotting methods give 0 a Y
			// value of -1.
			if (j<(m_nLongPeriod-1)) m_nTotalTicks[j]=0;

			else{
				// From index m_nLongPeriod-1 on, each step folds the current price into both
				// running averages and stores fast minus slow.
				l_nDiffFirstMV=l_nShortValue;			
				l_nShortValue=(2*((Tick)f_objData.elementAt(j)).m_nLTP+((m_nShortPeriod+1)-2)*l_nFirstMV)/(m_nShortPeriod+1);
				int l_nShortDiff=l_nShortValue-l_nDiffFirstMV;
				l_nFirstMV=l_nShortValue;

				//for long
				l_nDiffSecondMV=l_nSecondMV;			
				l_nLongValue=(2*((Tick)f_objData.elementAt(j)).m_nLTP+((m_nLongPeriod+1)-2)*l_nSecondMV)/(m_nLongPeriod+1);
				l_nSecondMV=l_nLongValue;
				int l_nLongDiff=l_nSecondMV-l_nDiffSecondMV;

				l_nMACD=l_nShortValue-l_nLongValue;


				// The range is tracked here because getDataToPlotMACD reuses m_nMax and m_nMin
				// instead of rescanning.
				if(m_nMax<l_nMACD) m_nMax=l_nMACD;
				if(m_nMin>l_nMACD) m_nMin=l_nMACD;

				m_nTotalTicks[j] = l_nMACD;
			}
		}

		// Runs before the padding below so the signal and histogram values also widen the range
		// first.
		prepareMACDSignalAndHistogramData(m_nTotalTicks);

		//Pad the range by one unit of the division factor
		int l_nDivisionValue=Utilities.convertToWholeNumber(Integer.toString(1),m_nDivisionFactor);

		m_nMax=m_nMax+l_nDivisionValue;
		m_nMin=m_nMin-l_nDivisionValue;

	}

	/**
	 * Builds an exponential signal of the MACD series with m_nPeriod, and the histogram as MACD
	 * minus signal.
	 */
	private void prepareMACDSignalAndHistogramData(int [] f_nTotalTicks){
		int l_nMACDSignalFirstMV =0;
		int l_nMACDSignalSeedValue = 0;
		int l_nPreviousSignalValue = 0;
		int l_nHistogramValue = 0;


		m_nSignalTicks = new int[f_nTotalTicks.length];
		m_nHistogramTicks = new int[f_nTotalTicks.length];
		m_nColorTicks = new int[f_nTotalTicks.length];
		//for computing the seed value
		for (int j=0;j<=m_nPeriod-1;j++){
			if (j<f_nTotalTicks.length && j>=0)
				l_nMACDSignalFirstMV+=f_nTotalTicks[j];
		}

		if(m_nPeriod>1)
			l_nMACDSignalFirstMV=l_nMACDSignalFirstMV/m_nPeriod;
		else
			l_nMACDSignalFirstMV=0;

		// Reads f_nTotalTicks[m_nPeriod-1], so m_nPeriod must be at least 1 and no larger than the
		// series length.
		l_nMACDSignalSeedValue=(2*f_nTotalTicks[m_nPeriod-1]+((m_nPeriod+1)-2)*l_nMACDSignalFirstMV)/(m_nPeriod+1);


		for (int j=0;j<f_nTotalTicks.length;j++){

			// Warm-up cutoff m_nPeriod + max(long, short) - 2; with 12, 26 and a period of 9 the
			// first 33 entries stay 0, with the default period of 1 the first 25.
			if (j<(m_nPeriod+Math.max(m_nLongPeriod, m_nShortPeriod)-2)){
				m_nSignalTicks[j]=0;
				m_nHistogramTicks[j]=0;
				m_nColorTicks[j] = -11891457;
			}
			else{

				int l_nMACDSignalLTP=(2*f_nTotalTicks[j]+((m_nPeriod+1)-2)*l_nMACDSignalFirstMV)/(m_nPeriod+1);
				int l_nMACDSignalDiff=l_nMACDSignalLTP-l_nMACDSignalFirstMV;
				l_nHistogramValue=f_nTotalTicks[j]-l_nMACDSignalLTP;

				m_nSignalTicks[j]=l_nMACDSignalLTP;
				m_nHistogramTicks[j]=l_nHistogramValue;

				l_nMACDSignalFirstMV=l_nMACDSignalLTP;

				// The color marks whether the signal rose against the previous signal; the first
				// computed value is compared with 0.
				if(l_nPreviousSignalValue<l_nMACDSignalLTP)
					m_nColorTicks[j] = -16777029;
				else
					m_nColorTicks[j] = -1635316;

				l_nPreviousSignalValue=l_nMACDSignalLTP;

				// Both the signal and the histogram extend the shared range, so all three MACD
				// series fit one scale.
				if(m_nMax<l_nMACDSignalLTP) m_nMax=l_nMACDSignalLTP;
				if(m_nMin>l_nMACDSignalLTP) m_nMin=l_nMACDSignalLTP;

				if(m_nMax<l_nHistogramValue) m_nMax=l_nHistogramValue;
				if(m_nMin>l_nHistogramValue) m_nMin=l_nHistogramValue;
			}
		}
	}

	/**
	 * The series is the short moving average minus the long one; for example 105 minus 100 gives 5
	 * with the positive color.
	 */
	private void prepareElliotOscillatorData(Vector f_objData){
		ClearPaintingTicks();

		m_nTotalTicks = null;
		m_nSignalTicks = null;
		m_nHistogramTicks = null;
		m_nColorTicks = null;

		if(f_objData == null || f_objData.size() == 0)
			return;

		m_nMax=0;
		m_nMin=0;

		// Both periods must be shorter than the data, matching the null return of
		// getMovingAverageData.
		if(f_objData.size()<=m_nShortPeriod ||
				f_objData.size()<=m_nLongPeriod)
			return;

		int l_nMovingAverage1Price;
		int l_nMovingAverage2Price;
		int l_nDiffMA;

		m_nSignalTicks = getMovingAverageData(f_objData,m_nShortPeriod);
		m_nHistogramTicks = getMovingAverageData(f_objData,m_nLongPeriod);
		m_nTotalTicks = new int[m_nSignalTicks.length];
		m_nColorTicks = new int[m_nSignalTicks.length];
		m_nDivisionFactor = ((Tick)f_objData.elementAt(0)).m_nDivisionFactor;

		for(int i=0;i<m_nSignalTicks.length;i++){

			l_nMovingAverage1Price = m_nSignalTicks[i];
			l_nMovingAverage2Price = m_nHistogramTicks[i];
			l_nDiffMA = l_nMovingAverage1Price - l_nMovingAverage2Price;

			// A zero average means the window has not filled yet, so the point stays 0 with the
			// first color.
			if(l_nMovingAverage1Price == 0 ||
					l_nMovingAverage2Price == 0)
			{

				m_nTotalTicks[i] = 0;
				m_nColorTicks[i] = -16777029;
				continue;
			}

			m_nTotalTicks[i] = l_nDiffMA;

			if(l_nDiffMA > 0)
				m_nColorTicks[i] = -16777029;
			else
				m_nColorTicks[i] = -1635316;
		}


	}

	/**
	 * Simple moving average from a rolling sum: each new price is added and the price leaving the
	 * window is subtracted. For period 3 and prices 10,20,30,40 this gives 0,0,20,30. Returns null
	 * when the data has no more ticks than the period.
	 */
	private int[] getMovingAverageData(Vector f_objData,int f_nPeriod){

		int l_nCounter = f_objData.size();
		int[] l_nTotalTicks = new int[l_nCounter];
		int l_nLastLTPSum = 0;
		int l_nPreLTP = 0;
		int iLTP = 0;

		if(l_nCounter <= f_nPeriod)
			return null;

		for(int i=0;i<l_nCounter;i++){

			l_nLastLTPSum += ((Tick)f_objData.elementAt(i)).m_nLTP;

			if(i<=(f_nPeriod-1)){
				l_nPreLTP=0;
			}else{
				l_nPreLTP = ((Tick)f_objData.elementAt(i-f_nPeriod)).m_nLTP;
				l_nLastLTPSum-=l_nPreLTP;
			}

			iLTP=l_nLastLTPSum;
			// Integer division truncates toward zero.
			iLTP=iLTP/f_nPeriod;

			if(i<(f_nPeriod-1))
				iLTP=0;

			l_nTotalTicks[i] = iLTP;
		}
		return l_nTotalTicks;
	}

	/**
	 * Mean absolute deviation over a window of m_nPeriod: the window mean, then the mean of each
	 * price's distance from it. For period 3 and prices 10,20,30: mean 20, distances 10,0,10,
	 * result 20/3 = 6. The first m_nPeriod-1 entries stay 0.
	 */
	private void prepareDeviationData(Vector f_objData){
		int l_nLastLTPSum =0;
		int l_nDiffLastSum=0;
		int l_nSumDiff=0;
		int l_nMeanLTP =0;
		int l_nLTP=0;
		int l_nTempLTP=0;


		ClearPaintingTicks();
		m_nTotalTicks = null;
		m_nSignalTicks = null;
		m_nHistogramTicks = null;
		m_nColorTicks = null;

		if(m_nPeriod >=f_objData.size())
			return;

		if(m_objPaintingMACDTicks.size()!=0 && m_objPaintingMACDTicks!=null)
			return;
		// The range is not tracked here because getDataToPlot rescans m_nTotalTicks for it.
		m_nMax=0;
		m_nMin=0;
		m_nTotalTicks = new int[f_objData.size()];
		m_nDivisionFactor = ((Tick)f_objData.elementAt(0)).m_nDivisionFactor;

		for (int j=0;j<m_nPeriod-1;j++){

			l_nLastLTPSum+=((Tick)f_objData.elementAt(j)).m_nLTP;
			m_nTotalTicks[j]=0;

		}

		//For computing the seed value
		l_nLastLTPSum+=((Tick)f_objData.elementAt(m_nPeriod-1)).m_nLTP;
		l_nMeanLTP=l_nLastLTPSum/m_nPeriod;
		l_nLTP=0;

		// Walks k backward over exactly the m_nPeriod prices of the first full window.
		for(int i=m_nPeriod,k=m_nPeriod-1;i>0;i--,k--){
			l_nTempLTP=((Tick)f_objData.elementAt(k)).m_nLTP-l_nMeanLTP;
			l_nTempLTP=Math.abs(l_nTempLTP);
			l_nLTP+=l_nTempLTP;
		}

		l_nLTP=l_nLTP/m_nPeriod;
		m_nTotalTicks[m_nPeriod-1]=l_nLTP;

		for (int j=m_nPeriod;j<f_objData.size();j++){
			l_nDiffLastSum=l_nLastLTPSum;
			// Slides the window sum one step: drops the price m_nPeriod back and adds the current
			// one.
			l_nLastLTPSum=l_nLastLTPSum-((Tick)f_objData.elementAt(j-m_nPeriod)).m_nLTP+((Tick)f_objData.elementAt(j)).m_nLTP;
			l_nSumDiff=l_nLastLTPSum-l_nDiffLastSum;
			l_nMeanLTP=l_nLastLTPSum;
			l_nMeanLTP=l_nMeanLTP/m_nPeriod;

			l_nLTP=0;

			for(int i=m_nPeriod,k=j;i>0;i--,k--){
				l_nTempLTP=((Tick)f_objData.elementAt(k)).m_nLTP-l_nMeanLTP;
				l_nTempLTP=Math.abs(l_nTempLTP);
				l_nLTP+=l_nTempLTP;
			}

			l_nLTP=l_nLTP/m_nPeriod;
			m_nTotalTicks[j]=l_nLTP;
		}
	}

	// Integer square root by Newton's method
	private int mathSqrt(int f_nNumber)
	{
		// Starts at half the number and repeats x = (n/x + x)/2 until the next estimate would not
		// be smaller, which gives the floor root; for 10: 5, then 3, stop. Values of 1 or below
		// come back unchanged.
		if(f_nNumber>1)
		{
			int x = f_nNumber >> 1;
			do
				x = (f_nNumber/x + x) / 2 ;
			while ( x > (f_nNumber/x + x) / 2 );

			return x;
		}
		else
			return f_nNumber;

	}

	/**
	 * RSI scaled by 100, so results run from 0 to 10000 (7500 is 75.00). The first m_nPeriod
	 * entries are 0; index m_nPeriod uses plain averages of the first m_nPeriod price changes, and
	 * later ones use smoothing with weight (n-1)/n.
	 */
	private void prepareRSIData(Vector f_objData){
		int l_nTotalGain  = 0;
		int l_nTotalLoss  = 0;
		int l_nAverageGain   = 0;
		int l_nAverageLoss   = 0;
		int l_nGain  = 0;
		int l_nLoss  = 0;
		int l_nTodayClose  = 0;
		int l_nPreviousClose  = 0;
		int l_nRelativeStrengthIndex  = 0;
		int l_nNewAverageLoss  = 0;
		int l_nNewAverageGain  = 0;

		int l_nCounter=f_objData.size();

		ClearPaintingTicks();
		m_nTotalTicks = null;
		m_nSignalTicks = null;
		m_nHistogramTicks = null;
		m_nColorTicks = null;

		if (m_nPeriod>=l_nCounter || m_objPaintingMACDTicks.size()!=0) return;

		boolean l_bAlreadyComputed=false;
		l_nAverageGain=0;
		l_nAverageLoss=0;
		l_nTotalGain=0;
		l_nTotalLoss=0;
		int l_nIncrementor=0;
		m_nMax=0;
		m_nMin=0;
		m_nDivisionFactor = ((Tick)f_objData.elementAt(0)).m_nDivisionFactor;

		m_nTotalTicks = new int[l_nCounter];

		for (int i=0;i<l_nCounter;i++){
			if (i<m_nPeriod) m_nTotalTicks[i]=0;
			else{
				if (!l_bAlreadyComputed){
					for (int j=0 ; j<m_nPeriod ; j++){
						// Change j compares price j+1 with price j, so the seed covers prices 0
						// through m_nPeriod.
						l_nTodayClose =((Tick)f_objData.elementAt(j + 1)).m_nLTP; // Closing Index
						l_nPreviousClose = ((Tick)f_objData.elementAt(j)).m_nLTP;
						if ( l_nTodayClose > l_nPreviousClose )
						{
							l_nGain = l_nTodayClose - l_nPreviousClose;
							l_nTotalGain = l_nTotalGain + l_nGain ;
						}
						if ( l_nTodayClose < l_nPreviousClose )
						{
							l_nLoss = l_nPreviousClose - l_nTodayClose;
							l_nTotalLoss = l_nTotalLoss + l_nLoss;
						}
						// Ends at m_nPeriod, the index of the previous close for the next step.
						l_nIncrementor = ++l_nIncrementor;
					}
					l_nAverageGain = l_nTotalGain/m_nPeriod;
					l_nAverageLoss = l_nTotalLoss/m_nPeriod;
					// Equals 100 - 100/(1+gain/loss), scaled; gains of 30 and losses of 10 give
					// 10000 - 100000/40 = 7500. No movement at all gives 0.
					l_nRelativeStrengthIndex = (l_nTotalLoss + l_nTotalGain) == 0 ? 0 : 10000 - ( (10000 * l_nTotalLoss) / (l_nTotalLoss + l_nTotalGain) ) ;
					m_nTotalTicks[i] = l_nRelativeStrengthIndex;
					l_bAlreadyComputed=true;
				}
				else{
					l_nGain = 0;
					l_nLoss = 0;
					// Compares price l_nIncrementor+1 with price l_nIncrementor, so index i uses
					// the change ending at price i.
					l_nTodayClose =((Tick)f_objData.elementAt(l_nIncrementor + 1)).m_nLTP;
					l_nPreviousClose = ((Tick)f_objData.elementAt(l_nIncrementor)).m_nLTP;
					if(l_nTodayClose > l_nPreviousClose)
						l_nGain = l_nTodayClose - l_nPreviousClose;
					if(l_nTodayClose < l_nPreviousClose)
						l_nLoss = l_nPreviousClose - l_nTodayClose;
					l_nNewAverageGain = ((m_nPeriod-1) * l_nAverageGain + l_nGain) / m_nPeriod;
					l_nAverageGain = l_nNewAverageGain;
					l_nNewAverageLoss = ((m_nPeriod-1) * l_nAverageLoss + l_nLoss) / m_nPeriod;
					l_nAverageLoss = l_nNewAverageLoss;
					l_nRelativeStrengthIndex = (l_nNewAverageLoss + l_nNewAverageGain) == 0 ? 0 : 10000 - ( (10000 * l_nNewAverageLoss) / (l_nNewAverageLoss + l_nNewAverageGain) ) ;
					m_nTotalTicks[i] = l_nRelativeStrengthIndex;
					l_nIncrementor = ++l_nIncrementor;
				}
			}
		}
	}

	/**
	 * Rebuilds the points for one series over f_nStartIndex to f_nEndIndex inclusive, so
	 * f_nEndIndex must be a valid index; any exception is printed and swallowed, leaving whatever
	 * points were added.
	 */
	public synchronized void getDataToPlot(Vector f_objData,int f_nStartIndex,int f_nEndIndex,int f_nPx){

		try{
			ClearPaintingTicks();

			if(m_nTotalTicks == null || m_nTotalTicks.length == 0)
				return;

			m_nPx=f_nPx;
			int iLTP=0,l_nXPoint=0,l_nYPoint=0;
			int l_nVolume = 0;

			// The range is seeded from index m_nPeriod and then widened over the visible slice.
			m_nMax=m_nTotalTicks[m_nPeriod];
			m_nMin=m_nTotalTicks[m_nPeriod];

			for (int i = f_nStartIndex;i<f_nEndIndex;i++){
				l_nVolume = m_nTotalTicks[i];
				if(l_nVolume > m_nMax)
					m_nMax= l_nVolume;

				if(l_nVolume < m_nMin)
					m_nMin= l_nVolume;
			}

			if(m_nStudiesType == 10){
				// Volume is padded by 1% of its span and floored at 0; a top of 0 or less leaves
				// the vector empty, so paintStudies shows the no-data text.
				int l_nDiffential = (m_nMax - m_nMin) / 100;
				m_nMax=m_nMax + l_nDiffential;
				m_nMin=m_nMin - l_nDiffential;

				if(m_nMin <= 0)
					m_nMin=0;

				if(m_nMax <= 0)
					return;
			}else{
				int l_nDivisionValue=Utilities.convertToWholeNumber(Integer.toString(1),m_nDivisionFactor);
				m_nMax=m_nMax+l_nDivisionValue;
				m_nMin=m_nMin-l_nDivisionValue;
			}


			for (int i = f_nStartIndex ;i<= f_nEndIndex ;i++){
				// X is advanced before use, so the first point sits at m_nPx.
				l_nXPoint=l_nXPoint + m_nPx;
				iLTP=m_nTotalTicks[i];

				// A value of 0 gets Y -1; otherwise Y is linear in the range, e.g. height 100,
				// range 0..200 and value 50 give 25.
				if(iLTP == 0)
					l_nYPoint=-1;
				else
					l_nYPoint=m_nHeight*(iLTP-m_nMin)/(m_nMax-m_nMin);
				Tick tick = new Tick(0,0,0,0,0,0,m_nTotalTicks[i],0,"",m_nDivisionFactor);
				DataToPlotted l_objDataToPlotted = new DataToPlotted(tick,l_nXPoint,l_nYPoint);
				m_objPaintingMACDTicks.addElement(l_objDataToPlotted);
			}

			// m_nZeroPoint is the pixel height of value 0 that the histogram uses as its base; Y
			// axis mode 2 puts it at the bottom.
			if(m_nYAxisData == 2)
				m_nZeroPoint = 0;
			else
				m_nZeroPoint=Math.abs(m_nHeight*m_nMin/(m_nMax-m_nMin));

			// The painters take positions within the rebuilt vectors, so the range becomes 0 to
			// the point count.
			m_nStartIndex=0;
			m_nEndIndex = m_objPaintingMACDTicks.size();

			// Axis dates come from f_objData positions 0 and count-1, not offset by f_nStartIndex.
			String l_strStartDate = ((Tick)f_objData.elementAt(m_nStartIndex)).m_strDate;
			String l_strEndDate = ((Tick)f_objData.elementAt(m_nEndIndex-1)).m_strDate;

			m_objYAxis.AssignValues(m_nMin, m_nMax, m_nUnitsForY,m_nDivisionFactor);
			m_objXAxis.AssignValues(l_strStartDate, l_strEndDate, m_nUnitsForX);


		}catch (Exception ex){

			ex.printStackTrace();
		}
	}

	/**
	 * Unlike getDataToPlot, this keeps m_nMax and m_nMin from the MACD preparation, so the scale
	 * covers the whole series rather than the visible slice. All three series share one X step and
	 * one scale.
	 */
	public  void getDataToPlotMACD(Vector f_objData,int f_nStartIndex,int f_nEndIndex,int f_nPx){
		ClearPaintingTicks();

		if(m_nTotalTicks == null || m_nTotalTicks.length == 0)
			return;

		m_nPx=f_nPx;
		int iMACDLTP=0,iSignalLTP=0,iHistogramLTP=0,l_nXPoint=0,l_nYPoint=0;


		for (int i = f_nStartIndex;i<= f_nEndIndex;i++){
			l_nXPoint=l_nXPoint + m_nPx;

			iMACDLTP=m_nTotalTicks[i];
			if(iMACDLTP == 0)
				l_nYPoint=-1;
			else
				l_nYPoint=m_nHeight*(iMACDLTP-m_nMin)/(m_nMax-m_nMin);
			Tick l_objMACDTick = new Tick(0,iMACDLTP,0,0,0,0,0,0,"",2);
			DataToPlotted l_objMACDPlot = new DataToPlotted(l_objMACDTick,l_nXPoint,l_nYPoint);
			m_objPaintingMACDTicks.addElement(l_objMACDPlot);

			iSignalLTP=m_nSignalTicks[i];
			if(iSignalLTP == 0)
				l_nYPoint=-1;
			else
				l_nYPoint=m_nHeight*(iSignalLTP-m_nMin)/(m_nMax-m_nMin);
			Tick l_objSignalTick = new Tick(0,iSignalLTP,0,0,0,0,0,0,"",2);
			DataToPlotted l_objSignalPlot = new DataToPlotted(l_objSignalTick,l_nXPoint,l_nYPoint);
			m_objMACDSignalTicks.addElement(l_objSignalPlot);

			iHistogramLTP=m_nHistogramTicks[i];

			if(iHistogramLTP == 0)
				l_nYPoint=-1;
			else
				l_nYPoint=m_nHeight*(iHistogramLTP-m_nMin)/(m_nMax-m_nMin);
			Tick l_objHistogramTick = new Tick(0,iHistogramLTP,0,0,0,0,0,0,"",2);
			DataToPlotted l_objHistogramPlot = new DataToPlotted(l_objHistogramTick,l_nXPoint,l_nYPoint);
			m_objMACDHistogramTicks.addElement(l_objHistogramPlot);

		}
		// Pixel height of value 0, which is always inside the MACD range because that range starts
		// at 0.
		m_nZeroPoint=Math.abs(m_nHeight*m_nMin/(m_nMax-m_nMin));

		m_nStartIndex=0;
		m_nEndIndex = m_objPaintingMACDTicks.size();

		String l_strStartDate = ((Tick)f_objData.elementAt(m_nStartIndex)).m_strDate;
		String l_strEndDate = ((Tick)f_objData.elementAt(m_nEndIndex-1)).m_strDate;

		m_objYAxis.AssignValues(m_nMin, m_nMax, m_nUnitsForY,m_nDivisionFactor);
		m_objXAxis.AssignValues(l_strStartDate, l_strEndDate, m_nUnitsForX);
	}

	/**
	 * Empties the old vectors before dropping them, so any other holder of those objects also sees
	 * them empty; afterwards all three are new, empty and never null.
	 */
	private void ClearPaintingTicks(){


		if (m_objPaintingMACDTicks!=null){
			m_objPaintingMACDTicks.removeAllElements();
			m_objPaintingMACDTicks=null;
		}

		if (m_objMACDSignalTicks!=null){
			m_objMACDSignalTicks.removeAllElements();
			m_objMACDSignalTicks=null;
		}

		if (m_objMACDHistogramTicks!=null){
			m_objMACDHistogramTicks.removeAllElements();
			m_objMACDHistogramTicks=null;
		}

		m_objPaintingMACDTicks=new Vector();
		m_objMACDSignalTicks=new Vector();
		m_objMACDHistogramTicks=new Vector();
	}


	/**
	 * The no-data text is centered on m_nWidth/2 without the X offset.
	 */
	public void paintStudies(Canvas g,int f_nStartIndex,int f_nIndex){

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setARGB(255,255, 255,255);
		if(m_objPaintingMACDTicks == null || m_objPaintingMACDTicks.size() == 0) {
			p.setTextAlign(Paint.Align.CENTER);
			g.drawText("Data not available",m_nWidth/2,m_nYcordinate+m_nHeight/2,p);
			return;
		}

		m_objXAxis.paintXAxis(g);
		m_objYAxis.paintYAxis(g, m_nYAxisData);

		switch(m_nStudiesType){

		case 0: // MACD
			// MACD draws the histogram first, then the MACD line, then the colored signal line on
			// top.
			m_objChartGenerator.HistogramChartGenerator(g,m_objMACDHistogramTicks,m_nXCordinate+m_nWidth,m_nYcordinate+m_nHeight,m_nStartIndex, m_nEndIndex,m_nPx,m_nColorTicks,m_nZeroPoint,f_nStartIndex);
			m_objChartGenerator.LineChartGenerator(g,m_objPaintingMACDTicks,m_nXCordinate+m_nWidth,m_nYcordinate+m_nHeight,m_nStartIndex, m_nEndIndex);
			m_objChartGenerator.LineChartGeneratorForSuperTrend(g,m_objMACDSignalTicks,m_nXCordinate+m_nWidth,m_nYcordinate+m_nHeight,m_nStartIndex, m_nEndIndex,m_nColorTicks,f_nStartIndex);
			break;
		case 1: // Elliot oscillator
		case 10: // volume
			m_objChartGenerator.HistogramChartGenerator(g,m_objPaintingMACDTicks,m_nXCordinate+m_nWidth,m_nYcordinate+m_nHeight,m_nStartIndex, m_nEndIndex,m_nPx,m_nColorTicks,m_nZeroPoint,f_nStartIndex);
			break;
		case 2: // deviation
		case 3: // RSI
			p.setColor(Color.WHITE);
			m_objChartGenerator.LineChartGenerator(g,m_objPaintingMACDTicks,m_nXCordinate+m_nWidth,m_nYcordinate+m_nHeight,m_nStartIndex, m_nEndIndex);
			if (m_nStudiesType==3){
				// RSI reference lines sit at m_nShortPeriod*100 and m_nLongPeriod*100 on the same
				// ×100 scale, drawn only when strictly inside the range.
				if (m_nShortPeriod*100>m_nMin && m_nShortPeriod*100<m_nMax){
					m_nZeroPoint=Math.abs(m_nHeight*(m_nShortPeriod*100-m_nMin)/(m_nMax-m_nMin));
					g.drawLine(0,m_nHeight+m_nYcordinate-m_nZeroPoint,m_nWidth+m_nXCordinate,m_nHeight+m_nYcordinate-m_nZeroPoint,p);
				}
				if (m_nLongPeriod*100>m_nMin && m_nLongPeriod*100<m_nMax){				
					m_nZeroPoint=Math.abs(m_nHeight*(m_nLongPeriod*100-m_nMin)/(m_nMax-m_nMin));
					g.drawLine(0,m_nHeight+m_nYcordinate-m_nZeroPoint,m_nWidth+m_nXCordinate,m_nHeight+m_nYcordinate-m_nZeroPoint,p);
				}
			}
			break;
		}
	}

	/**
	 * Returns an empty string on any failure, such as a null array or an index out of range; the
	 * same holds for the two readers below.
	 */
	public String getStudyValue(int f_nIndex,int f_nDivisionFactor){
		String s = "";

		try {
			s = Utilities.ConvertToDecimal(m_nTotalTicks[f_nIndex],f_nDivisionFactor,1);
		}catch (Exception ex){
		}
		return s;
	}

	public String getSignalValue(int f_nIndex,int f_nDivisionFactor){
		String s = "";

		try {
			s = Utilities.ConvertToDecimal(m_nSignalTicks[f_nIndex],f_nDivisionFactor,1);
		}catch (Exception ex){
		}
		return s;
	}

	public String getHistogramValue(int f_nIndex,int f_nDivisionFactor){
		String s = "";

		try {
			s = Utilities.ConvertToDecimal(m_nHistogramTicks[f_nIndex],f_nDivisionFactor,1);
		}catch (Exception ex){
		}
		return s;
	}
}
