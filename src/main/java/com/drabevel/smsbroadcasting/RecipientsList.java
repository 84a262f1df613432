/*
 * Lets the user pick SMS recipients from the device's contacts. onCreate reads every contact that
 * has a phone number into parallel static lists and a multiple-choice ListView, then restores the
 * last saved choice from the activity's preferences. Row checks, menu actions and the Back key
 * keep the selected_contact counter in step with the list. setRecipients copies the checked rows
 * into the final_* lists, saves them and hands over to SMSBroadcasting. The lists and counters are
 * static, so they outlast the activity instance.
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class RecipientsList extends Activity {
	
	ListView lv;
	/**
	 * id, name and phoneNo are parallel: entry k belongs to the k-th distinct number found.
	 * name_ph holds the matching row text "k~name~number" shown in the list.
	 */
	public static ArrayList<String> id= new ArrayList<String>();
	public static ArrayList<String> name= new ArrayList<String>();
	public static ArrayList<String> phoneNo= new ArrayList<String>() ;
	public static ArrayList<String> name_ph= new ArrayList<String>();
	/**
	 * The chosen recipients, in list order; setRecipients rebuilds them and loadSelections reloads
	 * them from preferences.
	 */
	public static ArrayList<String> final_id= new ArrayList<String>();
	public static ArrayList<String> final_name= new ArrayList<String>();
	public static ArrayList<String> final_phoneNo= new ArrayList<String>();
	Button btnDone=null;
	Button btnClear=null;
	/**
	 * Backs the duplicate check; it starts at 1000 entries and doubles when full.
	 */
	public Contact_Details[] cd=new Contact_Details[1000];
	public static int contact_count=0;
	/**
	 * Number of checked rows, kept by hand rather than read from the ListView.
	 */
	public static int selected_contact=0;
	/**
	 * Set to 1 after a clear, so the next loadSelections starts the count at zero; loadSelections
	 * then resets it to 0.
	 */
	private static int temp_flag=0;
	private static final int MENU_HOME = 0;
	private static final int SELECT_ALL=1;
	private static final int CLEAR_ALL=2;
	private static final int INVERT_SELECTION=3;
	
	SharedPreferences settingsActivity;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.recipients_list);
	
		// The contact lists are rebuilt from scratch on each create, while final_* are left for
		// loadSelections to replace.
		id.clear();
		name.clear();
		phoneNo.clear();
		name_ph.clear();
		
		for(int k=0;k<1000;k++)
		cd[k]=null;
		contact_count=0;
		selected_contact=0;
		
		ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, 
                null, null, null, null); 
        if (cur.getCount() > 0) 
        { 
            while (cur.moveToNext()) 
            {
                String id_temp = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name_temp = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as text and parsed, and only contacts with a nonzero
                // value get a phone query.
                int flag=Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                
                if (flag>0)
                {  
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", new String[]{id_temp}, null);
                    while (pCur.moveToNext())
                    { 
                        String ph_temp = pCur.getString( pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // skip numbers that are already listed
                        int k;
                        // Each number is compared as an exact string with every number kept so
                        // far, across all contacts. A number shared by two contacts therefore
                        // appears once, under the first, while differently formatted copies of one
                        // number are both kept.
                        for(k=0;k<contact_count;k++)
                        {
                        	if(cd[k].phoneNo.contentEquals(ph_temp))
                        	{
                        		break;
                        	}
                        }
                        if(k==contact_count) {
                        if(contact_count==cd.length)
                        cd=Arrays.copyOf(cd,cd.length*2);
                        cd[contact_count]= new Contact_Details();
                        cd[contact_count].id=id_temp;
                        cd[contact_count].name=name_temp;
                        cd[contact_count].phoneNo=ph_temp;
                        // The index prefix lets setRecipients map a checked row back to the
                        // parallel lists; for example, the third kept number gives
                        // "2~Name~Number".
                        String name_ph_temp=Integer.toString(contact_count)+"~"+name_temp+"~"+ph_temp;
                        name_ph.add(name_ph_temp);
                        id.add(cd[contact_count].id);
                        name.add(cd[contact_count].name);
                        phoneNo.add(cd[contact_count].phoneNo);
                        contact_count++;
                        }	
                    }
                    pCur.close();
                }    
            }
        }
        cur.close();
        if(contact_count>0)
        {
        	setContentView(R.layout.recipients_list);
        	
        	lv = (ListView)findViewById(R.id.ContactListView);
        	btnDone=(Button)findViewById(R.id.btnDone);
        	btnClear=(Button)findViewById(R.id.btnClear);
            lv.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,name_ph));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            registerForContextMenu(lv);
            // Must run after setAdapter, since it walks the adapter's rows to restore the checks.
            loadSelections();
         
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id)  {
        		// The ListView has already toggled the row when this runs, so the checked state is
        		// the new one and the counter moves the same way.
        		if(lv.isItemChecked(position))
        			selected_contact++;
        		else
        			selected_contact--;
        		Toast.makeText(getBaseContext(), Integer.toString(selected_contact), Toast.LENGTH_SHORT).show();
        		         
        	}
        	});
        
        }
        else
        {
        	Toast.makeText(getBaseContext(), "There are no contacts in your address book.", Toast.LENGTH_SHORT).show();
        	finish();
        }
	}
 
	/**
	 * Unchecks every row, zeroes the count and saves. With selected_contact at 0, saveSelections
	 * stores empty strings, which wipes the saved choice. The View argument is not read.
	 */
	public void clearList(View v)
	{
		if(contact_count!=0)
		{
 		   final int count=lv.getAdapter().getCount();
	       for(int i=0;i<count;i++)
	       {
	    	lv.setItemChecked(i,false);    
	       }
	       selected_contact=0;
           temp_flag=1;
           saveSelections();
		}
	}
	
	public void setRecipients(View v)
	{
		if(contact_count!=0)
		{
 		 final int count=lv.getAdapter().getCount();
 		 final_id.clear();
 		 final_name.clear();
 		 final_phoneNo.clear();
		 for(int i=0;i<count;i++)
	       {
				if(lv.isItemChecked(i))
	            {  
					// split with limit 3 gives index, name and number; the index, not the row
					// position, picks the entries from the parallel lists.
					String temp[]=(""+lv.getItemAtPosition(i)).split("~",3);
					final_id.add(id.get(Integer.parseInt(temp[0])));
					final_name.add(name.get(Integer.parseInt(temp[0])));
					final_phoneNo.add(phoneNo.get(Integer.parseInt(temp[0])));
	            }
	       }
		 // The decision uses the tracked counter, not the number of rows just copied.
		 if(selected_contact==0)
		 {
			 Toast.makeText(getBaseContext(), "You have not selected any recipient.", Toast.LENGTH_SHORT).show();
			 final_id.clear();
			 final_name.clear();
			 final_phoneNo.clear();
			 temp_flag=1;
			 finish();
		 }
		 else
         {
          Toast.makeText(getBaseContext(), "You have selected "+selected_contact+" recipients successfully.", Toast.LENGTH_SHORT).show();
          saveSelections();
          // SMSBroadcasting.size receives the count, then this activity finishes and a new
          // SMSBroadcasting starts with the flag extra set to true.
          SMSBroadcasting.size=selected_contact;
          finish();
          Intent multi = new Intent(RecipientsList.this, SMSBroadcasting.class);
          multi.putExtra("com.drabevel.smsbroadcasting.flag",true);
          startActivity(multi);
         }
		}
	}
	
    /**
     * Writes the first selected_contact entries of each final_* list as "~"-terminated strings;
     * for example, ids 5 and 9 become "5~9~". Each final_* list must hold at least that many
     * entries.
     */
    private void saveSelections()
    {
    	settingsActivity = getPreferences(MODE_PRIVATE);
	    SharedPreferences.Editor prefEditor = settingsActivity.edit();
	    String id_temp="";
	    String name_temp="";
        String ph_temp="";
        
        for(int j=0;j<selected_contact;j++)
        {
        	id_temp=id_temp+final_id.get(j).toString()+"~";
		    name_temp=name_temp+final_name.get(j).toString()+"~";
		    ph_temp=ph_temp+final_phoneNo.get(j).toString()+"~";
        }
        prefEditor.putString("ID", id_temp);
	    prefEditor.putString("NAME", name_temp);
	    prefEditor.putString("PH", ph_temp);
        prefEditor.commit();
    }
    
    private void loadSelections()
    {
    	 settingsActivity = getPreferences(MODE_PRIVATE);
	     // Nothing is restored until a selection has been saved once.
	     if (settingsActivity.contains("ID"))
         {
			    String savedID =settingsActivity.getString("ID", "");
	            String savedName =settingsActivity.getString("NAME", "");
	          	String savedPh =settingsActivity.getString("PH", "");
	            
	          	final_id.clear();
	          	final_name.clear();
	          	final_phoneNo.clear();
	          	selected_contact=0;
	          	// split drops trailing empty strings, so "5~9~" gives [5, 9], and an empty saved
	          	// string gives one empty element. The count is that of the rows checked below, so
	          	// a saved number that is no longer in the contacts is not counted.
	          	final_id.addAll(Arrays.asList(savedID.split("~")));
	            final_name.addAll(Arrays.asList(savedName.split("~")));
	            final_phoneNo.addAll(Arrays.asList(savedPh.split("~")));
	        	
		        if(temp_flag==1)
		        {
		        	temp_flag=0;
		        	selected_contact=0;
		        }
		    
	        	final int count=lv.getAdapter().getCount();
      
	        	   for(int i=0;i<count;i++)
	    	       {
	        		   String[] temp=(""+lv.getAdapter().getItem(i)).split("~",3);
	        		   
	        		   // Rows are matched by phone number, the third field, not by index, so a
	        		   // saved choice still applies when the contact order changes.
	        		   if(final_phoneNo.contains(temp[2]))
	        		   {
	        		     lv.setItemChecked(i,true);    
	        		     selected_contact++;
	        		   }
	    	       }
         }
    }
    
  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 switch  (keyCode)
	 {
	 case KeyEvent.KEYCODE_BACK:
	     // Back discards the current choice: the flag and the saved empty selection make the next
	     // visit start with nothing checked before the default Back handling runs.
	     temp_flag=1;  
         if(contact_count!=0)
         clearList(findViewById(R.layout.recipients_list));break;
	 }
	 return super.onKeyDown(keyCode, event);
	}   
  

  /**
   * Item ids 0 to 3 match MENU_HOME, SELECT_ALL, CLEAR_ALL and INVERT_SELECTION, which
   * onOptionsItemSelected switches on.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
	  menu.add(0, MENU_HOME, 0, "Home");
	  menu.add(0, SELECT_ALL, 1, "Select All");
	  menu.add(0, CLEAR_ALL, 2, "Clear All");
	  menu.add(0, INVERT_SELECTION, 3, "Invert Selection");	

	return true;
	  
  }
  
  public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) {
	  
	  if (v.getId() == R.id.ContactListView) {
		  
		  menu.setHeaderTitle("Context Menu");
		  menu.add(0, MENU_HOME, 0, "Home");
		  menu.add(0, SELECT_ALL, 1, "Select All");
		  menu.add(0, CLEAR_ALL, 2, "Clear All");
		  menu.add(0, INVERT_SELECTION, 3, "Invert Selection");				   	  
	  }
   }
  
/**
 * Context menu items are dispatched by title text rather than by id, so these titles must stay the
 * same as those in onCreateContextMenu.
 */
