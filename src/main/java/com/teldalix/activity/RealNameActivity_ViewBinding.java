/*
 * Connects RealNameActivity's view fields to the views of a layout and later releases them. The
 * one-argument constructor searches the activity window's decor view, so it finds the views only
 * after setContentView has run, while the two-argument form searches any given root. Each field is
 * filled by Utils.findRequiredViewAsType, which throws an exception naming the field when the id
 * is missing or the view has another type. unbind nulls the same fields and clears target, so a
 * second call throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, so it also marks whether unbinding has
     * already happened.
     */
    private RealNameActivity target;

    public RealNameActivity_ViewBinding(RealNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RealNameActivity_ViewBinding(RealNameActivity target, View source) {
        this.target = target;

        // The quoted description is used only in the error message when a lookup fails.
        target.left_common_text = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'left_common_text'", TextView.class);
        target.center_common_text = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'center_common_text'", TextView.class);
        target.right_common_text = Utils.findRequiredViewAsType(source, R.id.right_common_text, "field 'right_common_text'", TextView.class);
        target.showImage = Utils.findRequiredViewAsType(source, R.id.showImage, "field 'showImage'", ImageView.class);
        target.up_file_layout = Utils.findRequiredViewAsType(source, R.id.up_file_layout, "field 'up_file_layout'", LinearLayout.class);
        target.show_btn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'show_btn'", Button.class);
        target.showTextLayout = Utils.findRequiredViewAsType(source, R.id.showTextLayout, "field 'showTextLayout'", LinearLayout.class);
        target.update_text = Utils.findRequiredViewAsType(source, R.id.update_text, "field 'update_text'", TextView.class);
        target.showOtherImage = Utils.findRequiredViewAsType(source, R.id.showOtherImage, "field 'showOtherImage'", ImageView.class);
        target.audit_image = Utils.findRequiredViewAsType(source, R.id.audit_image, "field 'audit_image'", ImageView.class);
        target.realDemoImage = Utils.findRequiredViewAsType(source, R.id.realDemoImage, "field 'realDemoImage'", ImageView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
        target.goBindLayout = Utils.findRequiredViewAsType(source, R.id.goBindLayout, "field 'goBindLayout'", LinearLayout.class);
        target.goBindText = Utils.findRequiredViewAsType(source, R.id.goBindText, "field 'goBindText'", TextView.class);
        target.bindingHintMsgTV = Utils.findRequiredViewAsType(source, R.id.binding_hint_msg_tv, "field 'bindingHintMsgTV'", TextView.class);
    }

    @Override
    public void unbind() {
        RealNameActivity target = this.target;
        // Guards against unbinding twice; target is copied into a local first, so the field is
        // cleared before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the view tree once unbound.
        target.left_common_text = null;
        target.center_common_text = null;
        target.right_common_text = null;
        target.showImage = null;
        target.up_file_layout = null;
        target.show_btn = null;
        target.showTextLayout = null;
        target.update_text = null;
        target.showOtherImage = null;
        target.audit_image = null;
        target.realDemoImage = null;
        target.infoText = null;
        target.goBindLayout = null;
        target.goBindText = null;
        target.bindingHintMsgTV = null;
    }
}
