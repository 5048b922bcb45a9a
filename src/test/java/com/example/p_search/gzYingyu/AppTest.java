/*
 * Drives the app under Robolectric the way a user would: start() runs the splash, lets 500 ms of
 * main-looper time pass, then builds the search activity from the intent the splash started. The
 * helpers type into the search box, click the button, read the list adapter's rows back as
 * strings, and tap a row and then a button of the dialog it opens. Each test calls start() first,
 * because splash and main are set only there.
 */
package com.example.p_search.gzYingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static final String Q1 = "\n1. i'm looking forward to ____ from you soon.\n"
			+ "a. hear  b. hearing  c. heard  d. be heard\nanswer: b\n";
	static final String Q17 = "\n17. it is no use ____ over spilt milk.\n"
			+ "a. cry  b. to cry  c. crying  d. cried\nanswer: c\n";

	load splash;
	MainActivity main;

	// As the launcher does: load, its 500 ms, then the activity it asked for.
	void start() {
		splash = Robolectric.buildActivity(load.class).setup().get();
		// Without advancing the clock the splash's delayed start would not have run, and there
		// would be no next intent to capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	List<String> search(String text) {
		((EditText) main.findViewById(R.id.editText1)).setText(text);
		main.findViewById(R.id.button1).performClick();
		return shown(main);
	}

	static List<String> shown(Activity activity) {
		ListView list = activity.findViewById(R.id.listView1);
		List<String> items = new ArrayList<String>();
		// Reads adapter items rather than views, so rows off screen count too; each item must be a
		// String or the cast fails.
		for (int i = 0; i < list.getCount(); i++)
			items.add((String) list.getItemAtPosition(i));
		return items;
	}

	// Taps row position and answers the dialog with which.
	static void tap(Activity activity, int position, int which) {
		ListView list = activity.findViewById(R.id.listView1);
		list.performItemClick(null, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs work that the button posted, such as a toast or an activity start, before the
		// caller checks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void save(String phrase) {
		search(phrase);
		// Always saves row 0, so the phrase must bring the wanted question to the top of the list.
		tap(main, 0, AlertDialog.BUTTON_NEUTRAL);
	}

	collectAct favourites() {
		// Reuses row 0 of the current search list, so an earlier search must have left at least
		// one row.
		tap(main, 0, AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(collectAct.class, next).setup().get();
	}

	@Test
	public void splashReadsBankThenOpensSearch() {
		start();
		assertTrue(load.strReadAll.contains("I'm looking forward to"));
		assertTrue(splash.isFinishing());
		assertTrue(main.findViewById(R.id.listView1).isShown());
	}

	@Test
	public void buttonNeedsTwoCharacters() {
		start();
		EditText edit = main.findViewById(R.id.editText1);
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		edit.setText("a");
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		edit.setText("ab");
		assertTrue(main.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void phraseListsWholeQuestionsIgnoringCase() {
		start();
		assertEquals(List.of(Q1), search("LOOKING Forward"));
		EditText edit = main.findViewById(R.id.editText1);
		edit.setText("spilt milk");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of(Q17), shown(main));
	}

	@Test
	public void fullListHintsAtItsEnd() {
		start();
		// Every question block holds "answer:", so this lists all 30 questions.
		assertEquals(30, search("answer").size());
		ListView list = main.findViewById(R.id.listView1);
		list.setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not fire scroll-state changes by itself, so the listener is read from
		// AbsListView's private field and called by hand.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("添加关键字 查看更多结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordSearchListsQuestionsHoldingEveryWord() {
		start();
		// No question holds the exact text with its comma, so the search falls back to matching
		// each word on its own.
		List<String> found = search("weather, yesterday");
		assertEquals("无精确结果，开始模糊查询", ShadowToast.getTextOfLatestToast());
		assertEquals(1, found.size());
		assertTrue(found.get(0).startsWith("\n19. the weather report yesterday"));
		// The bank's first question too, and what follows it.
		found = search("soon you");
		assertEquals(2, found.size());
		assertTrue(found.get(0).startsWith("\n1. i'm looking forward"));
	}

	@Test
	public void firstWordNowhereFindsNothing() {
		start();
		// A first word that is found nowhere gives no rows, even though "weather" does appear in
		// the bank.
		assertEquals(List.of(), search("zebra weather"));
		assertEquals("未找到匹配结果。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesAFavouriteOnce() {
		start();
		save("spilt milk");
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		tap(main, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("你已经收藏过了。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesListWhatWasSaved() {
		start();
		save("spilt milk");
		assertTrue(shown(favourites()).get(0).contains("spilt milk"));
	}

	@Test
	public void deletingOneFavouriteKeepsTheOthers() {
		start();
		save("looking forward");
		save("spilt milk");
		save("so cold");
		tap(favourites(), 0, AlertDialog.BUTTON_NEUTRAL);
		List<String> listed = shown(favourites());
		assertTrue(listed.get(0).contains("spilt milk"));
		assertTrue(listed.get(1).contains("so cold"));
		assertFalse(listed.toString().contains("looking forward"));
		// Checks that removal leaves no null gaps in the stored list; the re-save below then
		// checks that the deleted entry no longer counts as saved.
		assertFalse(listed.toString().contains("null"));
		save("looking forward");
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
	}
}
