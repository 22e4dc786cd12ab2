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
				setMeasuredDimension(0, 0);
			}
			else
			{
				int measuredWidth, measuredHeight;

				int imageWidth = d.getIntrinsicWidth();
				int imageHeight = d.getIntrinsicHeight();

				float viewAspectRatio = (float) imageWidth / imageHeight;
				float aspectRatio = (float) View.MeasureSpec.getSize(widthMeasureSpec) / View.MeasureSpec.getSize(heightMeasureSpec);

				if(viewAspectRatio < aspectRatio)
				{
					measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
					measuredWidth = (int)(measuredHeight * viewAspectRatio);
				}
				else
				{
					measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
					measuredHeight = (int)(measuredWidth / viewAspectRatio);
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
