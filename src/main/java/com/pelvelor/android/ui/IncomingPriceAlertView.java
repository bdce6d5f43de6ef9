/*
 * Shows the incoming-message layout and cancels the notification posted under the
 * incoming_price_text resource id.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import com.pelvelor.android.R;

public class IncomingPriceAlertView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_message_view);
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(R.string.incoming_price_text);
    }
}
