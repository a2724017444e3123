/*
 * Pairs a push template number with its on/off flag; -1 and false mean no template set and off.
 */
package com.teldalix.entry;

public class PushSwitchStatue {
	// 模版号
	int templateId = -1;
	// 开关状态
	boolean switchFlag = false;

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public boolean isSwitchFlag() {
		return switchFlag;
	}

	public void setSwitchFlag(boolean switchFlag) {
		this.switchFlag = switchFlag;
	}
}
