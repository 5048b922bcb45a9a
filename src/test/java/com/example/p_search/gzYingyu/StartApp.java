/*
 * Replays an app launch: it starts the activity named by the package's launch intent, advances the
 * main looper 500 ms, then starts whatever activity the first one started. For each activity it
 * prints the activity's name and its app-defined views.
 */
package com.example.p_search.gzYingyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: what the launcher does, run by mvn -q test -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.p_search.gzYingyu");
		Activity splash = start(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		start(shadowOf(splash).getNextStartedActivity());
	}

	private Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the intent must name one explicitly.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		System.out.println("on screen: " + activity.getClass().getSimpleName());
		show(activity.getWindow().getDecorView());
		return activity;
	}

	private void show(View view) {
		// Only views whose id has package byte 0x7f, the app's own resources, are printed;
		// framework and unset ids are skipped, but their children are still walked.
		if (view.getId() != View.NO_ID && view.getId() >> 24 == 0x7f) {
			String line = "  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView)
				line += " \"" + ((TextView) view).getText() + "\"" + (((TextView) view)
						.getHint() == null ? "" : " (" + ((TextView) view).getHint() + ")");
			if (view instanceof ListView)
				line += " " + ((ListView) view).getCount() + " 行";
			System.out.println(line);
		}
		// The walk is depth-first, so lines come out in layout order, with each parent before its
		// children.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i));
	}
}
