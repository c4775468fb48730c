/*
 * Stand-in for the RingProgressBar view of an outside library that no reachable registry serves:
 * only the members the app calls, drawing a plain ring that fills with the progress.
 */
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
	}

	/** Only stores: the app calls it off the UI thread. */
	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, paint);
		paint.setColor(Color.rgb(0x1e, 0x6f, 0xd9));
		float sweep = max > 0 ? 360f * progress / max : 0;
		canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, sweep, false, paint);
	}
}
