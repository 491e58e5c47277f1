/*
 * The crop highlight of a view: the centred square of side min(width, height). draw darkens the
 * view outside the square and outlines it.
 */
package com.taltarex.unity.imagecrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class HighlightView {
	private final View view;
	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint();

	public HighlightView(View view) {
		this.view = view;
		outsidePaint.setColor(0x99000000);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2f);
		outlinePaint.setAntiAlias(true);
	}

	public Rect GetDrawRect() {
		int width = view.getWidth();
		int height = view.getHeight();
		int length = Math.min(width, height);
		return new Rect((width - length) / 2, (height - length) / 2,
				(width + length) / 2, (height + length) / 2);
	}

	public void draw(Canvas canvas) {
		Rect rect = GetDrawRect();
		// Even-odd filling of the view with the square inside leaves only the square undarkened
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
		outside.addRect(new RectF(rect), Path.Direction.CW);
		canvas.drawPath(outside, outsidePaint);
		canvas.drawRect(rect, outlinePaint);
	}
}
