/*
 * Checks how MyActivity wires up the shared WebView held by MyApp: it loads the asset start page,
 * enables JavaScript and DOM storage, installs MyWebViewClient and registers the bridge as
 * "JSInterface". It also checks that the window runs full screen, that back moves through the page
 * history, and that recreating the activity moves the same WebView and bridge to the new instance.
 */
package com.renvovia.brainexer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Test
	public void launchShowsTheSharedPageFullScreenWithTheBridge() {
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		WebView webView = ((MyApp) activity.getApplication()).webView;
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("file:///android_asset/www/index.html", shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertTrue(shadow.getWebViewClient() instanceof MyWebViewClient);
		assertSame(MyApp.jsInterface, shadow.getJavascriptInterface("JSInterface"));
		// The WebView is placed inside the layout's R.id.webView container rather than being that
		// view.
		assertSame(activity.findViewById(R.id.webView), webView.getParent());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertSame(activity, MyApp.jsInterface.activity);
	}

	@Test
	public void backStepsBackInThePageHistory() {
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		ShadowWebView shadow = shadowOf(activity.webView);
		shadow.pushEntryToHistory("file:///android_asset/www/index.html");
		shadow.pushEntryToHistory("file:///android_asset/www/index.html#next");
		// With two history entries, back steps back one page instead of finishing the activity.
		activity.onBackPressed();
		assertEquals("file:///android_asset/www/index.html", activity.webView.getUrl());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recreationMovesTheSameWebViewAndBridgeToTheNewActivity() {
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		MyActivity first = controller.get();
		WebView webView = first.webView;
		// recreate() destroys this instance and builds a new one; the WebView must be reparented
		// into the new container, and the bridge must point at the new activity.
		MyActivity second = controller.recreate().get();
		assertNotSame(first, second);
		assertSame(webView, second.webView);
		assertSame(second.findViewById(R.id.webView), webView.getParent());
		assertSame(second, MyApp.jsInterface.activity);
	}
}
