/*
 * Builds one WebView at application start, using the application context so it survives activity
 * recreation. It enables JavaScript, DOM storage and databases, exposes the bridge to scripts as
 * JSInterface, and loads the bundled start page.
 */
package com.renvovia.brainexer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyApp extends Application {

	public static JavaScriptInterface jsInterface = null;
	public WebView  webView = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate() {
		super.onCreate();
		webView  = new WebView(this.getApplicationContext());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Created before any activity exists, so the bridge's activity stays null until
		// MyActivity.onCreate sets it.
		MyApp.jsInterface = new JavaScriptInterface(this);
	  webView.addJavascriptInterface(MyApp.jsInterface, "JSInterface");
		webSettings.setDatabasePath(webView.getContext()
				.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webView.loadUrl("file:///android_asset/www/index.html");
	}
}
