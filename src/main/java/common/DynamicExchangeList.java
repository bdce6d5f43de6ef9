/*
 * Keeps exchanges keyed by string and answers two queries: which distinct exchange names exist,
 * and which instrument names a given exchange holds. getExchange returns the stored entry or
 * builds a fresh one from parsed strings without storing it.
 */
package common;

import java.util.Enumeration;
import java.util.Hashtable;

public class DynamicExchangeList
{
	private Hashtable exchangeList;
	
	public DynamicExchangeList()
	{
		exchangeList = new Hashtable();
	}
	
	/**
	 * Keeps each name only if a linear scan of the names already kept finds no match, then copies
	 * the kept names into an exact-size array; the order follows Hashtable key enumeration, not
	 * insertion. Example: entries named A, B, A fill a three-slot array with A and B, i ends at 2,
	 * and [A, B] is returned; an empty list returns an empty array.
	 */
	public String[] getExcangeNameList()
	{	
		int iNoOfEntries = exchangeList.size();
		String[] strExchangeList = new String[iNoOfEntries];		
		String strKey;

		int i=0;
		Enumeration scriplist = exchangeList.keys();

		
		while(scriplist.hasMoreElements())
		{
			strKey = (String) scriplist.nextElement();		
			DynamicExchange temp = (DynamicExchange) exchangeList.get(strKey);
			
			if(i==0)
			{
				strExchangeList[i] = temp.strExchangeName; 
				i++;
			}
			
			else
			{
				
					boolean bExchangeFlag = false;
					for(int j=0;j<i;j++)
					{
						if(strExchangeList[j].equals(temp.strExchangeName))
						{
							bExchangeFlag = true;
						}
					}
					
					if(!bExchangeFlag)
					{
						strExchangeList[i] = temp.strExchangeName;
						i++;
					}
				
			}
		}

		
		String[] strReturnExchange = new String[i];
		
		for(int j=0;j<i;j++)
		{
			strReturnExchange[j] = strExchangeList[j];
		}
		return strReturnExchange;
	}
			
	public void clear()
	{
		exchangeList.clear();
		
	}
	public void addExchange(String strKey, DynamicExchange tempscrip)
	{
		exchangeList.put(strKey,tempscrip);
	}
	
	public DynamicExchange getExchange(String strpKey, String strpSegmentId, String strpDelayInfo, String strpAllTicks, String strpBestFive)
	{
		DynamicExchange dynamicExchange;
		// A missing key yields a new exchange that is not added to the list, so later calls build
		// it again; the strings are parsed only in this branch, and non-numeric input throws
		// NumberFormatException.
		if(exchangeList.containsKey(strpKey))
		{
			dynamicExchange = (DynamicExchange) exchangeList.get(strpKey);	
		}
		else
		{
			dynamicExchange = new DynamicExchange (Integer.parseInt(strpSegmentId), Integer.parseInt(strpDelayInfo), Integer.parseInt(strpAllTicks),
					Integer.parseInt(strpBestFive), strpKey);
		}
		return dynamicExchange;
	}

	public String[] getInstruments(String strpExchangeName)
	{		
		// The exchange must already be stored and have had at least one instrument added;
		// otherwise htInstruments is null and size() throws NullPointerException.
		DynamicExchange dynamicExchange = getExchange(strpExchangeName, "0","0","0","0");
		int iCount = dynamicExchange.htInstruments.size();
		Enumeration e;
		String[] strInstName = null;
		strInstName = new String[iCount];
		
		e = dynamicExchange.htInstruments.keys();
		
		for(int i=0;i<iCount;i++)
		{			
			strInstName[i] = (String)e.nextElement();				
		}
		return strInstName;	
	}
}
