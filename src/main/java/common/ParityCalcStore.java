/*
 * Maps string keys to ParityCalc records and returns their fields by key.
 */
package common;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParityCalcStore
{
	Hashtable htParityStore;
	
	public ParityCalcStore()
	{
		htParityStore = new Hashtable();
	}
	
	public void putParityData(String strKey, ParityCalc objParity)
	{
		htParityStore.put(strKey, objParity);
	}
	
	public String[] getKeys()
	{
		// Sized from the table, so an empty store yields an empty array; key order follows
		// Hashtable enumeration.
		String[] strResult = new String[htParityStore.size()];
		if(htParityStore.size()>0)
		{
			Enumeration e = htParityStore.keys();
			int i=0;
			while(e.hasMoreElements())
			{
				strResult[i] = (String)e.nextElement();
				i++;
			}
		}
		return strResult;
	}
	
	public String[][] getBaseContract(String strKey)
	{
		// The key must have been stored with putParityData; for an unknown key get returns null
		// and the next call throws NullPointerException. The same holds for the two methods below.
		ParityCalc parity = (ParityCalc)htParityStore.get(strKey);
		String[][] strBaseContract = parity.getBaseContract();
		return strBaseContract;
	}
	
	public String[][] getFutureContract(String strKey)
	{
		ParityCalc parity = (ParityCalc)htParityStore.get(strKey);
		String[][] strFutureContract = parity.getFutureContract();
		return strFutureContract;
	}
	
	public String[] getCIFCustDutyBankCost(String strKey)
	{
		ParityCalc parity = (ParityCalc)htParityStore.get(strKey);
		// The order is fixed as CIF, custom duty, bank cost.
		String[] strCIFCustDutyBankDuty ={parity.getCIF(),parity.getCustomDuty(),parity.getBankCost()};		
		return strCIFCustDutyBankDuty;
	}
}
