/*
 * An array adapter that shows each name next to a selected or not-selected image, taken from a
 * boolean array indexed in parallel with the names. Both arrays are held by reference, so changes
 * the caller makes to objCheckList appear the next time the rows are drawn.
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

public class CheckedListView extends ArrayAdapter<String>
{
	/**
	 * Indexed by list position, the same as profile. It must be at least as long as the names
	 * array; otherwise getView fails at the first position past its end.
	 */
	boolean[] isSelected;
	Context context1;
	String[] profile = new String[0];
	int size;
	public CheckedListView(Context context, int simpleListItem,
			String[] m_strProfileNames,int textsize,
			boolean[] objCheckList) {
		super(context, simpleListItem, m_strProfileNames);
		isSelected = objCheckList;
		profile = m_strProfileNames;
		context1 = context;
		size=textsize;
	}

	/**
	 * Reuses convertView when one is given. On any exception it prints the message and returns
	 * null instead of a row view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context1).inflate(
						R.layout.custom_chklistview, parent, false);
			}

			TextView tv1 = (TextView) convertView.findViewById(R.id.chk_listview_row_name);
			tv1.setText(profile[position]);
			// The int size is applied through setTextSize(float), which reads it as scaled pixels
			// (sp).
			tv1.setTextSize(size);

			ImageView img = (ImageView) convertView.findViewById(R.id.chk_listview_select_image);
			if (isSelected[position])
				img.setImageResource(R.drawable.isselected);
			else
				img.setImageResource(R.drawable.notselected);

		} catch (Exception e1) {
			System.out.println(e1.getMessage());
			return null;
		}
		return convertView;
	}

}
