/*
 * Holds a key and name set at construction, plus value and change strings that start empty.
 */
package com.pelvelor.android.ui;

public class Index {
	String m_strKey="";
	String m_strName="";
	String m_strValue="";
	String m_strChange="";
	public Index(String f_strKey, String f_strName){
		m_strKey=f_strKey;
		m_strName=f_strName;
	}
}
