/*
 * Holds one profile's id, name, view type and list of TagData entries, set through the constructor
 * and read through getters.
 */
package common;

import java.util.ArrayList;

public class Profile
{
	private int iProfileId = 0;
	private String strProfilename = "";
	private String strViewType = "";
	private ArrayList<TagData> objTagData; 
	
	
	public Profile(int ipProfileId, String strpProfileName, String strpViewType, 
			ArrayList<TagData> objpTagData)
	{	
		iProfileId = ipProfileId;
		strProfilename = strpProfileName;
		strViewType = strpViewType;
		objTagData = objpTagData;		
	}
	
	/**
	 * Leaves the id at 0, the name and view type empty, and the tag list null.
	 */
	public Profile()
	{
		
	}
	
	public int getProfileId()
	{
		return iProfileId;
	}
	
	public  String getProfileName()
	{
		return strProfilename;
	}
	
	public String getViewType()
	{
		return strViewType;
	}
	
	/**
	 * Returns the list given to the constructor, not a copy, so changes made through it alter this
	 * profile.
	 */
	public ArrayList<TagData> getTagData()
	{
		return objTagData;
	}
}
