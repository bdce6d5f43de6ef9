/*
 * Stores and reads login settings in the private "MVMPreferences" shared-preferences file.
 * savePreferences writes the user id, password and save flag under fixed keys and commits them
 * together. Each getter reopens the file and returns "" or false when the key is absent. onCreate
 * sets no layout.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class Preferences extends Activity {

	SharedPreferences m_sharedPreferences;
	int m_nmode = Context.MODE_PRIVATE;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void savePreferences(String f_strUserId, String f_strPassword,
			Boolean f_bSave) {
		
		m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
		SharedPreferences.Editor l_prefEditor = m_sharedPreferences.edit();
		l_prefEditor.putString("USERID", f_strUserId);
		l_prefEditor.putString("PPSWD", f_strPassword);
		l_prefEditor.putBoolean("SAVE", f_bSave);
		// commit writes synchronously and returns a success flag, which is ignored here.
		l_prefEditor.commit();
	}
	
	public String getPreferencesValue(String f_strKey) {

		String l_strValue = "";
		m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
		l_strValue = m_sharedPreferences.getString(f_strKey, "");
		return l_strValue;
	}
	
	/**
	 * Returns false for a missing key, so an unsaved flag reads as not set.
	 */
	public Boolean getPreferencesBValue(String f_strKey){
		Boolean f_strIsSave;

		m_sharedPreferences = getSharedPreferences("MVMPreferences", m_nmode);
		f_strIsSave = m_sharedPreferences.getBoolean(f_strKey, false);
		return f_strIsSave;		
	}
	
}
