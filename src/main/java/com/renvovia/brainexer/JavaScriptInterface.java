/*
 * Connects page scripts to native features: sound effects, looping background tracks, an error
 * dialog, opening links in a browser, and ending the process. At construction, five short effects
 * are preloaded into a SoundPool, and play looks up their ids by name. Each looping track gets its
 * own MediaPlayer, created on the first playStage call and cached in stagePlayers, which
 * hasPlayStage and pause also read. The dialog and link methods need the activity field set first,
 * which MyActivity does in onCreate.
 */
package com.renvovia.brainexer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class JavaScriptInterface {

	public MyActivity activity = null;
	HashMap<String, MediaPlayer> stagePlayers = new HashMap<String, MediaPlayer>();
	/**
	 * Allows up to 10 effects to sound at once, on the music stream.
	 */
	SoundPool pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	HashMap<String, Integer> poolIds = new HashMap<String, Integer>();
	MyApp application = null;
	
	public JavaScriptInterface(MyApp app) {
		this.application = app;
		init();
	}

	@JavascriptInterface
	public void exit() {
		System.exit(1);
	}

	@JavascriptInterface
	public boolean hasPlayStage() {
		for (MediaPlayer m : stagePlayers.values()) {
			if(m.isPlaying()){
				return true;
			}
		}
		return false;
	}

	@JavascriptInterface
	public void pause(String name) {
		MediaPlayer m  = stagePlayers.get(name);
		if(m != null) {
			if(m.isPlaying()) {
				m.pause();
			}
		}
	}

	@JavascriptInterface
	public void showMessage(final String text) {
		showAlert(text);
	}
	
	@JavascriptInterface
	public void showAlert(final String text){
		
		// Bridge calls arrive off the UI thread, so the dialog is built and shown on it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle("Error");
				alert.setMessage(text);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Reloads the shared WebView owned by the application, which
								// restarts the page.
								application.webView.reload();
							}
						});	
					}
				});				
				
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert.show();

			}
		});
	}

	public void init() {

		List<String> names = Arrays.asList("applause2", "applause", "beep2", "error", "beep");
		for(String name : names) {
			try {
					
				// For example, "beep" resolves to "www/en/sound/beep.mp3". If a file fails to
				// open, the error is logged and that name stays out of poolIds.
				AssetFileDescriptor fd = application.getAssets().openFd("www/en/sound/"+ name +".mp3");
				Integer id = pool.load(fd, 1);
			  poolIds.put(name, id);
				fd.close();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void play(String name) {
		try {
			
			Integer id = poolIds.get(name);
			// An unknown name yields a null id, and unboxing it throws, which is caught below, so
			// nothing plays. The arguments are full volume on both channels, priority 0, no loop
			// and normal rate.
			pool.play(id, 1, 1, 0, 0, 1.0f);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(url));
		activity.startActivity(browserIntent);
	}

	@JavascriptInterface
	public void playStage(String name) {
		try {
		
			// Each track is prepared only once and then reused, so calling this after pause
			// resumes from the paused position instead of restarting.
			if (!stagePlayers.containsKey(name)) {
				MediaPlayer player = new MediaPlayer();
				try {
					AssetFileDescriptor fd = application.getAssets().openFd("www/hbassets/sounds/"+ name +".mp3"); 
					try {
						player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),  fd.getLength());
					} finally {
						fd.close();
					}
					player.prepare();
				} catch (Exception e) {
					// A track that cannot be opened or prepared is not cached, so its player is freed.
					player.release();
					throw e;
				}
				stagePlayers.put(name, player);
				player.setLooping(true);
			}
		
			stagePlayers.get(name).start();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
