/*
 * A banner page first creates its view, then has data bound by position.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
