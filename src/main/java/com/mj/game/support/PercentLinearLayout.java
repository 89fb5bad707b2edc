package com.mj.game.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// A plain LinearLayout that the layouts can hold as com.mj.game.support.PercentLinearLayout.
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
