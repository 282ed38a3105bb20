package com.cyderia.brasil.screenlock;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stacks the pages of a VerticalViewPager: each page takes back the pager's horizontal offset and
 * moves by the same share of its height instead.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // ViewPager slides each page sideways by position times its width; this cancels that
        // slide.
        page.setTranslationX(-position * page.getWidth());
        // Position 1 puts a page one full height below and -1 one height above, so the pages stack
        // in a column.
        page.setTranslationY(position * page.getHeight());
    }
}
