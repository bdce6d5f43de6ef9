/*
 * Binds a table of strings to list rows, one row per outer array entry, filling a fixed set of
 * text views in each inflated row from consecutive columns. Each newly inflated row caches its
 * text views as a tag, so recycled rows skip the lookups.
 */
package com.pelvelor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class EfficientAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[][] m_strData;
    private int []m_nchildViewId;
    private int m_nInflateResource;
    /**
     * First column of each data row to display; columns before it are not shown.
     */
    private int m_nDataColStartIndex;

    public EfficientAdapter(Context context,String[][] strData, int []childViewId,int rowLayout,int dataColStartIndex) {
    	mInflater = LayoutInflater.from(context);
    	m_strData=strData;
    	m_nchildViewId=childViewId;
    	m_nInflateResource = rowLayout;
    	m_nDataColStartIndex=dataColStartIndex;
    }

    @Override
    public int getCount() {
        return m_strData.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's data.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
        	int l_nNoOfViews=m_nchildViewId.length;
        	TextView[] holder=new TextView[l_nNoOfViews];
        	if (convertView == null) {
        		convertView = mInflater.inflate(m_nInflateResource, null);
        		for(int i=0;i<l_nNoOfViews;i++)
        		{
        			holder[i]=(TextView) convertView.findViewById(m_nchildViewId[i]);
        		}
                
                // The holder array is stored on the row so a recycled row reuses its text views.
                convertView.setTag(holder);
        	} 
        	else {
        		holder = (TextView[])convertView.getTag();
        	}
        	// View i receives column start+i: with a start index of 1 and three views, columns 1,
        	// 2 and 3 are shown, so each row needs at least start+views columns.
        	for(int i=0,iStart=m_nDataColStartIndex;i<l_nNoOfViews;i++)
    		{
    			if(iStart>=m_nDataColStartIndex+l_nNoOfViews)
    			{
    				iStart=m_nDataColStartIndex;
    			}
    			holder[i].setText(m_strData[position][iStart++]); 
    		}
        	
        	return convertView;
        }
        catch(Exception ex)
        {
        	System.out.println(ex.toString());
        }
        // If binding throws, the row is returned filled only as far as it got.
        return  convertView;
    }

}
