/*
 * Lists four error kinds, from Normal to connection and server failures.
 */
package com.teldalix.view.aliyunVideo.tipsview;

public enum ErrorInfo {Normal, UnConnectInternet, ServerResponseError, ServerRequestError}
