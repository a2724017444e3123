/*
 * Opens one shared SQLite database through the xUtils DbUtils helper and prepares it for use. The
 * first call to getIntence builds the helper and registers an upgrade listener. That listener adds
 * columns that newer entity fields need to tables already on the device. The first call also turns
 * on transactions, turns off debug output and creates a table for each listed entity class. Every
 * later call returns the same helper, so all callers share one connection object and one schema.
 */
package com.teldalix.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.common.Config;
import com.teldalix.entry.ChatListData;
import com.teldalix.entry.ChoiceType;
import com.teldalix.entry.Contacts;
import com.teldalix.entry.Download;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.MqttConfig;
import com.teldalix.entry.PersionMessage;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.entry.PlayInfo;
import com.teldalix.entry.PushComment;
import com.teldalix.entry.PushInfo;
import com.teldalix.entry.SearchInfo;
import com.teldalix.entry.SubClass;
import com.teldalix.entry.WorkbenchMessage;

/**
 * Holds no per-instance state; everything goes through the static getIntence method and the static
 * helper field.
 */
public class RscDbUtils {

    /**
     * Name of the database file in the app's database storage; changing it makes the app open a
     * new, empty database.
     */
    private static final String RSC_DB = "RSCDB.db";
    /**
     * Set on the first getIntence call and reused afterwards, so the context passed on later calls
     * is ignored.
     */
    private static DbUtils rscDBUtils;

    /**
     * 方法描述:获取DB单例对象
     * @param context 上下文对象
     * @return 数据库操作对象
     */
    public static DbUtils getIntence(Context context){
        // Lazy creation: only the first call runs the create, upgrade and table setup below; there
        // is no locking around this check.
        if (rscDBUtils==null){
            // The application context is used, so the long-lived static helper does not keep a
            // passed-in activity alive; Config.db_vision is the schema version that triggers
            // onUpgrade when it is higher than the stored one.
            rscDBUtils = DbUtils.create(context.getApplicationContext(),RSC_DB, Config.db_vision,
                    new DbUtils.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbUtils dbUtils, int version, int newVersion) {
                            // Nothing to migrate when the stored version already matches or
                            // exceeds the configured one.
                            if (version >= Config.db_vision) {
                                return;
                            }
                            // Each ALTER sits in its own try with the error dropped, so a failing
                            // step does not stop the steps after it. Typical failures are a column
                            // that already exists or a table not created yet. As a result the
                            // block can run again on any upgrade, and its order does not matter.
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN address char(100) default ''");
                            } catch (DbException e) {
                            }
                            //增加了嘉宾名称信息
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN guestSpeaker char(400) default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN detail TEXT default ''");
                            } catch (DbException e) {
                            }
                            //增加了路演(大会)优先级数据
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN meetPriority int(2) default 0");
                            } catch (DbException e) {
                            }
                            try {
                                // Existing download rows get -1 here, while the same column added
                                // to t_table_meet below defaults to 0.
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN totalJoin int(5) default -1");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN audienceNum int(5) default 0");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN commandSource TEXT default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_flow ADD COLUMN advName TEXT default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_flow ADD COLUMN advMid TEXT default ''");
                            } catch (DbException e) {
                            }
                            //增加下载所属的机构名称
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_perform_download ADD COLUMN orgName TEXT default ''");
                            } catch (DbException e) {
                            }
                            //增加了路演(大会)优先级数据
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN meetPriority int(2) default 0");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN logo TEXT default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN guestSpeaker TEXT default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN totalJoin int(5) default 0");
                            } catch (DbException e) {
                            }
                            try {
                                // Rows that existed before the upgrade get -1 as their message
                                // type.
                                dbUtils.execNonQuery("ALTER TABLE t_table_question_chat_msg ADD COLUMN msg_type int(5) default -1");
                            } catch (DbException e) {
                            }
                            //增加了图片大小
                            try {
                                // Older image rows read back -1 for their size.
                                dbUtils.execNonQuery("ALTER TABLE t_table_Pics ADD COLUMN imageSize long default -1");
                            } catch (DbException e) {
                            }
                            try {
                                // Search history rows saved before this column existed are treated
                                // as type 1.
                                dbUtils.execNonQuery("ALTER TABLE t_table_search ADD COLUMN type int default 1");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_PicsShowInfo ADD COLUMN updateTime TEXT default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN recommendDataType int default 0");
                            } catch (DbException e) {
                            }
                            try {
                                // Every mqtt config column in this group is added as an int with
                                // default 0.
                                dbUtils.execNonQuery("ALTER TABLE t_table_mqtt_config ADD COLUMN config_type int default 0");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_mqtt_config ADD COLUMN clientId1 int default 0");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_mqtt_config ADD COLUMN clientId2 int default 0");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_mqtt_config ADD COLUMN password2 int default 0");
                            } catch (DbException e) {
                            }


                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN origin char(400) default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN lld char(400) default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN lsd char(400) default ''");
                            } catch (DbException e) {
                            }
                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_table_meet ADD COLUMN lhd char(400) default ''");
                            } catch (DbException e) {
                            }



                            //版块消息增加了个path数据

                            try {
                                dbUtils.execNonQuery("ALTER TABLE t_plate_msg ADD COLUMN path char(100) default ''");
                            } catch (DbException e) {
                            }
                        }
                    });
            // Transactions are allowed, so the helper's batch operations can run inside a
            // transaction.
            rscDBUtils.configAllowTransaction(true);
            //配置debug
            rscDBUtils.configDebug(false);
            // One try covers all the table creations, so an exception on one class skips every
            // class listed after it, and the exception is swallowed; the helper is still returned.
            try {
                // createTableIfNotExist leaves an existing table untouched, so new fields on these
                // classes reach old installs only through the ALTER statements above.
                rscDBUtils.createTableIfNotExist(Meet.class);
                rscDBUtils.createTableIfNotExist(FlowImageInfo.class);
                rscDBUtils.createTableIfNotExist(PlayInfo.class);
                rscDBUtils.createTableIfNotExist(MeetNotice.class);
                rscDBUtils.createTableIfNotExist(SearchInfo.class);
                rscDBUtils.createTableIfNotExist(PersionMessage.class);
                rscDBUtils.createTableIfNotExist(ChatListData.class);
                rscDBUtils.createTableIfNotExist(PicsShowInfo.class);
                rscDBUtils.createTableIfNotExist(Pics.class);
                rscDBUtils.createTableIfNotExist(ChoiceType.class);
                rscDBUtils.createTableIfNotExist(PushComment.class);
                rscDBUtils.createTableIfNotExist(Contacts.class);
                rscDBUtils.createTableIfNotExist(PushInfo.class);
                rscDBUtils.createTableIfNotExist(SubClass.class);
                rscDBUtils.createTableIfNotExist(WorkbenchMessage.class);
                rscDBUtils.createTableIfNotExist(MqttConfig.class);
                rscDBUtils.createTableIfNotExist(Download.class);
            } catch (DbException e) {
            }
        }
        // Returns the shared helper even if some table creation failed above.
        return rscDBUtils;
    }

}
