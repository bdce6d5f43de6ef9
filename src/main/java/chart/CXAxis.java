/*
 * Draws a chart's x-axis on an Android Canvas: a white boundary line at the right edge, the start
 * and end date labels under the plot, and evenly spaced translucent grey vertical grid lines.
 * Bounds come from the constructor or setInitialValue, and labels and unit count from
 * AssignValues, before paintXAxis runs. A false display flag skips all drawing.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import common.Utilities;

public class CXAxis {
	private int m_nNoOfUnits;
	private int m_nStartX;
	private int m_nStartY;
	private int m_nWidth;
	private int m_nHeight;
	private String m_strStartDate = "";
	private String m_strEndDate = "";
	
	private boolean m_bDisplayFlag = true;
	
	public CXAxis(){
	}
	public CXAxis(int f_nStartX,int f_nStartY,int f_nWidth,int f_nHeight){
		m_nStartX = f_nStartX;
		m_nStartY = f_nStartY;
		m_nWidth = f_nWidth;
		m_nHeight = f_nHeight;
	}
	
	public void setInitialValue(int f_nStartX,int f_nStartY,int f_nWidth,int f_nHeight){
		m_nStartX = f_nStartX;
		m_nStartY = f_nStartY;
		m_nWidth = f_nWidth;
		m_nHeight = f_nHeight;
	}
	
	public void AssignValues(String  f_strStartDate,String  f_strEndDate,int f_nNoOfUnits){
		m_strStartDate = f_strStartDate;
		m_strEndDate = f_strEndDate;
		m_nNoOfUnits = f_nNoOfUnits;
	}	
	
	public void setIntradayFlag(boolean f_bDisplayFlag){
		m_bDisplayFlag = f_bDisplayFlag; 
	}
	
	public void paintXAxis(Canvas g){
		try{
			if(m_bDisplayFlag){
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setARGB(255,255,255,255);
				g.drawLine(m_nStartX + m_nWidth, m_nStartY, m_nStartX + m_nWidth, m_nStartY + m_nHeight, paint);
				paint.setTextSize(12);
				// Labels sit 12 px below the plot's bottom edge, matching the 12 px text size.
				g.drawText(m_strStartDate, m_nStartX + 2, m_nStartY + m_nHeight + 12, paint);
				// Shifted 20 px left so the end label starts inside the right edge.
				g.drawText(m_strEndDate, m_nStartX + m_nWidth - 20, m_nStartY + m_nHeight + 12, paint);
				// Integer division truncates, so a 300 px width with 7 units gives 42 px spacing.
				// A zero unit count throws ArithmeticException, which the catch below logs.
				int m_nRatio = m_nWidth/m_nNoOfUnits;
				for(int i=0;i < m_nNoOfUnits;i++){
					paint.setARGB(128,212,208,200);
					g.drawLine(m_nStartX + m_nRatio * i, m_nStartY, m_nStartX + m_nRatio * i, m_nStartY + m_nHeight - 1,paint);
				}
			}
		}catch(Exception e){
			Utilities.showLog("MVM",e.toString());
		}
	}	
}
