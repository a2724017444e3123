/*
 * Stand-in for the Gensee SDK (not served): the view a room's or recording's video is drawn into.
 * The stand-in draws nothing.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
