package com.renvovia.brainexer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {
   @Override  
   public boolean shouldOverrideUrlLoading(WebView webView, String url) {
	   boolean result = false;  
	   // Any URL containing "http", including https or query text, goes to the external browser;
	   // returning true stops the WebView loading it.
	   if (url != null && url.contains("http")) {  
		     MyApp.jsInterface.openUrl(url);
	       result = true;  
	   }
	   return result; 
   }	
}
