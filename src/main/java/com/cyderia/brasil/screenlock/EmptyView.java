/*
 * Blank pager page that inflates R.layout.empty_view into itself; MainActivity uses it as the
 * second page when no PIN is active.
 */
package com.cyderia.brasil.screenlock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyView extends RelativeLayout {

    public EmptyView(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(View.inflate(getContext(), R.layout.empty_view, null));

    }


}
