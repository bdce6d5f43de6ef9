/*
 * Draws a chart's price axis: horizontal grid lines across the plot, with value labels to the
 * right of it. Labels step down from m_nMax at the top, and m_nMin is drawn at the bottom edge.
 * Values are scaled by the precision unless the chart type is 2, and large values are shortened
 * with K or M suffixes. Bounds must be set and AssignValues called before paintYAxis, since a zero
 * unit count makes the divisions throw, and the catch only prints the exception.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import common.Utilities;

public class CYAxis  {
	private int m_nMin = 0;
	private int m_nMax = 0;
	private int m_nStartX;
	private int m_nStartY;
	private int m_nWidth;
	private int m_nHeight;
	private int	m_nNoOfUnits;
	private int m_nPricesion;

	public CYAxis(){
	}
	
	public CYAxis(int f_nStartX,int f_nStartY,int f_nWidth,int f_nHeight){
		m_nStartX = f_nStartX;
		m_nStartY = f_nStartY;
		m_nWidth = f_nWidth;
		m_nHeight = f_nHeight;
	}

	public void setInitialvalue(int f_nStartX,int f_nStartY,int f_nWidth,int f_nHeight){
		m_nStartX = f_nStartX;
		m_nStartY = f_nStartY;
		m_nWidth = f_nWidth;
		m_nHeight = f_nHeight;
	}
	
	public void AssignValues(int f_nMin,int f_nMax,int f_nNoOfUnits, int f_nPricesion){
		m_nMin = f_nMin;
		m_nMax = f_nMax;
		m_nNoOfUnits = f_nNoOfUnits;
		m_nPricesion = f_nPricesion;		
	}
	
	public void paintYAxis(Canvas g , int f_nTypeOfChart){
		try
		{
			// Label step uses integer division, so max 1000, min 0 and 3 units give 333 and labels
			// 1000, 667, 334, with 0 drawn separately at the bottom.
			int iDifference = (m_nMax - m_nMin) / m_nNoOfUnits;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(12);
			int iOffset = 10;
			for(int i=0;i < m_nNoOfUnits;i++){
				paint.setARGB(128,212,208,200);
				// Row spacing is also truncated, so the lines can leave a gap above the bottom
				// edge.
				int l_nY = (m_nHeight /m_nNoOfUnits) * i;
				// Grid lines start at x 0, not at m_nStartX.
				g.drawLine(0.0f, m_nStartY + l_nY + 1, m_nStartX + m_nWidth - 1, m_nStartY + l_nY + 1, paint);
				int iTemp =(m_nMax -(iDifference *i));
			paint.setARGB(255,255,255,255);
				// Label is drawn 5 px right of the plot and 10 px below its grid line.
				g.drawText(getPricesionValue(iTemp, f_nTypeOfChart), m_nStartX + 5 + m_nWidth, m_nStartY + l_nY + iOffset, paint);
			}
					paint.setARGB(255,255,255,255);
			g.drawLine(m_nStartX, m_nStartY + m_nHeight, m_nStartX + m_nWidth, m_nStartY + m_nHeight, paint);
			// The minimum label sits 5 px above the bottom line.
			g.drawText(getPricesionValue(m_nMin,f_nTypeOfChart), m_nStartX + 5 + m_nWidth, m_nStartY + m_nHeight - 5, paint);
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	private String  getPricesionValue(int f_nLastValue,int f_nTypeOfChart){
		float l_nLastValue;
		// Chart type 2 shows raw values. Other types divide by what Utilities.convertToWholeNumber
		// returns for "1" at m_nPricesion.
		if(f_nTypeOfChart == 2)
			l_nLastValue = f_nLastValue; 
		else 
			l_nLastValue = (float)f_nLastValue/ Utilities.convertToWholeNumber("" + 1, m_nPricesion) ;
		
		String l_strTempMax;
		if(l_nLastValue >= 10000.00f && l_nLastValue < 100000.0f ){
			l_nLastValue = l_nLastValue / 100.0f;
			l_strTempMax = String.valueOf(Utilities.ConvertToDecimal(l_nLastValue,1,2)) + "K";
		}
		else if(l_nLastValue >= 100000.0f && l_nLastValue < 1000000.0f ){
			l_nLastValue = l_nLastValue / 1000.0f;
			l_strTempMax = String.valueOf(l_nLastValue ) + "K";
		}
		else if(l_nLastValue >= 1000000.0f && l_nLastValue < 10000000.0f){
			l_nLastValue = l_nLastValue / 10000.0f ;
			l_strTempMax = String.valueOf(Utilities.ConvertToDecimal(l_nLastValue,2,2)) + "M";
		}
		else if(l_nLastValue >= 10000000.0f){
			l_nLastValue = l_nLastValue / 100000.0f;
			l_strTempMax = String.valueOf(Utilities.ConvertToDecimal(l_nLastValue,1,2)) + "M";
		}
		else 
			l_strTempMax = Float.toString(l_nLastValue);
		return l_strTempMax;
	}	
}
