/*
 * Caches MQTT settings as MqttConfig rows: saveMqttConfig replaces every stored row with the given
 * list, and getMqttConfig returns the first row whose config_type matches the requested kind, or
 * null.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.MqttConfigMsgDao;
import com.teldalix.entry.MqttConfig;
import com.teldalix.utils.RscDbUtils;

import java.util.List;

public class MqttConfigMsgDaoImpl implements MqttConfigMsgDao {
	private DbUtils rscDb;
	private Context context = null;

	public MqttConfigMsgDaoImpl(Context context) {
		this.context = context;
		rscDb = RscDbUtils.getIntence(context);
	}

	@Override
	public void saveMqttConfig(List<MqttConfig> data) {
		try {
			// Delete and save share one try, so a failed delete skips the save and the old rows
			// remain.
			rscDb.deleteAll(MqttConfig.class);
			rscDb.saveAll(data);
		} catch (DbException e) {
		}
	}

	@Override
	public MqttConfig getMqttConfig(int type) {
		MqttConfig mqttConfig = null;
		try {

			Selector selector = Selector.from(MqttConfig.class);
			// Type 2 selects the live row; every other value, for example 0 or 1, selects vod.
			if (2 == type) {
				selector.where("config_type", "=", "live");
			} else {
				selector.where("config_type", "=", "vod");
			}
			mqttConfig = rscDb.findFirst(selector);

		} catch (DbException e) {
		}
		return mqttConfig;
	}

}
