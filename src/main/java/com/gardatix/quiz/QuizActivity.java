/*
 * Shows the quiz screen and drives a Game through animations. onCreate shows a loading dialog and
 * starts parsing on a background thread. onParsingDone builds the Game, registers this activity as
 * its observer and starts it. update() moves each Game notification onto the UI thread and acts on
 * its state: a new round fills in the texts and slides them in, an evaluation fades the other
 * buttons, and game over opens the result screen. Animation listeners chain the steps from a pick
 * to the next round.
 */
package com.gardatix.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import don.android.animation.AnimationListenerAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class QuizActivity extends Activity implements Observer,
		QuestionParserListener {
	@SuppressWarnings("unused")
	private static final String TAG = QuizActivity.class.getSimpleName();
	/**
	 * TextViews
	 */
	private TextView mQuestionText;
	/**
	 * Buttons
	 */
	private QuizButton[] mAnswerButton = new QuizButton[4];
	private TextView mPointsText;
	private ProgressDialog mLoadingIndicator;
	private MediaPlayer mClickSound;
	private Game mGame;

	// Animation stuff

	private Handler mHandler = new Handler();
	private Animation inFromLeft;
	private Animation inFromRight;
	private Animation questionInAnimation;
	private Animation questionOutAnimation;
	private Animation mJokerAnimation;
	private AlphaAnimation mAlphaOut;

	private View.OnClickListener onAnswerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mClickSound.start();
			// Making the buttons unclickable also makes canPick() false. No second answer or joker
			// can act until enableGUI() runs after the next slide-in.
			disableGUI();
			for (int i = 0; i < mAnswerButton.length; i++) {
				// The clicked view's position in mAnswerButton is the answer index passed to the
				// game.
				if (mAnswerButton[i].equals(v)) {
					mGame.evaluate(i);
				}
			}
		}
	};

	/**
	 * Animation listeners
	 * 
	 */
	private Animation.AnimationListener inFromLeftListener = new AnimationListenerAdapter() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// inFromLeft is shared by all four buttons; its end reopens input for the new
			// question.
			enableGUI();
		}
	};
	/**
	 * Animation listeners
	 * 
	 */
	private AlphaOutListener mAlphaOutListener = new AlphaOutListener();
	private Animation.AnimationListener mQuestionOutAnimationListener = new AnimationListenerAdapter() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs once the question text has slid out. It sets the question and answer texts and
			// replays the slide-ins.
			nextRound();
		}
	};
	private Animation.AnimationListener mJokerAnimationListener = new AnimationListenerAdapter() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Reopens input after the fifty joker fade. enableGUI() keeps the two hidden answers
			// unclickable.
			enableGUI();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingIndicator = new ProgressDialog(this);
		mLoadingIndicator.setTitle("Lade...");
		mLoadingIndicator.show();
		setContentView(R.layout.main);

		mQuestionText = (TextView) findViewById(R.id.hud_questionText);
		mPointsText = (TextView) findViewById(R.id.hud_cash);

		mAnswerButton[0] = (QuizButton) findViewById(R.id.hud_answer1);
		mAnswerButton[1] = (QuizButton) findViewById(R.id.hud_answer2);
		mAnswerButton[2] = (QuizButton) findViewById(R.id.hud_answer3);
		mAnswerButton[3] = (QuizButton) findViewById(R.id.hud_answer4);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/merit2.ttf");

		// Set custom fonts
		mQuestionText.setTypeface(typeface);

		for (Button b : mAnswerButton) {
			b.setTypeface(typeface);
		}

		mPointsText.setTypeface(typeface);

		for (Button b : mAnswerButton) {
			b.setOnClickListener(onAnswerClickListener);
		}

		setupAnimationStuff();

		// Set up click sound
		mClickSound = MediaPlayer.create(this, R.raw.click);
		mClickSound.setLooping(false);

		QuestionParser questionParser = new QuestionParser(this, this);
		// Returns at once; the game is created in onParsingDone when the parser thread finishes.
		questionParser.parseQuestions();

	}

	private void setupAnimationStuff() {
		((RelativeLayout) findViewById(R.id.relativeLayout1))
				.setClipChildren(false);
		((RelativeLayout) findViewById(R.id.main_enclosingll))
				.setClipChildren(false);

		// Slides in from one parent width to the left over 400 ms.
		inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(400);
		inFromLeft.setAnimationListener(inFromLeftListener);
		inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(400);

		// The question drops in from one parent height above.
		questionInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		questionInAnimation.setDuration(400);

		// Moves the question one parent height down. Fill-after keeps it there until the next
		// in-animation, and its end calls nextRound().
		questionOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		questionOutAnimation.setDuration(400);
		questionOutAnimation.setFillEnabled(true);
		questionOutAnimation.setFillAfter(true);

		questionOutAnimation
				.setAnimationListener(mQuestionOutAnimationListener);

		// Dims the unpicked buttons to 20% opacity over one second and keeps them dimmed. Its end
		// starts marking the pick right or wrong.
		mAlphaOut = new AlphaAnimation(1f, 0.2f);
		mAlphaOut.setInterpolator(new DecelerateInterpolator());
		mAlphaOut.setFillAfter(true);
		mAlphaOut.setDuration(1000);
		mAlphaOut.setAnimationListener(mAlphaOutListener);

		// Dims the two hidden answers over 600 ms; its end reopens input.
		mJokerAnimation = new AlphaAnimation(1f, 0.2f);
		mJokerAnimation.setInterpolator(new DecelerateInterpolator());
		mJokerAnimation.setFillAfter(true);
		mJokerAnimation.setDuration(600);
		mJokerAnimation.setAnimationListener(mJokerAnimationListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mClickSound.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		// Back asks for confirmation. Yes ends the game early and passes the score and the count
		// of passed levels to the result screen; No keeps playing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to end this game?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent i = new Intent(QuizActivity.this,
											ResultActivity.class);
									i.putExtra("score", mGame.getPoints());
									i.putExtra("noQuestions",
											mGame.getNoQuestions());
									startActivity(i);
									finish();
								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void nextRound() {
		mQuestionText.startAnimation(questionInAnimation);
		mQuestionText.setText(mGame.getCurrentQuestion());
		for (Button b : mAnswerButton) {
			b.startAnimation(inFromLeft);
		}
		String[] answers = mGame.getCurrentAnswers();
		for (int i = 0; i < mAnswerButton.length; i++) {
			mAnswerButton[i].setText(answers[i]);
		}
	}

	private void disableGUI() {
		for (Button b : mAnswerButton) {
			b.setClickable(false);
		}
	}

	/**
	 * Enables all buttons except those which were 'destroyed' by the fifty joker
	 */
	private void enableGUI() {
		for (Button b : mAnswerButton) {
			b.setClickable(true);
		}
		// Set by the fifty joker and null after a right answer, so only the current question's
		// hidden pair stays blocked.
		int disabledButtons[] = mGame.getDisabledAnswers();
		if (disabledButtons != null) {
			for (int i : disabledButtons) {
				mAnswerButton[i].setClickable(false);
			}
		}
	}

	public void doPickAnswerAnimation(int pos, boolean isRightAnswer) {
		mAlphaOutListener.setSelectedButton(mAnswerButton[pos], isRightAnswer);
		for (int i = 0; i < mAnswerButton.length; i++) {
			// The fade starts only on other buttons with no animation attached. The shared
			// mAlphaOut then calls mAlphaOutListener when it ends.
			if (i!=pos&&mAnswerButton[i].getAnimation()==null) {
				mAnswerButton[i].startAnimation(mAlphaOut);
			}
		}
	}

	/**
	 * Joker controls, wired in main.xml. A joker acts only while an answer can be picked; its
	 * control is off once the joker is used.
	 */
	public void fiftyJoker(View v) {
		if (canPick()) {
			mClickSound.start();
			disableGUI();
			mGame.activateFiftyJoker();
			// After activation the joker is gone, so the control turns off.
			v.setEnabled(mGame.hasFiftyJokerLeft());
		}
	}

	public void skipQuestionJoker(View v) {
		if (canPick()) {
			mClickSound.start();
			disableGUI();
			mGame.activateSkipQuestionJoker();
			v.setEnabled(mGame.hasSkipQuestionJokerLeft());
		}
	}

	/**
	 * True while any answer button is clickable, that is, while a question waits for an answer.
	 */
	private boolean canPick() {
		for (Button b : mAnswerButton) {
			if (b.isClickable()) {
				return true;
			}
		}
		return false;
	}

	public void doFiftyJokerAnimation(int pos[]) {
		for (int i : pos) {
			mAnswerButton[i].startAnimation(mJokerAnimation);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The first notification comes from the parser thread, so the UI work is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			
			@SuppressWarnings("incomplete-switch")
			@Override
			public void run() {
				Game.State state = mGame.getState();
				switch (state) {
				case GAMEROUND:
					// Shows levels passed over the level count, for example 3/10.
					mPointsText.setText(mGame.getNoQuestions() + "/"
							+ mGame.getNoLevel());
					mQuestionText.setText(mGame.getCurrentQuestion());
					String[] answers = mGame.getCurrentAnswers();
					for (int i = 0; i < mAnswerButton.length; i++) {
						mAnswerButton[i].setText(answers[i]);
					}
					mQuestionText.startAnimation(questionInAnimation);
					for (Button button : mAnswerButton) {
						button.startAnimation(inFromLeft);
					}
					break;
				case EVALUATING:
					// The game's answer, so a skipped question marks its right answer.
					if (mGame.isAnswerCorrect()) {
						doPickAnswerAnimation(mGame.getPreviousAnswer(), true);
					} else {
						doPickAnswerAnimation(mGame.getPreviousAnswer(), false);
					}
					break;
				case GAMEOVER:
					Intent i = new Intent(QuizActivity.this, ResultActivity.class);
					i.putExtra("score", mGame.getPoints());
					i.putExtra("hasWon", mGame.hasPlayerWon());
					i.putExtra("noQuestions", mGame.getNoQuestions());
					// The previous question is set by evaluate(), which runs before every game
					// over. On a win the picked answer is also the right one.
					i.putExtra("question", mGame.getPreviousQuestion().getQuestion());
					i.putExtra("wronganswer", mGame.getPreviousQuestion().getAnswers()[mGame.getPreviousAnswer()]);
					i.putExtra("correctanswer", mGame.getPreviousQuestion().getAnswer(mGame.getPreviousQuestion().getRightAnswerIndex()));
					startActivity(i);
					finish();
					break;
				}
			}
		});
	}

	@Override
	public void onParsingDone(ArrayList<Question> questions) {
		// Runs on the parser thread; the Game's first notification is sent from here.
		mLoadingIndicator.dismiss();
		mGame = new Game(questions, this);
		mGame.addObserver(this);
		mGame.start();
	}

	/**
	 * Runs after the pick fade. It marks the picked button right or wrong, then after one second
	 * deselects it, slides the question out and lets the game finish evaluating.
	 */
	private class AlphaOutListener extends AnimationListenerAdapter {

		private QuizButton selectedButton;
		private boolean isRightAnswer;

		private Runnable doNextQuestionStuff = new Runnable() {

			@Override
			public void run() {
				selectedButton.setSelected(false);
				mQuestionText.startAnimation(questionOutAnimation);
				mGame.evaluationFinished();
			}
		};

		public void setSelectedButton(QuizButton button, boolean isRightAnswer) {
			selectedButton = button;
			this.isRightAnswer = isRightAnswer;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// setCorrect must come first, because setSelected refreshes the drawable state and
			// that refresh picks up the correct flag.
			selectedButton.setCorrect(isRightAnswer);
			selectedButton.setSelected(true);
			mPointsText.setText(mGame.getNoQuestions() + "/"
					+ mGame.getNoLevel());

			// The delay keeps the marked answer visible for one second before moving on.
			mHandler.postDelayed(doNextQuestionStuff, 1000);
		}
	};
}
