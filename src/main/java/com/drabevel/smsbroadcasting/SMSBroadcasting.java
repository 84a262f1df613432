/*
 * Activity that sends one SMS text to several numbers through an HTTP gateway, using a stored
 * username and password and a gateway name picked from a spinner. On Send, the URL is built on the
 * UI thread, a worker thread runs upload and stores the reply in the static res, and a Handler
 * post opens ProgressDialogSample. The other buttons clear the fields or switch to RecipientsList,
 * Login or ChangeLogin. At start, if the intent carries the flag extra, the numbers field is
 * filled from RecipientsList.final_phoneNo using the static size.
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SMSBroadcasting extends Activity {
	/**
	 * Gateway names shown in the spinner; the selected one goes into the URL as smsby without
	 * encoding.
	 */
	private String[] array_spinner;
	Spinner spin;
	EditText etMnos,etMsg;
	Button btnSend,btnAddContacts,btnReset,btnLogout,btnSetLogin;
	Database db;
	/**
	 * Holds the response body or "ERROR" from the worker thread; volatile so a write on that
	 * thread is visible to other threads.
	 */
	public static volatile String res ="";
	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread.
	 */
	public Handler getProgress = new Handler();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsbroadcasting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        db=new Database(this);
        
        array_spinner=new String[3];
        array_spinner[0]="fullonsms";
        array_spinner[1]="site2sms";
        array_spinner[2]="smsze";
        
        spin = (Spinner) findViewById(R.id.Spin);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, array_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        
        etMnos=(EditText)findViewById(R.id.etMnos);
        etMsg=(EditText)findViewById(R.id.etMsg);
        btnSend=(Button)findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				String smsby=(String) spin.getSelectedItem();
				// Index 0 is sent as user and index 1 as pass; if either is empty, only the toast
				// appears and nothing is sent.
				String[] getDB=db.get_login();
				if(getDB[0].equals("") || getDB[1].equals(""))
				{
					Toast.makeText(SMSBroadcasting.this, "First set username and password ...", Toast.LENGTH_LONG).show();
				}
				else if(etMnos.getText().toString().trim().equals("") || etMsg.getText().toString().trim().equals(""))
				{
				
				}
				else if(!etMnos.getText().toString().trim().equals("") && ! etMsg.getText().toString().trim().equals(""))
				{
					// Dashes are removed, so "98-765,12-34" becomes "98765,1234".
					String mnos=etMnos.getText().toString().trim().replaceAll("-", "");
					Toast.makeText(SMSBroadcasting.this, mnos, Toast.LENGTH_LONG).show();
					String url="http://www.sms-gateway.example/api/sms.php?user="+URLEncoder.encode(getDB[0])+"&pass="+URLEncoder.encode(getDB[1])+"&smsby="+smsby
					+"&mobile="+URLEncoder.encode(mnos)+"&sms="+URLEncoder.encode(etMsg.getText().toString());
				
					try
					{
						Thread thread = new Thread(new Runnable()
						{
							public void run() 
							{
								// Runs on a separate thread because Android rejects network calls
								// on the main thread.
								res=upload(url);
							}
						});
						// Cleared before the thread starts so a reply from an earlier send is not
						// read as this one.
						res="";
						thread.start();
						// Removing first drops a launch that is still pending, so repeated clicks
						// queue at most one.
						getProgress.removeCallbacks(my_getprogress);
						getProgress.post(my_getprogress);
					}
					catch(Exception e)
					{
						Toast.makeText(SMSBroadcasting.this, "Error : "+e.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
        
        btnReset=(Button)findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				etMnos.setText("");
				etMsg.setText("");
			}
		});
        
        btnAddContacts=(Button)findViewById(R.id.btnAddContacts);
        btnAddContacts.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				finish();
				Intent i=new Intent(SMSBroadcasting.this,RecipientsList.class);
				startActivity(i);
			}
		});
        
        btnLogout=(Button)findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				Toast.makeText(SMSBroadcasting.this, "Yor are logout successfully ...", Toast.LENGTH_LONG).show();
				Intent i=new Intent(SMSBroadcasting.this,Login.class);
				startActivity(i);
				finish();
			}
		});
        
        btnSetLogin=(Button)findViewById(R.id.btnSetLogin);
        btnSetLogin.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				Intent i=new Intent(SMSBroadcasting.this,ChangeLogin.class);
				startActivity(i);
				finish();
			}
		});
        
        try
		{
			Bundle b = getIntent().getExtras();
			// With no extras, b is null and this throws; the empty catch then leaves the field
			// blank.
			boolean b1=b.getBoolean("com.drabevel.smsbroadcasting.flag", false);
			if(b1==true)
			{
				String str="";
				int i;
				// Joins the first size-1 entries with commas, then the last one, e.g. size 3 with
				// a, b, c gives "a,b,c"; size 0 with an empty list throws and is ignored.
				for (i=0;i<size-1;i++)
				{
					str=str+RecipientsList.final_phoneNo.get(i)+",";
				}
				str=str+RecipientsList.final_phoneNo.get(i);
				etMnos.setText(str);
			}
		}
		catch (Exception e)
		{
		}
        
    }
	private Runnable my_getprogress = new Runnable() 
	{
        public void run() 
        {
        	Intent i=new Intent(SMSBroadcasting.this,ProgressDialogSample.class);
    		// Needed to start an activity from outside an existing task.
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(i);
        }
    };
    
    /**
     * Count of entries read from RecipientsList.final_phoneNo when filling the numbers field.
     */
    public static int size=0;
    
    // Performs a GET request and returns the response body, or "ERROR" on failure
    public String upload(String urlString)
    {
    	try
    	{    		
    		URL url = new URL(urlString);
    		HttpURLConnection httpConn=(HttpURLConnection)url.openConnection();
    		httpConn.setAllowUserInteraction(true);
    		httpConn.setRequestMethod("GET");
    		httpConn.connect();
    		DataInputStream in = new DataInputStream(httpConn.getInputStream());
            
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
    		// Reads one character at a time; each append adds the whole one-element array.
    		char[] charArray=new char[1];
    		StringBuffer buff=new StringBuffer();
    		while((isr.read(charArray))!=-1)
    		{
    			buff.append(charArray);
    		}
    		isr.close();
    		httpConn.disconnect();
    		
    		return buff.toString();
    	}
        catch (Exception e)         
        {
        	e.toString();
        }
    	// Any exception, such as a bad URL or a failed connection, ends here.
    	return "ERROR";
    }
}
