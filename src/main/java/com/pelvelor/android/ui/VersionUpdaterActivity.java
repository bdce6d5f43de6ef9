package com.pelvelor.android.ui;

import android.app.Activity;

public class VersionUpdaterActivity extends Activity 
{
}
