/*
 * Looks up the control-bar widgets of a VideoControlView by resource id, stores them in its
 * fields, and clears them again on unbind. All lookups happen in the constructor, so the layout
 * must already be inflated into the source view, and each binding can be unbound only once.
 */
package com.teldalix.view.aliyunVideo.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class VideoControlView_ViewBinding implements Unbinder {
  private VideoControlView target;

  public VideoControlView_ViewBinding(VideoControlView target) {
    // Searches the target view itself for the child ids.
    this(target, target);
  }

  public VideoControlView_ViewBinding(VideoControlView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing any
    // of these nine ids fails here.
    target.playImg = Utils.findRequiredViewAsType(source, R.id.play_control_Iv, "field 'playImg'", ImageView.class);
    target.screenImg = Utils.findRequiredViewAsType(source, R.id.play_all_screen_Iv, "field 'screenImg'", ImageView.class);
    target.multiplePlayTv = Utils.findRequiredViewAsType(source, R.id.multiple_play_tv, "field 'multiplePlayTv'", TextView.class);
    target.sharpnessTv = Utils.findRequiredViewAsType(source, R.id.sharpness_tv, "field 'sharpnessTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.play_seekbar, "field 'seekBar'", SeekBar.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.play_current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.play_length_time_tv, "field 'totalTimeTv'", TextView.class);
    target.mControlBar = Utils.findRequiredViewAsType(source, R.id.widget_layout, "field 'mControlBar'", RelativeLayout.class);
    target.seekLayout = Utils.findRequiredViewAsType(source, R.id.seek_layout, "field 'seekLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

    // Nulling the fields drops the view references.
    target.playImg = null;
    target.screenImg = null;
    target.multiplePlayTv = null;
    target.sharpnessTv = null;
    target.seekBar = null;
    target.currentTimeTv = null;
    target.totalTimeTv = null;
    target.mControlBar = null;
    target.seekLayout = null;
  }
}
