/*
 * Shows the user's contacts screen: a title bar whose left text finishes the activity, and a
 * ContactsFragment in the fragmentLayout container. setGuanZhuText passes updates to that fragment
 * and does nothing while none is held.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldalix.app.R;
import com.teldalix.fragment.ContactsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的通讯录
 */
public class MyContanctActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	/**
	 * Title-bar views found by id in viewInit; they stay null until onCreate has run.
	 */
	private TextView left_common_text = null;
	private TextView center_common_text = null;
	private TextView right_common_text = null;
	private ContactsFragment contactsFragment = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_mycontanct_layout);
	    viewInit();
	}
	
	private void viewInit(){
		left_common_text = (TextView)this.findViewById(R.id.left_common_text);
        center_common_text = (TextView)this.findViewById(R.id.center_common_text);
        right_common_text = (TextView)this.findViewById(R.id.right_common_text);
        // The right title slot is hidden but keeps its space, as INVISIBLE differs from GONE.
        right_common_text.setVisibility(View.INVISIBLE);
        center_common_text.setText("我的通讯录");
        center_common_text.setVisibility(View.VISIBLE);
        left_common_text.setVisibility(View.VISIBLE);
        left_common_text.setOnClickListener(this);
        
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated the fragment manager restores the fragment,
        // so the restored one is reused and a new one is added only when none exists.
        contactsFragment = (ContactsFragment) fm.findFragmentById(R.id.fragmentLayout);
        if (contactsFragment == null) {
            contactsFragment = new ContactsFragment();
            FragmentTransaction ft = fm.beginTransaction();
            // Added with an empty tag; the fragment is found again by its container id, not by
            // tag.
            ft.add(R.id.fragmentLayout, contactsFragment, "");
            ft.commit();
        }
	}
	
	@Override
    protected void onResume(){
        super.onResume();
        // Reports page start and end to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Only the left title text has this activity as its listener, so only that case finishes
		// the screen.
		switch(v.getId()){
			case R.id.left_common_text:
				finish();
				break;
		}		
	}
	
	/**
	 * Relays a text update for one contact id to the fragment; ignored while no fragment is held.
	 */
	public void setGuanZhuText(String id, String guanZhu){
		if(contactsFragment != null){
			contactsFragment.setGuanZhuText(id, guanZhu);
		}
	}
}
