/*
 * Holds one set of broker connection settings (host, plain and TLS ports, topic, group, client ids
 * and credentials). Gson fills them from JSON, and xUtils stores them as one row of
 * t_table_mqtt_config, with every field mapped to a column. The class only carries values: nothing
 * here chooses between port and tlsPort or between the two client-id and password pairs, so that
 * choice is left to callers.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_table_mqtt_config")
public class MqttConfig {

    @Column(column = "id")
    private int id;

    @Column(column = "config_type")
    private String configType;

    @Column(column = "host")
    private String host;

    @Column(column = "port")
    private int port;

    /**
     * Kept beside port. isUseTLS does not switch what getPort returns, so a caller must read
     * tlsPort itself when TLS is on.
     */
    @Column(column = "tls_port")
    private int tlsPort;

    @Column(column = "topic")
    private String topic;

    @Column(column = "use_tls")
    private boolean useTLS;

    @Column(column = "accessKey")
    private String accessKey;

    /**
     * Gson reads this from the JSON key password1, but the table column is password. password2
     * below has no such annotation, so its JSON key and its column are both password2.
     */
    @SerializedName("password1")
    @Column(column = "password")
    private String password;

    @Column(column = "clean_session")
    private boolean cleanSession;

    @Column(column = "group_id")
    private String groupId;

    /**
     * clientId1 and clientId2 use their field names for both the JSON key and the column.
     */
    @Column(column = "clientId1")
    private String clientId1;

    @Column(column = "clientId2")
    private String clientId2;

    @Column(column = "password2")
    private String password2;

    public String getClientId1() {
        return clientId1;
    }

    public void setClientId1(String clientId1) {
        this.clientId1 = clientId1;
    }

    public String getClientId2() {
        return clientId2;
    }

    public void setClientId2(String clientId2) {
        this.clientId2 = clientId2;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTlsPort() {
        return tlsPort;
    }

    public void setTlsPort(int tlsPort) {
        this.tlsPort = tlsPort;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isUseTLS() {
        return useTLS;
    }

    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
