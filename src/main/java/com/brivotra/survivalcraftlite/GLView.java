/*
 * Hosts an OpenGL surface and acts as its own renderer, forwarding surface creation, resizes,
 * frames and touches to static native methods. It also creates the static handler that EditTexte
 * posts to. That handler edits survivalcraftlite.box's text at the cursor and forwards the result
 * to survivalcraftlite.handler. The other public methods post coded messages to that same handler.
 * Renderer callbacks run on GLSurfaceView's render thread.
 */
package com.brivotra.survivalcraftlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer {

	static final String TAG = "smartties";
	private Context context;
	public static Handler handler;
	static  AssetManager assetManager;
	int old_count=0;
	/**
	 * Per-slot data for at most two pointers, refilled on each touch event.
	 */
	float xx [] = new float[2];
	float yy [] = new float[2];
	int act [] = new int[2];
	int pid [] = new int[2];



	private static ReentrantLock locker=new ReentrantLock();

	public GLView(Context context) {
		super(context);
		setRenderer(this);
		requestFocus();
		setFocusableInTouchMode(true);
		this.context = context;
		// Each construction replaces the static handler, so EditTexte posts to the newest view's
		// handler.
		set_handler();
	}

	public GLView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setRenderer(this);
		requestFocus();
		setFocusableInTouchMode(true);
		this.context = context;
		set_handler();
	}


	void set_handler()
	{
		// The no-argument Handler binds to the Looper of the thread that constructs the view, so
		// messages are handled there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				int cursor=survivalcraftlite.box.getSelectionStart();

				String chaine=survivalcraftlite.box.getText().toString();

				String chaine_final="";

				// Code 0 deletes the character before the cursor. For "abc" with the cursor at 2,
				// this gives "a"+"c" = "ac", which is forwarded with code 1. At cursor 0 nothing
				// is sent.
				if (msg.what==0)
				{
					if ( cursor>0 )

					{
						chaine_final=chaine.substring(0, cursor-1)+chaine.substring(cursor,chaine.length() );
						set_text(chaine_final,1);
					}

				}
				else
					if ( msg.what==1)
					{

						// Code 1 inserts msg.obj at the cursor. For "ac" with the cursor at 1 and
						// "b", this gives "abc", forwarded with code 2.
						Log.v(TAG,"cara "+msg.obj);

						if ( cursor>0 )
							chaine_final+=chaine.substring(0, cursor);

						chaine_final+=msg.obj;

						if ( cursor< chaine.length() )
							chaine_final+=chaine.substring(cursor, chaine.length() );

						set_text(chaine_final,2);

					}


				super.handleMessage(msg);						

			}
		};
	}


	public void Hide_keyboard()
	{

		InputMethodManager imm = (InputMethodManager) survivalcraftlite.moncontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(survivalcraftlite.box.getWindowToken(), 0);


	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	/**
	 * Posts the text with code 0. The two-argument overload lets the caller choose the code.
	 */
	public void set_text(String texte)
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj=texte;
		msg.what=0;
		survivalcraftlite.handler.sendMessage(msg);


	}

	/**
	 * The open_* methods each post a fixed code (3, 8, 6, 4, 5) whose payload is either "nothing"
	 * or the given url.
	 */
	public void open_market()
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj="nothing";
		msg.what=3;
		survivalcraftlite.handler.sendMessage(msg);


	}

	public void open_markets(String url)
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj=url;
		msg.what=8;
		survivalcraftlite.handler.sendMessage(msg);


	}


	public void open_td1()
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj="nothing";
		msg.what=6;
		survivalcraftlite.handler.sendMessage(msg);


	}


	public void open_facebook()
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj="nothing";
		msg.what=4;
		survivalcraftlite.handler.sendMessage(msg);


	}


	public void open_twitter()
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj="nothing";
		msg.what=5;
		survivalcraftlite.handler.sendMessage(msg);


	}

	public void set_text(String texte,int value)
	{
		Message msg;

		msg= survivalcraftlite.handler.obtainMessage();
		msg.obj=texte;
		msg.what=value;
		survivalcraftlite.handler.sendMessage(msg);


	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		nativeResize(w, h);
	}

	@Override
	public void onSurfaceCreated(GL10  gl, EGLConfig  config) {

		// The asset manager goes to native code before either init call. Both init calls get the
		// display size, the internal files directory and the external storage root.
		GLView.assetManager = context.getAssets();
		LoadAssetManager(GLView.assetManager);
		WindowManager  window_manager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d =window_manager.getDefaultDisplay();
		nativeInit(d.getWidth(), d.getHeight(),context.getFilesDir().getAbsolutePath(),Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.v(TAG,"native init -------------------------------------------");
		nativeInit2(d.getWidth(), d.getHeight(),context.getFilesDir().getAbsolutePath(),Environment.getExternalStorageDirectory().getAbsolutePath());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		  
		// A slot left unfilled reaches native code with pointer id -1 and action 0.
		xx[0]=0;
		yy[1]=0;
		pid[0]=-1;
		pid[1]=-1;
		act[0]=0;
		act[1]=0;
		
		for ( int i=0;i<event.getPointerCount() && i<2; i++)
		{
			
			boolean doit=false;

			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_POINTER_DOWN:doit=true;break;
			case MotionEvent.ACTION_POINTER_UP:doit=true;break;
			}
			
			// For ACTION_POINTER_DOWN or ACTION_POINTER_UP, only the pointer at the action index
			// is recorded. For example, a second finger at index 1 fills only slot 1 with act 1.
			if ( !doit || i==event.getActionIndex() )
			{
			xx[i]=event.getX(i);
			yy[i]=event.getY(i);
			
			pid[i]=event.getPointerId(i);
			
			  // native side expects 1 for pressed/moving, 3 for released
			  switch (event.getActionMasked()) {
              case MotionEvent.ACTION_POINTER_UP:
                  act[i]=3;
                  break;
              case MotionEvent.ACTION_POINTER_DOWN:
                  act[i]=1;
                  break;
              case MotionEvent.ACTION_MOVE:
                  act[i]=1;
                  break;
              case MotionEvent.ACTION_UP:
                  act[i]=3;
                  break;
              case MotionEvent.ACTION_DOWN:
                  act[i]=1;
                  break;
              case MotionEvent.ACTION_CANCEL:
                  act[i]=3;
                  break;
              case MotionEvent.ACTION_OUTSIDE:
                  act[i]=1;
                  break;
              default:
                 
                  break;
		}  
			  
			  
			  
			if (doit) break; 
			}
		}
        
		int count_=event.getPointerCount();
		// The count is capped at two to match the slot arrays.
		if ( count_>2) count_=2;
		nativeTouch(xx[0], yy[0], xx[1], yy[1], act[0], act[1], pid[0], pid[1], count_);
		old_count=event.getPointerCount();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	//   Native calls

	private static native void nativeInit(int lwidth, int lheight,String internal, String external);
	private static native void nativeInit2(int lwidth, int lheight,String internal, String external);
	private static native void nativeTouch(float x1, float y1,float x2, float y2, int act, int act2, int pid1, int pid2, int count);
	private static native void nativeResize(int lwidth, int lheight);
	private static native void LoadAssetManager(AssetManager lassetMgr);
	private static native void nativeRender();
	private static native void nativeKey(int key);
	private static native void nativeOnlyEvent();
	private static native void nativePushTexture(int[] pix, int sx, int sy);
	private static native void nativePushFont(int[] pix, int sx, int sy,int sy_font);
	private static native int  nativeCheckTime();


}
