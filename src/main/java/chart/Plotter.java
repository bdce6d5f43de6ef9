/*
 * Turns a vector of Tick records into screen points and draws them as a chart with axes and a
 * selection line. setInitialValues must run first: it creates both axes and stores the plot
 * rectangle and unit counts. getDataToPlot then finds the value range and maps each tick to an x/y
 * pair, stored as a DataToPlotted in m_objIntraDayTicks. It also passes the range and the start
 * and end labels to the axes. paintPlotter reads that list, together with m_nMin, m_nMax, m_nPx
 * and the index range, to draw the axes, the selector and one chart style.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.pelvelor.android.ui.InteractiveChart;

import common.AppConstants;
import common.Utilities;

import java.util.Vector;

public class Plotter
{
        
    private int m_nUnitsForX;
    private int m_nUnitsForY;
    private int m_nXCordinate;
    private int m_nYcordinate;
    private int m_nYAxisData;

    private CXAxis  m_objXAxis;
    private CYAxis  m_objYAxis;
    private String m_strStartDate;
    private String m_strEndDate;

    /**
     * Created once per plotter and reused by every paint call.
     */
    private ChartGenerator m_objChartGenerator=new ChartGenerator();
    /**
     * Horizontal spacing between consecutive points, taken from f_nPx on each non-empty data load.
     */
    private int m_nPx=0;
    /**
     * Index range of m_objIntraDayTicks handed to the chart generator; after a load it spans the
     * whole list.
     */
    private int m_nStartIndex=0;
    private int m_nEndIndex=0;
    /**
     * Defaults to 4, which paintPlotter draws as a candlestick chart until another type is set.
     */
    public int     m_nTypeOfChart=4;
    public  int m_nMax=0;
    public int m_nMin=0;
    public int m_nHeight=0;
    public int m_nWidth=0;

    /**
     * Null until the first non-empty load, so painting before that fails inside paintPlotter's try
     * and is only logged.
     */
    private Vector m_objIntraDayTicks;
    
    private boolean m_bIntraDayFlag=true;
   
    
    /**
     * Must be called before getDataToPlot, which dereferences both axes; calling it again replaces
     * the previous axis objects.
     */
    public void setInitialValues(int f_nTypeOfChart,int f_nYAxisData, int f_nXCordinate, int f_nYCordinate,int f_nWidth,int f_nHeight,int f_nNoOfUnitsForX,int f_nNoOfUnitsForY)
    {
        m_objYAxis=new CYAxis(f_nXCordinate, f_nYCordinate, f_nWidth, f_nHeight);
        m_objXAxis=new CXAxis(f_nXCordinate, f_nYCordinate, f_nWidth, f_nHeight);

        m_nTypeOfChart=f_nTypeOfChart;
        m_nYAxisData=f_nYAxisData;
        m_nXCordinate=f_nXCordinate;
        m_nYcordinate=f_nYCordinate;
        m_nWidth=f_nWidth;
        m_nHeight=f_nHeight;
        m_nUnitsForX=f_nNoOfUnitsForX;
        m_nUnitsForY=f_nNoOfUnitsForY;
    }

    public synchronized void setIntradayFlag(boolean f_bIntraDayFlag)
    {
        m_bIntraDayFlag=f_bIntraDayFlag;
    }
    public void TypeOfChart(int f_nTypeOfChart)
    {
        m_nTypeOfChart=f_nTypeOfChart;
    }
       
    /**
     * Empty input leaves all earlier state, including the point list, untouched. Any exception,
     * such as a non-Tick element or axes not yet created, is printed and leaves the fields partly
     * updated.
     */
    public synchronized void getDataToPlot(Vector f_objData,boolean f_bUpdate, int f_nPx) 
    {
        try
        {
            int l_nDivisionFactor;
            int l_nDivisionValue;

            if(f_objData.size()>0)
            {
                m_nPx=f_nPx;
                m_nStartIndex=0;
                m_nEndIndex=f_objData.size();

                m_nMax=0;
                m_nMin=0;
               
                 // Needed because points are appended below; without it each reload would add to
                 // the previous series.
                 ClearPlotter();

                // Only the first tick's division factor is used for the whole series.
                l_nDivisionFactor=((Tick)f_objData.elementAt(m_nStartIndex)).m_nDivisionFactor;
                l_nDivisionValue=Utilities.convertToWholeNumber(Integer.toString(1),l_nDivisionFactor);
                // Types 1 to 6 share one path; any other type creates no points and leaves the
                // axes as they were.
                switch(m_nTypeOfChart)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    {
                        int l_nXPoint;
                        int l_nYPoint;
                        
                         // Y axis shows volume
                         if(m_nYAxisData==2)
                        {
                            m_nMax=((Tick)f_objData.elementAt(m_nStartIndex)).m_nVolume;
                            m_nMin=((Tick)f_objData.elementAt(m_nStartIndex)).m_nVolume;

                            for(int i=m_nStartIndex+1; i<m_nEndIndex;i++)
                            {
                                int l_nHighVolume=((Tick)f_objData.elementAt(i)).m_nVolume;
                                int l_nLowVolume=((Tick)f_objData.elementAt(i)).m_nVolume;

                                if(l_nHighVolume > m_nMax)
                                    m_nMax=l_nHighVolume;
                                if(l_nLowVolume < m_nMin)
                                    m_nMin=l_nLowVolume;
                            }

                            // Widens the range by 1% on each side. For example, volumes 200 to
                            // 1000 give a margin of 8 and a range of 192 to 1008. Integer division
                            // makes the margin 0 for ranges under 100.
                            int l_nDiffential=(m_nMax - m_nMin)/100;
                            m_nMax += l_nDiffential;
                            m_nMin -= l_nDiffential;

                            // negative minimums are kept only for these segments and instruments
                            if(AppConstants.objTagDataMD.iSegmentId!=12 && AppConstants.objTagDataMD.iSegmentId!=17)
                            {
                                if(AppConstants.objTagDataMD.iInstrumentId!=1 && AppConstants.objTagDataMD.iInstrumentId!=2)
                                {
                                    if(m_nMin<=0)
                                        m_nMin=0;
                                }
                            }
                            m_strStartDate=((Tick)f_objData.elementAt(m_nStartIndex)).m_strDate;
                            m_strEndDate=((Tick)f_objData.elementAt(m_nEndIndex-1)).m_strDate;

                             l_nXPoint=0;
                           for(int i=m_nStartIndex; i<m_nEndIndex;i++)
                           {
                               // x is incremented before use, so with m_nPx 5 the points sit at 5,
                               // 10, 15 and so on, and never at 0.
                               l_nXPoint += m_nPx;
                               int l_nXYCordinateHeight = m_nHeight;
                               // Volume is mapped in integer math. The multiply happens before the
                               // divide so small ranges keep precision. If every volume is equal,
                               // the 1% margin is 0, m_nMax equals m_nMin, and the point is placed
                               // at 0, as the price mapping does for a zero range.
                               l_nYPoint=(m_nMax==m_nMin) ? 0 : ( (((Tick)f_objData.elementAt(i)).m_nVolume) - m_nMin )* l_nXYCordinateHeight/(m_nMax-m_nMin);
                               DataToPlotted l_objDataToPlotted=new DataToPlotted((Tick)f_objData.elementAt(i), l_nXPoint, l_nYPoint);
                               m_objIntraDayTicks.addElement(l_objDataToPlotted);
                            }//end of for 
                        }// end of if
                        // Y axis shows last traded price
                        else if(m_nYAxisData==1)
                        {
                            // The range comes from highs and lows, not from the plotted LTP, so y
                            // stays within 0 to m_nHeight as long as each LTP lies between its
                            // tick's low and high.
                            m_nMax=((Tick)f_objData.elementAt(m_nStartIndex)).m_nHigh;
                            m_nMin=((Tick)f_objData.elementAt(m_nStartIndex)).m_nLow;

                            for(int i=m_nStartIndex+1; i<m_nEndIndex;i++)
                            {
                                int l_nHigh=((Tick)f_objData.elementAt(i)).m_nHigh;
                                int l_nLow=((Tick)f_objData.elementAt(i)).m_nLow;

                                if(l_nHigh > m_nMax)
                                    m_nMax=l_nHigh;
                                if(l_nLow < m_nMin)
                                    m_nMin=l_nLow;
                            }

                            // Pads each side by twice the whole-number value that Utilities
                            // returns for 1 at this division factor.
                            m_nMax += l_nDivisionValue + l_nDivisionValue;
                            m_nMin -= l_nDivisionValue + l_nDivisionValue;

                            // negative minimums are kept only for these segments and instruments
                            if(AppConstants.objTagDataMD.iSegmentId!=12 && AppConstants.objTagDataMD.iSegmentId!=17)
                            {
                                if(AppConstants.objTagDataMD.iInstrumentId!=1 && AppConstants.objTagDataMD.iInstrumentId!=2)
                                {
                                    if(m_nMin<=0)
                                        m_nMin=0;
                                }
                            }
                            m_strStartDate=((Tick)f_objData.elementAt(m_nStartIndex)).m_strDate;
                            m_strEndDate=((Tick)f_objData.elementAt(m_nEndIndex-1)).m_strDate;

                            l_nXPoint=0;
                           for(int i=m_nStartIndex; i<m_nEndIndex;i++)
                           {
                               l_nXPoint += m_nPx;
                               int l_nXYCordinateHeight = m_nHeight;
                               double ldDenominator = (m_nMax-m_nMin)*1.0;
                               double ldNumerator = (((Tick)f_objData.elementAt(i)).m_nLTP - m_nMin)*1.0;
                               double ldVal = ldNumerator/ldDenominator;
                               // Computed in double and truncated toward zero. For example, range
                               // 100 to 300, height 200 and LTP 250 give 0.75*200 = 150.
                               l_nYPoint=(int) (l_nXYCordinateHeight*ldVal);
                               DataToPlotted l_objDataToPlotted=new DataToPlotted((Tick)f_objData.elementAt(i), l_nXPoint, l_nYPoint);
                               m_objIntraDayTicks.addElement(l_objDataToPlotted);
                            }//end of for 
                        }// end of else if
                         // When this static flag from InteractiveChart is set, the x-axis labels
                         // show the first and last tick times instead of their date strings.
                         if(InteractiveChart.GetDtClick())
                         {
                           Tick TickOne = (Tick) f_objData.elementAt(m_nStartIndex);
                           Tick TickTwo = (Tick) f_objData.elementAt(m_nEndIndex - 1);

                           m_strStartDate=Utilities.TimeStampToTime(TickOne.m_nTime);
                           m_strEndDate=Utilities.TimeStampToTime(TickTwo.m_nTime);
                         }

                        // Runs for both axis-data modes; any other m_nYAxisData value builds no
                        // points and passes a 0 to 0 range.
                        m_objYAxis.AssignValues(m_nMin,m_nMax,m_nUnitsForY,l_nDivisionFactor);
                        m_objXAxis.AssignValues(m_strStartDate, m_strEndDate, m_nUnitsForX);
                    }// end of chart types case
                    break;

                }// end of switch.
                
                m_nStartIndex=0;
                // Equals the input size when points were built, or 0 when none were.
                m_nEndIndex=m_objIntraDayTicks.size();
            }//end of  if(f_objData.size()>0)
        }// end of try
        catch(Exception ex)
        {
           ex.printStackTrace();
        }
        
    }//end of getDataToPlot() function
