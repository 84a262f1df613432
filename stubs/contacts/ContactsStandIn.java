/*
 * Stand-in for the phone's contacts store: a ContentProvider for the authority
 * com.android.contacts, registered with Robolectric by whoever runs the app
 * (Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY)) and holding
 * the contacts that it is given with add. It answers ContactsContract.Contacts.CONTENT_URI with
 * _id, display_name and has_phone_number, and ContactsContract.CommonDataKinds.Phone.CONTENT_URI
 * with contact_id and number, honouring the selection "contact_id = ?". It gives all its columns.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {
	final List<String> names = new ArrayList<>();
	final List<String[]> numbers = new ArrayList<>();

	/** Adds a contact; its _id is its place in the order added, from 1. */
	public void add(String name, String... phoneNumbers) {
		names.add(name);
		numbers.add(phoneNumbers);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor;
		if (uri.equals(Contacts.CONTENT_URI)) {
			cursor = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
			for (int i = 0; i < names.size(); i++)
				cursor.addRow(new Object[] {i + 1, names.get(i), numbers.get(i).length > 0 ? 1 : 0});
		} else if (uri.equals(Phone.CONTENT_URI)) {
			if (selection != null && !selection.equals(Phone.CONTACT_ID + " = ?"))
				throw new IllegalArgumentException("Unsupported selection: " + selection);
			cursor = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
			for (int i = 0; i < names.size(); i++)
				if (selection == null || selectionArgs[0].equals(Integer.toString(i + 1)))
					for (String number : numbers.get(i))
						cursor.addRow(new Object[] {i + 1, number});
		} else {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
