/*
 * Holds one plotted point: its Tick, the pixel X and Y that ChartGenerator flips against the
 * canvas height, and the axis label strings.
 */
package chart;

public class DataToPlotted {

	public Tick m_objTick;
	public int m_nXPoint;
	public int m_nYPoint;
	public String m_strXAxisString;
	public String m_strYAxisString;

	public DataToPlotted() {
		m_objTick = null;
		m_nXPoint = 0;
		m_nYPoint = 0;
		m_strXAxisString=" ";
		m_strYAxisString=" ";
	}

	/**
	 * Leaves both label strings null, unlike the default constructor.
	 */
	public DataToPlotted(Tick f_objTick, int f_nXPoint, int f_nYPoint) {
		m_objTick = f_objTick;
		m_nXPoint = f_nXPoint;
		m_nYPoint = f_nYPoint;
	}
	
	public DataToPlotted(String f_strXAxisString, String f_strYAxisString) {
		
		m_strXAxisString=f_strXAxisString;
		m_strYAxisString=f_strYAxisString;
	}


}
