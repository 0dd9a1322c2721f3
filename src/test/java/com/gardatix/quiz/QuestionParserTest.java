/*
 * Parses the bundled questions on the Robolectric application and waits for the callback; a
 * CompletableFuture turns the callback into a blocking get. It then checks the count of forty and
 * the first and last entries.
 */
package com.gardatix.quiz;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionParserTest {
	@Test
	public void eachLineBecomesAQuestionWhoseRightAnswerIsTheSecondField() throws Exception {
		CompletableFuture<ArrayList<Question>> parsed = new CompletableFuture<>();
		new QuestionParser(RuntimeEnvironment.getApplication(), parsed::complete).parseQuestions();
		// The ten-second timeout makes a callback that never fires fail the test instead of
		// hanging it.
		ArrayList<Question> questions = parsed.get(10, TimeUnit.SECONDS);
		assertEquals(40, questions.size());
		Question first = questions.get(0);
		assertEquals("Wie viele Beine hat eine Spinne?", first.getQuestion());
		assertEquals("Acht", first.getAnswer(first.getRightAnswerIndex()));
		Question last = questions.get(39);
		assertEquals("1806", last.getAnswer(last.getRightAnswerIndex()));
	}
}
