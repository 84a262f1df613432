/*
 * The app's first screen. Login compares the entered username and password with the pair that
 * Database.get_login reads back and opens SMSBroadcasting when both are equal. Change Login opens
 * ChangeLogin, and Cancel closes the screen.
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Login extends Activity {
	EditText etUnm,etPwd;
	Button btnLogin,btnChangeLogin,btnCancel;
	Database db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		db=new Database(this);
		etUnm=(EditText)findViewById(R.id.etUnm);
		etPwd=(EditText)findViewById(R.id.etPwd);
		btnLogin=(Button)findViewById(R.id.btnLogin);
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String[] getDB=db.get_login();
		    	if(etUnm.getText().toString().equals(getDB[0]) && etPwd.getText().toString().equals(getDB[1]))
		    	{
		    		Intent in = new Intent(Login.this, SMSBroadcasting.class);
		    		startActivity(in);
		    		finish();
		    	}
		    	else
		    	{
		    		Toast.makeText(Login.this, "Invalid username or password ...", Toast.LENGTH_LONG).show();
		    	}
		    }
		});
		
		btnChangeLogin=(Button)findViewById(R.id.btnChangeLogin);
		
		btnChangeLogin.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent in = new Intent(Login.this, ChangeLogin.class);
		    	startActivity(in);
		    }
		});
		
		btnCancel=(Button)findViewById(R.id.btnCancel);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		       finish();
		    }
		});
	}
}
