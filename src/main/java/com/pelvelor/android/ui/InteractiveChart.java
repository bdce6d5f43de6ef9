/*
 * Shows the tick chart of the scrip in AppConstants.objTagDataMD. onCreate registers the activity
 * in MVMConstants.interactivechart, shows a progress dialog and requests a one-month chart. The
 * reply comes back through showInteractiveChart, which swaps in a freshly loaded ChartView. Menu
 * ids encode what was chosen, in bands: time frames from 0, indicators from 10, studies from 20,
 * submenus from 100. Indicator and study choices open one shared dialog layout whose rows are
 * picked by bit masks. The double-tap flag is static, so it is shared by every instance and read
 * through GetDtClick.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;

/**
 * The interactive chart of the scrip in AppConstants.objTagDataMD: asks Indicatorsnstudies.aspx for
 * its tick history and shows it in a ChartView built in code. The options menu sets the time frame
 * (through ChartView.setChartType), an indicator or a study, whose values are typed in the
 * indicator_dialog layout.
 */
public class InteractiveChart extends Activity implements NetworkCallListener 
{
	/**
	 * Set to true before each load and read right after ChartView.LoadChart, to decide whether the
	 * new chart replaces the one on screen.
	 */
	public static boolean bChartAvailable = true;
	private static boolean m_bDtClick = false;
	public NetworkCallTask networkCallTask;
	ChartView m_objChartView;
	private ProgressDialog m_objProgressDialog;
	private GestureDetector m_objGestureDetector;

	/**
	 * Equal to the menu id of "1 Month", so the first request asks for the same time frame that
	 * choosing it from the menu sets.
	 */
	private static final byte ONE_MONTH_CHART = 1;
	/**
	 * onOptionsItemSelected decodes ids by these bases, so each list must stay below the next
	 * base: 5 time frames (0–4), 4 indicators (10–13), studies from 20, submenus at 100 and up.
	 */
	private static final int MENU_INDICATOR = 10, MENU_STUDY = 20, MENU_GROUP = 100;
	private static final String[] STR_TIME_FRAMES = {"Intraday", "1 Month", "3 Months", "6 Months", "1 Year"};
	private static final String[] STR_INDICATORS = {"Moving Average", "Pivot Points", "SuperTrend", "Swings"};
	private static final String[] STR_STUDIES = {"MACD", "Elliot Oscillator", "Absolute Deviation", "RSI", "Volume"};
	private static final String[] STR_MA_FORMULAS = {"LTP", "Open", "High", "Low"};
	private static final String[] STR_PIVOT_FORMULAS = {"(H+L+C)/3", "(H+L+C+O)/4", "(H+L+O)/3"};
	// Rows of indicator_dialog shown per indicator and per study type
	private static final int ROW_FORMULA = 1, ROW_MULTIPLIER = 2, ROW_TEXT3 = 4, ROW_PERIOD = 8, ROW_PERCENT = 16;
	/**
	 * Indexed by indicator type, which is the menu id minus MENU_INDICATOR. For example, Moving
	 * Average is ROW_FORMULA | ROW_PERIOD = 9, showing the formula and period rows.
	 */
	private static final int[] INDICATOR_ROWS = {ROW_FORMULA | ROW_PERIOD, ROW_FORMULA, ROW_MULTIPLIER | ROW_PERIOD, ROW_PERCENT};
	/**
	 * Only four study entries, because Volume opens no dialog. RSI, at index 3, is 2 | 4 | 8 = 14:
	 * the multiplier, text3 and period rows.
	 */
	private static final int[] STUDY_ROWS = {ROW_MULTIPLIER | ROW_TEXT3 | ROW_PERIOD, ROW_MULTIPLIER | ROW_TEXT3, ROW_PERIOD, ROW_MULTIPLIER | ROW_TEXT3 | ROW_PERIOD};
	// A study's labels and first values: short period (or lower RSI level), long period (or upper level), period
	private static final String[][] STR_STUDY_LABELS = {{"Short period", "Long period", "Signal period"}, {"Short period", "Long period", ""}, {"", "", "Period"}, {"Lower level", "Upper level", "Period"}};
	/**
	 * Values for a study's hidden rows are still written to their fields but are never read back,
	 * since hidden fields read as 1 and the chart's own values are used instead.
	 */
	private static final int[][] STUDY_DEFAULTS = {{12, 26, 9}, {5, 35, 1}, {12, 26, 14}, {30, 70, 14}};

