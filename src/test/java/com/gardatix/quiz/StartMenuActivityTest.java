/*
 * Checks that the manifest's launcher is StartMenuActivity and that its start button starts
 * QuizActivity. It also checks that HighScoreActivity's layout contains that start button. The
 * media info provider is set before each test, as in the other activity tests.
 */
package com.gardatix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartMenuActivityTest {
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void launcherOpensAndStartOpensTheQuiz() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gardatix.quiz");
		Activity activity = Robolectric.buildActivity(StartMenuActivity.class, launch).setup().get();
		// Checked on the launch intent, since the activity is built from the known class whatever
		// the manifest says.
		assertEquals(StartMenuActivity.class.getName(), launch.getComponent().getClassName());
		// One fake second lets the opening work finish before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.menu_start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Reads the intent recorded by the shadow without starting the quiz itself.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void highScoreShowsTheStartMenu() {
		Activity activity = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		// Only checks that the view exists, not what the button does here.
		assertNotNull(activity.findViewById(R.id.menu_start));
	}
}