//-----------------------------------------------------------------------------------------------------------------------------------//
private void ClearPlotter()
{
    // The old list is emptied before it is replaced, so code still holding the old reference sees
    // no points.
    if(m_objIntraDayTicks!=null)
    {
        m_objIntraDayTicks.removeAllElements();
        m_objIntraDayTicks = null;
    }
    m_objIntraDayTicks = new Vector();
}

//-----------------------------------------------------------------------------------------------------------------------------------//

 public void paintPlotter(Canvas g,int f_nIndex)
 {
     try
     {
         // Axes and the selector are drawn first, so the series is painted over them.
         m_objXAxis.paintXAxis(g);        
         m_objYAxis.paintYAxis(g,m_nTypeOfChart);
         // f_nIndex must be a valid index into the point list; otherwise the exception is only
         // logged and no series is drawn.
         drawSelector(g,f_nIndex);

        // Types 1, 2 and 6 match no case, so only the axes and the selector are painted for them.
        switch(m_nTypeOfChart)
         {
         case 3:
         {
              m_objChartGenerator.BarChartGenerator(g,m_objIntraDayTicks,m_nXCordinate + m_nWidth,m_nYcordinate + m_nHeight,m_nStartIndex,m_nEndIndex,m_nPx,m_nHeight,m_nMin,m_nMax);
              break;
         }//end of cise BAR_CHART
         case 4:
         {
             m_objChartGenerator.CandleStickChartGenretor(g,m_objIntraDayTicks,m_nXCordinate + m_nWidth,m_nYcordinate + m_nHeight,m_nStartIndex,m_nEndIndex,m_nPx,m_nHeight,m_nMin,m_nMax);
             break;
         }//end of CADLE case
         case 5:
         {
             // Unlike the bar and candlestick generators, the mountain chart gets no spacing,
             // height or value range.
             m_objChartGenerator.MountainChartGenerator(g,m_objIntraDayTicks,m_nXCordinate + m_nWidth,m_nYcordinate + m_nHeight,m_nStartIndex,m_nEndIndex);
             break;
         }//end of case Moumtin Chart
         }//end of switch
     }
    catch(Exception e)
    {
      Log.d("MVM", e.toString());
    }

}
//---------------------------------------------------------------------------------------------------------------------------------------

    private void drawSelector(Canvas g, int f_nIndex) {

        // Throws for an index outside the list, which paintPlotter catches.
        int lX = ((DataToPlotted)m_objIntraDayTicks.elementAt(f_nIndex)).m_nXPoint;
        int lY = ((DataToPlotted)m_objIntraDayTicks.elementAt(f_nIndex)).m_nYPoint;
        int lSelY = m_nHeight - lY;
        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setColor(0xFFFAB200);
        // Only the stored x is used; the line spans the plot height from just below the top edge
        // down to the bottom edge.
        g.drawLine(lX, m_nYcordinate + 1, lX, m_nHeight+m_nYcordinate, paint);
    }
}