	/**
	 * True once the chart has been double-tapped (a second double tap turns it off): the range line
	 * and x axis then show the ticks' times instead of their dates.
	 */
	public static boolean GetDtClick() 
	{
		return m_bDtClick;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// A failure anywhere in this block is swallowed, so the screen stays blank with no
			// request sent.
			TagData l_objTagData = AppConstants.objTagDataMD;
			setTitle(l_objTagData.strScripDesc);
			m_objGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
			{
				public boolean onDoubleTap(MotionEvent e)
				{
					// Each double tap flips the shared flag and redraws the chart on screen.
					m_bDtClick = !m_bDtClick;
					m_objChartView.refresh();
					return true;
				}
			});
			networkCallTask = new NetworkCallTask(this);
			// The network side finds this screen through this reference; onDestroy clears it only
			// while it still points here, so a newer instance's registration survives.
			MVMConstants.interactivechart = this;
			onNetworkCallStart();
			AppConstants.sendrequest.sendInteractiveChartRequest(Integer.toString(l_objTagData.iSegmentId),
					Integer.toString(l_objTagData.iInstrumentId), l_objTagData.strKeyOfData, ONE_MONTH_CHART);
		}
		catch(Exception ex)
		{
		}
	}

	@Override
	protected void onDestroy()
	{
		if(MVMConstants.interactivechart == this)
		{
			MVMConstants.interactivechart = null;
		}
		// Dismisses a progress dialog still showing, so it does not outlive the activity.
		onNetworkCallCancel();
		super.onDestroy();
	}

	/**
	 * Reply 106, called on the HTTP thread: a new ChartView is loaded with the ticks and shown on the
	 * UI thread. A reply with no usable tick keeps the chart shown before.
	 */
	public void showInteractiveChart(final String f_strSegmentId, final String f_strInstId, final String f_strKey, final String f_strTickData, final int f_nChartType) 
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Runs on the UI thread, so the dialog can be dismissed and views replaced here
				// even though the reply arrived on another thread.
				onNetworkCallCancel();
				bChartAvailable = true;
				ChartView l_objChartView = new ChartView(InteractiveChart.this);
				l_objChartView.LoadChart(f_strSegmentId, f_strInstId, f_strKey, f_nChartType, f_strTickData);
				if(bChartAvailable)
				{
					m_objChartView = l_objChartView;
					// The double tap is seen here; every touch still reaches the chart's own handling.
					m_objChartView.setOnTouchListener(new View.OnTouchListener()
					{
						public boolean onTouch(View v, MotionEvent event)
						{
							m_objGestureDetector.onTouchEvent(event);
							// Returning false leaves the event unconsumed, so the chart still
							// scrolls and zooms as usual.
							return false;
						}
					});
					setContentView(m_objChartView);
				}
				else
				{
					Toast.makeText(InteractiveChart.this, "Chart is not available for this script", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SubMenu l_objTimeFrames = menu.addSubMenu(0, MENU_GROUP, 0, "Time frame");
		for(int i = 0; i < STR_TIME_FRAMES.length; i++)
		{
			l_objTimeFrames.add(0, i, i, STR_TIME_FRAMES[i]);
		}
		SubMenu l_objIndicators = menu.addSubMenu(0, MENU_GROUP + 1, 1, "Indicators");
		for(int i = 0; i < STR_INDICATORS.length; i++)
		{
			l_objIndicators.add(0, MENU_INDICATOR + i, i, STR_INDICATORS[i]);
		}
		SubMenu l_objStudies = menu.addSubMenu(0, MENU_GROUP + 2, 2, "Studies");
		for(int i = 0; i < STR_STUDIES.length; i++)
		{
			// The fifth study gets the id MENU_STUDY + STUDIES_VOLUME rather than its list
			// position, so onOptionsItemSelected can recognise Volume by value. The first four
			// keep offsets 0–3, which index STUDY_ROWS.
			l_objStudies.add(0, MENU_STUDY + (i < 4 ? i : AppConstants.STUDIES_VOLUME), i, STR_STUDIES[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int l_nId = item.getItemId();
		// Until a chart has arrived, every choice goes to super. For example, id 2 sets "3
		// Months", id 12 opens SuperTrend (indicator 2) and id 23 opens RSI (study 3).
		if(m_objChartView == null || l_nId >= MENU_GROUP)
		{
			return super.onOptionsItemSelected(item);
		}
		if(l_nId < MENU_INDICATOR)
		{
			m_objChartView.setChartType(l_nId);
		}
		else if(l_nId < MENU_STUDY)
		{
			showIndicatorDialog(l_nId - MENU_INDICATOR, false);
		}
		else if(l_nId - MENU_STUDY == AppConstants.STUDIES_VOLUME)
		{
			// Volume takes no input: the chart's current periods are re-applied with the volume
			// type.
			m_objChartView.setStudiesValues(true, m_objChartView.m_objStudies.getPeriod(), m_objChartView.m_objStudies.getShortPeriod(),
					m_objChartView.m_objStudies.getLongPeriod(), AppConstants.STUDIES_VOLUME);
		}
		else
		{
			showIndicatorDialog(l_nId - MENU_STUDY, true);
		}
		return true;
	}

	/**
	 * The indicator_dialog for an indicator or a study: only its rows are shown, filled with the
	 * values in use (a study not shown yet gets its usual values); OK applies them to the chart.
	 */
	private void showIndicatorDialog(final int f_nType, final boolean f_bStudy)
	{
		final View l_objView = LayoutInflater.from(this).inflate(R.layout.indicator_dialog, null);
		final int l_nRows = f_bStudy ? STUDY_ROWS[f_nType] : INDICATOR_ROWS[f_nType];
		int[] l_nRowIds = {R.id.indicator_dialog_formula_layout, R.id.indicator_dialog_multiplier_layout, R.id.indicator_dialog_text3_layout,
				R.id.indicator_dialog_period_layout, R.id.indicator_dialog_percent_layout};
		for(int i = 0; i < l_nRowIds.length; i++)
		{
			// Bit i of the mask shows the i-th row id. For example, SuperTrend's 2 | 8 = 10 shows
			// the multiplier and period rows and hides the rest.
			l_objView.findViewById(l_nRowIds[i]).setVisibility((l_nRows & (1 << i)) != 0 ? View.VISIBLE : View.GONE);
		}
		// Studies also get a list here, but no study mask has ROW_FORMULA, so the button stays
		// hidden for them.
		final String[] l_strFormulas = (f_nType == AppConstants.INDICATOR_PIVOT_POINT) ? STR_PIVOT_FORMULAS : STR_MA_FORMULAS;
		// A one-element array, so the picker's listener can change the choice. An index past the
		// list falls back to 0; for example, 3 (Low) with the three pivot formulas becomes 0.
		final int[] l_nFormula = {m_objChartView.m_objIndicator.getFormulaIndex() < l_strFormulas.length ? m_objChartView.m_objIndicator.getFormulaIndex() : 0};
		if(f_bStudy)
		{
			// A study already on the chart reopens with its current values; any other study gets
			// its row of STUDY_DEFAULTS.
			int[] l_nValues = (m_objChartView.m_objStudies.getStudiesType() == f_nType) ? new int[]{m_objChartView.m_objStudies.getShortPeriod(),
					m_objChartView.m_objStudies.getLongPeriod(), m_objChartView.m_objStudies.getPeriod()} : STUDY_DEFAULTS[f_nType];
			setText(l_objView, R.id.indicator_dialog_multiplier_label, STR_STUDY_LABELS[f_nType][0]);
			setText(l_objView, R.id.indicator_dialog_text3_label, STR_STUDY_LABELS[f_nType][1]);
			setText(l_objView, R.id.indicator_dialog_period_label, STR_STUDY_LABELS[f_nType][2]);
			setText(l_objView, R.id.indicator_dialog_multiplier, "" + l_nValues[0]);
			setText(l_objView, R.id.indicator_dialog_text3, "" + l_nValues[1]);
			setText(l_objView, R.id.indicator_dialog_period, "" + l_nValues[2]);
		}
		else
		{
			setText(l_objView, R.id.indicator_dialog_multiplier, m_objChartView.m_objIndicator.getMultiplier());
			setText(l_objView, R.id.indicator_dialog_period, "" + m_objChartView.m_objIndicator.getPeriod());
			setText(l_objView, R.id.indicator_dialog_percent, "" + m_objChartView.m_objIndicator.getPercent());
		}
		final Button l_btnFormula = (Button) l_objView.findViewById(R.id.indicator_dialog_btn_formula);
		l_btnFormula.setText(l_strFormulas[l_nFormula[0]]);
		l_btnFormula.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(InteractiveChart.this);
				builder.setTitle("Formula");
				builder.setItems(l_strFormulas, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						l_nFormula[0] = item;
						l_btnFormula.setText(l_strFormulas[item]);
					}
				});
				AlertDialog l_objFormulas = builder.create();
				l_objFormulas.setOnShowListener(new OnShowListener()
				{
					public void onShow(DialogInterface dialog)
					{
						ListView l_objListView = ((AlertDialog) dialog).getListView();
						// The shown list is given the app's row layout over the same l_strFormulas
						// in the same order, so the index passed to the item click still matches.
						l_objListView.setAdapter(new ListViewAdapter(InteractiveChart.this, R.layout.custom_list_view_row, l_strFormulas, 20, 0));
					}
				});
				l_objFormulas.show();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(l_objView);
		builder.setTitle(f_bStudy ? STR_STUDIES[f_nType] : STR_INDICATORS[f_nType]);
		// The dialog is created before OK's listener is set, so the listener can dismiss it. It
		// stays open on bad input because dismiss comes only after the checks.
		final AlertDialog l_objDialog = builder.create();
		l_objView.findViewById(R.id.indicator_dialog_btn_ok).setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Every shown field must hold a positive number: integers, with up to two decimals
				// for the SuperTrend multiplier and the swings percent.
				int l_nMultiplier = readNumber(l_objView, R.id.indicator_dialog_multiplier, (l_nRows & ROW_MULTIPLIER) != 0, !f_bStudy);
				int l_nText3 = readNumber(l_objView, R.id.indicator_dialog_text3, (l_nRows & ROW_TEXT3) != 0, false);
				int l_nPeriod = readNumber(l_objView, R.id.indicator_dialog_period, (l_nRows & ROW_PERIOD) != 0, false);
				int l_nPercent = readNumber(l_objView, R.id.indicator_dialog_percent, (l_nRows & ROW_PERCENT) != 0, true);
				// Hidden fields read as 1 and pass. Pivot Points shows only the formula row, so
				// its OK always applies.
				if(l_nMultiplier <= 0 || l_nText3 <= 0 || l_nPeriod <= 0 || l_nPercent <= 0)
				{
					Toast.makeText(InteractiveChart.this, "Please enter valid values", Toast.LENGTH_SHORT).show();
					return;
				}
				l_objDialog.dismiss();
				if(f_bStudy)
				{
					// Hidden rows keep the chart's current values. For example, Absolute Deviation
					// shows only the period row, so its short and long periods are kept.
					m_objChartView.setStudiesValues(true, (l_nRows & ROW_PERIOD) != 0 ? l_nPeriod : m_objChartView.m_objStudies.getPeriod(),
							(l_nRows & ROW_MULTIPLIER) != 0 ? l_nMultiplier : m_objChartView.m_objStudies.getShortPeriod(),
							(l_nRows & ROW_TEXT3) != 0 ? l_nText3 : m_objChartView.m_objStudies.getLongPeriod(), f_nType);
				}
				else
				{
					if((l_nRows & ROW_PERCENT) != 0)
					{
						// The percent and multiplier go on as the typed text, so "2.5" is kept
						// whole; readNumber's rounded value only checks the entry.
						m_objChartView.m_objIndicator.setPercent(getText(l_objView, R.id.indicator_dialog_percent));
					}
					m_objChartView.setIndicatorValues(true, (l_nRows & ROW_PERIOD) != 0 ? l_nPeriod : m_objChartView.m_objIndicator.getPeriod(), f_nType, l_nFormula[0],
							(l_nRows & ROW_MULTIPLIER) != 0 ? getText(l_objView, R.id.indicator_dialog_multiplier) : m_objChartView.m_objIndicator.getMultiplier());
				}
			}
		});
		l_objDialog.show();
	}

	private static void setText(View f_objView, int f_nId, String f_strText)
	{
		((TextView) f_objView.findViewById(f_nId)).setText(f_strText);
	}

	private static String getText(View f_objView, int f_nId)
	{
		// Trimming lets entries with spaces around them still match readNumber's pattern.
		return ((TextView) f_objView.findViewById(f_nId)).getText().toString().trim();
	}

	/**
	 * A shown field's number (its whole part, or 1 for a positive fraction), 0 when it is not a
	 * number of at most four digits (and two decimals where allowed); 1 for a hidden field.
	 */
	private static int readNumber(View f_objView, int f_nId, boolean f_bShown, boolean f_bDecimal)
	{
		String l_strText = getText(f_objView, f_nId);
		if(!f_bShown)
		{
			return 1;
		}
		// With decimals allowed, "2.5" gives 2 and "0.5" gives 1. "0", "12345", "" or, where
		// decimals are not allowed, "2.5" all give 0.
		if(!l_strText.matches(f_bDecimal ? "\\d{1,4}(\\.\\d{1,2})?" : "\\d{1,4}"))
		{
			return 0;
		}
		double l_dValue = Double.parseDouble(l_strText);
		return l_dValue <= 0 ? 0 : Math.max(1, (int) l_dValue);
	}

	public void onNetworkCallComplete(Message msg) 
	{
	}

	public void onNetworkCallStart() 
	{
		// The dialog is indeterminate and cancelable, with an empty title.
		m_objProgressDialog = ProgressDialog.show(this, "", "Fetching chart...", true, true);
	}

	public void onNetworkCallCancel() 
	{
		// The null check makes repeat calls harmless, as when a reply has dismissed the dialog
		// before onDestroy calls this again.
		if(m_objProgressDialog != null)
		{
			m_objProgressDialog.dismiss();
			m_objProgressDialog = null;
		}
	}

	/** Reply 106 with no data: the server's text. */
	public void onNetworkCallUpdate(String updateMsg) 
	{
		onNetworkCallCancel();
		Toast.makeText(InteractiveChart.this, updateMsg, Toast.LENGTH_LONG).show();
	}
}
