/*
 * Shared steps of the tests: the app starts at Login, as the launcher does, and each screen brings
 * up the one that it starts.
 */
package com.drabevel.smsbroadcasting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static Login start() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	/** Asserts that from started cls, and brings that screen up. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static SMSBroadcasting logIn(String user, String pass) {
		Login login = start();
		type(login, R.id.etUnm, user);
		type(login, R.id.etPwd, pass);
		click(login, R.id.btnLogin);
		return next(login, SMSBroadcasting.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
