/*
 * Declares card-info requests: submit one CardInfo for authentication, upload a file by path, run
 * distinguish on a list of paths for a user, and add a CardInfo list for a user. Each coded
 * request has a request code in thousands, with success at plus one and failure at plus two.
 */
package com.teldalix.biz;

import com.teldalix.entry.CardInfo;

import java.util.List;

public interface UpdataBiz {

	/**
	 * @param cardInfo
	 * @param sid
	 * @param type
	 * @param token
	 */
	void submitAuthentication(CardInfo cardInfo, String sid, int type,
			String token);
	public static final int HTTP_SUBMIT_AUTHENTICATION_CODE = 2000;

	public static final int SUBMIT_AUTHENTICATION_SUCCESS = 2001;
	public static final int SUBMIT_AUTHENTICATION_FAIL = 2002;

	/**
	 * No request or result codes are declared for this call, unlike the other three.
	 */
	void upFile(int type, String path, String sid, int count);

	void distinguish(int type, List<String> paths, String userId);
	public static final int HTTP_DISTINGUISH_CODE = 1000;

	public static final int DISTINGUISH_SUCCESS = 1001;
	public static final int DISTINGUISH_FAIL = 1002;

	/**
	 * @param cs
	 * @param userId
	 * @param token
	 */
	void addToSource(List<CardInfo> cs, String userId, String token);
	public static final int HTTP_ADD_TO_SOURCE_CODE = 3000;

	public static final int ADD_TO_SOURCE_SUCCESS = 3001;
	public static final int ADD_TO_SOURCE_FAIL = 3002;

	void cancelHttp(int what);

}
