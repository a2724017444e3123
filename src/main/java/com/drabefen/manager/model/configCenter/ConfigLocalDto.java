/*
 * Local feature configuration as saved to a file. It holds a version number and, for each feature
 * name, a list of condition sets, each paired with a value.
 */
package com.drabefen.manager.model.configCenter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 配置中心下发的本地功能配置（保存到文件）
 */
public class ConfigLocalDto implements Serializable {
    /**
     * Fixed, so files saved earlier still deserialize as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * latest and features have no setters here and are filled when the object is deserialized.
     */
    private boolean latest;
    private int featureVersion;
    private Map<String, List<ConditionAndValue>> features;

    public boolean isLatest() {
        return latest;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }

    public Map<String, List<ConditionAndValue>> getFeatures() {
        return features;
    }

    public static class ConditionAndValue implements Serializable {
        private static final long serialVersionUID = 1L;

        private Object value;
        private Map<String, String> conditions;

        public Object getValue() {
            return value;
        }

        public Map<String, String> getConditions() {
            return conditions;
        }
    }
}
