/*
 * Holds one set of parity-calculation inputs: CIF, custom duty and bank cost as strings, plus base
 * and future contract tables as two-dimensional string arrays.
 */
package common;

public class ParityCalc 
{
	public String strCIF;
	public String strCustomDuty;
	public String strBankCost;
	private String[][] strBaseContract, strFutureContract;
	
	public ParityCalc (String strpCIF, String strpCustomDuty, String strpBankCost, String[][] strpBaseContract, String[][] strpFutureContract)
	{
		strCIF = strpCIF;
		strCustomDuty = strpCustomDuty;
		strBankCost = strpBankCost;
		
		// The field ends up pointing at the caller's array, so later changes on either side are
		// seen by both; both arrays must be non-null because their length is read.
		strBaseContract = new String[strpBaseContract.length][2];
		strBaseContract = strpBaseContract;
		
		strFutureContract = new String[strpFutureContract.length][2];
		strFutureContract = strpFutureContract;
	}
	
	public String getCIF()
	{
		return strCIF;
	}
	
	public String getCustomDuty()
	{
		return strCustomDuty;
	}
	
	public String getBankCost()
	{
		return strBankCost;
	}
	
	public String[][] getBaseContract()
	{
		return strBaseContract;
	}
	
	public String[][] getFutureContract()
	{
		return strFutureContract;
	}

}
