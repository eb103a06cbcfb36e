/*
 * Turns key presses in this text field into messages for the static GLView.handler instead of
 * letting the field edit itself. A delete press is sent as code 0 with the KeyEvent. The release
 * of a letter or digit is sent as code 1 with that character as a lower-case string, and GLView's
 * handler then rebuilds the text around the cursor. Because super.dispatchKeyEvent is never
 * called, no key reaches the EditText's own key handling. GLView must be constructed first so that
 * the handler exists.
 */
package com.brivotra.survivalcraftlite;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTexte extends EditText
{

	public EditTexte(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public EditTexte(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EditTexte(Context context)
	{
		super(context);
	}



	  @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	
		  Log.v(GLView.TAG, "OndispatchKeyEvent");

		   Message msg;

	    	
	    	   // Delete acts on key down, so each repeated ACTION_DOWN from a held key sends
	    	   // another deletion. Letters and digits act on key up, so one press gives one
	    	   // insert.
	    	   if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_DEL)
	    	   {
	    		   msg = GLView.handler.obtainMessage();
	    		   msg.what=0;
	    		   msg.obj=event;
	    		   GLView.handler.sendMessage(msg);

	    		   return true;

	    	   }
	    	   else
	    		   if ( event.getKeyCode()==KeyEvent.KEYCODE_ENTER )
	    		   {
	    			   // Enter is consumed on both down and up and sends nothing, so no newline is
	    			   // ever inserted.
	    			   return true;

	    		   }
	    		   else
	    			   if ( event.getAction()==KeyEvent.ACTION_UP)
	    			   {

	    				   // The message is obtained before any key is matched, and "NONE" marks
	    				   // that no key matched.
	    				   msg = GLView.handler.obtainMessage();
	    				   msg.what=1;
	    				   msg.obj="NONE";

	    				   // Only A to Z and 0 to 9 produce text, always lower case because meta
	    				   // state is ignored: releasing A with Shift held still sends "a".
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_A) {msg.obj="a";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_B) {msg.obj="b";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_C) {msg.obj="c";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_D) {msg.obj="d";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_E) {msg.obj="e";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_F) {msg.obj="f";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_G) {msg.obj="g";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_H) {msg.obj="h";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_I) {msg.obj="i";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_J) {msg.obj="j";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_K) {msg.obj="k";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_L) {msg.obj="l";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_M) {msg.obj="m";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_N) {msg.obj="n";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_O) {msg.obj="o";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_P) {msg.obj="p";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_Q) {msg.obj="q";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_R) {msg.obj="r";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_S) {msg.obj="s";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_T) {msg.obj="t";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_U) {msg.obj="u";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_V) {msg.obj="v";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_W) {msg.obj="w";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_X) {msg.obj="x";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_Y) {msg.obj="y";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_Z) {msg.obj="z";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_0) {msg.obj="0";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_1) {msg.obj="1";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_2) {msg.obj="2";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_3) {msg.obj="3";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_4) {msg.obj="4";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_5) {msg.obj="5";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_6) {msg.obj="6";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_7) {msg.obj="7";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_8) {msg.obj="8";GLView.handler.sendMessage(msg); }
	    				   if ( event.getKeyCode()==KeyEvent.KEYCODE_9) {msg.obj="9";GLView.handler.sendMessage(msg); }

	    				   // Comparing references works here because every value given to msg.obj
	    				   // is a string literal, and Java interns literals.
	    				   if ( msg.obj!="NONE") return true;

	    			   }
	    	   // Returning false passes the event back up the dispatch chain as unhandled.
	    	   return false;
	    }


}
