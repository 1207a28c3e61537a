/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (a zoomable image view), which is not
 * served by any repository the build uses. The app only inflates it from layouts and sets bitmaps
 * on it, so it is a plain image view without zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
