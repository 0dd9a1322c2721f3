/*
 * Shows the end-of-quiz screen from the launching intent's extras. It builds a German message: a
 * win line, or a loss line with the question count plus, when a last question was passed, that
 * question with the given and correct answers. It applies a font from the assets to the title, the
 * message and both buttons, and loads a click sound that onDestroy releases. close and retry each
 * play the click and finish; retry first starts a new QuizActivity.
 */
package com.gardatix.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResultActivity extends Activity {
	
	private MediaPlayer mClickSound;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.result);
		
		Bundle b = getIntent().getExtras();
		b.getInt("score");
		int noQuestions = b.getInt("noQuestions");
		String question = b.getString("question");
		String givenAnswer = b.getString("wronganswer");
		String rightAnswer = b.getString("correctanswer");
		boolean hasWon = b.getBoolean("hasWon");
		
		// The loss text is the default, and a win replaces it whole, so the question count only
		// appears on a loss.
		String resultText = "Du hast verloren!\n\n" + 
							"Anzahl Fragen: " + noQuestions;
		
		if (hasWon)
		{
			resultText = "Glueckwunsch, du hast GEWONNEN!\nMann, bist du schlau!";
		}
		else
		{	
			// The last-question block is added only when the "question" extra exists; a missing
			// answer extra is still concatenated and shows as "null".
			if (question != null)
			{
				resultText += "\n\n" +
							  "Letzte Frage: " + question + "\n" +
							  "Deine Antwort: " + givenAnswer + "\n" + 
							  "Richtige Antwort: " + rightAnswer;
			}
		}
		
		TextView t = (TextView) findViewById(R.id.result_score);
		t.setText(resultText);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/merit2.ttf");
		t.setTypeface(font);
		
		t = (TextView) findViewById(R.id.result_titletext);
		t.setTypeface(font);
		((Button) findViewById(R.id.result_endbtn)).setTypeface(font);
		((Button) findViewById(R.id.result_retrybtn)).setTypeface(font);
		
		// The player is made once per activity, and each button handler reuses it until onDestroy
		// releases it.
		mClickSound = MediaPlayer.create(this, R.raw.click);
		mClickSound.setLooping(false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mClickSound.release();
	}

	public void close(View v)
	{
		mClickSound.start();
		finish();
	}	

	public void retry(View v)
	{
		mClickSound.start();
		
		Intent newActivity = new Intent(this, QuizActivity.class);
		startActivity(newActivity);
		// Finishing right after starting the quiz means Back from the new quiz does not return to
		// this result screen.
		finish();
		
		// remove transition 
		this.overridePendingTransition(0, 0);
	}
}
