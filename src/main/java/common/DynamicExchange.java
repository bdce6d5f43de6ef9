/*
 * Records one exchange's segment id, three integer options and display name, plus an instrument
 * name-to-id table.
 */
package common;

import java.util.Hashtable;

public class DynamicExchange {
	
	public int iSegmentId = 0;
	public int iDelayInfo = 0;
	public int iAllTicks = 0;
	public int iBestFive = 0;
	public String strExchangeName = "";
	public Hashtable htInstruments;
	
	
	public DynamicExchange(int ipSegmentID, int ipDelayInfo, int ipAllTicks, int ipBestFive, String strpExchangeName)
	{
		iSegmentId = ipSegmentID;
		iDelayInfo = ipDelayInfo;
		iAllTicks = ipAllTicks;
		iBestFive = ipBestFive;
		strExchangeName = strpExchangeName;
		
	}
	public DynamicExchange()
	{
		
	}
	/**
	 * htInstruments stays null until this first runs, and adding a name that is already present
	 * replaces its earlier id.
	 */
	public void putInstruments(String strpInstrumentName, String strpInstrumentId)
	{	
		if(htInstruments == null)		
			htInstruments = new Hashtable();
		htInstruments.put(strpInstrumentName, strpInstrumentId);
	}

}
