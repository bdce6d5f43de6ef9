/*
 * Holds the descriptive fields of one instrument plus its alert conditions, filled by parsing a
 * packed data key. ExtractData splits the key data on '^' into the data key, division factor and
 * description. It then splits the data key on ':' and reads fields in a layout chosen by segment
 * id and instrument id. ProfileList stores these objects as alerts, reading iReserved and iPrice
 * as condition code and target price and keeping conditions in htAlerts through setAlerts. Fields
 * are public and set directly by callers.
 */
package common;

import java.util.Hashtable;

/******************************************************************************
 * Purpose: This class is used for tagging any object with relevant data and
 *          objects of this class swap data between two classes.
 *
 ****************************************************************************/

public class TagData {

	public int iSegmentId = 0;
	public int iInstrumentId = 0;
	public int iFTCode = 0;
	public String strSymbol = "";
	public String strSeries = "";
	public String strInstrumentName = "";
	public String strMarketType = "";
	public int iIdentifierOfUnderlying = 0;
	public int iExpiryDate = 0;
	public int iStrikePrice = 0;
	public String strOptionType = "";
	/**
	 * Set from the last field of most key layouts. ProfileList reads it as the pending condition
	 * code and as an armed flag that it zeroes once an alert fires.
	 */
	public int iReserved = 0;
	/**
	 * Passed with the segment id to Utilities.ConvertToDecimal to turn integer prices into
	 * displayed decimals.
	 */
	public int iDivisionFactor = 0;
	public String strScripDesc = "";
	public String strUniqueIdentifier = "";
	/**
	 * The part of the key data before the first '^'. ProfileList drops its final character, unless
	 * that is ':', when keying alerts.
	 */
	public String strKeyOfData = "";
	public int iUnderlyingUniqueIdentifier = 0;
	
	/**
	 * Target price, paired with iReserved when ProfileList.addAlert calls setAlerts.
	 */
	public int iPrice;
	/**
	 * Condition code to price, both as decimal strings; null until setAlerts first runs.
	 */
	public Hashtable htAlerts;

