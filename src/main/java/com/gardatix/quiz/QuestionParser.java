package com.gardatix.quiz;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class QuestionParser {
	private QuestionParserListener mQuestionParserListener;
	/**
	 * Each line of questions.csv is split on '#' into a question followed by four answers, the
	 * first of which is right. A line with fewer than five fields holds no question and is
	 * skipped.
	 */
	private Runnable parseRunnable = new Runnable() {
		@Override
		public void run() {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
						mContext.getAssets().open("questions.csv")))) {
				while (true) {
					String questionLine = br.readLine();
					if (questionLine == null) {
						break;
					} else {
						String[] questionElements = questionLine.split("#");
						if (questionElements.length >= 5) {
							mQuestions.add(new Question(questionElements[0],
									questionElements[1], questionElements[2],
									questionElements[3], questionElements[4]));
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Runs on the parser thread, even after an I/O error, with whatever was read.
			mQuestionParserListener.onParsingDone(mQuestions);
		}
	};
	
	/**
	 * A Thread starts only once, so a second parseQuestions call throws
	 * IllegalThreadStateException.
	 */
	private Thread mParserThread=new Thread(parseRunnable);
	private Context mContext;
	private ArrayList<Question> mQuestions;
		
	public QuestionParser(Context context,QuestionParserListener questionParserListener){
		mContext=context;
		mQuestionParserListener=questionParserListener;
		mQuestions=new ArrayList<Question>();
	}

	public void parseQuestions(){
		//Parse questions
		mParserThread.start();
	}
}
