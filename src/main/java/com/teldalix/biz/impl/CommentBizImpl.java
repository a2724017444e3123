/*
 * Wraps the server's comment endpoints as asynchronous xUtils HTTP calls: listing comments and
 * replies, posting comments and replies, deleting, reporting and liking. Every method builds its
 * own HttpUtils and reuses the shared Config.cookieStore if one exists. It sends the request and
 * records the returned handler in listHttpHandlers under a fixed per-operation tag. Its callbacks
 * drop that tag from the list, capture the cookie store on the first success and parse the JSON
 * reply with fastjson. They then report to the caller's Handler with paired what codes: one for
 * success and one for failure, which carries a message string.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.CommentBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Comment;
import com.teldalix.entry.HttpClient;
import com.teldalix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 评论
 */
public class CommentBizImpl implements CommentBiz {

	/**
	 * Requests still in flight, each wrapped with its operation tag (901, 110, 120, 130, 140, 150
	 * or 160). Entries are added right after each send and removed by the callbacks or by the
	 * cancel methods.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();;
	/**
	 * Receives every result. handleMessage is called on it directly, so the caller's handling runs
	 * synchronously inside the HTTP callback instead of being queued.
	 */
	private Handler handler = null;
	/**
	 * Used only in submitComment and commentReply. There its application context must be a
	 * MyApplication, which supplies the current user's avatar and nickname.
	 */
	private Context context = null;

