/*
 * Plays Game with made-up questions whose text is their own index, so the index of each question
 * asked shows which part of the list it came from. A helper builds and starts a game, and another
 * finds the right answer position by asking the game itself. Each answer takes two calls:
 * evaluate, then evaluationFinished. The tests cover winning through ten levels, counts other than
 * forty, losing on a wrong answer and the right answer's position after shuffling.
 */
package com.gardatix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;

public class GameTest {
	/**
	 * Sizes of the consecutive index ranges per level, summing to 40: level 0 draws from 0–7,
	 * level 1 from 8–15, level 2 from 16–21, and so on up to level 9, which can only draw index
	 * 39.
	 */
	static final int[] SLICES = {8, 8, 6, 6, 4, 2, 2, 2, 1, 1};

	Game mGame;

	void newGame() {
		newGame(40);
	}

	void newGame(int count) {
		ArrayList<Question> questions = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// The text is the index so getCurrentQuestion can be parsed back to a position, and
			// "right" is passed first, which the last test relies on.
			questions.add(new Question("" + i, "right", "a", "b", "c"));
		}
		mGame = new Game(questions, null);
		mGame.start();
	}

	/**
	 * Tries the four positions in order; if none is right the AssertionError fails the test.
	 */
	int rightIndex() {
		for (int i = 0; i < 4; i++) {
			if (mGame.isAnswerRight(i)) {
				return i;
			}
		}
		throw new AssertionError();
	}

	@Test
	public void eachLevelDrawsFromItsOwnSliceAndTheLastLevelWins() {
		for (int round = 0; round < 20; round++) {
			newGame();
			int offset = 0;
			for (int level = 0; level < SLICES.length; level++) {
				assertEquals(Game.State.GAMEROUND, mGame.getState());
				int index = Integer.parseInt(mGame.getCurrentQuestion());
				assertTrue(index >= offset && index < offset + SLICES[level]);
				offset += SLICES[level];
				mGame.evaluate(rightIndex());
				assertTrue(mGame.isAnswerCorrect());
				// Between evaluate and this call the game stays in EVALUATING, so without it the
				// next level never starts.
				mGame.evaluationFinished();
			}
			assertEquals(Game.State.GAMEOVER, mGame.getState());
			assertTrue(mGame.hasPlayerWon());
			assertEquals(10, mGame.getNoQuestions());
		}
	}

	@Test
	public void countsThatDoNotRoundEvenlyStillGiveTenDistinctQuestions() {
		// None of these counts is 40, so the slice sizes above cannot apply as they stand; with 10
		// every question has to be asked exactly once.
		for (int count : new int[] {10, 12, 30}) {
			newGame(count);
			HashSet<String> asked = new HashSet<>();
			while (mGame.getState() == Game.State.GAMEROUND) {
				// HashSet.add returns false for a text already seen, so a repeated question fails
				// here.
				assertTrue(asked.add(mGame.getCurrentQuestion()));
				mGame.evaluate(rightIndex());
				mGame.evaluationFinished();
			}
			assertTrue(mGame.hasPlayerWon());
			assertEquals(10, asked.size());
		}
	}

	@Test
	public void wrongAnswerEndsTheGame() {
		newGame();
		// The next position, wrapping around: a right index of 3 gives 0.
		int wrong = (rightIndex() + 1) % 4;
		mGame.evaluate(wrong);
		assertEquals(Game.State.EVALUATING, mGame.getState());
		assertFalse(mGame.isAnswerCorrect());
		mGame.evaluationFinished();
		assertEquals(Game.State.GAMEOVER, mGame.getState());
		assertFalse(mGame.hasPlayerWon());
		assertEquals(0, mGame.getNoQuestions());
		assertEquals(wrong, mGame.getPreviousAnswer());
	}

	@Test
	public void shuffleKeepsTheRightIndexOnTheFirstAnswer() {
		// Repeated twenty times because one construction could happen to leave the right answer in
		// place.
		for (int i = 0; i < 20; i++) {
			Question q = new Question("q", "right", "a", "b", "c");
			assertEquals("right", q.getAnswer(q.getRightAnswerIndex()));
		}
	}
}
