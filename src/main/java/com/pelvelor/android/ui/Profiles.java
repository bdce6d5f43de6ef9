/*
 * Shows the saved profiles as a picker button above a list of the chosen profile's scrip
 * descriptions, and lets the user add scrips, create, edit or delete a profile, or make one the
 * default. The current choice is kept both as a position in m_strProfileNames and as a name. Each
 * change also writes the profile's id to AppConstants.SELECT_PROFILE_INDEX, then loadProfileList
 * refreshes the list. Delete and default requests go out through AppConstants.sendrequest, and
 * onNetworkCallUpdate handles the reply by rebuilding the picker with loadProfileCombo. Add, new
 * and edit open AddScrips or EditProfile, and onResume rereads the names when the user comes back.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

import java.util.ArrayList;

public class Profiles extends Activity implements NetworkCallListener
{
    /**
     * Count of scrips in the profile last loaded by loadProfileList, used to size the array of
     * descriptions.
     */
    int m_nCurrentProfileSize = 0;
    ListView listview;
	String[] m_strProfileNames;
	/**
	 * Set when a delete request goes out and cleared in onNetworkCallUpdate. While it is true
	 * deleteProfile does nothing, so a second tap cannot send another delete before the reply.
	 */
	boolean m_bsentRequest = false;
	public NetworkCallTask networkCallTask ;
	/**
	 * Position of the shown profile in m_strProfileNames. The delete, default and reload code
	 * index the array with it, so it has to stay in range whenever the names are reread.
	 */
	int m_nCurrentProfileIndex = 0;;
    Button btnProfiles;
    /**
     * TagData list of the shown profile, in the order its descriptions appear in the list.
     */
    ArrayList<TagData> m_currentProfileTagData;
    String m_strCurrentProfileName;
    AlertDialog alert;
    ListView llistView;  
    
    @Override
    public void onBackPressed() 
    {
    	// Clears the reference to this activity that onCreate stored, so the finishing activity is
    	// no longer reachable through MVMConstants.profiles.
    	MVMConstants.profiles = null;
    	super.onBackPressed();
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Names are re-read on every resume because AddScrips or EditProfile may have changed
			// the profile list. The profile shown before stays shown (the first one if it is gone),
			// and it is the one the buttons act on.
			m_strProfileNames = AppConstants.profilelist.getProfileNames();
			// indexOf gives -1 when the name is no longer in the array, and Math.max turns that
			// into 0. For example, names {A, C} with a remembered name of B gives index 0, which
			// shows A.
			m_nCurrentProfileIndex = Math.max(0, java.util.Arrays.asList(m_strProfileNames).indexOf(m_strCurrentProfileName));
			m_strCurrentProfileName = m_strProfileNames[m_nCurrentProfileIndex];
			// SELECT_PROFILE_INDEX holds the profile's id, not its position in the list, so the
			// name is converted through getIdFromName.
			AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName(m_strCurrentProfileName);
		    btnProfiles=(Button)findViewById(R.id.btn_profiles);
		    btnProfiles.setText(m_strProfileNames[m_nCurrentProfileIndex]);
        	loadProfileList(m_strProfileNames[m_nCurrentProfileIndex]);
	
		    // Replaces the picker listener set in onCreate. The dialog reads m_strProfileNames
		    // only when the button is clicked, so it always offers the names read most recently.
		    btnProfiles.setOnClickListener(new View.OnClickListener() {
				
		    	public void onClick(View arg0) 
				{
		    	 	AlertDialog.Builder builder = new AlertDialog.Builder(Profiles.this);
		    	 	 builder.setTitle("Select");
		    	 	 builder.setItems(m_strProfileNames, new DialogInterface.OnClickListener() 
		    	 	 {
		    	 	       public void onClick(DialogInterface dialog, int item) 
		    	 	       {

		    	 	     	  btnProfiles.setText(m_strProfileNames[item]);
		    	 	     	  m_nCurrentProfileIndex = item;
		    	 	      	m_strCurrentProfileName = m_strProfileNames[item];
		    	 	      	AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName( m_strCurrentProfileName);
	  	 		      	  	loadProfileList(m_strCurrentProfileName);
	  	 
		    	 	      	}
		    	 	 });
		    	 	   alert = builder.create();
		    	 	   
		    	 	   // Once the dialog is shown, its own list gets a ListViewAdapter with the
		    	 	   // custom row layout. Taps still reach the setItems listener by position.
		    	 	   alert.setOnShowListener(new DialogInterface.OnShowListener()
		    	 	   {
							public void onShow(DialogInterface alert) 
							{
								llistView =  ((AlertDialog)alert).getListView();
								llistView.setAdapter(new ListViewAdapter(Profiles.this,R.layout.custom_list_view_row,m_strProfileNames,20,0));
								
							}
						});
		    	 	   alert.show();
				}
		    });
		}
		catch(Exception ex)
		{
			// An empty name array makes the lookup at index 0 throw. That lands here and leaves
			// the button and its old listener unchanged.
			System.out.println( ex.toString() );
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
        	networkCallTask = new NetworkCallTask(this);
        	// Stays published in MVMConstants.profiles until the back button clears it.
        	MVMConstants.profiles = this;
        	setContentView(R.layout.profiles);
            Button btnAdd = (Button) findViewById(R.id.profile_add_btn);
            btnAdd.setOnClickListener(new View.OnClickListener()
            {
				public void onClick(View arg0) 
				{
					// Scrips are added to the profile currently shown, and the "source" extra
					// tells AddScrips where it was opened from.
					showAddScripActivity(m_strCurrentProfileName);
				}
			});	
            
            Button btnNew = (Button) findViewById(R.id.profile_new_btn);
            btnNew.setOnClickListener(new View.OnClickListener() 
            {
				public void onClick(View arg0) 
				{
					showNewProfileDialog();
				}
			});	
            
            Button btnDefault = (Button) findViewById(R.id.profile_default_btn);
            btnDefault.setOnClickListener(new View.OnClickListener() 
            {
				public void onClick(View arg0) 
				{
					setAsDefaultProfile();
				}
			});	
            
            Button btnEdit = (Button) findViewById(R.id.profile_edit_btn);
            btnEdit.setOnClickListener(new View.OnClickListener() 
            {
				public void onClick(View arg0) 
				{
					showProfileInEditMode();
				}
			});	
            
            Button btnDelete = (Button) findViewById(R.id.profile_delete_btn);
            btnDelete.setOnClickListener(new View.OnClickListener() 
            {
				public void onClick(View arg0) 
				{
					deleteProfile();
				}
			});	
            
            m_strProfileNames = AppConstants.profilelist.getProfileNames();
            
            listview = (ListView)findViewById(R.id.profile_listview);
            
            // For [Profile Selection]
            btnProfiles=(Button)findViewById(R.id.btn_profiles);
            
            // The screen opens on the default profile. Each getDefaultProfileIndex call rescans
            // the names and returns the same position.
            m_nCurrentProfileIndex = getDefaultProfileIndex();
            m_strCurrentProfileName = m_strProfileNames[getDefaultProfileIndex()];
            btnProfiles.setText(m_strProfileNames[getDefaultProfileIndex()]);
            AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName( m_strCurrentProfileName);
            loadProfileList(m_strProfileNames[m_nCurrentProfileIndex]);

		    btnProfiles.setOnClickListener(new View.OnClickListener() 
		    {
				
		    	public void onClick(View arg0) 
				{
		    	 	AlertDialog.Builder builder = new AlertDialog.Builder(Profiles.this);
		    	 	 builder.setTitle("Select");
		    	 	 builder.setItems(m_strProfileNames, new DialogInterface.OnClickListener() 
		    	 	 {
		    	 	       public void onClick(DialogInterface dialog, int item) 
		    	 	       {

		    	 	     	  btnProfiles.setText(m_strProfileNames[item]);
		    	 	     	  m_nCurrentProfileIndex = item;
		    	 	      	// save profile name
		    	 	      	m_strCurrentProfileName = m_strProfileNames[item];
		    	 	      	
		    	 	      	AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName( m_strCurrentProfileName);
	  	 		      	  loadProfileList(m_strCurrentProfileName);
	  	 
		    	 	      	}
		    	 	 });
		    	 	   alert = builder.create();
		    	 	   
		    	 	   alert.setOnShowListener(new DialogInterface.OnShowListener()
		    	 	   {
							public void onShow(DialogInterface alert) 
							{
								llistView =  ((AlertDialog)alert).getListView();
								llistView.setAdapter(new ListViewAdapter(Profiles.this,R.layout.custom_list_view_row,m_strProfileNames,20,0));

							}
						});
		    	 	   alert.show();
				}
		    });
            
            LinearLayout ll = (LinearLayout) findViewById(R.id.profile_bottom);
            // Posting to the layout delays the code until after it has been measured; run earlier,
            // getHeight would still be 0. With a 120 px bar, the list gets margins of (0, 50, 0,
            // 120).
            ll.post(new Runnable() 
            {
            	public void run()
            	{
            		// keep the list clear of the bottom button bar
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listview.getLayoutParams();
                    int	x = ll.getHeight();
                    mlp.setMargins(0, 50, 0, x);
            	}
            }
            );
        }
        catch(Exception ex)
        {
        	System.out.println( ex.toString() );
        }
    }
    
    /**
     * Rejects deleting the default profile by comparing ids, because DEFUALT_PROFILE_INDEX stores
     * an id. Otherwise it sends the delete and waits for onNetworkCallUpdate.
     */
    private void deleteProfile()
    {
    	try
    	{
    		if(!m_bsentRequest && m_nCurrentProfileIndex != -1 && m_strProfileNames != null)
			{
				int l_nProfileId = AppConstants.profilelist.getIdFromName(m_strProfileNames[m_nCurrentProfileIndex]);
				if (AppConstants.DEFUALT_PROFILE_INDEX == l_nProfileId)
				{
					Toast.makeText(this, "Default Profile Can not be removed", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Resets to the first position before the reply arrives, so loadProfileCombo
					// reads index 0 of the reread name array.
					m_nCurrentProfileIndex = 0;
					// While the request is pending, SELECT_PROFILE_INDEX carries the id being
					// deleted rather than the id of the shown profile.
					AppConstants.SELECT_PROFILE_INDEX = l_nProfileId;
					m_bsentRequest=true;
					AppConstants.sendrequest.sendDeleteProfileRequest(l_nProfileId, "MARKETWATCH");
				}
			}
    	}
    	catch (Exception ex)
        {
            System.out.println("MVM" + ex.toString());
        }
    }
    
	/**
	 * Scans the names in order and returns the position of the first one whose id equals
	 * DEFUALT_PROFILE_INDEX. It returns 0 when no name matches or the scan throws, for example
	 * when the names are null. Example: names {A, B, C} with ids {4, 7, 9} and a default id of 7
	 * give 1.
	 */
	private int getDefaultProfileIndex()
	{
		int l_nIndex = 0;
		try
		{
			 int l_nNoOfProfiles = m_strProfileNames.length;
			     for (int i = 0; i < l_nNoOfProfiles; i++)
				 {
					int	l_nProfileId = AppConstants.profilelist.getIdFromName(m_strProfileNames[i]);
					if (AppConstants.DEFUALT_PROFILE_INDEX == l_nProfileId)
					{
						l_nIndex = i;
						break;
					}
				 }
			}
			catch(Exception ex)
			{
			}
			return l_nIndex;
		}
	
    private void setAsDefaultProfile()
    {
    	try
    	{
    		if(m_nCurrentProfileIndex == -1 || m_strProfileNames == null) 
    		{
    			// Do Nothing
    		} 
    		else
    		{
    			int l_nProfileId = AppConstants.profilelist.getIdFromName( m_strProfileNames[m_nCurrentProfileIndex]);
    			// The local default id changes before the request is sent, so deleteProfile's
    			// guard protects the new default straight away.
    			AppConstants.DEFUALT_PROFILE_INDEX = l_nProfileId;
    			AppConstants.sendrequest.sendDefaultProfileRequest(l_nProfileId, "MARKETWATCH");
    		}
    	}
    	catch(Exception ex)
    	{
    		System.out.println( "MVM" + ex.toString());
    	}
    }
    
    /**
     * Fetches the named profile's TagData, copies each strScripDesc in order into a new array, and
     * hands it to setProfileScrips. If anything throws, the exception is swallowed and the
     * previous list stays on screen.
     */
    private void loadProfileList(String f_strProfileName)
	{
		try
		{
			m_currentProfileTagData = AppConstants.profilelist.getProfileDatafromName(f_strProfileName).getTagData();
			m_nCurrentProfileSize = m_currentProfileTagData.size();
			String[] strProfileScrips = new String[m_nCurrentProfileSize];
			for(int i=0;i<m_nCurrentProfileSize;i++)
			{
				strProfileScrips[i] = m_currentProfileTagData.get(i).strScripDesc;
			}
			setProfileScrips(strProfileScrips);
		}
		catch(Exception ex){
							
		}
    }
    
    /**
     * Runs after a server reply and rereads the names, but keeps m_nCurrentProfileIndex as it is
     * instead of looking the name up again. After a delete that index is 0. An index past the new
     * array's end throws and is swallowed. It also reattaches the picker listener.
     */
    private void loadProfileCombo()
	{
		try
		{
			m_strProfileNames = AppConstants.profilelist.getProfileNames();
			m_strCurrentProfileName = m_strProfileNames[m_nCurrentProfileIndex];
			AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName(m_strCurrentProfileName);
			loadProfileList(m_strProfileNames[m_nCurrentProfileIndex]);
			
			 btnProfiles=(Button)findViewById(R.id.btn_profiles);
			 btnProfiles.setText(m_strProfileNames[m_nCurrentProfileIndex]);
			 btnProfiles.setOnClickListener(new View.OnClickListener() 
			 {

			    	public void onClick(View arg0) 
					{
			    	 	AlertDialog.Builder builder = new AlertDialog.Builder(Profiles.this);
			    	 	 builder.setTitle("Select");
			    	 	 builder.setItems(m_strProfileNames, new DialogInterface.OnClickListener() 
			    	 	 {
			    	 	       public void onClick(DialogInterface dialog, int item) 
			    	 	       {

			    	 	     	  btnProfiles.setText(m_strProfileNames[item]);
			    	 	     	  m_nCurrentProfileIndex = item;
			    	 	      	// save profile name
			    	 	      	m_strCurrentProfileName = m_strProfileNames[item];
			    	 	      	
			    	 	      	AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName( m_strCurrentProfileName);
			    	 	      	
		    	 		      	loadProfileList(m_strCurrentProfileName);
		    	 	      	}
			    	 	 });
			    	 	   alert = builder.create();
			    	 	   
			    	 	   alert.setOnShowListener(new DialogInterface.OnShowListener()
			    	 	   {
								public void onShow(DialogInterface alert) 
								{
									ListView llistView =  ((AlertDialog)alert).getListView();
									llistView.setAdapter(new ListViewAdapter(Profiles.this,R.layout.custom_list_view_row,m_strProfileNames,20,0));
								}
							});
			    	 	   alert.show();
					}
			    });
		}
		catch(Exception ex)
		{		
		
		}
    }
   
    private void showAddScripActivity(String f_strProfileName)
    {
    	startActivity(new Intent(this, AddScrips.class)
    		.putExtra("profilename", f_strProfileName)
    		.putExtra("source","profiles")
    		);
    }
    
    /**
     * Changes the caller's array in place, turning each '*' into a space (for example "ABC*EQ"
     * becomes "ABC EQ"), then sets the array on the main list and plays the layout animation.
     */
    private void setProfileScrips(String[] f_strData)
    {
    	try
    	{
    		
    		for(int i=0;i<f_strData.length;i++)
    		{
    			
    			if (f_strData[i].contains("*"))
    			{
    				f_strData[i]=f_strData[i].replace("*", " ");
    			}
    			
    		}
    		listview.setAdapter(new ListViewAdapter(this, R.layout.custom_listview, f_strData, 20,1));
    		
    		Utilities.runLayoutAnimation(this, listview);
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    /**
     * Checks three things in order: the name is not empty, Utilities.isAlphaNumeric accepts it,
     * and it exactly matches no current profile name. Each failure shows its own toast and returns
     * false. Only a name that passes all three returns true.
     */
    private boolean validateProfileCreation(String f_strProfileName)
    {
    	boolean l_bSuccess=false;
    	if (f_strProfileName.equals(""))
		{
			Toast.makeText(this, "Profile name can not be blank. Please enter valid name.", Toast.LENGTH_LONG).show();
		}
		
		else
		{
			if (Utilities.isAlphaNumeric(f_strProfileName, 0 ))
			{
				 for (int i = 0; i < m_strProfileNames.length; i++)
				 {
					if (m_strProfileNames[i].equals(f_strProfileName))
					{
						Toast.makeText(this, "Profile name already exist. Please enter valid name.", Toast.LENGTH_LONG).show();
						return l_bSuccess;
					}
				 }
				 l_bSuccess = true;
			}
			else
				Toast.makeText(this, "Not an alphanumeric name. Please enter valid name.", Toast.LENGTH_LONG).show ();
		}
    	
    	return l_bSuccess;
    }
    
    private void showProfileInEditMode()
    {
    	// The name is trimmed before it is passed to EditProfile.
    	startActivity(new Intent(this, EditProfile.class)
    	.putExtra("profilename",m_strCurrentProfileName.trim())
    	);
    }
    
    private void showNewProfileDialog()
    {
    	try
    	{
    		// At five or more profiles no dialog opens. Below five, the dialog collects a name and
    		// passes it to AddScrips rather than adding the profile here.
    		if(m_strProfileNames.length >= 5)
    			Toast.makeText(this, "You have reached max. limit of Profiles.", Toast.LENGTH_LONG).show();
    		else
    		{
	    		// get the profile name entry view
				LayoutInflater li = LayoutInflater.from(this);
				View textEntryView = li.inflate(R.layout.create_new_profile_dialog, null);
					
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
					.setTitle("Create a new Profile").setMessage("Enter Profile name..")
					.setView(textEntryView).setCancelable(false).setPositiveButton("Create",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	// Trims and uppercases the entry before validating it, so " abc " is
					    	// checked and passed on as "ABC".
					    	String l_strName = ((EditText)textEntryView
										.findViewById(R.id.edttxt1))
											.getText().toString().trim().toUpperCase();
		    				if(validateProfileCreation(l_strName))
		    				{
			    				showAddScripActivity(l_strName);
		    				}
					    }
					  })
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{
						  public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						  }
					  });

				// create alert dialog
				AlertDialog alert1 = builder.create();

				// show it
						alert1.show();
    		}
    	}
    	catch(Exception ex)
    	{
    		System.out.println( ex.toString() );
    	}
    }
    
	public void onNetworkCallCancel()
	{}

	public void onNetworkCallComplete(Message msg)
	{}

	public void onNetworkCallStart()
	{}

	/**
	 * Handles a server reply: it reenables deleting, shows the message text and rebuilds the
	 * picker and list from the reread names.
	 */
	public void onNetworkCallUpdate(String updateMsg)
	{		
			m_bsentRequest=false;
			Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
			loadProfileCombo();
	}	
		
}
