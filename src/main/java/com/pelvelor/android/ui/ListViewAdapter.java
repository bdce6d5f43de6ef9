/*
 * ArrayAdapter of strings that inflates one of three row layouts, chosen by the lv code, and
 * applies a fixed text size to each row. Insurance uses code 0 with size 20 for its page list.
 */
package com.pelvelor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelor.android.R;

public  class ListViewAdapter extends ArrayAdapter<String>
{
	String profile[] = new String[0];
	Context context1;
	int size;
	int lv=0;
	/**
	 * Keeps the passed array as profile and also hands it to ArrayAdapter; the row text is read
	 * from profile.
	 */
	public ListViewAdapter(Context context,int simpleListItem,String []m_strProfileNames,int textsize,int lv) 
    {
        super(context, simpleListItem,m_strProfileNames);
        profile=m_strProfileNames;
        context1=context;
        size=textsize;
        this.lv=lv;
    }
    @SuppressWarnings("unused")
	public View getView(int position, View convertView, ViewGroup parent)
    {
        try {
            
            TextView tv = null;
            // The layout is chosen only when a view is inflated; recycled views are assumed to
            // match lv.
            if (convertView == null && lv==0) {
                convertView = LayoutInflater.from(context1).inflate(R.layout.custom_list_view_row, parent,false);
            } else if (convertView == null && lv==1) {
                convertView = LayoutInflater.from(context1).inflate(R.layout.custom_listview, parent,false);
                
            }
            else if(convertView == null && lv==2)
            {
            	convertView = LayoutInflater.from(context1).inflate(R.layout.custom_chklistview, parent,false);
            }
            
            if(lv==0)
            tv = (TextView) convertView.findViewById(R.id.textView1);
            else if(lv==1)
                tv = (TextView) convertView.findViewById(R.id.textView11);
            else if(lv==2)
            {
            	// Code 2 fills the check-list row's name and returns early; the image view is
            	// looked up but left unchanged.
            	TextView tv1=(TextView)convertView.findViewById(R.id.chk_listview_row_name);
        		tv1.setText(profile[position]);
            	tv1.setTextSize(size);
           	    ImageView view=(ImageView) convertView.findViewById(R.id.chk_listview_select_image);

            	return convertView;
            }
        
            // For an lv other than 0, 1 or 2, tv stays null and this throws; the catch prints the
            // message and getView returns null.
            tv.setText(profile[position]);
            tv.setTextSize(size);
            return convertView;
        
       } catch (Exception e) {
            System.out.println(e.getMessage());
           }
        return null;
            
        
    }
}
