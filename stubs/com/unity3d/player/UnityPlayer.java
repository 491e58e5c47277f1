/*
 * Stand-in for the Unity engine's player view, which only the Unity build provides: a plain
 * black view that takes the lifecycle calls UnityPlayerActivity hands it and renders nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void quit() {
	}
}
