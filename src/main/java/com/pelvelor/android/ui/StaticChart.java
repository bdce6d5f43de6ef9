/*
 * Shows a chart image for the scrip held in AppConstants.objTagDataMD. onCreate measures the
 * screen, registers this activity in MVMConstants.staticchart, and asks AppConstants.sendrequest
 * for a chart of that size by segment, instrument and key. The image bytes arrive in
 * onNetworkCallComplete, where they are decoded and shown before the flip animation runs.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

public class StaticChart extends Activity implements NetworkCallListener {
	public NetworkCallTask networkCallTask;
	Bitmap bmpChart = null;
	// Image view for Static Chart display
	ImageView imgvwChart;
	int m_nWidth = 0, m_nHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.static_chart);

			// Get the Width and Height of the screen
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The full display size in pixels is sent as the requested chart size.
			m_nWidth = dm.widthPixels;
			m_nHeight = dm.heightPixels;

			// Get the clicked scrip data for which the data needs to be
			// displayed
			TagData l_objTagData = AppConstants.objTagDataMD;

			setTitle(l_objTagData.strScripDesc);
			// Get the image view
			imgvwChart = (ImageView) findViewById(R.id.static_chart_image);

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.staticchart = this;

			// Send request for Chart Data
			AppConstants.sendrequest.sendChartRequest(
					Integer.toString(l_objTagData.iSegmentId),
					Integer.toString(l_objTagData.iInstrumentId),
					l_objTagData.strKeyOfData, m_nWidth, m_nHeight);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onNetworkCallCancel() {

	}

	@Override
	public void onNetworkCallComplete(Message msg) {
		byte[] baImageData = (byte[]) msg.obj;
		// A null payload gives a null bitmap, as does data BitmapFactory cannot decode.
		// setChartImage then keeps whatever image was already shown, and the animation still runs.
		bmpChart = (baImageData != null) ? BitmapFactory.decodeByteArray(
				baImageData, 0, baImageData.length) : null;
		setChartImage();
		Utilities
				.applyFlip3DAnimation(
						(ViewGroup) findViewById(R.id.staticchart_container),
						this.findViewById(R.id.staticchart_layout1),
						this.findViewById(R.id.staticchart_layout2), 0.0f,
						360.0f, (byte) 0);
	}

	@Override
	public void onNetworkCallStart() {

	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		// Update messages are shown to the user as long toasts.
		Toast.makeText(StaticChart.this, updateMsg, Toast.LENGTH_LONG).show();
	}

	private void setChartImage() {
		if (bmpChart != null) {
			imgvwChart.setImageBitmap(bmpChart);
		}
	}
}
