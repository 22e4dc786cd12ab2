/*
 * Makes the frame overlay view measure itself to its drawable's aspect ratio, so it fills the
 * tighter of the two given bounds. If measuring throws, it falls back to the default measurement.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FrameImageView extends AppCompatImageView
{
	public FrameImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Sizes the view to fit the drawable's aspect ratio within the given bounds
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			Drawable d = getDrawable();

			if(d == null)
			{
				// A view with no drawable takes up no space.
				setMeasuredDimension(0, 0);
			}
			else
			{
				int measuredWidth, measuredHeight;

				int imageWidth = d.getIntrinsicWidth();
				int imageHeight = d.getIntrinsicHeight();

				float imageAspectRatio = (float) imageWidth / imageHeight;
				float boundsAspectRatio = (float) View.MeasureSpec.getSize(widthMeasureSpec) / View.MeasureSpec.getSize(heightMeasureSpec);

				// Example: bounds 1080x1920 give a ratio of 0.5625. A square image has ratio 1.0,
				// which is not less, so the width stays 1080 and the height becomes 1080/1.0 =
				// 1080. A taller image would keep the full height instead.
				if(imageAspectRatio < boundsAspectRatio)
				{
					measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
					measuredWidth = (int)(measuredHeight * imageAspectRatio);
				}
				else
				{
					measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
					measuredHeight = (int)(measuredWidth / imageAspectRatio);
				}
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
		}
		catch(Exception e)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
