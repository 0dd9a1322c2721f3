package com.gardatix.quiz;

import android.app.Activity;
import android.os.Bundle;

public class HighScoreActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmenu);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Zero resources turn off the window transition animation when leaving this screen.
		overridePendingTransition(0, 0);
	}
	
}
