package com.gardatix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
	static final int[] ANSWERS = {R.id.hud_answer1, R.id.hud_answer2, R.id.hud_answer3, R.id.hud_answer4};

	/** The lines of questions.csv, split on '#': question first, then the right answer. */
	List<String[]> mLines = new ArrayList<>();
	QuizActivity mQuiz;

	@Before
	public void setUp() throws Exception {
		// Gives every data source an empty media info, which Robolectric's media player shadow
		// needs before it accepts a source.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		mQuiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
		// Decoded as UTF-8 so the texts compare exactly with what the activity shows, which line()
		// and button() depend on.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(mQuiz.getAssets().open("questions.csv"), "UTF-8"))) {
			for (String line; (line = br.readLine()) != null;) {
				mLines.add(line.split("#"));
			}
		}
		// An empty question text means parsing has not finished yet.
		waitForQuestion("");
	}

	void waitForQuestion(String previous) throws InterruptedException {
		// Up to 500 rounds of 10 ms of real time, about five seconds, while the text still equals
		// the old one; sleeping lets background work go on, and idling runs what it posted.
		for (int i = 0; i < 500 && text(R.id.hud_questionText).equals(previous); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Then a further second of fake time lets the new question's effects finish.
		idle(1000);
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String text(int id) {
		return ((TextView) mQuiz.findViewById(id)).getText().toString();
	}

	/** The line of the question on screen; its index decides the level. */
	int line() {
		// Compares with field 0 of each line; a question not in the file throws with its text.
		for (int i = 0; i < mLines.size(); i++) {
			if (mLines.get(i)[0].equals(text(R.id.hud_questionText))) {
				return i;
			}
		}
		throw new AssertionError("not in questions.csv: " + text(R.id.hud_questionText));
	}

	QuizButton button(boolean right) {
		String answer = mLines.get(line())[1];
		for (int id : ANSWERS) {
			QuizButton b = mQuiz.findViewById(id);
			// Clickability is also required, so a button removed by 50:50 is never chosen as the
			// wrong answer.
			if (b.getText().toString().equals(answer) == right && b.isClickable()) {
				return b;
			}
		}
		throw new AssertionError();
	}

	/** Clears finished animations without fill-after, as a phone's next draw would. */
	void draw() {
		for (int id : ANSWERS) {
			Animation a = mQuiz.findViewById(id).getAnimation();
			// Animations with fill-after are kept, since they stay visible on a device.
			if (a != null && a.hasEnded() && !a.getFillAfter()) {
				mQuiz.findViewById(id).clearAnimation();
			}
		}
	}

	void pick(boolean right) {
		draw();
		button(right).performClick();
		// 1.2 s of fake time lets the reaction to the tap play out.
		idle(1200);
	}

	Activity result() {
		Intent i = shadowOf(mQuiz).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(mQuiz.isFinishing());
		// The ResultActivity is built from the started intent so its score text can be read.
		return Robolectric.buildActivity(ResultActivity.class, i).setup().get();
	}

	String resultText(Activity result) {
		return ((TextView) result.findViewById(R.id.result_score)).getText().toString();
	}

	@Test
	public void quizOpensWithALevelOneQuestion() {
		// The first dialog shown is the loading dialog, which is already closed once a question is
		// on screen.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertTrue(line() < 8);
		// Fields 1 to 4 of the line, the right answer and three wrong ones; each button must show
		// one of them.
		List<String> answers = List.of(mLines.get(line())).subList(1, 5);
		for (int id : ANSWERS) {
			assertTrue(answers.contains(text(id)));
		}
		assertEquals("0/10", text(R.id.hud_cash));
	}

	@Test
	public void rightAnswerLeadsToTheNextLevel() throws Exception {
		QuizButton picked = button(true);
		pick(true);
		assertTrue(picked.isSelected() && picked.isCorrect());
		for (int id : ANSWERS) {
			if (id != picked.getId()) {
				// Every button except the chosen one is fading out.
				assertTrue(mQuiz.findViewById(id).getAnimation() instanceof AlphaAnimation);
			}
		}
		waitForQuestion(text(R.id.hud_questionText));
		assertTrue(line() >= 8 && line() < 16);
		assertEquals("1/10", text(R.id.hud_cash));
	}

	@Test
	public void wrongAnswerLosesWithTheLastQuestion() throws Exception {
		String[] line = mLines.get(line());
		QuizButton wrong = button(false);
		pick(false);
		assertTrue(wrong.isSelected() && !wrong.isCorrect());
		idle(2000);
		// On an early loss the result names the question, the chosen answer and the right one.
		assertEquals("Du hast verloren!\n\nAnzahl Fragen: 0\n\nLetzte Frage: " + line[0]
				+ "\nDeine Antwort: " + wrong.getText() + "\nRichtige Antwort: " + line[1], resultText(result()));
	}

	@Test
	public void tenRightAnswersWin() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Before pick i, i answers have been counted.
			assertEquals(i + "/10", text(R.id.hud_cash));
			pick(true);
			idle(2000);
		}
		assertTrue(resultText(result()).contains("GEWONNEN"));
	}

	@Test
	public void backAsksBeforeEndingTheGame() {
		// The first back press is declined with the negative button; the second is confirmed and
		// ends the game with zero questions.
		mQuiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(mQuiz.isFinishing());
		assertFalse(dialog.isShowing());

		mQuiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("Du hast verloren!\n\nAnzahl Fragen: 0", resultText(result()));
	}

	View joker(String word) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches case-insensitive substrings anywhere in the window; get(0)
		// throws if no view has the word.
		mQuiz.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void fiftyJokerRemovesTwoWrongAnswersForOneQuestion() throws Exception {
		View fifty = joker("50:50");
		fifty.performClick();
		idle(1000);
		assertFalse(fifty.isEnabled());
		String right = mLines.get(line())[1];
		int removed = 0;
		for (int id : ANSWERS) {
			Button b = mQuiz.findViewById(id);
			// An unclickable button is one removed by the joker; it must never be the right one.
			if (!b.isClickable()) {
				removed++;
				assertFalse(b.getText().toString().equals(right));
				assertTrue(b.getAnimation() instanceof AlphaAnimation);
			}
		}
		assertEquals(2, removed);
		pick(true);
		waitForQuestion(text(R.id.hud_questionText));
		// The next question brings back all four buttons.
		for (int id : ANSWERS) {
			assertTrue(mQuiz.findViewById(id).isClickable());
		}
	}

	@Test
	public void skipJokerAnswersTheQuestionRight() throws Exception {
		View skip = joker("Überspringen");
		QuizButton right = button(true);
		// The same clearing that pick does, so the right button's state is read cleanly
		// afterwards.
		draw();
		skip.performClick();
		idle(1200);
		assertFalse(skip.isEnabled());
		assertTrue(right.isSelected() && right.isCorrect());
		waitForQuestion(text(R.id.hud_questionText));
		assertTrue(line() >= 8 && line() < 16);
		assertEquals("1/10", text(R.id.hud_cash));
	}

	@Test
	public void resultRetryOpensANewQuizAndEndCloses() {
		// The score extra is set by hand, so no quiz needs to be played first.
		Activity result = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("noQuestions", 3)).setup().get();
		((Button) result.findViewById(R.id.result_retrybtn)).performClick();
		assertEquals(QuizActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());

		result = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("noQuestions", 3)).setup().get();
		((Button) result.findViewById(R.id.result_endbtn)).performClick();
		assertTrue(result.isFinishing());
	}
}
