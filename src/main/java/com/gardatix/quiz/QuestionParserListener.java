/*
 * Callback that receives the parsed question list when parsing ends.
 */
package com.gardatix.quiz;

import java.util.ArrayList;

public interface QuestionParserListener {
	void onParsingDone(ArrayList<Question> questions);
}
