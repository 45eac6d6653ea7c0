/*
 * Keypad screen for opening a locked app. Each digit tap is added to Password and shown; once
 * Password has as many characters as the stored password, the two are compared. A match broadcasts
 * ACTION_APPLICATION_PASSED with the package name taken from the launching intent's
 * BlockedPackageName extra and closes the screen. A mismatch clears the entry so typing starts
 * again. Back opens the home screen instead of returning to the locked app. A banner ad is loaded
 * and follows the activity's pause and resume.
 */
package com.dallelia.instapplocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LockScreenActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra keys the launcher of this screen supplies; only BlockedPackageName is read
	 * here, and its value is passed on in the broadcast.
	 */
	public static final String BlockedActivityName = "locked activity name";
	public static final String BlockedPackageName = "locked package name";
	
	/**
	 * As an instance field it starts at 0 in each new activity, so the value logged in onCreate is
	 * 1.
	 */
	public int createCount=0;
	
	/**
	 * Action and extra key of the broadcast sent when the correct password is entered.
	 */
	public static final String EXTRA_PACKAGE_NAME = "com.dallelia.instapplocker.extra.package.name";
	public static final String ACTION_APPLICATION_PASSED = "com.dallelia.instapplocker.applicationpassedtest";
	public Boolean Passed = false;
	public String Password = "";
	TextView password_field;

	ImageView number_button_0;
	ImageView number_button_1;
	ImageView number_button_2;
	ImageView number_button_3;
	ImageView number_button_4;
	ImageView number_button_5;
	ImageView number_button_6;
	ImageView number_button_7;
	ImageView number_button_8;
	ImageView number_button_9;
	
	private InterstitialAd mInterstitial;
	private AdView adView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen);

		//-------------------- Ads -------------------------------------------
		
		
		adView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        
        adView.loadAd(adRequest);
		
       //--------------------------------------------------------------------- 
        
       createCount++;
       
       
       
       System.out.println("this is the countof calling on create"+createCount);
       
       
		password_field = (TextView) findViewById(R.id.password_field);

		number_button_1 = (ImageView) findViewById(R.id.number_button_1);
		number_button_2 = (ImageView) findViewById(R.id.number_button_2);
		number_button_3 = (ImageView) findViewById(R.id.number_button_3);
		number_button_4 = (ImageView) findViewById(R.id.number_button_4);
		number_button_5 = (ImageView) findViewById(R.id.number_button_5);
		number_button_6 = (ImageView) findViewById(R.id.number_button_6);
		number_button_7 = (ImageView) findViewById(R.id.number_button_7);
		number_button_8 = (ImageView) findViewById(R.id.number_button_8);
		number_button_9 = (ImageView) findViewById(R.id.number_button_9);
		number_button_0 = (ImageView) findViewById(R.id.number_button_0);

		number_button_0.setOnClickListener(this);
		number_button_1.setOnClickListener(this);
		number_button_2.setOnClickListener(this);
		number_button_3.setOnClickListener(this);
		number_button_4.setOnClickListener(this);
		number_button_5.setOnClickListener(this);
		number_button_6.setOnClickListener(this);
		number_button_7.setOnClickListener(this);
		number_button_8.setOnClickListener(this);
		number_button_9.setOnClickListener(this);

	}

	
	// --- buttons clcik handler ---//

	@Override
	public void onClick(View v) {
		// Maps each keypad view id to its digit; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.number_button_7:
			onNumberClick(7);
			break;

		case R.id.number_button_8:
			onNumberClick(8);
			break;

		case R.id.number_button_9:
			onNumberClick(9);
			break;
		case R.id.number_button_4:
			onNumberClick(4);
			break;

		case R.id.number_button_5:
			onNumberClick(5);
			break;

		case R.id.number_button_6:
			onNumberClick(6);
			break;
		case R.id.number_button_1:
			onNumberClick(1);
			break;
		case R.id.number_button_2:
			onNumberClick(2);
			break;
		case R.id.number_button_3:
			onNumberClick(3);
			break;
		case R.id.number_button_0:

			onNumberClick(0);
			break;

		}
		
		
	}

	// --- number click handler ---//

	public void onNumberClick(int number) {
		// The check runs only when the lengths are equal. With a stored "1234", taps 1, 2 and 3
		// are only shown, and the fourth tap compares: "1234" passes, while "1235" clears the
		// entry.
		Password = Password + number;
		password_field.setText(Password);
		if (Password.length() == passwordlength()) {
			if (verifyPassword()) {
				Passed=true;
				test_passed();
			} else {
				Passed=false;
				Password="";
				password_field.setText(Password);
			}
		}
	}

	private void test_passed() {
		sendBroadcast(new Intent().
				setAction(ACTION_APPLICATION_PASSED).
				putExtra(EXTRA_PACKAGE_NAME
						, this.getIntent().getStringExtra(BlockedPackageName)));
		// The screen closes only after the broadcast has been sent, so receivers get the package
		// name before the lock screen leaves.
		this.finish();
	}

	public boolean verifyPassword() {
		if (Password == null)
			return false;
		// The stored password is read again on every call, so a change made in settings takes
		// effect without restarting this screen.
		return Password.equals(AppLockerPreference.getInstance(this)
				.getPassword());
	}

	public int passwordlength() {
		return AppLockerPreference.getInstance(this).getPassword().length();
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen rather than back to the locked app underneath; this
		// activity itself is not finished.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_HOME).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
    protected void onPause() {
        // The ad is paused before the activity pauses and resumed only after the activity has
        // resumed.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        adView.resume();
    } 
	

}
