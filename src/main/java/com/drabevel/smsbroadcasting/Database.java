/*
 * Keeps the login credentials in a one-table SQLite database on the device. The constructor opens
 * or creates the file and seeds a blank row the first time. store_login replaces the table's
 * contents with a single row, and get_login reads that row back as a two-element array of username
 * and password.
 */
package com.drabevel.smsbroadcasting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

class Database {

	final SQLiteDatabase db;
	
	
	public Database(Context context) {
		
		db = context.openOrCreateDatabase("SMSBroadcasting.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setVersion(1);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		
		// CREATE TABLE throws once the table exists, so the blank seed row is inserted only on the
		// first run.
		try{
		db.execSQL("CREATE TABLE Login (User_name TEXT,Password TEXT);");
		ContentValues temp_val=new ContentValues();
		temp_val.put("User_name", "");
		temp_val.put("Password", "");
		db.insert("Login", null, temp_val);
		}
		catch(Exception e)
		{
			// the table already exists
		}
	}
	
	public void store_login(String User_name,String Password)
	{
		Cursor rs = db.rawQuery("select * from Login",null);
		if(rs.getCount()>0)
		{
			db.delete("Login", null, null);
		}
		rs.close();
		
	    ContentValues user_details=new ContentValues();
	    user_details.put("User_name", User_name);
	    user_details.put("Password", Password);
		db.insert("Login", null, user_details);
		
	}
	
	public String[] get_login()
	{
		Cursor rs = db.rawQuery("select * from Login",null);
		String details[]=new String[2];
		
		if(rs.getCount()==0)
		{
			rs.close();
			return null;
		}
		else
		{
		int i=0;
		while(rs.moveToNext()) 
		{
		   details[i++]=rs.getString(0);
		   details[i++]=rs.getString(1);
		}		
		}
		rs.close();
		return details;
	}
	
}
