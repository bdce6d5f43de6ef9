/*
 * Login screen that restores the saved credentials and display settings from the "MVMPreferences"
 * store and validates what the user enters. It then saves or clears the credentials, chooses the
 * server from the unified checkbox, and starts authentication through
 * AppConstants.cInfofeedmain.init behind a progress popup. In change-password mode a new-password
 * field appears. A valid new password is passed to init, and an empty one means a plain login.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class Login extends Activity {
	Button btnChangePassword;
	EditText txtUserId;
	EditText txtPassword;
	EditText txtNewPassword;
	CheckBox chkbx;
	CheckBox chkbxUnified;
	SharedPreferences m_sharedPreferences;
	
	
	String m_strUserId = "";
	String m_strPassword = "";
	String m_strNewPassword = "";
	boolean m_bSave = false;
	boolean m_bUnified = false;
	/**
	 * Mode 0 is Context.MODE_PRIVATE for every getSharedPreferences call below.
	 */
	int m_nmode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.login);
			
			// The application and context go into AppConstants before later steps read them.
			AppConstants.mvmapplication = (MVMApplication)getApplication();
			AppConstants.appContext = getApplicationContext();
			
			chkbxUnified = (CheckBox) findViewById(R.id.login_unified_chkbx);
			chkbxUnified.setOnClickListener(new View.OnClickListener() 
			{

				public void onClick(View v) 
				{
					// Checking the box only shows a notice; it is not unchecked.
					if(chkbxUnified.isChecked())
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
						alert
							.setTitle("MVMRealtime")
				        	.setMessage("This option is valid only for unified user")
				        	.setCancelable(true)
					    	.setNegativeButton("Ok", new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
					    	});
				    	alert.create().show();
					}
				}
			});
			chkbx = (CheckBox) findViewById(R.id.chkbxSave);
	        txtUserId = (EditText) findViewById(R.id.txtUserId);
	    	txtPassword = (EditText) findViewById(R.id.txtPassword);
	    	txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
	    	
	    	// Runs after the fields are found, because it writes the saved values into them.
	    	loadLoginDetails();
	    	
			btnChangePassword = (Button) findViewById(R.id.btnLoginChangePassword);
			btnChangePassword.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) 
				{
					changePasswordClicked();
				}
			});

			Button btnOK = (Button) findViewById(R.id.btnLoginOK);
			btnOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) 
				{
					oKClicked();
				}
			});
			MVMConstants.login = this;
		} catch (Exception e) {
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
	private void changePasswordClicked() 
	{
		// Hiding the button makes the mode a one-way switch for this screen, and clearing the
		// password makes the user type the current one again.
		btnChangePassword.setVisibility(View.GONE);
		
		TextView NewPaTextView = (TextView)findViewById(R.id.NewPassword);
		NewPaTextView.setVisibility(View.VISIBLE);
		txtNewPassword.setVisibility(View.VISIBLE);
		
		txtPassword.setText("");
		Utilities.displayAlert("MVM",
                        "To Change password: \nEnter existing & new password and press login"
                                + "\n\nTo login without changing password:\nLeave new password field blank and press login", this);
	}
	
	private void oKClicked() {
		try {
			if (validate()) {
				// With save unchecked the stored values are overwritten with empty strings and
				// false, which removes an earlier saved login.
				m_bSave = chkbx.isChecked();
				
				m_bUnified = chkbxUnified.isChecked();
				AppConstants.iUnified = m_bUnified;
				if(m_bSave)
				{
					savePreferences(m_strUserId,m_strPassword,m_bSave,m_bUnified);
				}
				else
				{
					savePreferences("","",false,false);
				}
				
				// The server is set before startLoginProcess so that init connects to the chosen
				// gateway.
				setIPAndPort(m_bUnified);
					
				startLoginProcess();
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	private void setIPAndPort(boolean f_bUnified)
	{
		try
		{
			// Unified sets id 2 and the first gateway; otherwise id 1 and the second gateway.
			if(f_bUnified)
			{
				AppConstants.sendrequest.setUnifiedId(2);
				AppConstants.cInfofeedmain.setServerIPPort("gateway-one.example",443); 
			}
			else
			{
				AppConstants.sendrequest.setUnifiedId(1);
				AppConstants.cInfofeedmain.setServerIPPort("gateway-two.example",7778);
			}
		}
		catch(Exception e)
		{}
		
	}
	
	/**
	 * commit writes synchronously; any exception is swallowed and nothing is saved.
	 */
	public void savePreferences(String f_strUserId,String f_strPassword,boolean f_bSave,boolean f_bUnified)
	{
		try
		{
			m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
			SharedPreferences.Editor editor = m_sharedPreferences.edit();
			
			editor.putString("USERID", f_strUserId);
			editor.putString("PPSWD", f_strPassword);
			editor.putBoolean("SAVE", f_bSave);
			editor.putBoolean("UNIFIED", f_bUnified);
			editor.commit();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * A missing key returns "".
	 */
	public String getPreferencesValue(String f_strKey)
	{
		m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
		return m_sharedPreferences.getString(f_strKey, "");
	}
	
	/**
	 * A missing key returns false.
	 */
	public Boolean getPreferencesBValue(String f_strKey)
	{
		m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
		return m_sharedPreferences.getBoolean(f_strKey,false);
	}
	
	private void loadLoginDetails() 
	{
		try 
		{	       
			txtUserId.setText(getPreferencesValue("USERID"));
			txtPassword.setText(getPreferencesValue("PPSWD"));
			chkbx = (CheckBox)findViewById(R.id.chkbxSave);
			chkbx.setChecked(getPreferencesBValue("SAVE"));
			
			chkbxUnified = (CheckBox) findViewById(R.id.login_unified_chkbx);
			chkbxUnified.setChecked(getPreferencesBValue("UNIFIED"));
			
			m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
			// Absent keys fall back to 5 scrips per page, orientation 2, every index flag true and
			// font size 16.
			AppConstants.iNoOfScripsPerPageInMW = m_sharedPreferences.getInt("SCRIPPERPAGE", 5);
			AppConstants.iOrientation= m_sharedPreferences.getInt("ORIENTATION", 2);
			AppConstants.bShowBSEIndexSettings = m_sharedPreferences.getBoolean("BSEINDEX", true);
			AppConstants.bShowNSEIndexSettings = m_sharedPreferences.getBoolean("NSEINDEX", true);
			AppConstants.bShowMCXIndexSettings = m_sharedPreferences.getBoolean("MCXINDEX", true);
			AppConstants.bShowMCXSXIndexSettings = m_sharedPreferences.getBoolean("MCXSXINDEX",true);
			AppConstants.MARKETWATCH_FONT_SIZE=m_sharedPreferences.getInt("FONTSIZE", 16);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	private void startLoginProcess()
	{
		try {
			AppConstants.strUserId = m_strUserId;
			AppConstants.strPassword = m_strPassword;
			// Context is taken again from the stored application before the login starts.
			AppConstants.appContext = AppConstants.mvmapplication.getApplicationContext();
			
			AppConstants.popup = new ProgressPopUp(this);
			AppConstants.popup.show("MVM","Authenticating...");			
			AppConstants.cInfofeedmain.init(AppConstants.strUserId,AppConstants.strPassword,m_strNewPassword);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * The trimmed fields are checked in order, and the first failure shows one alert and returns
	 * false. m_strNewPassword is reset on each call so an earlier value is never sent. Example:
	 * new password "abc" fails on length; "abc123" equal to the current password fails as "Type
	 * different".
	 */
	private boolean validate() {
		boolean l_bStatus = false;
		String strTempNewPassword = "";
		m_strNewPassword = "";
		
		m_strUserId = txtUserId.getText().toString().trim();
		m_strPassword = txtPassword.getText().toString().trim();
		strTempNewPassword = txtNewPassword.getText().toString().trim();
		
		if(m_strUserId.length() == 0) {
			Utilities.displayAlert("MVM", "Please type UserId", this);
		} else if (!Utilities.isAlphaNumeric(m_strUserId, 0)) { 
			Utilities.displayAlert("MVM","UserId has invalid characters",this);
		} else if(m_strPassword.length() == 0) {
			Utilities.displayAlert("MVM", "Please type Password", this);
		} else if (!Utilities.isAlphaNumeric(m_strPassword, 0)) { 
			Utilities.displayAlert("MVM","Password has invalid characters",this);
		} else if(strTempNewPassword.length() > 0) {
			if(strTempNewPassword.length() < 6) {
				Utilities.displayAlert("MVM", "New Password should be >=6 chars.",this);
			} else if (!Utilities.isAlphaNumeric(strTempNewPassword, 0)) { 
				Utilities.displayAlert("MVM","New Password has invalid chars",this);
			} else if (m_strPassword.equals(strTempNewPassword)) {
				Utilities.displayAlert("MVM", "Type different New Password", this);
			} else {
				m_strNewPassword = strTempNewPassword;
				l_bStatus = true;
			}
		} else {
			l_bStatus = true;
		}
	return l_bStatus;
	}
}
