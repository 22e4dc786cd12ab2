/*
 * Keeps a zoom factor and a pan offset and applies them in onDraw. onTouchEvent hands every event
 * to a ScaleGestureDetector, whose callback multiplies the factor, and adds one-finger moves
 * outside a pinch to the offset. resetZoom clears both.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under the frame: a pinch zooms it about the view's centre and a one-finger drag moves
 * it. Both are applied in onDraw, so whatever draws this view draws what the user sees.
 */
public class TouchImageView extends AppCompatImageView
{
	/**
	 * Unbounded: each pinch step multiplies it, e.g. 1 × 1.2 × 1.25 = 1.5.
	 */
	public float scaleFactor = 1f;
	private float offsetX, offsetY, lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				scaleFactor *= detector.getScaleFactor();
				invalidate();
				return true;
			}
		});
	}

	// Puts the photo back at its own size and place, for a new photo
	public void resetZoom()
	{
		scaleFactor = 1f;
		offsetX = 0;
		offsetY = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_MOVE:
				if(event.getPointerCount() == 1 && !scaleDetector.isInProgress())
				{
					offsetX += event.getX() - lastX;
					offsetY += event.getY() - lastY;
					invalidate();
				}
			// A move falls through to here, so lastX and lastY follow every move, pinches
			// included, and the next drag step is measured from the latest point.
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the photo goes on dragging from where it is
				int stay = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stay);
				lastY = event.getY(stay);
				break;
		}
		// Returning true claims the gesture, so the moves and the up that follow a down keep
		// coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		// The offset is applied outside the scale, so at factor 2 a 10-pixel drag still moves the
		// photo 10 pixels.
		canvas.translate(offsetX, offsetY);
		canvas.scale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
