/*
 * Keeps client watch profiles keyed by id string, a table of price alerts and a short history of
 * fired alerts. addAlert stores or merges a TagData and its condition-to-price table. checkAlerts
 * is fed each last traded price: it tests the stored conditions, disarms the alert by zeroing
 * iReserved and records the message through generateAlert. Each alert method first normalizes its
 * key by dropping the last character unless the key ends in ':'. Nearly every method swallows
 * exceptions and returns null, zero or false.
 */
package common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/******************************************************************************
 * Purpose: This class deals with data related to Watch profile list. It
 * 			stores profiles created by clients. Clients can add a profile by selecting
 * 			fields require to be in this profile.
 *   
 ****************************************************************************/

public class ProfileList {

	private int iTimeStamp;
	/**
	 * Maps a profile id, as a decimal string, to its Profile. Name lookup and removal rebuild the
	 * key with Integer.toString, so profiles must be stored under that form for them to be found.
	 */
	private Hashtable profileTable = new Hashtable();
	/**
	 * Maps a normalized data key to the TagData whose htAlerts maps condition code to price, both
	 * as strings.
	 */
	private Hashtable alertsProfile = new Hashtable();
	/**
	 * Fired alert messages, oldest first, capped at ten by generateAlert.
	 */
	private Vector vectAlertHistory = new Vector();

	// Constructor
	public ProfileList() {

	}

	/**
	 * Empties profiles, alerts and history together; unlike removeAlert, no request is sent for
	 * the dropped alerts.
	 */
	public void ClearRes() {

		try {

			profileTable.clear();

			alertsProfile.clear();

			vectAlertHistory.clear();

		} catch (Exception e) {
		}
	}

