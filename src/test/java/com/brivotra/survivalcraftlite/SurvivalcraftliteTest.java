/*
 * Drives the survivalcraftlite activity under Robolectric and checks, through its GLView surface
 * and its static EditTexte box, how it builds its screen and forwards touch and key input to the
 * engine. It also covers how the activity opens store and social links, reads a save file to
 * decide on interstitial ads, and reacts to lifecycle and layout changes. Each test builds a fresh
 * activity with start(), acts on it, then runs the main looper with idle() so posted work finishes
 * before asserting. Ad display is seen only through log entries under the InterstitialAd tag, and
 * started intents are read back from the activity's shadow.
 */
package com.brivotra.survivalcraftlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SurvivalcraftliteTest {

	/**
	 * Expected data URI for both open_market and open_td1; the referrer value is percent-encoded,
	 * so it sits inside a single query parameter.
	 */
	static final String STORE = "market://details?id=com.brivotra.explorationcraft&referrer=utm_source%3Dgamestudio%26utm_campaign%3Dgamestudio";
	/**
	 * Suffix that open_markets is expected to append to the given package id, both on the market
	 * URI and on the https fallback.
	 */
	static final String OTHER_REFERRER = "&referrer=utm_source%3Dcom.mine.survivalcraftlite%26utm_campaign%3Dcom.mine.survivalcraftlite";

	@Before
	public void freshProcess() {
		// Resets the static flag before each test so every test starts from a first load, whatever
		// earlier tests in the same run did to it.
		survivalcraftlite.firstloadint = 0;
	}

	static survivalcraftlite start() {
		// setup() runs create, start, resume and makes the activity visible, so the returned
		// activity already has its views attached and its onCreate work done.
		return Robolectric.buildActivity(survivalcraftlite.class).setup().get();
	}

	static File save() {
		// The path verify_save is expected to read, under the external storage directory that
		// Robolectric provides.
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/com.brivotra.survivalcraftlite/save");
	}

	static void writeSave(String content) throws IOException {
		// Creates the missing folders first, since FileWriter fails when the parent directory does
		// not exist; an existing file is overwritten, not appended to.
		save().getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(save())) {
			out.write(content);
		}
	}

	static void idle() {
		// Runs the tasks already posted to the main looper, so effects the code under test queues
		// become visible to the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean key(int action, int code) {
		// Dispatches to the static box, so start() must have run first; the returned flag is what
		// the box's key handling reports, before idle lets any posted edits apply.
		boolean handled = survivalcraftlite.box.dispatchKeyEvent(new KeyEvent(action, code));
		idle();
		return handled;
	}

	static boolean logged(String tag, String message) {
		// The message must match exactly, so a log line with extra text does not count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	static boolean interstitialShown() {
		// True if anything at all was logged under that tag; InterstitialAd.show logs there, while
		// loadAd does not.
		return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
	}

	static Intent started(survivalcraftlite activity) {
		idle();
		// Idles first so that an intent started from posted work is recorded;
		// getNextStartedActivity also consumes the intent, so consecutive calls return successive
		// intents.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsWithItsScreen() {
		survivalcraftlite activity = start();

		assertTrue(activity.findViewById(R.id.boite) instanceof EditTexte);
		assertSame(activity.findViewById(R.id.surfaceviewclass), activity.GLESView);
		assertTrue(activity.GLESView instanceof GLView);
		// FLAG_FULLSCREEN is one bit in a mask, so it is tested with a bitwise and.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(interstitialShown());
	}

	@Test
	public void surfaceCallbacksRunThroughTheEngine() {
		survivalcraftlite activity = start();
		GLView view = (GLView) activity.GLESView;

		// Passes null GL objects; the test only needs the callbacks to complete and the static
		// asset manager to be set.
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 320, 470);
		view.onDrawFrame(null);

		assertSame(activity.getAssets(), GLView.assetManager);
	}

	@Test
	public void touchFillsUpToTwoPointers() {
		GLView view = (GLView) start().GLESView;

		// The short obtain form makes one pointer with id 0 at index 0.
		assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
		assertEquals(10, view.xx[0], 0);
		assertEquals(20, view.yy[0], 0);
		assertEquals(1, view.act[0]);
		assertEquals(0, view.pid[0]);

		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[1].x = 30;
		coords[1].y = 40;
		// Encodes pointer index 1 in the high bits of the action: 5 | (1 << 8) = 261.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Two pointers: index 0 with id 0 at default coordinates, and index 1 with id 1 at (30,
		// 40).
		view.onTouchEvent(MotionEvent.obtain(0, 0, secondDown, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(30, view.xx[1], 0);
		assertEquals(40, view.yy[1], 0);
		assertEquals(1, view.act[1]);
		assertEquals(1, view.pid[1]);
		assertEquals(-1, view.pid[0]);

		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
		assertEquals(3, view.act[0]);
	}

	@Test
	public void typingEditsTheBoxAtTheCursor() {
		start();
		EditTexte box = survivalcraftlite.box;

		// Letters and digits are inserted on ACTION_UP and land at the cursor, which then moves
		// past them.
		assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_H));
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_I);
		assertEquals("h7i", box.getText().toString());
		assertEquals(3, box.getSelectionStart());

		// With the cursor at 1, the next key goes between h and 7 and moves the cursor to 2.
		box.setSelection(1);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		assertEquals("ha7i", box.getText().toString());
		assertEquals(2, box.getSelectionStart());

		// Delete acts on ACTION_DOWN and removes the character before the cursor: from ha7i with
		// the cursor at 2, the a goes and the cursor drops to 1.
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("h7i", box.getText().toString());
		assertEquals(1, box.getSelectionStart());
	}

	@Test
	public void keysThatChangeNothing() {
		start();
		EditTexte box = survivalcraftlite.box;
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X);
		box.setSelection(0);

		// With the cursor at 0 there is nothing to delete, yet the key still counts as handled.
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Space is reported as unhandled and inserts nothing, leaving only x.
		assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		assertEquals("x", box.getText().toString());
		assertEquals(0, box.getSelectionStart());
	}

	@Test
	public void engineSetsTheText() {
		GLView view = (GLView) start().GLESView;
		survivalcraftlite.box.setText("old");

		// set_text is expected to replace the whole text rather than append to it, and the change
		// shows only after idle.
		view.set_text("hello world");
		idle();

		assertEquals("hello world", survivalcraftlite.box.getText().toString());
	}

	@Test
	public void keyboardShowsAndHides() {
		survivalcraftlite activity = start();
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));

		activity.Show_keyboard();
		assertTrue(imm.isSoftInputVisible());
		((GLView) activity.GLESView).Hide_keyboard();
		assertFalse(imm.isSoftInputVisible());

		activity.Show_keyboard();
		// Action id 6 is EditorInfo.IME_ACTION_DONE, which is expected to hide the keyboard.
		survivalcraftlite.box.onEditorAction(6);
		assertFalse(imm.isSoftInputVisible());
	}

	@Test
	public void linksOpenTheStorePages() {
		survivalcraftlite activity = start();
		GLView view = (GLView) activity.GLESView;

		view.open_market();
		assertEquals(STORE, started(activity).getDataString());
		view.open_td1();
		assertEquals(STORE, started(activity).getDataString());
		view.open_markets("com.example.other");
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.other" + OTHER_REFERRER, intent.getDataString());
	}

	@Test
	public void storeLinkFallsBackToTheWebPage() {
		survivalcraftlite activity = start();
		// With checkActivities on, an intent that nothing resolves is not recorded as started.
		// Only the https filter registered below resolves, so the recorded intent has to be the
		// web fallback.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

		((GLView) activity.GLESView).open_markets("com.example.other");

		assertEquals("https://play.google.com/store/apps/details?id=com.example.other" + OTHER_REFERRER, started(activity).getDataString());
	}

	@Test
	public void socialLinks() {
		survivalcraftlite activity = start();
		GLView view = (GLView) activity.GLESView;

		view.open_facebook();
		assertEquals("http://www.developer.example", started(activity).getDataString());
		view.open_twitter();
		assertEquals("https://twitter.com/example_studio", started(activity).getDataString());

		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		// Once this package is installed, open_twitter is expected to target ProfileActivity
		// directly instead of the web page.
		shadowOf(activity.getPackageManager()).installPackage(twitter);
		view.open_twitter();
		Intent intent = started(activity);
		assertEquals("com.twitter.android.ProfileActivity", intent.getComponent().getClassName());
		assertEquals(958683450L, intent.getLongExtra("user_id", 0));
	}

	@Test
	public void saveDecidesTheAds() throws IOException {
		survivalcraftlite activity = start();

		// With no save file the result is 1. PUBLICITE 1 also gives 1, while PUBLICITE 0 or
		// unrelated text gives 0.
		assertEquals(1, activity.verify_save());
		writeSave("PUBLICITE 1");
		assertEquals(1, activity.verify_save());
		writeSave("PUBLICITE 0");
		assertEquals(0, activity.verify_save());
		writeSave("pixelconquest");
		assertEquals(0, activity.verify_save());
	}

	@Test
	public void startWithAdsShowsAnInterstitial() throws IOException {
		// Written before start so the activity reads it during setup; its verify_save result of 0
		// is expected to lead to an interstitial.
		writeSave("PUBLICITE 0");

		start();

		assertTrue(interstitialShown());
	}

	@Test
	public void showAdsShowsAnInterstitial() {
		survivalcraftlite activity = start();

		// hide_ads runs first, yet ShowAds is still expected to show an interstitial once posted
		// work has run.
		activity.hide_ads();
		activity.ShowAds();
		idle();

		assertTrue(interstitialShown());
	}

	@Test
	public void menuAndBackGoToTheEngine() {
		survivalcraftlite activity = start();

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// Back is routed to the engine, so the activity is expected not to finish.
		activity.onBackPressed();

		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheEngine() {
		ActivityController<survivalcraftlite> controller = Robolectric.buildActivity(survivalcraftlite.class).setup();

		// Walks every lifecycle step, including a restart, to check that each callback completes
		// without failing.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();

		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void shorterSurfaceMeansKeyboardVisible() {
		View view = start().GLESView;
		int root = view.getRootView().getHeight();

		// A surface exactly 100 pixels shorter than the root view does not count as
		// keyboard-visible.
		view.layout(0, 0, view.getWidth(), root - 100);
		view.getViewTreeObserver().dispatchOnGlobalLayout();
		assertFalse(logged("gamestudio", "KEYBOARDVISIBLE"));

		// At 101 pixels shorter it does, so the threshold is a height difference greater than 100.
		view.layout(0, 0, view.getWidth(), root - 101);
		view.getViewTreeObserver().dispatchOnGlobalLayout();
		assertTrue(logged("gamestudio", "KEYBOARDVISIBLE"));
	}
}
