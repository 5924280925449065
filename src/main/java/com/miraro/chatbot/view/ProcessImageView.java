/*
 * ImageView that draws a progress overlay on top of its picture; setProgress stores the value and
 * schedules a redraw.
 */
package com.miraro.chatbot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image being uploaded: the unfinished part is dimmed, with the percentage, until the progress
 * reaches 101.
 */
public class ProcessImageView extends ImageView {
	private final Paint paint = new Paint();
	/**
	 * 101 means no overlay, so a fresh view shows only the image; the field is volatile because
	 * setProgress may run off the UI thread.
	 */
	private volatile int progress = 101;

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24);
	}

	/** Any thread may call this. */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 100) {
			return;
		}
		paint.setColor(Color.argb(150, 0, 0, 0));
		// The dim band covers the top and shrinks as progress grows: at 30 on a view 200 px tall
		// it spans 140 px.
		canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, paint);
		paint.setColor(Color.WHITE);
		// With Paint's default left alignment, the text starts at the centre rather than being
		// centred on it.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, paint);
	}
}
