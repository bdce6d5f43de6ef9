/*
 * Lets the user reorder and delete the scrips of one profile, named by the intent's "profilename"
 * extra. The profile's tag data and a list of display strings are kept in the same order. A drop
 * moves an entry in both lists. A delete sends a remove request for that scrip at once, then takes
 * it out of both. The save button serializes the current order of every scrip and sends it with
 * the profile name, and while open the activity is held in MVMConstants.editprofile, which back
 * press clears.
 */
package com.pelvelor.android.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

public class EditProfile extends ListActivity implements NetworkCallListener {
	private ArrayList<String> array;
	/**
	 * Display strings built in onCreate, one per scrip in tag-data order; being static, the array
	 * is shared by every instance of this activity.
	 */
	private static String[] m_strprofile_items ;
	Button btnSave;
	ArrayList<TagData>  m_currentProfileTagData;
	public	NetworkCallTask 	networkCallTask;
	/**
	 * Scrip count, reset to the tag-data size after each removal and used as the loop bound when
	 * the order is serialized.
	 */
	int m_nCurrentProfileSize=0;
	private IconicAdapter adapter=null;
	String m_strProfileName = "";
	
	@Override
	public void onBackPressed(){
		// Clears the global reference set at the end of onCreate, so other code no longer reaches
		// this screen once it is left.
		MVMConstants.editprofile = null;
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		try{
			super.onCreate(icicle);
			setContentView(R.layout.editprofile);
			networkCallTask = new NetworkCallTask(this);
			m_strProfileName = getIntent().getStringExtra("profilename");
			// The tag data comes from the shared profile list by name, and the drop and remove
			// listeners edit this same list in place.
			m_currentProfileTagData = AppConstants.profilelist.getProfileDatafromName(m_strProfileName).getTagData();
			m_nCurrentProfileSize = m_currentProfileTagData.size();
			m_strprofile_items =  new String[m_nCurrentProfileSize];
			for (int i=0;i<m_nCurrentProfileSize;i++)
			{
				m_strprofile_items[i]=m_currentProfileTagData.get(i).strScripDesc;
				// The result of Removestar replaces the description only when it is non-null;
				// otherwise the raw description is shown.
				if(Utilities.Removestar(m_strprofile_items[i])!=null)
				{
					m_strprofile_items[i] = Utilities.Removestar(m_strprofile_items[i]);
				}
			}
			array = new ArrayList<String>(Arrays.asList(m_strprofile_items));
			adapter=new IconicAdapter();
			setListAdapter(adapter);
			EditListView tlv=(EditListView)getListView();
			tlv.setDropListener(onDrop);
			tlv.setRemoveListener(onRemove);
			btnSave = (Button)findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					saveScripOrder();
				}
			});
			
			MVMConstants.editprofile = this;
		}
		catch(Exception ex){
			System.out.println(ex.toString());
		}
	}

	private EditListView.DropListener onDrop= new EditListView.DropListener() {
		// Moves the item in both the tag data and the adapter so they stay aligned: with [a,b,c],
		// drop(0,2) removes a to give [b,c], then inserts it at 2 for [b,c,a].
		public void drop(int from, int to) {
			String item=adapter.getItem(from);
			TagData tagdata=m_currentProfileTagData.get(from);
			m_currentProfileTagData.remove(from);
			m_currentProfileTagData.add(to, tagdata);
			adapter.remove(item);
			adapter.insert(item, to);
		}
	};

	private EditListView.RemoveListener onRemove=new EditListView.RemoveListener() {
		public void remove(int which) {
			try{
				// A profile must keep at least one scrip, so removing the last one only shows a
				// toast.
				if(m_currentProfileTagData.size()==1)
				{
					notifyUser();
				}
				else
				{
				// The remove request reads the tag data at this row, so it has to be sent before
				// the row leaves the list.
				notifyRowRmoved(which);
				m_currentProfileTagData.remove(which);
				m_nCurrentProfileSize = m_currentProfileTagData.size();
				adapter.remove(adapter.getItem(which));
				}
			}
			catch(Exception ex){
				System.out.println(ex.toString());
			}
		}
	};

	class IconicAdapter extends ArrayAdapter<String> {
		IconicAdapter() {
			// Backed by the same list that getView reads, so the adapter's remove and insert
			// change what is drawn.
			super(EditProfile.this, R.layout.editlistview_row, array);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row=convertView;
			if (row==null) {
				LayoutInflater inflater=getLayoutInflater();
				row=inflater.inflate(R.layout.editlistview_row, parent, false);
			}

			TextView label=(TextView)row.findViewById(R.id.label);
			label.setText(array.get(position));

			return(row);
		}
	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		Toast.makeText(EditProfile.this, updateMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNetworkCallStart() {

	}

	@Override
	public void onNetworkCallComplete(Message msg) {


	}

	@Override
	public void onNetworkCallCancel() {

	}

	private void notifyRowRmoved(int f_nRowNo) {
		try{
			TagData tagdata = m_currentProfileTagData.get(f_nRowNo);
			AppConstants.sendrequest.sendRemoveScripRequest(Integer.toString(tagdata.iSegmentId),Integer.toString(tagdata.iInstrumentId),m_strProfileName,tagdata.strKeyOfData);
		}catch(Exception ex){
			System.out.println(ex.toString());
		}
	}

	private void saveScripOrder() {
		StringBuffer l_objStringBuffer;
		l_objStringBuffer = new StringBuffer();
		// Each scrip is "segment^instrument^key", scrips are separated by "$"
		for (int l_nCnt = 0; l_nCnt < m_nCurrentProfileSize; l_nCnt++) {
			TagData l_objTagData = m_currentProfileTagData.get(l_nCnt);
			l_objStringBuffer.append(l_objTagData.iSegmentId).append("^")
			.append(l_objTagData.iInstrumentId).append("^")
			.append(l_objTagData.strKeyOfData);
			if (l_nCnt < m_nCurrentProfileSize - 1)
				l_objStringBuffer.append("$");
		}
		String l_strProfileData = l_objStringBuffer.toString();
		// Only sends the request; nothing here reads a reply, since onNetworkCallComplete is
		// empty.
		AppConstants.sendrequest.sendSaveRequest(m_strProfileName, l_strProfileData);
	}

	private void notifyUser(){
		Toast.makeText(EditProfile.this, "Atleast one scrip is required in a Profile.", Toast.LENGTH_SHORT).show();
	}
}
