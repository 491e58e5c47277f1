/*
 * Owns at most one UnityEditTextDialog per Activity and posts every show, hide and text change
 * onto the UI thread with runOnUiThread. The dialog is created lazily and reused afterwards. It
 * also keeps the keyboard height in memory, persists it under "Taltarex" in SharedPreferences, and
 * reports changes to the plugin.
 */
package com.taltarex.unity.view;

import android.app.Activity;
import android.content.SharedPreferences;

import com.taltarex.unity.plugin.AndroidPluginCallback;

public class ViewManager {
	
	private Activity context;
	private int keyboardHeight = 0;
	
	private UnityEditTextDialog editDialog;

    public ViewManager(Activity c)
    {
        context = c;
    }
    
    public int GetKeyboardHeight()
    {
    	// 0 means the height is unknown. The stored value is re-read on each call until a non-zero
    	// height has been saved.
    	if (keyboardHeight == 0)
    	{
    		SharedPreferences prefs = context.getSharedPreferences("Taltarex", Activity.MODE_PRIVATE);
    		if (prefs != null)
    			keyboardHeight = prefs.getInt("KeyboardHeight", 0);
    	}
    	
        return keyboardHeight;
    }
    
    public void HideEditDialog()
    {
        // isShowing is checked on the UI thread, after any show posted before this hide.
        context.runOnUiThread(new Runnable() {
            public void run() {
            	if (editDialog != null && editDialog.isShowing())
            		editDialog.dismiss();
            }
        });
    }
    
    public void SetEditText(final String text)
    {
    	if (editDialog == null)
    		return;
    	
        context.runOnUiThread(new Runnable() {
            public void run() {
            	if (editDialog != null)
            		editDialog.SetText(text);
            }
        });
    }
    
    public void SetKeyboardHeight(int height)
    {
        // Non-positive or unchanged heights are ignored, so the callback and the write happen only
        // on a real change. apply() writes in the background.
        if (height > 0 && keyboardHeight != height)
        {
            keyboardHeight = height;
            
            AndroidPluginCallback.OnGetKeyboardHeight(keyboardHeight);
            
            //sharepreference
            SharedPreferences prefs = context.getSharedPreferences("Taltarex", Activity.MODE_PRIVATE);
    		if (prefs != null)
    		{
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putInt("KeyboardHeight", height);
    			editor.apply();
    		}
        }
    }

    public void ShowEditDialog(final String text, final UnityEditTextStyle editTextStyle)
    {
        // While the dialog is showing, new text and style are ignored.
        if (editDialog != null && editDialog.isShowing())
            return;
        
        context.runOnUiThread(new Runnable() {
            public void run() {
                
            	if (editDialog == null)
            	{
            		editDialog = new UnityEditTextDialog(context, text, editTextStyle);
            	}
	            else
	            {
	            	// A reused dialog already ran onCreate, so its text and style are updated
	            	// directly before it is shown again.
	            	editDialog.SetText(text);
	            	editDialog.SetEditStyle(editTextStyle);
	            }
            	
            	editDialog.show();
            }
        });
    }
		
}
