/*
 * Binds QuestionsAndAnswersFragment's annotated fields to views under the given root. It also
 * routes clicks on the empty-state text and the comment image to target.onClick. References to
 * those two clickable views are kept so unbind can remove their listeners, and it nulls every
 * bound field.
 */
package com.teldalix.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.RoundImageView;
import com.teldalix.view.XListView;

public class QuestionsAndAnswersFragment_ViewBinding<T extends QuestionsAndAnswersFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  private View emptyQuestionsAndAnswersTvView;

  private View questionsAndAnswersImgView;

  @UiThread
  public QuestionsAndAnswersFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is missing or the view has a different type.
    // The quoted text names the field in that error.
    target.questionsAndAnswersListView = Utils.findRequiredViewAsType(source, R.id.questions_and_answers_list_view, "field 'questionsAndAnswersListView'", XListView.class);
    target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.total_count_tv, "field 'totalCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_questions_and_answers_tv, "field 'emptyQuestionsAndAnswersTv' and method 'onClick'");
    target.emptyQuestionsAndAnswersTv = Utils.castView(view, R.id.empty_questions_and_answers_tv, "field 'emptyQuestionsAndAnswersTv'", TextView.class);
    emptyQuestionsAndAnswersTvView = view;
    // A debouncing listener ignores repeat clicks until its posted reset runs, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.currentUserImg = Utils.findRequiredViewAsType(source, R.id.current_user_img, "field 'currentUserImg'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.current_user_comment_img, "field 'questionsAndAnswersImg' and method 'onClick'");
    target.questionsAndAnswersImg = Utils.castView(view, R.id.current_user_comment_img, "field 'questionsAndAnswersImg'", ImageView.class);
    questionsAndAnswersImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because this.target is cleared at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the bound fields stops the fragment from holding views after unbind.
    target.questionsAndAnswersListView = null;
    target.totalCountTv = null;
    target.emptyQuestionsAndAnswersTv = null;
    target.currentUserImg = null;
    target.questionsAndAnswersImg = null;

    // Listeners are removed so the views no longer reference the fragment through target.
    emptyQuestionsAndAnswersTvView.setOnClickListener(null);
    emptyQuestionsAndAnswersTvView = null;
    questionsAndAnswersImgView.setOnClickListener(null);
    questionsAndAnswersImgView = null;

    this.target = null;
  }
}
