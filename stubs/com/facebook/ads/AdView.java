// Stand-in for the Audience Network ad SDK: it serves no ads and reaches no server, so the app runs here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner. */
public class AdView extends View implements Ad {
    /**
     * The placement id and the size are ignored; nothing is ever requested.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures zero high, so the banner takes no space.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    /**
     * Does nothing, where the SDK requests a banner from its server.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
