package com.teldalix.dao;

import com.teldalix.entry.MqttConfig;

import java.util.List;

/**
 * Holds one MQTT config row per config type.
 */
public interface MqttConfigMsgDao {

	/**
	 * 保存MQTT配置
	 * 
	 * @param data
	 */
	void saveMqttConfig(List<MqttConfig> data);

	/**
	 * 获取MQTT配置
	 * 
	 * @param type
	 *            2 直播，其他 点播
	 * @return
	 */
	MqttConfig getMqttConfig(int type);
}
