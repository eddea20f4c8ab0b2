// Stand-in for the Banner library's ImageLoader: the app loads each page's image itself.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * There is no createImageView override point, unlike the real class, so Banner always makes a
 * plain ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
