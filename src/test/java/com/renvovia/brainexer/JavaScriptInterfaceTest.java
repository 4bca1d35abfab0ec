/*
 * Checks the JavaScript bridge under Robolectric. Each test launches a fresh MyActivity, then
 * reaches the bridge through the static MyApp.jsInterface, so the launch must come first. The
 * tests cover which bridge methods the page can call, short sounds played by name, looping stage
 * music, the error dialog's buttons, link routing in the web view client, and the exit status.
 */
package com.renvovia.brainexer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
	MyActivity activity;
	JavaScriptInterface js;

	@Before
	public void launch() {
		// setup() runs the activity through create, start and resume; the bridge is read only
		// afterwards, so it is the one tied to this activity.
		activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		js = MyApp.jsInterface;
	}

	@Test
	public void pageReachesEveryBridgeMethodButInit() {
		Set<String> reachable = new TreeSet<>();
		// getMethods also returns inherited public methods, but only those carrying the annotation
		// are reachable from the page.
		for (Method method : JavaScriptInterface.class.getMethods()) {
			if (method.isAnnotationPresent(JavascriptInterface.class)) {
				reachable.add(method.getName());
			}
		}
		// The set must match exactly, so adding or dropping the annotation on any method fails the
		// test; TreeSet makes the order irrelevant.
		assertEquals(new TreeSet<>(Arrays.asList("exit", "hasPlayStage", "openUrl", "pause", "play",
				"playStage", "showAlert", "showMessage")), reachable);
	}

	@Test
	public void shortSoundsLoadAtStartAndPlayByName() {
		assertEquals(5, js.poolIds.size());
		assertTrue(js.poolIds.keySet().containsAll(
				Arrays.asList("applause2", "applause", "beep2", "error", "beep")));
		// The shadow pool's playedSounds list grows by one entry per played sound, which lets the
		// test count playback.
		List<?> played = ReflectionHelpers.getField(shadowOf(js.pool), "playedSounds");
		js.play("beep");
		assertEquals(1, played.size());
		// A name with no loaded sound must be ignored, so the count stays at 1.
		js.play("unknown");
		assertEquals(1, played.size());
	}

	@Test
	public void stageMusicLoopsPausesAndResumesTheCachedPlayer() {
		// Every source reports a 1000 ms duration and no preparation delay, so players can be
		// prepared and started in the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A stage with no matching media leaves nothing playing.
		js.playStage("missing");
		assertFalse(js.hasPlayStage());
		js.playStage("stage");
		MediaPlayer player = js.stagePlayers.get("stage");
		assertTrue(js.hasPlayStage());
		assertTrue(player.isLooping());
		js.pause("stage");
		assertFalse(js.hasPlayStage());
		// Resuming must reuse the cached player rather than create a new one.
		js.playStage("stage");
		assertSame(player, js.stagePlayers.get("stage"));
		assertTrue(js.hasPlayStage());
	}

	@Test
	public void errorDialogOkReloadsThePageAndCancelOnlyCloses() {
		js.showMessage("boom");
		// The dialog is built through the main looper, so pending tasks are run before it is
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals("boom", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
		js.showMessage("again");
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog; the reload count stays at 1.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
	}

	@Test
	public void webLinksGoToTheBrowserAndAssetPagesStay() {
		MyWebViewClient client = (MyWebViewClient) shadowOf(activity.webView).getWebViewClient();
		// Returning true means the client handled the link by starting an ACTION_VIEW intent for
		// the browser.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/", intent.getDataString());
		// Returning false lets the WebView load asset pages, and null URLs, itself, without
		// starting any activity.
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/www/index.html"));
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, (String) null));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@SuppressWarnings("removal")
	@Test
	public void exitEndsTheProcessWithStatusOne() {
		// A one-element array lets the anonymous class record the exit code.
		int[] status = {-1};
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, while checkExit records the code and throws, so
		// System.exit cannot stop the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException();
			}
		});
		try {
			js.exit();
			fail();
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored even if the assertions fail.
			System.setSecurityManager(before);
		}
		assertEquals(1, status[0]);
	}
}
