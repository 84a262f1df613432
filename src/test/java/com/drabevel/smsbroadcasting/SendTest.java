/*
 * Runs sends against an SmsGateway on a free local port set as the HTTP proxy, so the app's
 * request lands there and its reply can be checked. The guards before a send and the Reset button
 * are checked too.
 */
package com.drabevel.smsbroadcasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;

import gateway.SmsGateway;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendTest extends AppTest {
	SmsGateway gateway;

	@Before
	public void startGateway() throws IOException {
		// Port 0 lets the system pick a free port, read back through port() for the proxy setting.
		gateway = new SmsGateway(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(gateway.port()));
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	@Test
	public void sendReachesTheGatewayAndTheDialogWaitsForTheReply() throws Exception {
		// The & and # in the password would split or cut a query string; the recorded request
		// below shows them decoded intact.
		new Database(RuntimeEnvironment.getApplication()).store_login("ravi", "s&c#ret");
		SMSBroadcasting sms = logIn("ravi", "s&c#ret");
		((Spinner) sms.findViewById(R.id.Spin)).setSelection(1);
		// The hyphen is expected to be gone from the number that reaches the gateway.
		type(sms, R.id.etMnos, "98765-43210,12345");
		type(sms, R.id.etMsg, "Hi all & bye");
		SMSBroadcasting.res = "the reply to an earlier send";
		click(sms, R.id.btnSend);
		// The old reply must be gone as soon as Send is clicked, before any answer arrives.
		assertNotEquals("the reply to an earlier send", SMSBroadcasting.res);

		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialogSample progress = next(sms, ProgressDialogSample.class);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("SMS is being sent ....", shadowOf(dialog).getMessage());
		// ProgressDialogSample is finished from another thread, so this polls up to 1000 times 10
		// ms, about 10 s.
		for (int i = 0; i < 1000 && !progress.isFinishing(); i++)
			Thread.sleep(10);
		assertTrue(progress.isFinishing());
		// The gateway's reply, built from the request: two numbers, provider site2sms from spinner
		// item 1, user ravi.
		assertEquals("OK: 2 SMS sent by site2sms for ravi to 9876543210,12345", SMSBroadcasting.res);
		assertEquals(List.of(Map.of("user", "ravi", "pass", "s&c#ret", "smsby", "site2sms",
				"mobile", "9876543210,12345", "sms", "Hi all & bye")), gateway.requests);
		// Lets posted main-thread work run; after it the dialog is no longer shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sendNeedsAStoredLoginNumbersAndAMessage() {
		SMSBroadcasting sms = logIn("", "");
		type(sms, R.id.etMnos, "12345");
		type(sms, R.id.etMsg, "Hi");
		click(sms, R.id.btnSend);
		assertEquals("First set username and password ...", ShadowToast.getTextOfLatestToast());

		sms.db.store_login("ravi", "secret");
		type(sms, R.id.etMsg, " ");
		// A whitespace-only message blocks the send even with a stored login: nothing is started
		// and the gateway records no request.
		click(sms, R.id.btnSend);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(sms).getNextStartedActivity());
		assertTrue(gateway.requests.isEmpty());
	}

	@Test
	public void resetClearsNumbersAndMessage() {
		SMSBroadcasting sms = logIn("", "");
		type(sms, R.id.etMnos, "12345");
		type(sms, R.id.etMsg, "Hi");
		click(sms, R.id.btnReset);
		assertEquals("", text(sms, R.id.etMnos));
		assertEquals("", text(sms, R.id.etMsg));
	}
}
