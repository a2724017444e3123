/*
 * Callback that hands a Q&A question to implementers, with a context, type and user info.
 */
package com.teldalix.utils;

import android.content.Context;

import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;

public interface QuestionListener {
	void onQaQuestion(Context context, QaQuestion question, int type, UserInfo about);
}
