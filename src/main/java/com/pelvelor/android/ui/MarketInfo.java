/*
 * Shows a market-information menu as a list and opens the screen picked. onCreate builds an array
 * of launch intents, each with a "UI" extra naming the view to show, and a label array in the same
 * order. onListItemClick uses the tapped position as an index into the intent array, but the last
 * entry is first checked against a privilege test.
 */
package com.pelvelor.android.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.Utilities;

/**
 * Market Info
 */
public class MarketInfo extends ListActivity {

	/**
	 * Indexed by list position, so its order must match the labels in onCreate.
	 */
	Intent menuItem[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			menuItem = new Intent[] { new Intent(this, MultiLevelInfo.class).putExtra("UI", "World Indices"), new Intent(this, MultiLevelInfo.class).putExtra("UI", "Index Info"), new Intent(this, VolumeInfo.class).putExtra("UI", "Top Gainers"), new Intent(this, VolumeInfo.class).putExtra("UI", "Top Losers"),
					new Intent(this, VolumeInfo.class).putExtra("UI", "Volume Toppers"), new Intent(this, VolumeInfo.class).putExtra("UI", "Volume Shockers"), new Intent(this, VolumeInfo.class).putExtra("UI", "Volume Crashers"), new Intent(this, BSE30.class).putExtra("UI", "BSE30"),
					new Intent(this, BSE30.class).putExtra("UI", "Nifty50"), new Intent(this, ParityWatch.class).putExtra("UI", "ParityWatch") };

			// Labels shown to the user. Index i here opens menuItem[i], so adding or reordering an
			// entry means changing both arrays together.
			String strMarketInfoMenu[] = { "World Indices", "Index Info", "Top Gainers", "Top Losers", "Volume Toppers", "Volume Shockers", "Volume Crashers", "BSE 30", "Nifty 50", "Parity Watch" };
			setListAdapter(new ListViewAdapter(this, R.layout.custom_listview, strMarketInfoMenu, 28, 1));
			Utilities.runLayoutAnimation(this, getListView());
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// Position 9 is Parity Watch. Without the privilege a short toast is shown and no screen
		// opens.
		if(position == 9 && !Utilities.checkParityPrivilege() )
			Toast.makeText(this, "You don't have privilege for this feature",Toast.LENGTH_SHORT).show();
		 else
			startActivity(menuItem[position]);
	}

	class ListMenuItems {
		String label;
		Intent intent;

		ListMenuItems(String menuLabel, Intent menuIntent) {
			label = menuLabel;
			intent = menuIntent;
		}
	}

}
