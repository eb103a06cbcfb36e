/*
 * Hosts a native game engine in an Android activity: it loads the native library, forwards
 * lifecycle, key and text events to native calls, and offers Java methods that post messages to
 * main-thread handlers. Three static handlers built in onCreate do the UI work. handler_ad hides
 * the banner or loads a full-screen interstitial. handler rewrites the hidden text box and opens
 * store or web pages. handler_key receives keyboard notices. Every change to the text box is
 * passed back to native code, and at start verify_save reads a save file to decide whether an
 * interstitial is requested at once.
 */
package com.brivotra.survivalcraftlite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class survivalcraftlite extends Activity {

	/**
	 * Native entry points implemented in the library loaded by the static block below; each
	 * lifecycle or input callback here forwards to one of them.
	 */
	private static native void nativeStop();
	private static native void nativeRestart();
	private static native void nativeupdatekey(String text);
	private static native void nativePause();
	private static native void nativeKeyBack(int type);
	private static native void nativeKeyboardState(boolean valeur);
	private static native void nativeResume();
	private static native void nativeMenu();

	public GLSurfaceView GLESView;
	/**
	 * Static reference to the running activity, set in onCreate; the handlers use it to build
	 * interstitials and to query the package manager.
	 */
	public static Context moncontext=null;
	/**
	 * Handlers created without an explicit looper bind to the thread that runs onCreate, the main
	 * thread, so code on any thread can post to them and the UI work still runs on the main
	 * thread.
	 */
	public static Handler handler;
	public static Handler handler_key;
	public static EditTexte box;

	static boolean attached = false;

	public static Handler handler_ad;
	
	public FrameLayout flayout;

	/**
	 * Runs once when the class loads, so the native library is in place before any native method
	 * above is called.
	 */
	static 
	{
		System.loadLibrary("survivalcraftlite");
	}


	private String[] mAdditionalScopes;
	public static int initied=0;          
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	public static int firstload=0;          
	public static int firstloadint=0;          
	public static boolean first_poll=true;
	public static boolean in_brazil=false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onCreate");
		Log.v("gamestudio", " ");

		moncontext = this;

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimCountryIso().equalsIgnoreCase("BR") ||
			tm.getSimCountryIso().equalsIgnoreCase("BRA") ||
			tm.getSimCountryIso().equals("076") ||
			tm.getSimCountryIso().equalsIgnoreCase("BRAZIL")) 
		{
			in_brazil=true;
		}

		AppBrain.init(this);
		
		// Message 0 hides the banner if one exists; message 1 builds and loads a new interstitial
		// that shows itself once loaded.
		handler_ad = new Handler() 
		{
			@Override
	        public void handleMessage(Message msg) 
			{
	            if ((msg.what==0) && (mAdView!=null))
	            {
	            	mAdView.setVisibility(View.GONE);
	            }
	            
	            if (msg.what==1)//prep fullscreen ads
	            {
        			// Resetting this flag lets the newly requested ad show; after it shows, the
        			// flag becomes 1 and later load callbacks for that ad do nothing.
        			firstloadint=0;
        			
                    mInterstitialAd = new InterstitialAd(moncontext);
                    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        			mInterstitialAd.setAdListener(new AdListener() 
        			{
        				@Override
        				public void onAdLoaded() 
        				{
        					Log.v("gamestudio","NOT LOAADD");
        	                if ((firstloadint==0) && (mInterstitialAd.isLoaded())) 
        	                {
        						mInterstitialAd.show();
        						firstloadint=1;
        	                }
        				}
        			});

        	        AdRequest request_int = new AdRequest.Builder().build();
                	mInterstitialAd.loadAd(request_int);	    
            	
	            }
	            
	            super.handleMessage(msg);
	        }
	    };

		handler_key = new Handler() {
				@Override
		        public void handleMessage(Message msg) 
				{
		        }
		    };		
		    
		// Applies text and caret changes to the shared box, and for codes 3 to 8 launches outside
		// pages; codes not matched here fall through to the base handler.
		handler = new Handler() {
				@Override
		        public void handleMessage(Message msg) 
				{
						if (msg.what==0)
						{
							box.setText((String)msg.obj);
						}
						// The caret is read before setText because replacing the text resets the
						// selection. Example: caret at 5, so pos becomes 4 and the caret is put
						// back at 4 in the new text.
						if (msg.what==1)//delete
						{
							int pos=box.getSelectionStart();
							pos=pos-1;
				            if (pos<0) pos=0;

				            box.setText((String)msg.obj);
							box.setSelection(pos);
						}
						// Same as code 1 but moves the caret forward: caret at 5 is restored at 6.
						if (msg.what==2)
						{
							int pos=box.getSelectionStart();
							pos=pos+1;
				            if (pos<0) pos=0;

				            box.setText((String)msg.obj);
							box.setSelection(pos);
						}
						// Tries the store app's market scheme first and falls back to the web
						// store page when no activity can handle it.
						if (msg.what==3)
						{
							msg.what=0;
							try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivotra.explorationcraft&referrer=utm_source%3Dgamestudio%26utm_campaign%3Dgamestudio")));
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brivotra.explorationcraft&referrer=utm_source%3Dgamestudio%26utm_campaign%3Dgamestudio")));
									
								}

						}
						if (msg.what==6)
						{
							msg.what=0;
							try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivotra.explorationcraft&referrer=utm_source%3Dgamestudio%26utm_campaign%3Dgamestudio")));
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brivotra.explorationcraft&referrer=utm_source%3Dgamestudio%26utm_campaign%3Dgamestudio")));
									
								}

						}
						// msg.obj supplies the package id placed in the store link, so the sender
						// must attach it.
						if (msg.what==8)
						{
							try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+msg.obj+"&referrer=utm_source%3Dcom.mine.survivalcraftlite%26utm_campaign%3Dcom.mine.survivalcraftlite")));
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+msg.obj+"&referrer=utm_source%3Dcom.mine.survivalcraftlite%26utm_campaign%3Dcom.mine.survivalcraftlite")));
								}
						}
						
						// Any failure to start the first page, not only a missing handler, falls
						// back to the second address.
						if (msg.what==4)
						{
							try {
									
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));							
									
									startActivity(intent);
								} catch (Exception e) 
								{
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
									startActivity(intent);									
								}

						}
						if (msg.what==5)
						{
							try {
									
									// getPackageInfo throws when the app is not installed, which
									// sends control to the catch block and opens the web profile
									// instead.
									moncontext.getPackageManager().getPackageInfo("com.twitter.android", 0);

									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
									intent.putExtra("user_id", 958683450L);
									startActivity(intent);
								} catch (Exception e) 
								{
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_studio"));
									startActivity(intent);									
								}

						}

		            super.handleMessage(msg);
		        }
		    };		
		    

		// Window features must be requested before setContentView, so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		box=findViewById(R.id.boite);

		box.setFocusable(true);
		box.setFocusableInTouchMode(true);
		box.requestFocus();
	
		// Registers KEYCODE_ENTER as a custom IME action id, which is why the editor listener
		// below also compares actionId with that key code.
		box.setImeActionLabel("Ok", KeyEvent.KEYCODE_ENTER); 

		box.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			  {
				 if (actionId==EditorInfo.IME_ACTION_DONE
					||actionId==EditorInfo.IME_ACTION_NEXT
					||actionId==KeyEvent.KEYCODE_ENTER
					)
				 {
					 
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(box.getWindowToken(), 0);
				 
	 				 Message msg = handler_key.obtainMessage();
	 				 msg.what = 0;
	 				 handler_key.sendMessage(msg);
				 }
				
				 // Returning true consumes every editor action, including ones not matched above.
				 return true;
			  }
		});

		box.addTextChangedListener(new TextWatcher() 
		{
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }

			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			   }

			   @Override
			   public void afterTextChanged(Editable s) 
			   {
				   // Sends the full current text on every change, including changes made by the
				   // handler's setText calls.
				   nativeupdatekey(s.toString()); 
			   }
			});
		
		GLESView=findViewById(R.id.surfaceviewclass);

	    GLESView.getViewTreeObserver().addOnGlobalLayoutListener(
	            new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() 
					{
	                    
	                    // a large gap between root and surface heights means the soft keyboard is shown
	                    int heightDiff = GLESView.getRootView().getHeight() - GLESView.getHeight();

	                    // Example: a root of 1920 pixels and a surface of 1200 give a difference
	                    // of 720, above the 100 threshold, so the keyboard is logged as visible.
	                    if(heightDiff > 100)
	                    { 
	                        Log.v("gamestudio", "KEYBOARDVISIBLE");
	                    }
	                }
	            });
	    
		Log.v("gamestudio","Load Ads");

	    flayout=findViewById(R.id.liste);

        mAdView=null;
        
        int cond= verify_save();

        // A result of 0 requests an interstitial at startup; the listener shows it only the first
        // time it loads while firstloadint is 0.
        if (cond==0)
        {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                mInterstitialAd.setAdListener(new AdListener() 
    			{
    				@Override
    				public void onAdLoaded() 
    				{
    					Log.v("gamestudio","NOT LOAADD");
    	                if ((firstloadint==0) && (mInterstitialAd.isLoaded())) 
    	                {
    						mInterstitialAd.show();
    						firstloadint=1;
    	                }
    				}
    			});

    	        AdRequest request_int = new AdRequest.Builder().build();
            	mInterstitialAd.loadAd(request_int);
        }
	}
	
	
    /**
     * Returns 0 when the save file asks for ads and 1 otherwise. A missing or unreadable file, or
     * a file with none of the three markers, leaves the default of 1.
     */
    public int verify_save()
    {
            int cond=1;
		    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

		    // The save path is fixed relative to the external storage root.
		    path=path+"/data/com.brivotra.survivalcraftlite/save";	            	        
		    
		    try
		    {
	        	FileInputStream in = new FileInputStream(path);
			
		        if ( in != null ) 
		        {
		        	Log.v("gamestudio FILE", path+" FOUND");
					
					StringBuilder builder = new StringBuilder();
				 
					// read the whole file, one byte at a time
					int ch;
					// Each byte is cast straight to a char, so the text matches the markers only
					// where the file's characters are single-byte.
					while((ch = in.read()) != -1){
					    builder.append((char)ch);
					}
					
					// The checks run in order and the first match wins. Example: a file holding
					// both the first marker and PUBLICITE 1 yields 0.
					if (builder.indexOf("pixelconquest")!=-1)
					{
						cond=0;
						Log.v("gamestudio FILE", " ----------- a");
					}
					else
					if (builder.indexOf("PUBLICITE 1")!=-1)//si publicité à 1 sort sans afficher la pub
					{
						cond=1;
						Log.v("gamestudio FILE", " ----------- b");
						
					}
					else
					if (builder.indexOf("PUBLICITE 0")!=-1)
					{
						cond=0;
						Log.v("gamestudio FILE", " ----------- c");
					}
					
					in.close();
					

		        }
		    }
		    catch (FileNotFoundException e) 
		    {
		    	Log.v("gamestudio", path+" NOT FOUND");
		    }
		    catch (IOException e) 
		    {
		    	Log.v("gamestudio", path+" NOT FOUND2");
		    }

		    return cond;
    }
    
	/**
	 * Posts to handler_ad so the view change runs on the main thread whatever thread calls this.
	 */
	public void hide_ads()
	{
        Message msg = handler_ad.obtainMessage();
        msg.what = 0;
        handler_ad.sendMessage(msg);		
	}

	/**
	 * Message 1 replaces any earlier interstitial and allows the new one to show once.
	 */
	public void ShowAds()
	{
        Message msg = handler_ad.obtainMessage();
        msg.what = 1;
        handler_ad.sendMessage(msg);		
	}
	
	/**
	 * Shows the soft keyboard for the hidden text box, which must already exist from onCreate,
	 * then notifies handler_key.
	 */
	public void Show_keyboard()
	{
		 InputMethodManager imm = (InputMethodManager)moncontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(box, 0); 

		 Message msg = handler_key.obtainMessage();
		 msg.what = 1;
		 handler_key.sendMessage(msg);		
	}
	

	
	public void connect_play_game()
	{
	}
	
	public void unlock_achievement(String id_achievement)
	{
	}
	
	public void increment_achievement(String id_achievement,  int increment)
	{
	}
	
	public void display_achievement(int type)
	{
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {// Handle the menu button
		// Menu presses are consumed and go to native code; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			nativeMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * The base onBackPressed is never called, so Back does not close the activity; native code
     * receives the back event and then a menu event.
     */
    @Override
    public void onBackPressed() 
    {
    	nativeKeyBack(1);
	 	nativeMenu();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
		// Native code is told after the framework's own onStop has run.
		nativeStop();
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onStop");
		Log.v("gamestudio", " ");
	}
	
    @Override
	protected void onRestart() {
		super.onRestart();
		nativeRestart();
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onRestart");
		Log.v("gamestudio", " ");
	}
    
   
	
    // Resume when app unpaused
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The banner is resumed only when one exists, before native code resumes.
		if (mAdView != null) {
	        mAdView.resume();
	      }
		nativeResume();
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onResume");
		Log.v("gamestudio", " ");
	}


	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onStart");
		Log.v("gamestudio", " ");
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if (mAdView != null) {
	        mAdView.pause();
	      }
		// Native code pauses after the banner, mirroring the order used in onResume.
		nativePause();
		Log.v("gamestudio", " ");
		Log.v("gamestudio", "onPause");
		Log.v("gamestudio", " ");
	}
	
	/** Called before the activity is destroyed. */
	  @Override
	  public void onDestroy() {
	    // Destroy the AdView.
	    if (mAdView != null) {
	      // The banner is released before the base class tears the activity down.
	      mAdView.destroy();
	    }
	    super.onDestroy();
	  }
	    
}
