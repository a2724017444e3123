/*
 * Response wrapper whose result holds the local feature configuration.
 */
package com.drabefen.manager.model.configCenter;

public class ConfigLocalResultDto {
    private ConfigLocalDto result;

    public ConfigLocalDto getResult() {
        return result;
    }
}
