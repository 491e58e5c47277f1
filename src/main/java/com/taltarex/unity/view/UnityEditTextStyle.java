/*
 * Position, size, text look and input kind of the edit dialog's box, in pixels; the game gets a
 * new one from AndroidPlugin.NewEditTextStyle, fills it in and passes it to ShowEditDialog.
 */
package com.taltarex.unity.view;

import android.view.Gravity;

public class UnityEditTextStyle
{
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;
	public int textSize = 24;
	public int alignment = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	// opaque black text
	public int textColorA = 255;
	public int textColorR = 0;
	public int textColorG = 0;
	public int textColorB = 0;
	public int inputMode = UnityEditTextDialog.INPUT_MODE_ANY;
	public int inputFlag = UnityEditTextDialog.INPUT_FLAG_DEFAULT;
	public int inputReturn = UnityEditTextDialog.RETURN_TYPE_DEFAULT;
	public boolean clearable = false;
	public boolean passable = false;
}
