package com.pelvelor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EditListView extends ListView 
{
	public interface DropListener 
	{
		void drop(int from, int to);
	}

	public interface RemoveListener 
	{
		void remove(int which);
	}

	private DropListener m_objDropListener;
	private RemoveListener m_objRemoveListener;

	public EditListView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public EditListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener f_objListener) 
	{
		m_objDropListener = f_objListener;
	}

	public void setRemoveListener(RemoveListener f_objListener) 
	{
		m_objRemoveListener = f_objListener;
	}
}
