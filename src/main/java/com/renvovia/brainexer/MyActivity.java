/*
 * Shows the application's shared WebView in a full-screen, title-less layout. It also registers
 * itself with the bridge, so dialogs and intents have an activity to use. The WebView outlives the
 * activity, so onDestroy detaches it; a recreated activity can then add it again.
 */
package com.renvovia.brainexer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class MyActivity extends Activity {
	WebView     webView = null;
	RelativeLayout  layout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the call fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        layout = findViewById(R.id.webView);
        
        MyApp app = (MyApp)getApplication();
        webView = app.webView;
        
        layout.addView(webView);
        MyApp.jsInterface.activity = this;
    }
    
    
    @Override 
    public void onBackPressed() {
    	// Back moves through the page history instead of closing the activity.
    	webView.goBack();
    }
	@Override
	protected void onDestroy() {
	  layout.removeView(webView);
		super.onDestroy();
	}
}