	/**
	 * Add a profile in hashtable.
	 * 
	 * @param strProfileId
	 *            Profile identifier
	 * @param profile
	 *            Profile obejct
	 **/
	public void putData(String strProfileId, Profile profile) {
		try {
			profileTable.put(strProfileId, profile);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns profile object corresponding to specified profileid.
	 * 
	 * @param strpProfileId
	 *            Profile id of a profile
	 */
	public Profile getData(String strpProfileId) {

		// Stays null when the table is empty, the id is absent or the scan throws, so callers must
		// check for null.
		Profile profile = null;

		try {
			if (profileTable.size() > 0) {
				Enumeration e = profileTable.keys();
				String strProfileId = null;
				while (e.hasMoreElements()) {
					strProfileId = (String) e.nextElement();
					if (strProfileId.equals(strpProfileId)) {
						profile = (Profile) profileTable.get(strProfileId);
						break;
					}
					strProfileId = null;
				}
			}
		} catch (Exception e) {
			profile = null;
		}
		return profile;
	}

	/*
	 * This method is called to fetch perticular profile data for a given
	 * profileName
	 * 
	 * @param strpProfileName
	 */
	public Profile getProfileDatafromName(String strpProfileName) {
		// An unknown name yields id 0, so this then looks up the key "0".
		return getData(Integer.toString(getIdFromName(strpProfileName)));
	}

	/**
	 * This method returns id from specifies profile name.
	 */
	public int getIdFromName(String strProfileName) {

		// Stays 0 when no profile has this name; if names repeat, the first match in enumeration
		// order wins.
		int f_nProfileId = 0;
		try {

			Enumeration e = profileTable.elements();
			Profile profile = null;
			while (e.hasMoreElements()) {
				profile = (Profile) e.nextElement();
				if (profile.getProfileName().equals(strProfileName)) {
					f_nProfileId = profile.getProfileId();
					break;
				}
			}
		} catch (Exception e) {
		}
		return f_nProfileId;
	}

	/*
	 * Returns array of profile names
	 */
	public String[] getProfileNames() {

		// Sized to every profile, but profiles with id -1 are skipped below, so that many slots at
		// the end stay null; order follows the unspecified Hashtable enumeration.
		String[] strHeading = new String[profileTable.size()];

		//Getting profiles
		Enumeration ep = profileTable.elements();
		Profile profile = null;
		int i = 0;

		while (ep.hasMoreElements()) {
			profile = (Profile) ep.nextElement();
			if (profile.getProfileId() != -1) {
				strHeading[i] = profile.getProfileName();
				i++;
			}
		}
		return strHeading;
	}

	/*
	 * Remove an entry from Profile table using profile id.
	 */
	public void removeProfile(int iProfileid) {
		profileTable.remove(Integer.toString(iProfileid));
	}

	/*
	 * Walks through the entries in the table
	 */
	public void printData() {

		Enumeration e = profileTable.keys();
		String strProfileid = null;
		Profile profile = null;
		while (e.hasMoreElements()) {
			strProfileid = (String) e.nextElement();
			profile = (Profile) profileTable.get(strProfileid);
		}
	}
	
	/**
	 * Set Time stamp for profiles.
	 * @param ipTimeStamp : Time Stamp
	 */
	public void setTimeStamp(int ipTimeStamp) {
		iTimeStamp = ipTimeStamp;
	}
	
	public void addAlert(final TagData objTag, final boolean bFlag) {
		try {
			String l_strTempKey = objTag.strKeyOfData;
			// A key not ending in ':' loses its last character, e.g. "500:1" becomes "500:", while
			// "500:" stays as is; an empty key throws and is swallowed.
			if(!l_strTempKey.endsWith(":")) {
				l_strTempKey = l_strTempKey.substring(0, l_strTempKey.length() - 1);
			}

			if(!ifAlertExists(l_strTempKey)) {
				// iReserved carries the condition code and iPrice the target price, and both go
				// into htAlerts. A realtime request with flags 0, 0 is sent only for a key seen
				// for the first time.
				objTag.setAlerts(objTag.iReserved, objTag.iPrice);
				alertsProfile.put(l_strTempKey, objTag);				
				AppConstants.sendrequest.sendRealtimeAlertRequest(objTag, 0, 0);
			}
			else {
				final TagData tag = (TagData) alertsProfile.get(l_strTempKey);
				// For a known key the condition merges into the stored tag, replacing any price
				// for the same code. Copying iReserved back re-arms the tag after checkAlerts
				// zeroed it. No request is sent.
				tag.setAlerts(objTag.iReserved, objTag.iPrice);
				tag.iReserved = objTag.iReserved;
				alertsProfile.put(l_strTempKey, tag);
			}			
		}
		catch(Exception e){
		}		
	}
	
	public int getNoOfAlerts() {
		return alertsProfile.size();
	}
	
	public void removeAlert(final String strKey) {
		try {
			String l_strTempKey = strKey;
			if(!l_strTempKey.endsWith(":")) {
				l_strTempKey = l_strTempKey.substring(0, l_strTempKey.length() - 1);
			}
			
			if(ifAlertExists(l_strTempKey)) {
				final TagData tag = (TagData) alertsProfile.get(l_strTempKey);
				// With one condition left, a request with flag 1 is sent and the whole alert is
				// dropped. Otherwise only the condition keyed by AppConstants.strRequestString is
				// removed.
				if(tag.htAlerts.size() == 1) {
					AppConstants.sendrequest.sendRealtimeAlertRequest(tag, 1, 0);
					alertsProfile.remove(l_strTempKey);
				}
				else {
					tag.htAlerts.remove(AppConstants.strRequestString);
				}
			}
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * Builds one row per condition. Column 0 is the description, " LTP ", the operator and the
	 * price scaled by ConvertToDecimal; column 1 is the stored tag's strKeyOfData, not the
	 * normalized key.
	 */
	public String[][] getAlerts() {		
		// Sized to the total number of conditions across all alert keys.
		int iRows = 0;
		Enumeration ec = alertsProfile.elements();
		while(ec.hasMoreElements()) {
			iRows += ((TagData) ec.nextElement()).htAlerts.size();
		}
		String[][] strHeading = new String[iRows][2];
		String[][] ss = null;
		try {
			Enumeration ep = alertsProfile.elements();
			int i = 0;
			String strCondition = "";
			int iPrice = 0;
									
			while(ep.hasMoreElements()) {								
				final TagData tag = (TagData) ep.nextElement();
				Enumeration e = tag.htAlerts.keys();
				while(e.hasMoreElements()) {
					strCondition = (String)e.nextElement();
					iPrice = Integer.parseInt((String)tag.htAlerts.get(strCondition));
					strHeading[i][0] = tag.strScripDesc + " LTP " + getOperator(strCondition) + Utilities.ConvertToDecimal(iPrice, tag.iDivisionFactor, tag.iSegmentId);
					strHeading[i][1] = tag.strKeyOfData;					
					i++;
				}				
			}

			// Copies the filled rows into an array of exactly i rows; any exception, such as a
			// non-numeric price, returns null instead of a partial list.
			ss = new String[i][2];
			for(int j = 0; j < i; j++){
				ss[j][0] = strHeading[j][0];
				ss[j][1] = strHeading[j][1];
			}
		}
		catch(Exception e){
			ss = null;
		}		
		return ss;
	}
	
	/**
	 * Code 10 shows "> " and 11 shows "< ". Any other number, including 12, shows "= ", and a
	 * non-numeric code gives an empty string.
	 */
	private String getOperator(final String strpCondition) {
		String s = "";
		try {			
			int iCondition = Integer.parseInt(strpCondition);
			switch (iCondition) {
				case 10:					
						s = "> ";
					break;
				case 11:
						s = "< ";
					break;
				default:
					s = "= ";
			}
		} catch(Exception e) {
		}
		return s;
	}
	
	public TagData getAlert(final String strKey) {
		TagData data = null;
		try {
			// Uses the same normalization as addAlert, so the full key finds the stored tag;
			// returns null if the key is absent, empty or null.
			String s = (strKey.endsWith(":")) ? strKey : strKey.substring(0, strKey.length() - 1);
			data = (TagData) alertsProfile.get(s);
		} catch(Exception e) {}
		return data;
	}
	
	public TagData[] getAlertsProfile() {		
		TagData[] datas = null;
		try {
			datas = new TagData[alertsProfile.size()];
			Enumeration ep = alertsProfile.elements();
			int i = 0;

			while (ep.hasMoreElements()) {
				datas[i++] = (TagData) ep.nextElement();
			}
		} catch(Exception e) {
			datas = null;
		}
		
		return datas;
	}
	
	public String[][] getAlertHistory() {
		String[][] ss = null;
		try {
			int iCounter = vectAlertHistory.size();
			ss = new String[iCounter][1];
			for(int j = 0; j < iCounter; j++){
				ss[j][0] = (String)vectAlertHistory.elementAt(j);				
			}
		}
		catch(Exception e) {
			ss = null;
		}
		return ss;
	}
	
	public boolean ifAlertExists(final String strKey) {
		boolean z = false;
		try {
			String s = (strKey.endsWith(":")) ? strKey : strKey.substring(0, strKey.length() - 1);
			z = alertsProfile.containsKey(s);
		}
		catch(Exception e) {
		}
		return z;
	}
	
	public void checkAlerts(String strKey, final int ipLTP, final int iCurrentTime) {
		try {
			if(!strKey.endsWith(":")) {
				strKey = strKey.substring(0, strKey.length() - 1);
			}
			
			if(ifAlertExists(strKey)) {
				final TagData tag = (TagData) alertsProfile.get(strKey);
				// iReserved above zero means the alert is armed. It is zeroed once an alert fires,
				// so a tag fires at most once until addAlert sets it again.
				if(tag.iReserved > 0) {
					// Conditions 10 (greater), 11 (lesser) and 12 (equal)
					int iGreaterFlag = 10;
					int iPrice = 0;
					for(int i = 0; i < 3; i++, iGreaterFlag++) {
						String strAlertKey = Integer.toString(iGreaterFlag);						
						if(tag.htAlerts.containsKey(strAlertKey)) {
							iPrice = Integer.parseInt((String)tag.htAlerts.get(strAlertKey));
							if(checkCriteria(Integer.parseInt(strAlertKey), iPrice, ipLTP, iCurrentTime)) {
								tag.iReserved = 0;
								String strAlertString = "[" + Utilities.GetFormattedTime(iCurrentTime) + "] " + "Alert generated, " + tag.strScripDesc + " LTP " + getOperator(strAlertKey) + Utilities.ConvertToDecimal(iPrice, tag.iDivisionFactor, tag.iSegmentId);
								// Any '*' in the message is shown as a space.
								if(strAlertString.contains("*")) {
									generateAlert(strAlertString.replace("*", " "));
								}
								else {
									generateAlert(strAlertString);
								}
								break;
							}
						}
					}
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Compares the raw integer prices, before ConvertToDecimal scaling: strictly for 10 and 11,
	 * exactly for 12. Any other code fails, and iCurrentTime is not used.
	 */
	private boolean checkCriteria(final int iCondition, final int ipSetPrice, final int ipLTP, final int iCurrentTime) {
		boolean z = true;
		switch(iCondition) {
			case 10: {
				if(ipLTP > ipSetPrice) {
					
				}
				else
					z = false;
				break;
			}
			
			case 11: {
				if(ipLTP < ipSetPrice) {
					
				}
				else
					z = false;				
				break;
			}
			
			case 12: {
				if(ipLTP == ipSetPrice) {
					
				}
				else
					z = false;
				break;
			}
			
			default: {
				z = false;
			}
		}
		return z;
	}
	
	private void generateAlert(final String f_strAlertString) {
		try {
			// Appends first, then drops the oldest once the size passes ten, so the history keeps
			// the ten newest messages before the toast and notification go out.
			vectAlertHistory.addElement(f_strAlertString);
			int iCounter = vectAlertHistory.size();
			if(iCounter > 10) {
				vectAlertHistory.removeElementAt(0);
			}
			
			Utilities.showToast(f_strAlertString);			
			Utilities.notifyPriceAlertGenerated(f_strAlertString);	
		} catch(Exception e) {
		}
	}
}
