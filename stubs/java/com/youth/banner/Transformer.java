// Stand-in for com.youth.banner (youth banner 1.4.x): the library is not served on Maven Central.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page transformers by name; Default leaves pages as the pager lays them out. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
