package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

/**
 * Shows the BSE30 or Nifty50 constituents, chosen by the "UI" intent extra. Each row has a name,
 * LTP, change and a rise/fall icon.
 */
public class BSE30 extends Activity implements NetworkCallListener {
	ListView bse30List;
	public NetworkCallTask networkCallTask;
	String strData[][]; // Store BSE30 fetched values
	Boolean[] mExpanded; // expanded state of each row, initially false

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.bse30);

			bse30List = (ListView) this.findViewById(R.id.bse30List);

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.bse30 = this;

			// send request based on UI
			String strUI = getIntent().getStringExtra("UI");
			// If the "UI" extra is absent, strUI is null and equals throws, so the catch below
			// skips the request. Any other value sends nothing.
			if (strUI.equals("BSE30")) {
				setTitle(strUI);
				AppConstants.sendrequest.sendBSE30Request("/BSE30.aspx");
			} else if (strUI.equals("Nifty50")) {
				setTitle(strUI);
				AppConstants.sendrequest.sendBSE30Request("/Nifty50.aspx");
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void onNetworkCallStart() {

	}

	// Server callback method on completing this task
	public void onNetworkCallComplete(Message msg) {

		// msg.obj must be a String[][] whose rows are [name, LTP, change]. Any other type throws
		// ClassCastException here.
		Object obj = msg.obj;
		strData = (String[][]) obj;
		int l_nLen = strData.length;

		// Boolean[] elements start as null, so the loop sets each one to false.
		mExpanded = new Boolean[l_nLen];

		for (int i = 0; i < l_nLen; i++) {
			mExpanded[i] = false;
		}

		// set adapter
		this.bse30List.setAdapter(new EAdapter(this));

		Utilities.runLayoutAnimation(this, bse30List);

	}

	public void onNetworkCallUpdate(String updateMsg) {

	}

	public void onNetworkCallCancel() {

	}

	private class EAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * rows in the fetched data.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return strData.length; // no. of rows
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// Rows are inflated only when ListView has no view to recycle. Otherwise the
				// stored ViewHolder is reused.
				convertView = mInflater.inflate(R.layout.bse30_row, null);

				// Creates a ViewHolder and store references to the
				// children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.ScripName = (TextView) convertView
						.findViewById(R.id.bse30_scripname);
				holder.LTP = (TextView) convertView.findViewById(R.id.bse30_ltp);
				holder.Change = (TextView) convertView.findViewById(R.id.bse30_change);
				holder.ChangeImage = (ImageView) convertView
						.findViewById(R.id.bse30_risefall_image);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bindinng data to rows

			holder.ScripName.setText(strData[position][0]);
			holder.LTP.setText(strData[position][1]);
			holder.Change.setText(strData[position][2]);

			// The change column is parsed to pick the icon: "1.25" shows up, "-0.40" shows down,
			// and "0.00" clears it. Clearing matters because recycled rows keep their old image.
			// Non-numeric text throws NumberFormatException out of getView.
			if (Float.parseFloat(strData[position][2]) > 0) {
				holder.ChangeImage.setImageResource(R.drawable.up);
			} else if (Float.parseFloat(strData[position][2]) < 0) {
				holder.ChangeImage.setImageResource(R.drawable.down);
			} else {
				holder.ChangeImage.setImageDrawable(null);
			}
			return convertView;
		}

		class ViewHolder {
			TextView ScripName;
			TextView LTP;
			TextView Change;
			ImageView ChangeImage;
		}

	}

}
