/*
 * A button with an extra "correct" drawable state, so its background can show whether a picked
 * answer was right.
 */
package com.gardatix.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

class QuizButton extends Button {
	private static final int[] STATE_CORRECT = {R.attr.state_correct};

	private boolean mIsCorrect=false;
	
	public QuizButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Does not refresh the drawable state itself; a later refresh, such as one from setSelected,
	 * shows the change.
	 */
	public void setCorrect(boolean isCorrect){
		mIsCorrect=isCorrect;
	}
	
	public boolean isCorrect(){
		return mIsCorrect;
	}

	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one spare slot so STATE_CORRECT can be merged into the returned array.
		int[] drawableState = super.onCreateDrawableState(extraSpace+1);
		if (mIsCorrect) {
			mergeDrawableStates(drawableState, STATE_CORRECT);
		}
		return drawableState;
	}
}
