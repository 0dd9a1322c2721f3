/*
 * Start menu that slides its menu container in from the left each time it resumes. Tapping start
 * plays a click, slides the container out to the right and, when that animation ends, opens
 * QuizActivity with no transition. Both animations are built once in onCreate and reused; a
 * listener is attached each time one is started. The start button is hidden after the quiz opens
 * and shown again when the slide-in starts on return.
 */
package com.gardatix.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

public class StartMenuActivity extends Activity {

	// sound
	private MediaPlayer mClickSound;
	
	// menu
	private Button buttonStart;
	private ViewGroup menuContainer;
	
	// menu animation
    private TranslateAnimation inFromLeft;
    private TranslateAnimation outToRight;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startmenu);
        
        mClickSound = MediaPlayer.create(this, R.raw.click);
		mClickSound.setLooping(false);
		
		// setup views
		buttonStart = (Button) findViewById(R.id.menu_start);
		menuContainer = (ViewGroup) findViewById(R.id.menu_container);
		// Clipping is turned off here and on the parent so the container stays drawn while it
		// slides outside its own bounds.
		menuContainer.setClipChildren(false);
		
		ViewGroup parent = (ViewGroup) findViewById(R.id.relativeLayout1);
		parent.setClipChildren(false);
		
		// set font
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/merit2.ttf");
		buttonStart.setTypeface(font);
		
		// setup stuff
		setupAnimationStuff();
		setupButtonListeners();
	}

	private void setupAnimationStuff()
	{
		// setup animation
		inFromLeft = new TranslateAnimation(-240f, 0f, 0, 0);
        inFromLeft.setDuration(400);
        
        // The slide-out is relative to the parent: x goes from 0 to 1.0, a move of one full parent
        // width to the right, with no vertical move.
        outToRight = new TranslateAnimation(
        		Animation.RELATIVE_TO_PARENT, 0.0f,
        		Animation.RELATIVE_TO_PARENT, 1.0f,
        		Animation.RELATIVE_TO_PARENT, 0.0f, 
        		Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(400);
	}
	
	private void setupButtonListeners()
	{
        buttonStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mClickSound.start();
				menuContainer.startAnimation(outToRight);
				// Each tap sets a new listener on the shared animation object, so only the latest
				// one gets the end callback that opens the quiz.
				outToRight.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						Intent newActivity = new Intent(StartMenuActivity.this, QuizActivity.class);
						startActivity(newActivity);
						// The animation does not keep its end position, so the container snaps
						// back; hiding the button keeps it off screen until the next slide-in.
						buttonStart.setVisibility(View.INVISIBLE);
						
						// remove transition 
						overridePendingTransition(0, 0);
					}
				});
			}
		});
	}
	
    
    /* ****** Activity stuff ****** */
    
    @Override
    protected void onResume() 
    {
    	// onResume runs on first show and on every return from the quiz, so the slide-in replays
    	// each time.
    	super.onResume();
    	
    	// start animation for in
    	menuContainer.startAnimation(inFromLeft);
        inFromLeft.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility is restored only as the slide begins, so the button appears already
				// moving in from the left.
				buttonStart.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {	}
		});
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	mClickSound.release();
    }
 
    
    
}
