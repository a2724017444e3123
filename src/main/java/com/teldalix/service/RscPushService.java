package com.teldalix.service;

import com.igexin.sdk.PushService;

/**
 * 核⼼服务
 */
public class RscPushService extends PushService {
}