	public CommentBizImpl(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Loads a page of top-level comments for one object and flattens each comment, followed by its
	 * returned replies, into one list. Results arrive as what 111111 with the total count when
	 * present, then 902 with the list. Any failure instead sends 903 with a message.
	 */
	@Override
	public void fetchObjCommentList(String token, String objType,
			String objectId, String startId, int limit) {
		// 10000 ms connection timeout. A new HttpUtils is made per call, so the client read back
		// in onSuccess belongs to this request.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reuses the session cookies captured by an earlier successful request, so every request
		// carries the same cookies.
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		String url = "http://api.sample-host.example"
				+ "/Mobile/app3/fetchObjCommentList?token="
				+ token
				+ "&objectType="
				+ objType
				+ "&objectId="
				+ objectId
				+ "&startId="
				+ startId + "&limit=" + limit;

		// send returns at once and the callback runs when the response or error arrives. The
		// returned handler is what cancleHttp and cancleAll later cancel.
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					// Network errors and timeouts land here. The library's msg is ignored and a
					// fixed text is sent with 903.
					@Override
					public void onFailure(HttpException error, String msg) {
						// Drops the bookkeeping entry first, so a finished request is no longer
						// reachable by cancleHttp.
						removeHttpHandler(901);
						Message message = new Message();
						message.what = 903;
						String defaultMsg = "获取评论失败，请检查下网络";
						message.obj = defaultMsg;
						handler.handleMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						removeHttpHandler(901);
						// The first successful response from any request stores this client's
						// cookie store globally. Later calls pass it to configCookieStore, so all
						// requests share one cookie store.
						DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = dhc.getCookieStore();
						}
						JSONObject jsonObj = null;
						// Default failure text. It is replaced by the server's msg when the reply
						// carries one, and it is sent with 903 unless a list is delivered.
						String msg = "获取评论失败，请检查下网络";
						try {
							// A malformed body makes fastjson throw here. The empty catch then
							// sends the flow to the 903 message below, carrying whatever msg was
							// read by that point.
							jsonObj = JSON.parseObject(arg0.result);
							if (jsonObj.containsKey("msg")) {
								msg = jsonObj.getString("msg");
							}
							// Only an explicit success of true produces a list. A missing or false
							// success falls through to the 903 message.
							if (jsonObj.containsKey("success")) {
								if (jsonObj.getBooleanValue("success")) {
									List<Comment> listComment = new ArrayList<Comment>();
									if (jsonObj.containsKey("data")) {
										JSONObject jsonObject = jsonObj
												.getJSONObject("data");
										// The total goes out as its own message before the list,
										// so the handler sees the count first.
										if (jsonObject.containsKey("total")) {
											Integer totalNum = jsonObject
													.getInteger("total");
											if (totalNum != null) {
												Message message = new Message();
												message.what = 111111;
												message.obj = totalNum;
												handler.handleMessage(message);
											}
										}
										// Each entry of topics is one top-level comment, which may
										// carry a reply array.
										if (jsonObject.containsKey("topics")) {
											JSONArray array = jsonObject
													.getJSONArray("topics");
											if (array != null && array.size() > 0) {
												for (int i = 0; i < array.size(); i++) {
													// The cast expects each topic to be a JSON object.
													// Otherwise the ClassCastException is caught and
													// ends in the 903 message.
													JSONObject obj = (JSONObject) array
															.get(i);
													Comment comment = new Comment();
													if (obj.containsKey("bbsId")) {
														comment.setCommentId(obj
																.getString("bbsId"));
													}
													if (obj.containsKey("isAnonymous")) {
														comment.setIsAnonymous(obj
																.getBoolean("isAnonymous"));
													}
													if (obj.containsKey("uid")) {
														comment.setCommentUid(obj
																.getString("uid"));
													}
													if (obj.containsKey("avatar")) {
														comment.setCommentUserAvatar(obj
																.getString("avatar"));
													}
													if (obj.containsKey("nickerName")) {
														comment.setCommentNickerName(obj
																.getString("nickerName"));
													}
													if (obj.containsKey("bbsContent")) {
														comment.setCommentContent(obj
																.getString("bbsContent"));
													}
													if (obj.containsKey("bbsTime")) {
														comment.setCommentTime(obj
																.getString("bbsTime"));
													}
													if (obj.containsKey("agreeCount")) {
														comment.setAgreeCount(obj
																.getInteger("agreeCount"));
													}
													if (obj.containsKey("canAgree")) {
														comment.setIsCanAgree(obj
																.getBoolean("canAgree"));
													}
													if (obj.containsKey("beenDeleted")) {
														comment.setIsDeleted(obj
																.getBoolean("beenDeleted"));
													}
													if (obj.containsKey("isMy")) {
														comment.setIsMy(obj
																.getBoolean("isMy"));
													}
													if (obj.containsKey("replyCount")) {
														comment.setReplyCount(obj
																.getInteger("replyCount"));
													}

													// The reply count sets the display flags below and
													// decides whether the comment itself is listed.
													int replyCount = comment
															.getReplyCount();
													// 存在回复
													if (replyCount > 0) {
														comment.setIsExistReply(true);
													}
													if (replyCount == 0) {
														comment.setIsShowCommentLine(true);
													}
													// A deleted comment with 0 replies is dropped
													// entirely. A deleted comment with 2 replies is kept
													// and listed ahead of its replies.
													if (!(comment.isDeleted() && replyCount == 0)) {
														comment.setIsComment(true);
														listComment.add(comment);
													}

													// Replies follow their parent directly in the list.
													// Only the entries actually present in the reply
													// array are added, however large replyCount is.
													if (replyCount > 0) {
														if (obj.containsKey("reply")) {
															JSONArray array2 = obj
																	.getJSONArray("reply");
															if (array2 != null
																	&& array2
																			.size() > 0) {
																for (int j = 0; j < array2
																		.size(); j++) {
																	JSONObject obj2 = (JSONObject) array2
																			.get(j);
																	Comment comment2 = new Comment();
																	// Each reply carries its parent's id, so later
																	// actions on it can send both bbsId and replyId.
																	comment2.setCommentId(comment.getCommentId());
																	if (obj2.containsKey("replyId")) {
																		comment2.setReplyId(obj2
																				.getString("replyId"));
																	}
																	if (obj2.containsKey("isAnonymous")) {
																		comment2.setIsAnonymous(obj2
																				.getBoolean("isAnonymous"));
																	}
																	if (obj2.containsKey("uid")) {
																		// Reply uids are read as Integer into
																		// setCommentUserUid, unlike the string uid stored
																		// through setCommentUid for a top-level comment.
																		comment2.setCommentUserUid(obj2
																				.getInteger("uid"));
																	}
																	if (obj2.containsKey("avatar")) {
																		comment2.setCommentUserAvatar(obj2
																				.getString("avatar"));
																	}
																	if (obj2.containsKey("nickerName")) {
																		comment2.setCommentNickerName(obj2
																				.getString("nickerName"));
																	}
																	if (obj2.containsKey("replyContent")) {
																		comment2.setCommentContent(obj2
																				.getString("replyContent"));
																	}
																	if (obj2.containsKey("agreeCount")) {
																		comment2.setAgreeCount(obj2
																				.getInteger("agreeCount"));
																	}
																	if (obj2.containsKey("canAgree")) {
																		comment2.setIsCanAgree(obj2
																				.getBoolean("canAgree"));
																	}
																	if (obj2.containsKey("replyTime")) {
																		comment2.setCommentTime(obj2
																				.getString("replyTime"));
																	}
																	if (obj2.containsKey("beenDeleted")) {
																		comment2.setIsDeleted(obj2
																				.getBoolean("beenDeleted"));
																	}
																	if (obj2.containsKey("quoteUid")) {
																		comment2.setQuoteUid(obj2
																				.getString("quoteUid"));
																	}
																	if (obj2.containsKey("quoteNickName")) {
																		comment2.setQuoteNickName(obj2
																				.getString("quoteNickName"));
																	}
																	if (obj2.containsKey("quoteAvatar")) {
																		comment2.setQuoteAvatar(obj2
																				.getString("quoteAvatar"));
																	}
																	if (obj2.containsKey("quoteContent")) {
																		comment2.setQuoteContent(obj2
																				.getString("quoteContent"));
																	}
																	if (obj2.containsKey("quoteBeenDeleted")) {
																		comment2.setQuoteBeenDeleted(obj2
																				.getBoolean("quoteBeenDeleted"));
																	}
																	if (obj2.containsKey("isMy")) {
																		comment2.setIsMy(obj2
																				.getBoolean("isMy"));
																	}

																	// Reply-line flag: with replyCount 2, only the first
																	// reply gets it. With more than 3, every reply gets
																	// it. With 1 or 3, no reply gets it.
																	if ((replyCount == 2 && j == 0)
																			|| replyCount > 3) {
																		comment2.setIsShowReplyLine(true);
																	}
																	// When more than 3 replies exist, the entry at j ==
																	// 2 gets replyCount 3. For example, replyCount 5
																	// with three replies returned marks j = 0, 1 and 2
																	// with the line, and only j = 2 with count 3.
																	if (replyCount > 3
																			&& 2 == j) {
																		comment2.setReplyCount(3);
																	}
																	// Marks the row as a reply, as opposed to
																	// setIsComment on parent rows.
																	comment2.setIsReply(true);

																	listComment
																			.add(comment2);
																}
															}
														}
													}
												}
											}
										}
									}

									// Also sent when data or topics is absent, in which case the
									// list is empty.
									Message message = new Message();
									message.what = 902;
									message.obj = listComment;
									handler.handleMessage(message);

									return;
								}
							}

						} catch (Exception e) {
						}
						// Reached on a parse error, a thrown exception from a missing field, or a
						// success that is not true.
						Message message = new Message();
						message.what = 903;
						message.obj = msg;
						handler.handleMessage(message);
					}
				});

		HttpClient client = new HttpClient();
		client.setTag(901);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Deletes a comment or a reply by POSTing token, bbsId and replyId as form fields. Success is
	 * reported as what 111 with no object. Failure is reported as 112 with the server's msg or the
	 * default text.
	 */
	@Override
	public void deleteComment(String token, String commentId, String replyId) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("bbsId", commentId);
		params.addBodyParameter("replyId", replyId);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.sample-host.example/Mobile/app3/commentDelete", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeHttpHandler(110);
				Message message = new Message();
				message.what = 112;
				String defaultMsg = "删除失败，请检查下网络";
				message.obj = defaultMsg;
				handler.handleMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Same bookkeeping and cookie capture as the list fetch, under tag 110.
				removeHttpHandler(110);
				DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
						.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = dhc.getCookieStore();
				}
				JSONObject jsonObj = null;
				try {
					jsonObj = JSON.parseObject(arg0.result);
					// These cases all end in the default 112 message below: a success of false
					// without a msg, a missing success key, or a parse error.
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							Message message = new Message();
							message.what = 111;
							handler.handleMessage(message);
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								String msg = jsonObj.getString("msg");
								Message message = new Message();
								message.what = 112;
								message.obj = msg;
								handler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 112;
				message.obj = "删除失败，请检查下网络";
				handler.handleMessage(message);
			}
		});

		HttpClient client = new HttpClient();
		client.setTag(110);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Reports a comment or reply with the given tipOffType. It uses the same request and reply
	 * handling as deleteComment, but with tag 120, success code 121 and failure code 122.
	 */
	@Override
	public void commentTipOff(String token, String commentId, String replyId,
			String tipOffType) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("bbsId", commentId);
		params.addBodyParameter("replyId", replyId);
		params.addBodyParameter("tipOffType", tipOffType);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.sample-host.example/Mobile/app3/commentTipOff", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeHttpHandler(120);
				Message message = new Message();
				message.what = 122;
				String defaultMsg = "举报失败，请检查下网络";
				message.obj = defaultMsg;
				handler.handleMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(120);
				DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
						.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = dhc.getCookieStore();
				}
				JSONObject jsonObj = null;
				try {
					jsonObj = JSON.parseObject(arg0.result);
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							Message message = new Message();
							message.what = 121;
							handler.handleMessage(message);
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								String msg = jsonObj.getString("msg");
								Message message = new Message();
								message.what = 122;
								message.obj = msg;
								handler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 122;
				message.obj = "举报失败，请检查下网络";
				handler.handleMessage(message);
			}
		});

		HttpClient client = new HttpClient();
		client.setTag(120);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Sends a like for a comment or reply. It follows the same flow as deleteComment, with tag
	 * 130, success code 131 and failure code 132.
	 */
	@Override
	public void agreeOppose(String token, String commentId, String replyId) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("bbsId", commentId);
		params.addBodyParameter("replyId", replyId);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.sample-host.example/Mobile/app3/agreeOppose", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeHttpHandler(130);
				Message message = new Message();
				message.what = 132;
				String defaultMsg = "点赞失败，请检查下网络";
				message.obj = defaultMsg;
				handler.handleMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(130);
				DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
						.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = dhc.getCookieStore();
				}
				JSONObject jsonObj = null;
				try {
					jsonObj = JSON.parseObject(arg0.result);
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							Message message = new Message();
							message.what = 131;
							handler.handleMessage(message);
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								String msg = jsonObj.getString("msg");
								Message message = new Message();
								message.what = 132;
								message.obj = msg;
								handler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 132;
				message.obj = "点赞失败，请检查下网络";
				handler.handleMessage(message);
			}
		});

		HttpClient client = new HttpClient();
		client.setTag(130);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Posts a new top-level comment and, on success, builds the Comment to display locally, sent
	 * with what 141. Failures go out as 142 with a message. Most of the row comes from the client
	 * rather than from the server reply.
	 */
	@Override
	public void submitComment(String token, String objType, String objectId,
			final String content, final boolean isAnonymous) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("objectType", objType);
		params.addBodyParameter("objectId", objectId);
		params.addBodyParameter("content", content);
		// The boolean is sent as the text true or false.
		params.addBodyParameter("isAnonymous", "" + isAnonymous);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.sample-host.example/Mobile/app3/submitComment", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeHttpHandler(140);
				Message message = new Message();
				message.what = 142;
				String defaultMsg = "评论失败，请检查下网络";
				message.obj = defaultMsg;
				handler.handleMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(140);
				DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
						.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = dhc.getCookieStore();
				}
				JSONObject jsonObj = null;
				try {
					jsonObj = JSON.parseObject(arg0.result);
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							Comment comment = new Comment();
							// Without a data object, the handler still gets 141, but with a
							// Comment that has none of the fields below set.
							if (jsonObj.containsKey("data")) {
								JSONObject obj = jsonObj.getJSONObject("data");
								if (obj.containsKey("bbsId")) {
									comment.setCommentId(obj
											.getString("bbsId"));
								}
								// Anonymity comes from the request argument, not from the reply.
								comment.setIsAnonymous(isAnonymous);
								if (obj.containsKey("uid")) {
									comment.setCommentUid(obj
											.getString("uid"));
								}
								// Falls back to the submitted text when the server does not echo
								// the content.
								if (obj.containsKey("content")) {
									comment.setCommentContent(obj.getString("content"));
								} else {
									comment.setCommentContent(content);
								}

								// Avatar and nickname are the current user's stored application
								// properties, so the row shows the poster without another request.
								MyApplication myApplication = (MyApplication) context
										.getApplicationContext();
								comment.setCommentUserAvatar(myApplication
										.getProperty("avatar"));
								comment.setCommentNickerName(myApplication
										.getProperty("nickerName"));
								// The timestamp is the device clock when the reply arrives,
								// formatted as yyyy-MM-dd HH:mm:ss.
								comment.setCommentTime(TimeUtils.longToString(
										System.currentTimeMillis(),
										"yyyy-MM-dd HH:mm:ss"));
								// A fresh comment starts with no likes, can be liked, is not
								// deleted and belongs to the user.
								comment.setAgreeCount(0);
								comment.setIsCanAgree(true);
								comment.setIsDeleted(false);
								comment.setIsMy(true);

								// 不存在回复
								comment.setIsExistReply(false);
								// Zero replies gives the comment the comment line, matching how
								// fetchObjCommentList flags a comment whose replyCount is 0.
								comment.setReplyCount(0);
								comment.setIsShowCommentLine(true);
							}

							Message message = new Message();
							message.what = 141;
							message.obj = comment;
							handler.handleMessage(message);
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								String msg = jsonObj.getString("msg");
								Message message = new Message();
								message.what = 142;
								message.obj = msg;
								handler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 142;
				message.obj = "评论失败，请检查下网络";
				handler.handleMessage(message);
			}
		});

		HttpClient client = new HttpClient();
		client.setTag(140);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Posts a reply to the given comment, or to a reply when comment is one. On success it builds
	 * the new reply row locally and sends it with what 151. Failures go out as 152 with a message.
	 */
	@Override
	public void commentReply(String token, final Comment comment,
			final String replyContent, final boolean isAnonymous) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		// comment must be non-null, because its ids are read here to pick the target.
		params.addBodyParameter("bbsId", comment.getCommentId());
		params.addBodyParameter("replyId", comment.getReplyId());
		params.addBodyParameter("replyContent", replyContent);
		params.addBodyParameter("isAnonymous", "" + isAnonymous);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.sample-host.example/Mobile/app3/commentReply", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeHttpHandler(150);
				Message message = new Message();
				message.what = 152;
				String defaultMsg = "回复失败，请检查下网络";
				message.obj = defaultMsg;
				handler.handleMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(150);
				DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
						.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = dhc.getCookieStore();
				}
				JSONObject jsonObj = null;
				try {
					jsonObj = JSON.parseObject(arg0.result);
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							Comment newComment = new Comment();
							// The new reply belongs to the same parent comment as its target.
							newComment.setCommentId(comment.getCommentId());
							if (jsonObj.containsKey("data")) {
								JSONObject obj = jsonObj.getJSONObject("data");
								// The server's replyId identifies the new reply for later delete,
								// like or reply calls.
								if (obj.containsKey("replyId")) {
									newComment.setReplyId(obj
											.getString("replyId"));
								}
								newComment.setIsAnonymous(isAnonymous);
								if (obj.containsKey("uid")) {
									newComment
									.setCommentUserUid(obj
											.getInteger("uid"));
								}

								MyApplication myApplication = (MyApplication) context
										.getApplicationContext();
								newComment.setCommentUserAvatar(myApplication
										.getProperty("avatar"));
								newComment.setCommentNickerName(myApplication
										.getProperty("nickerName"));
								// Content is always the text that was sent, unlike submitComment,
								// which prefers the server's copy.
								newComment.setCommentContent(replyContent);
								newComment.setAgreeCount(0);
								newComment.setIsCanAgree(true);
								newComment.setCommentTime(TimeUtils.longToString(
										System.currentTimeMillis(),
										"yyyy-MM-dd HH:mm:ss"));
								newComment.setIsDeleted(false);

								// Replying to a reply quotes the target: its getCommentUid,
								// nickname, avatar, content and quote-deleted flag are copied into
								// the quote fields. A reply to a top-level comment has no quote
								// set.
								if (comment.isReply()) {
									newComment.setQuoteUid(comment
											.getCommentUid());
									newComment
									.setQuoteNickName(comment
											.getCommentNickerName());
									newComment.setQuoteAvatar(comment
											.getCommentUserAvatar());
									newComment.setQuoteContent(comment
											.getCommentContent());
									newComment.setQuoteBeenDeleted(comment
											.getQuoteBeenDeleted());
								}
								newComment.setIsMy(true);
								newComment.setIsReply(true);
							}

							// As in submitComment, a missing data object still sends 151, with a
							// row that has only the parent id set.
							Message message = new Message();
							message.what = 151;
							message.obj = newComment;
							handler.handleMessage(message);
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								String msg = jsonObj.getString("msg");
								Message message = new Message();
								message.what = 152;
								message.obj = msg;
								handler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 152;
				message.obj = "回复失败，请检查下网络";
				handler.handleMessage(message);
			}
		});

		HttpClient client = new HttpClient();
		client.setTag(150);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Loads one comment with a page of its replies. The main comment comes first in the list, then
	 * the replies in server order. Results go out as 161 with the list or 162 with a message.
	 * Unlike fetchObjCommentList, no total is sent.
	 */
	@Override
	public void fetchObjReplyList(String token, final String commentId,
			String startId, int limit) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		String url = "http://api.sample-host.example"
				+ "/Mobile/app3/fetchObjReplyList?token=" + token + "&bbsId="
				+ commentId + "&startId=" + startId + "&limit=" + limit;

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						removeHttpHandler(160);
						Message message = new Message();
						message.what = 162;
						String defaultMsg = "获取回复失败，请检查下网络";
						message.obj = defaultMsg;
						handler.handleMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						removeHttpHandler(160);
						DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = dhc.getCookieStore();
						}
						JSONObject jsonObj = null;
						// Same fallback rule as the comment list: replaced by the server's msg
						// when present, and sent with 162 unless the list is delivered.
						String msg = "获取回复失败，请检查下网络";
						try {
							jsonObj = JSON.parseObject(arg0.result);
							if (jsonObj.containsKey("msg")) {
								msg = jsonObj.getString("msg");
							}
							if (jsonObj.containsKey("success")) {
								if (jsonObj.getBooleanValue("success")) {
									List<Comment> listComment = new ArrayList<Comment>();
									if (jsonObj.containsKey("data")) {
										JSONObject jsonObject = jsonObj
												.getJSONObject("data");
										// The main comment is always listed as a comment row, even
										// when beenDeleted is true, unlike in fetchObjCommentList.
										if (jsonObject.containsKey("main")) {
											JSONObject obj = jsonObject
													.getJSONObject("main");
											Comment comment = new Comment();
											if (obj.containsKey("bbsId")) {
												comment.setCommentId(obj
														.getString("bbsId"));
											}
											if (obj.containsKey("isAnonymous")) {
												comment.setIsAnonymous(obj
														.getBoolean("isAnonymous"));
											}
											if (obj.containsKey("uid")) {
												comment.setCommentUid(obj
														.getString("uid"));
											}
											if (obj.containsKey("avatar")) {
												comment.setCommentUserAvatar(obj
														.getString("avatar"));
											}
											if (obj.containsKey("nickerName")) {
												comment.setCommentNickerName(obj
														.getString("nickerName"));
											}
											if (obj.containsKey("bbsContent")) {
												comment.setCommentContent(obj
														.getString("bbsContent"));
											}
											if (obj.containsKey("bbsTime")) {
												comment.setCommentTime(obj
														.getString("bbsTime"));
											}
											if (obj.containsKey("agreeCount")) {
												comment.setAgreeCount(obj
														.getInteger("agreeCount"));
											}
											if (obj.containsKey("canAgree")) {
												comment.setIsCanAgree(obj
														.getBoolean("canAgree"));
											}
											if (obj.containsKey("beenDeleted")) {
												comment.setIsDeleted(obj
														.getBoolean("beenDeleted"));
											}
											if (obj.containsKey("isMy")) {
												comment.setIsMy(obj
														.getBoolean("isMy"));
											}
											comment.setIsComment(true);
											listComment.add(comment);
										}

										if (jsonObject.containsKey("topics")) {
											JSONArray array = jsonObject
													.getJSONArray("topics");
											if (array != null && array.size() > 0) {
												int size = array.size();
												for (int i = 0; i < size; i++) {
													JSONObject obj = (JSONObject) array
															.get(i);
													Comment comment = new Comment();

													if (obj.containsKey("replyId")) {
														comment.setReplyId(obj
																.getString("replyId"));
													}
													if (obj.containsKey("isAnonymous")) {
														comment.setIsAnonymous(obj
																.getBoolean("isAnonymous"));
													}
													if (obj.containsKey("uid")) {
														comment.setCommentUserUid(obj
																.getInteger("uid"));
													}
													if (obj.containsKey("avatar")) {
														comment.setCommentUserAvatar(obj
																.getString("avatar"));
													}
													if (obj.containsKey("nickerName")) {
														comment.setCommentNickerName(obj
																.getString("nickerName"));
													}
													if (obj.containsKey("replyContent")) {
														comment.setCommentContent(obj
																.getString("replyContent"));
													}
													if (obj.containsKey("replyTime")) {
														comment.setCommentTime(obj
																.getString("replyTime"));
													}
													if (obj.containsKey("agreeCount")) {
														comment.setAgreeCount(obj
																.getInteger("agreeCount"));
													}
													if (obj.containsKey("canAgree")) {
														comment.setIsCanAgree(obj
																.getBoolean("canAgree"));
													}
													if (obj.containsKey("isMy")) {
														comment.setIsMy(obj
																.getBoolean("isMy"));
													}
													if (obj.containsKey("quoteUid")) {
														comment.setQuoteUid(obj
																.getString("quoteUid"));
													}
													if (obj.containsKey("quoteNickName")) {
														comment.setQuoteNickName(obj
																.getString("quoteNickName"));
													}
													if (obj.containsKey("quoteContent")) {
														comment.setQuoteContent(obj
																.getString("quoteContent"));
													}
													if (obj.containsKey("quoteBeenDeleted")) {
														comment.setQuoteBeenDeleted(obj
																.getBoolean("quoteBeenDeleted"));
													}
													// Every reply except the last gets the reply line.
													// With three replies, indices 0 and 1 get it and
													// index 2 does not.
													if (i != size - 1) {
														comment.setIsShowReplyLine(true);
													}
													comment.setIsReply(true);
													// The parent id comes from the method argument, not
													// from the reply object, so every reply row in the
													// list shares it.
													comment.setCommentId(commentId);

													listComment.add(comment);

												}
											}
										}
									}

									Message message = new Message();
									message.what = 161;
									message.obj = listComment;
									handler.handleMessage(message);

									return;
								}
							}

						} catch (Exception e) {
						}
						Message message = new Message();
						message.what = 162;
						message.obj = msg;
						handler.handleMessage(message);
					}
				});

		HttpClient client = new HttpClient();
		client.setTag(160);
		client.setHandler(httpHandler);
		listHttpHandlers.add(client);
	}

	/**
	 * Cancels and forgets every recorded request with the given tag. A tag with no entries changes
	 * nothing.
	 */
	@Override
	public void cancleHttp(int tag) {
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			if (client.getTag() == tag) {
				list.add(client);
				client.getHandler().cancel();
			}
		}
		// Matches are gathered first and removed after the loop, because removing inside the
		// indexed loop would shift the list and skip the next entry.
		listHttpHandlers.removeAll(list);
	}

	/**
	 * Called from the callbacks once a request has finished. It only forgets entries and does not
	 * cancel them. It removes every entry with the tag, so with two requests of one kind in
	 * flight, the first to finish also drops the other, which cancleHttp can then no longer reach.
	 */
	public void removeHttpHandler(int tag) {
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			if (client.getTag() == tag) {
				list.add(client);
			}
		}
		listHttpHandlers.removeAll(list);
	}

	/**
	 * Cancels every recorded request and empties the list. Entries whose handler is null are
	 * forgotten without a cancel call.
	 */
	@Override
	public void cancleAll() {
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			if (client.getHandler()!=null){
				client.getHandler().cancel();
			}
			list.add(client);
		}
		// Every entry was collected above, so the list is empty afterwards.
		listHttpHandlers.removeAll(list);
	}

}
