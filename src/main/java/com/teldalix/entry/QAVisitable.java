/*
 * Pairs an Ask with its Answer and a total count for one Q&A list row. type(TypeFactory) passes
 * this back, so the factory's QAVisitable overload is chosen at compile time.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * A question with its answer in the Q&A list.
 */
public class QAVisitable implements Visitable {

	private Ask ask;
	private Answer answer;
	private int totalCount;

	public Ask getAsk() {
		return ask;
	}

	public void setAsk(Ask ask) {
		this.ask = ask;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
