/*
 * Holds one question, its four answer texts and the index of the right answer.
 */
package com.gardatix.quiz;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collections;

public class Question {
	private String question;
	private String[] answer = new String[4];
	private int rightAnswerIndex;
	@SuppressWarnings("unused")
	private Bitmap image;

	public Question(String question, String answer1, String answer2, String answer3, String answer4) {
		this.question = question;
		answer[0] = answer1;
		answer[1] = answer2;
		answer[2] = answer3;
		answer[3] = answer4;

		String rightAnswer = answer1;

		// Arrays.asList is backed by the array, so shuffling the list reorders answer itself. The
		// right answer, passed first, is then found again by its text; if two answers have equal
		// text, the last match wins.
		Collections.shuffle(Arrays.asList(answer));
		for (int i = 0; i < answer.length; i++) {
			if (rightAnswer.equals(answer[i])) {
				rightAnswerIndex = i;
			}
		}
	}

	/**
	 * Keeps the answers in the given order and takes the right index as given.
	 */
	public Question(String question, String answer1, String answer2, String answer3, String answer4,
			int rightAnswerIndex) {
		this.question = question;
		answer[0] = answer1;
		answer[1] = answer2;
		answer[2] = answer3;
		answer[3] = answer4;

		this.rightAnswerIndex = rightAnswerIndex;
	}

	public String getQuestion() {
		return question;
	}

	public int getRightAnswerIndex() {
		return rightAnswerIndex;
	}

	public String[] getAnswers() {
		return answer;
	}

	public String getAnswer(int i) {
		return answer[i];
	}
}
