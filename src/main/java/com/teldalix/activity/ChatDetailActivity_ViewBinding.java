/*
 * Looks up the chat screen's title texts, message list, input box and send button by id and stores
 * them in the matching ChatDetailActivity fields, then clears those fields on unbind. Each lookup
 * fails with an exception if the view is absent or of another type.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.ContainsEmojiEditText;
import com.teldalix.view.XListView;

public class ChatDetailActivity_ViewBinding implements Unbinder {
  private ChatDetailActivity target;

  @UiThread
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
    this.target = target;

    target.leftCommonTV = Utils.findRequiredViewAsType(source, R.id.left_common_text, "field 'leftCommonTV'", TextView.class);
    target.centerCommonTV = Utils.findRequiredViewAsType(source, R.id.center_common_text, "field 'centerCommonTV'", TextView.class);
    target.chatLv = Utils.findRequiredViewAsType(source, R.id.chatLv, "field 'chatLv'", XListView.class);
    target.sendEdit = Utils.findRequiredViewAsType(source, R.id.sendEdit, "field 'sendEdit'", ContainsEmojiEditText.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailActivity target = this.target;
    // Unbinding can happen only once; the reference is dropped first so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftCommonTV = null;
    target.centerCommonTV = null;
    target.chatLv = null;
    target.sendEdit = null;
    target.sendBtn = null;
  }
}
