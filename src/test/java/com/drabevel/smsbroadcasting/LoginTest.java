/*
 * Drives the login screens through AppTest's helpers against the pair kept by Database. A wrong
 * password is refused on the spot, and the stored pair opens SMSBroadcasting. ChangeLogin rejects
 * a blank password and saves a full pair. Logout and Cancel close their screens.
 */
package com.drabevel.smsbroadcasting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
	@Test
	public void logInWithTheStoredPair() {
		// Stored through a Database on the application context before start, so Login reads this
		// pair when its button is clicked.
		new Database(RuntimeEnvironment.getApplication()).store_login("ravi", "secret");
		Login login = start();
		type(login, R.id.etUnm, "ravi");
		type(login, R.id.etPwd, "wrong");
		click(login, R.id.btnLogin);
		assertEquals("Invalid username or password ...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		click(login, R.id.btnChangeLogin);
		// next takes the ChangeLogin intent off the queue, so the later next sees only the intent
		// from the second login; the same Login screen, still holding "ravi", is used again.
		next(login, ChangeLogin.class);

		type(login, R.id.etPwd, "secret");
		click(login, R.id.btnLogin);
		next(login, SMSBroadcasting.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void changeTheStoredLogin() {
		// On the first run the stored pair is blank, so empty fields log in.
		SMSBroadcasting sms = logIn("", "");
		click(sms, R.id.btnSetLogin);
		ChangeLogin change = next(sms, ChangeLogin.class);
		type(change, R.id.etNUnm, "ravi");
		// Two spaces count as no password: the toast shows and the blank pair stays stored.
		type(change, R.id.etNPwd, "  ");
		click(change, R.id.btnUpdateLogin);
		assertEquals("Enter username and password ...", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"", ""}, change.db.get_login());
		assertNull(shadowOf(change).getNextStartedActivity());

		type(change, R.id.etNPwd, "secret");
		click(change, R.id.btnUpdateLogin);
		assertArrayEquals(new String[] {"ravi", "secret"}, change.db.get_login());
		next(change, SMSBroadcasting.class);
		assertTrue(change.isFinishing());
	}

	@Test
	public void logOutThenCancel() {
		SMSBroadcasting sms = logIn("", "");
		click(sms, R.id.btnLogout);
		assertEquals("Yor are logout successfully ...", ShadowToast.getTextOfLatestToast());
		Login login = next(sms, Login.class);
		assertTrue(sms.isFinishing());

		click(login, R.id.btnCancel);
		assertTrue(login.isFinishing());
	}
}
