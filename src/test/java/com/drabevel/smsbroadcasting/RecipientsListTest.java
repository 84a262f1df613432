/*
 * Checks the recipient picker against contacts served by ContactsStandIn: which numbers become
 * rows, and how checked rows turn into the comma-separated numbers on SMSBroadcasting. It also
 * checks that the choice is checked again on later visits until Clear, and what the menus do. Done
 * with nothing checked and an empty address book are covered too.
 */
package com.drabevel.smsbroadcasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.ContactsContract;
import android.view.Menu;
import android.widget.ListView;

import contacts.ContactsStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecipientsListTest extends AppTest {
	ContactsStandIn contacts;

	@Before
	public void registerContacts() {
		// Runs before each test, so each starts with an empty contacts provider; calling it again
		// replaces the provider and drops the earlier contacts.
		contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	void addContacts() {
		// Ann gets _id 1, Bob 2 and Cy 3; Cy has no number, and Bob shares 222 with Ann.
		contacts.add("Ann", "111", "222");
		contacts.add("Bob", "222", "333");
		contacts.add("Cy");
	}

	static RecipientsList open(SMSBroadcasting sms) {
		click(sms, R.id.btnAddContacts);
		return next(sms, RecipientsList.class);
	}

	static ListView list(RecipientsList recipients) {
		return (ListView) recipients.findViewById(R.id.ContactListView);
	}

	static void check(RecipientsList recipients, int position) {
		// Passes the position as the row id too, with no row view.
		list(recipients).performItemClick(null, position, position);
	}

	static List<Integer> checked(RecipientsList recipients) {
		List<Integer> checked = new ArrayList<>();
		for (int i = 0; i < list(recipients).getCount(); i++)
			if (list(recipients).isItemChecked(i))
				checked.add(i);
		return checked;
	}

	@Test
	public void pickRecipientsFromTheContacts() {
		addContacts();
		RecipientsList recipients = open(logIn("", ""));
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list(recipients).getCount(); i++)
			rows.add(list(recipients).getItemAtPosition(i));
		// Rows read index~name~number; 222 is listed once, under Ann, and Cy, with no number, has
		// no row.
		assertEquals(List.of("0~Ann~111", "1~Ann~222", "2~Bob~333"), rows);

		check(recipients, 0);
		check(recipients, 2);
		click(recipients, R.id.btnDone);
		SMSBroadcasting sms = next(recipients, SMSBroadcasting.class);
		// Rows 0 and 2 give their numbers in row order, joined by commas.
		assertEquals("111,333", text(sms, R.id.etMnos));
	}

	@Test
	public void theChoiceIsCheckedAgainUntilCleared() {
		addContacts();
		RecipientsList recipients = open(logIn("", ""));
		check(recipients, 1);
		click(recipients, R.id.btnDone);
		recipients = open(next(recipients, SMSBroadcasting.class));
		assertEquals(List.of(1), checked(recipients));

		click(recipients, R.id.btnClear);
		assertEquals(List.of(), checked(recipients));
		recipients = open(logIn("", ""));
		// A fresh login and a new screen still show nothing checked, so Clear outlasts the screen.
		assertEquals(List.of(), checked(recipients));
	}

	@Test
	public void theCountOnReturnIsTheRowsCheckedAgain() {
		addContacts();
		RecipientsList recipients = open(logIn("", ""));
		check(recipients, 0);
		check(recipients, 2);
		click(recipients, R.id.btnDone);
		recipients = open(next(recipients, SMSBroadcasting.class));
		check(recipients, 0);
		check(recipients, 2);
		click(recipients, R.id.btnDone);
		recipients = open(logIn("", ""));
		// Clicking the already checked rows again still leaves rows 0 and 2 checked on a later
		// visit, and Done lists each number once.
		assertEquals(List.of(0, 2), checked(recipients));
		click(recipients, R.id.btnDone);
		SMSBroadcasting sms = next(recipients, SMSBroadcasting.class);
		assertEquals("111,333", text(sms, R.id.etMnos));

		registerContacts();
		// The new provider holds only Bob, now _id 1 with 222 and 333; of the earlier 111,333 only
		// 333 is still present, and only 333 comes back.
		contacts.add("Bob", "222", "333");
		recipients = open(sms);
		click(recipients, R.id.btnDone);
		assertEquals("333", text(next(recipients, SMSBroadcasting.class), R.id.etMnos));
	}

	@Test
	public void moreThanAThousandNumbersAreListed() {
		// 1001 contacts named C, with numbers "0" to "1000", one row each.
		for (int i = 0; i < 1001; i++)
			contacts.add("C", "" + i);
		assertEquals(1001, list(open(logIn("", ""))).getCount());
	}

	@Test
	public void selectAllThenInvertSelectionLeavesNothingChecked() {
		addContacts();
		RecipientsList recipients = open(logIn("", ""));
		Menu menu = new RoboMenu(recipients);
		recipients.onCreateOptionsMenu(menu);
		// Item 1 of the options menu checks every row; the long click then opens the context menu
		// as an AlertDialog, and its item 3 leaves no row checked.
		recipients.onOptionsItemSelected(menu.getItem(1));
		assertEquals(List.of(0, 1, 2), checked(recipients));
		list(recipients).performLongClick();
		AlertDialog contextMenu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(contextMenu).clickOnItem(3);
		assertEquals(List.of(), checked(recipients));
	}

	@Test
	public void doneWithNothingCheckedClosesTheScreen() {
		addContacts();
		RecipientsList recipients = open(logIn("", ""));
		click(recipients, R.id.btnDone);
		assertEquals("You have not selected any recipient.", ShadowToast.getTextOfLatestToast());
		assertTrue(recipients.isFinishing());
		assertNull(shadowOf(recipients).getNextStartedActivity());
	}

	@Test
	public void noContactsClosesTheScreen() {
		RecipientsList recipients = open(logIn("", ""));
		assertEquals("There are no contacts in your address book.", ShadowToast.getTextOfLatestToast());
		assertTrue(recipients.isFinishing());
	}
}
