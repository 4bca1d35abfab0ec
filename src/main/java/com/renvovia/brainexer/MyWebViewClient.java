package com.renvovia.brainexer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {
   @Override  
   public boolean shouldOverrideUrlLoading(WebView webView, String url) {
	   boolean result = false;  
	   // Any http or https URL goes to the external browser; returning true stops the WebView
	   // loading it.
	   if (url != null && url.startsWith("http")) {  
		     MyApp.jsInterface.openUrl(url);
	       result = true;  
	   }
	   return result; 
   }	
}