@Override
	public boolean onContextItemSelected(MenuItem item) {
		
	  if(item.getTitle()=="Home")
	  {
		  finish();
      }
	  else if(item.getTitle()=="Select All")
	  {
	      functionSelectAll();
      }
	  else if(item.getTitle()=="Clear All")
	  {
		  functionClearAll();
      }
	  else if(item.getTitle()=="Invert Selection")
	  {
		  functionInvertSelection();
	  }
	  return true;
	}

/**
 * Checks every row and sets the count to the row count; unlike clearing, it does not save.
 */
private void functionSelectAll()
{
    	if(contact_count!=0)
	  {
		 int k;
		 final int count=lv.getAdapter().getCount();
		 selected_contact=0;
		 for(k=0;k<count;k++)
		 {
		   selected_contact++;
		   lv.setItemChecked(k,true);
		 }
		Toast.makeText(getBaseContext(),Integer.toString(selected_contact), Toast.LENGTH_SHORT).show();
	 }
}

/**
 * Follows the same steps as clearList: uncheck all rows, zero the count, set the flag and save the
 * empty selection.
 */
private void functionClearAll()
{
		if(contact_count!=0)
		  {
		 		   final int count=lv.getAdapter().getCount();
			       for(int i=0;i<count;i++)
			       {
			        lv.setItemChecked(i,false);  
			       }
			       selected_contact=0;
			       temp_flag=1;
			       saveSelections();
		  }
}

private void functionInvertSelection()
{
		 if(contact_count!=0)
	  	  {
			final int count=lv.getAdapter().getCount();
			int temp;
			selected_contact=0;
			
			for(temp=0;temp<count;temp++)
			{
			if(lv.isItemChecked(temp))
			lv.setItemChecked(temp,false);
			else
			lv.setItemChecked(temp,true);
			}
			
			// The count is rebuilt in a second pass rather than adjusted during the toggle.
			for(temp=0;temp<count;temp++)
			{
			 if(lv.isItemChecked(temp))
			  selected_contact++;
			}
			 
			Toast.makeText(getBaseContext(),Integer.toString(selected_contact), Toast.LENGTH_SHORT).show();
	  }

}  

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_HOME:
        finish();
        break;
      case SELECT_ALL:
    	functionSelectAll();
        break;
      case CLEAR_ALL:
        functionClearAll();
        break;
      case INVERT_SELECTION:
        functionInvertSelection();  
        break;
    }
    return true;
  }
  
}
