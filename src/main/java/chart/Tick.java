/*
 * Plain record of one chart sample: its time, prices, volumes, date text and division factor,
 * which Plotter reads to place points and label axes.
 */
package chart;

public class Tick
{
 /**
  * Converted to a time string for the x-axis labels when InteractiveChart's click flag is set.
  */
 public long         m_nTime;
 /**
  * Plotted as y when the axis shows price, while that axis range comes from m_nHigh and m_nLow.
  */
 public int           m_nLTP;
 public int          m_nOpen;
 public int          m_nHigh;
 public int          m_nLow;
 public int          m_nPreviousClose;
 public int          m_nVolume;
 public int          m_nPrevVolume;
 public String       m_strDate="";
 /**
  * Plotter reads this only from the first tick of a series and uses it for the price padding and
  * the y-axis scale.
  */
 public int          m_nDivisionFactor;

 public Tick()
 {
 this.m_nTime         =0;
 this.m_nLTP          =0;
 this.m_nOpen         =0;
 this.m_nHigh         =0;
 this.m_nLow          =0;
 this.m_nPreviousClose=0;
 this.m_nVolume       =0;
 this.m_nPrevVolume   =0;
 this.m_strDate="";
 this.m_nDivisionFactor=0;
 }

 public Tick(long f_nTime,
           int f_nLTP,
           int f_nOpen,
           int f_nHigh,
           int f_nLow,
           int f_nPreviousClose,
           int f_nVolume,
           int f_nPrevVolume,
           String f_strDate,
           int f_nDivisionFactor)
 {
 this.m_nTime         =   f_nTime;
 this.m_nLTP          =   f_nLTP;
 this.m_nOpen         =   f_nOpen;
 this.m_nHigh         =   f_nHigh;
 this.m_nLow          =   f_nLow;
 this.m_nPreviousClose=   f_nPreviousClose;
 this.m_nVolume       =   f_nVolume;
 this.m_nPrevVolume   =   f_nPrevVolume;
 this.m_strDate       =   f_strDate;
 this.m_nDivisionFactor =   f_nDivisionFactor;

 }

}
