/*
 * Text view that draws its text with a bold font loaded from the app assets.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    /**
     * Static, so the asset is read only on the first construction and shared by every instance.
     */
    private static Typeface typeface;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    private void setTypeFace(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
        setTypeface(typeface);
    }
}
