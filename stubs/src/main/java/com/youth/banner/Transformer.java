// Stand-in for the Banner library's Transformer: Default is the plain slide.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Only Default exists here. The real class offers many page animations.
 */
public class Transformer {
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
