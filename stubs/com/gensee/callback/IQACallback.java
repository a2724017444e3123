/*
 * Stand-in for the Gensee SDK (not served): question-and-answer events of a live room. A question's
 * state: 0 asked, 1 answered, 2 answer changed, 3 deleted.
 */
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
    void onQaJoinConfirm(int result);

    void onQaQuestion(QaQuestion question, int state);

    void onQaSettingUpdate(boolean enabled, boolean autoDispatch, boolean autoPublish);
}