	//Extracting contents from key of data.
	public void ExtractData(final String strpSegmentId, final String strpInstrumentId, final String strpKeyData) {
		try {

			iSegmentId = Integer.parseInt(strpSegmentId);
			iInstrumentId = Integer.parseInt(strpInstrumentId);
			final String[] strData = Utilities.split(strpKeyData, "^");
			strKeyOfData = strData[0];
			iDivisionFactor = Integer.parseInt(strData[1]);
			strScripDesc = strData[2].trim();
			
			if(iSegmentId == 46) {
				// For segment 46 every '+' in the data key becomes '_' before the ':' split, and
				// strKeyOfData keeps the replaced form.
				strKeyOfData = strKeyOfData.replace('+', '_');
			}
			final String[] strTempData = Utilities.split(strKeyOfData, ":");
			// Each case reads fields by position from the ':' parts. A segment or instrument id
			// not listed leaves these fields unchanged. A key with fewer parts than its layout
			// reads throws ArrayIndexOutOfBoundsException into the catch below.
			switch(iSegmentId) {

				case 2:
					switch(iInstrumentId) {
						// Layouts differ per instrument: here two parts give the code and
						// iReserved, while instrument 1 needs seven parts ending in iReserved.
						case -1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iReserved = Integer.parseInt(strTempData[1]);
						break;
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iIdentifierOfUnderlying = Integer.parseInt(strTempData[1]);
							iExpiryDate = Integer.parseInt(strTempData[2]);
							strInstrumentName = strTempData[3];
							iStrikePrice = Integer.parseInt(strTempData[4]);
							strOptionType = strTempData[5];
							iReserved = Integer.parseInt(strTempData[6]);
						break;
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							iIdentifierOfUnderlying = Integer.parseInt(strTempData[1]);
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 3:
					switch(iInstrumentId) {
						case -1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iReserved = Integer.parseInt(strTempData[1]);
						break;
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iReserved = Integer.parseInt(strTempData[1]);
						break;
					}
				break;
				
				case 4:
					switch(iInstrumentId) {
						case -1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iReserved = Integer.parseInt(strTempData[1]);
						break;
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSeries = strTempData[1];
							strMarketType = strTempData[2];
							iReserved = Integer.parseInt(strTempData[3]);
						break;
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							iExpiryDate = Integer.parseInt(strTempData[1]);
							strInstrumentName = strTempData[2];
							iStrikePrice = Integer.parseInt(strTempData[3]);
							strOptionType = strTempData[4];
							strMarketType = strTempData[5];
							iReserved = Integer.parseInt(strTempData[6]);
						break;
						case 4:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 5:
				case 8:
				case 45:
				case 54:
				case 57:
					switch(iInstrumentId) {
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 7:
					switch(iInstrumentId) {
						case 1:
						case 2:
						case 3:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 9:
					switch(iInstrumentId) {
						case -1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iReserved = Integer.parseInt(strTempData[1]);
						break;
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							strInstrumentName = strTempData[1];
							iExpiryDate = Integer.parseInt(strTempData[2]);
							iStrikePrice = Integer.parseInt(strTempData[3]);
							strOptionType = strTempData[4];
							strMarketType = strTempData[5];
							strSymbol = strTempData[6];
							iReserved = Integer.parseInt(strTempData[7]);
						break;
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 10:
					switch(iInstrumentId) {
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							strUniqueIdentifier = strTempData[1];
							strSymbol = strTempData[2];
							iReserved = Integer.parseInt(strTempData[3]);
						break;
					}
				break;
				
				case 12:
					switch(iInstrumentId) {
						case 1:
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 13:
					switch(iInstrumentId) {
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 17:
					switch(iInstrumentId) {
						case 1:
						case 2:
						case 3:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				// Instruments -3, 3 and 4 of segment 34 never read iReserved, so it keeps its
				// earlier value, 0 on a fresh object. Instruments 1 and 2 share one seven-part
				// layout.
				case 34: {
					switch(iInstrumentId) {
					case -3: {
						iFTCode = Integer.parseInt(strTempData[0]);
						break;
					}
					case 1:
					case 2: {
						iFTCode = Integer.parseInt(strTempData[0]);
						iIdentifierOfUnderlying = Integer.parseInt(strTempData[1]);
						iExpiryDate = Integer.parseInt(strTempData[2]);
						strInstrumentName = strTempData[3];
						iStrikePrice = Integer.parseInt(strTempData[4]);
						strOptionType = strTempData[5];
						iReserved = Integer.parseInt(strTempData[6]);
						break;
					}
					case 3: {
						iFTCode = Integer.parseInt(strTempData[0]);
						strMarketType = strTempData[1];
						strSeries = strTempData[2];
						break;
					}
					case 4: {
						iFTCode = Integer.parseInt(strTempData[0]);
						iUnderlyingUniqueIdentifier = Integer.parseInt(strTempData[1]);
						strOptionType = strTempData[2];
						iExpiryDate = Integer.parseInt(strTempData[3]);
						iStrikePrice = Integer.parseInt(strTempData[4]);
						break;
					}
					}
					break;
				}
				
				case 35: {
					switch(iInstrumentId) {
					case 1:
					case 2: {
						iFTCode = Integer.parseInt(strTempData[0]); 
						iExpiryDate = Integer.parseInt(strTempData[1]); 
						strInstrumentName = strTempData[2]; 
						iStrikePrice = Integer.parseInt(strTempData[3]); 
						strOptionType = strTempData[4]; 
						strMarketType = strTempData[5]; 
						iReserved = Integer.parseInt(strTempData[6]); 
						break;						
					}
					}					
					break;					
				}
				
				// Segments 46 and 48 share the three-part code, symbol and iReserved layout for
				// instruments 1 to 4.
				case 46:
				case 48:
					switch(iInstrumentId) {
						case 1:
						case 2:
						case 3:
						case 4:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 49:
					switch(iInstrumentId) {
						case 1:
						case 2:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				case 50:
					switch(iInstrumentId) {
						case 1:
						case 2:
						case 3:
						case 4:
							iFTCode = Integer.parseInt(strTempData[0]);
							strSymbol = strTempData[1];
							iReserved = Integer.parseInt(strTempData[2]);
						break;
					}
				break;
				
				// Segments 52, 55 and 56 read six parts, with no instrument name, unlike the
				// seven-part layouts of segments 2 and 34.
				case 52:
				case 55:
				case 56:
					switch(iInstrumentId) {
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							iIdentifierOfUnderlying = Integer.parseInt(strTempData[1]);
							iExpiryDate = Integer.parseInt(strTempData[2]);
							iStrikePrice = Integer.parseInt(strTempData[3]);
							strOptionType = strTempData[4];
							iReserved = Integer.parseInt(strTempData[5]);
						break;
					}
				break;
				
				// Segment 60 reads the code, unique identifier and symbol but no iReserved.
				case 60:
					switch(iInstrumentId) {
						case 1:
							iFTCode = Integer.parseInt(strTempData[0]);
							strUniqueIdentifier = strTempData[1];
							strSymbol = strTempData[2];
						break;
					}
				break;
			}

		} catch(Exception e) {
			// Parse and index failures end here with the object partly filled; callers get no
			// signal beyond this log line.
			Utilities.printLog("Extract Data "+e.toString());
		}

	}
	
	/**
	 * Creates the table on first use. The key is the condition code as a string, so setting the
	 * same code again replaces its price rather than adding an entry. E.g. setAlerts(10, 1500)
	 * then setAlerts(10, 1600) leaves {"10":"1600"}.
	 */
	public void setAlerts(final int iKey, final int iPrice) {
		if(htAlerts == null) {
			htAlerts = new Hashtable(2);
		}
		htAlerts.put(Integer.toString(iKey), Integer.toString(iPrice));
	}
}
