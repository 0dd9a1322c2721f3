/*
 * Holds one quiz run. It splits the question list into ten slices, draws one random question from
 * each slice in turn, scores the answers and tracks two jokers. Each round runs start() or the
 * previous round, then evaluate() with the picked index, then evaluationFinished(), which either
 * opens the next slice or ends the game. These three methods set mState and notify observers,
 * which read the outcome through the getters. The fifty joker instead calls the activity directly.
 * Questions early in the list serve the early levels.
 */
package com.gardatix.quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Random;

public class Game extends Observable {
	/**
	 * Percent of the question list given to each level. The values sum to 100, and the array
	 * length sets the number of rounds.
	 */
	private static final int[] LEVEL={20,20,15,15,10,5,5,5,3,2};
	private boolean mIsOver=false;
	
	private List<Question> mQuestions;
	private boolean mHasFiftyJokerLeft=true;
	private boolean mHasSkipQuestionJokerLeft=true;
	
	private int mOldPoints;
	private int mPreviousAnswer;
	private Question mPreviousQuestion;
	/**
	 * Starts at 1000 and gains 1000 per correct answer, so it is 4000 after three right answers.
	 * mOldPoints keeps the value from before the last gain.
	 */
	private int mPoints=1000;
	private boolean mIsAnswerCorrect;
	/**
	 * Count of levels passed, which is also the index of the current level in mLevel.
	 */
	private int mNoQuestions=0;
	private boolean mHasPlayerWon;
	private State mState;
	
	private int[] mLevel;
	/**
	 * The two wrong answer indices hidden by the fifty joker, or null. It is cleared after a right
	 * answer so the next question has all four buttons.
	 */
	private int[] disabledAnswers;
	private QuizActivity gui;
	private Question mCurrentQuestion;
	private Random mRandom;
	
	public enum State {
		GAMEROUND,EVALUATING,GAMEOVER
	}
	
	public Game(ArrayList<Question> questions, QuizActivity gui){
		mQuestions=questions;
		this.gui=gui;
		mHasPlayerWon=false;
		mRandom=new Random(System.currentTimeMillis());
		mLevel=new int[LEVEL.length];
		int percent=0;
		int end=0;
		for (int i = 0; i < LEVEL.length; i++) {
			// Example: 200 questions give slices 40,40,30,30,20,10,10,10,6,4. Rounding the running
			// sum makes the slices fill the list exactly; from ten questions up each slice keeps at
			// least one question and leaves one for each later level.
			percent+=LEVEL[i];
			int start=end;
			end=Math.min(Math.max(start+1, (int)Math.round((mQuestions.size()/100.0)*percent)),
					mQuestions.size()-(LEVEL.length-1-i));
			mLevel[i]=end-start;
		}
	}

	/**
	 * Starts the game by setting up the first question and then notifying all observers
	 */
	public void start(){
		mCurrentQuestion=mQuestions.get(getNextQuestion());
		mState=State.GAMEROUND;
		setChanged();
		notifyObservers();
	}
	
	public void evaluate(int pickedAnswerIndex){
		mIsAnswerCorrect=false;
		mPreviousAnswer=pickedAnswerIndex;
		// Kept so the result screen can show the last question and the picked answer.
		mPreviousQuestion=mCurrentQuestion;
		if (mCurrentQuestion.getRightAnswerIndex()==pickedAnswerIndex) {
			mIsAnswerCorrect=true;
		}
		mState=State.EVALUATING;
		setChanged();
		notifyObservers();
	}
	
	private int getNextQuestion() {
		if (mNoQuestions==mLevel.length) {
			return -1;
		}
		int offset=0;
		for (int i = 0; i < mNoQuestions; i++) {
			offset+=mLevel[i];
		}
		// The offset is the sum of the earlier slices. With 200 questions and two levels passed it
		// is 80, so the pick falls in 80..109.
		return offset+mRandom.nextInt(mLevel[mNoQuestions]);
	}

	public boolean isAnswerRight(int index){
		return mCurrentQuestion.getRightAnswerIndex()==index;
	}
	
	public String [] getCurrentAnswers(){
		return mCurrentQuestion.getAnswers();
	}
	
	public String getCurrentQuestion() {
		return mCurrentQuestion.getQuestion();
	}
	
	public boolean isOver(){
		return mIsOver;
	}
	
	public int getNoLevel(){
		return mLevel.length;
	}

	public void activateFiftyJoker(){
		mHasFiftyJokerLeft=false;
		int a;
		// Draws until a wrong index comes up. The second loop also avoids the first pick, so a and
		// b end as two distinct wrong answers.
		do {
			a=mRandom.nextInt(4);
		} while (isAnswerRight(a));
		
		int b;
		do {
			b=mRandom.nextInt(4);
		} while (b==a||isAnswerRight(b));	
		disabledAnswers=new int[]{a,b};
		gui.doFiftyJokerAnimation(disabledAnswers);
	}
	
	public boolean hasFiftyJokerLeft(){
		return mHasFiftyJokerLeft;
	}
	
	public boolean hasSkipQuestionJokerLeft() {
		return mHasSkipQuestionJokerLeft;
	}

	public int[] getDisabledAnswers() {
		return disabledAnswers;
	}
	
	public void activateSkipQuestionJoker(){
		mHasSkipQuestionJokerLeft=false;
		// Answers with the right index, so a skip counts as correct: it earns points and advances
		// the level.
		evaluate(mCurrentQuestion.getRightAnswerIndex());
	}

	public int getPoints() {
		return mPoints;
	}

	public int getOldPoints() {
		return mOldPoints;
	}

	public int getNoQuestions() {
		return mNoQuestions;
	}

	public Question getPreviousQuestion() {
		return mPreviousQuestion;
	}

	public int getPreviousAnswer() {
		return mPreviousAnswer;
	}

	public State getState() {
		return mState;
	}

	public boolean isAnswerCorrect() {
		return mIsAnswerCorrect;
	}

	public boolean hasPlayerWon() {
		return mHasPlayerWon;
	}	
	
	public void evaluationFinished() {
		// Reads the outcome set by evaluate(), so it must follow evaluate() in each round.
		if (mIsAnswerCorrect) {
			mNoQuestions++;
			mOldPoints=mPoints;
			mPoints += 1000;
			disabledAnswers=null;
			// This call only tests for the end of the game. The next call draws the actual
			// question, again at random within the same level.
			if (getNextQuestion()!=-1) {
				mCurrentQuestion=mQuestions.get(getNextQuestion());
				mState=State.GAMEROUND;
			}else {
				mHasPlayerWon=true;
				mState=State.GAMEOVER;
			}
		} else {
			mHasPlayerWon=false;
			mState=State.GAMEOVER;
		}
		setChanged();
		notifyObservers();
	}
}
