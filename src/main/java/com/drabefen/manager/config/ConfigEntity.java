/*
 * With no config file read, these defaults mean use the default server and an empty address.
 */
package com.drabefen.manager.config;

/**
 * 服务器配置：是否使用默认服务器，以及自定义服务器地址
 */
public class ConfigEntity {
    public boolean isSaveDefaultServer = true;
    public String serverIp = "";
}
