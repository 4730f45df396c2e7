package com.jalnoza.soundbook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button of the layouts that also writes its word (its content description, in its textColor)
 * under its image, which shrinks to leave the word room.
 */
public class WordImageButton extends ImageButton {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int wordBottom;

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		paint.setColor(a.getColor(0, Color.BLACK));
		a.recycle();
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		// The padding from the layout stays below the word; the word sits above it.
		wordBottom = getPaddingBottom();
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				wordBottom + (int) (paint.getFontSpacing() * 1.25f));
		// This is wide enough for the word at full scale.
		setMinimumWidth((int) paint.measureText(getContentDescription().toString()) + getPaddingLeft()
				+ getPaddingRight());
	}

	// a narrow button squeezes its word rather than cut it
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Reset first, because measureText uses the current scale.
		paint.setTextScaleX(1);
		// For example, 60 px of room for an 80 px word gives a scale of 0.75. A word that fits
		// stays at 1.
		paint.setTextScaleX(Math.min(1,
				(width - getPaddingLeft() - getPaddingRight()) / paint.measureText(getContentDescription().toString())));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
				getHeight() - wordBottom - paint.descent(), paint);
	}
}
