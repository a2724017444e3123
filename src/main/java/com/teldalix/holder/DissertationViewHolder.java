/*
 * Shows a topic entry as a cover image whose height is half the screen width, with a title below
 * it.
 */
package com.teldalix.holder;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.PutIn;
import com.teldalix.utils.GlideCatchUtil;

public class DissertationViewHolder extends BaseViewHolder<PutIn> {
    @BindView(R.id.content_img)
    ImageView contentImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private Context context;
    /**
     * Screen width in pixels, read once when the holder is created.
     */
    private int width;

    public DissertationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams1);
    }

    @Override
    public void setUpView(PutIn data, int position, MultiTypeAdapter recyclerAdapter) {
        // Height is half the width by integer division: a 1080-pixel screen gives 1080 by 540, and
        // 1081 also gives 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 2);
        contentImg.setLayoutParams(layoutParams);
        GlideCatchUtil.getInstance().ImageLoading(context, data.getCoverUrl(), contentImg, R.drawable.dissertation_df, 3);
        titleTv.setText(data.getTitle());
    }
}
