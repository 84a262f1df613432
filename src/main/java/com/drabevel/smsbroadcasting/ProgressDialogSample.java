/*
 * Shows an indeterminate progress dialog while an SMS send is under way, and closes itself when
 * the send finishes. A background thread polls SMSBroadcasting.res until it stops being the empty
 * string, then dismisses the dialog and finishes the activity.
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogSample extends Activity implements Runnable {
    private ProgressDialog progDailog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        progDailog = ProgressDialog.show(this,"Please Wait","SMS is being sent ....",true);
        new Thread() {
            public void run() {
            	// Any exception from the check ends the wait early, so the dialog still closes.
            	try {
            		// wait until the send result has been set
					while(SMSBroadcasting.res.equals(""));
				} catch (Exception e) {
				}
                handler.sendEmptyMessage(0);
                progDailog.dismiss();
                ProgressDialogSample.this.finish();
            }
        }.start();      
    }

	public void run() {
	}
}
