/*
 * Lets the user replace the stored login. The entered username and password are written through
 * Database.store_login, which replaces whatever row was there, and the app then goes back to the
 * SMSBroadcasting screen. The Back button closes the screen without saving anything.
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangeLogin extends Activity {
	EditText etNUnm,etNPwd;
	Button btnUpdateLogin,btnBack;
	Database db; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changelogin);
		
		db=new Database(this);
		etNUnm=(EditText)findViewById(R.id.etNUnm);
		etNPwd=(EditText)findViewById(R.id.etNPwd);
		btnUpdateLogin=(Button)findViewById(R.id.btnUpdateLogin);
		
		btnUpdateLogin.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		       String nUnm=etNUnm.getText().toString().trim();
		       String nPwd=etNPwd.getText().toString().trim();
		       
		    	// Both fields are checked after trimming, so input made only of spaces counts as
		    	// empty and nothing is stored.
		    	if(nUnm.equals("") || nPwd.equals(""))
		       {
		    		Toast.makeText(ChangeLogin.this, "Enter username and password ...", Toast.LENGTH_LONG).show();
		       }
		    	else
		    	{
		    		db.store_login(etNUnm.getText().toString(),etNPwd.getText().toString());
		    		Toast.makeText(ChangeLogin.this, "Login settings changed successfully ...", Toast.LENGTH_LONG).show();
		    		// Opens SMSBroadcasting and finishes this activity, so pressing Back there
		    		// does not return to this form.
		    		Intent in = new Intent(ChangeLogin.this, SMSBroadcasting.class);
		    		startActivity(in);
		    		finish();
		    		
		    	}
		    }
		});
		
		btnBack=(Button)findViewById(R.id.btnBack);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		       finish();
		    }
		});
	}
}
