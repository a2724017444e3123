/*
 * Network feature list returned by the service, flattened to strings for lookup.
 */
package com.drabefen.manager.model.configCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络功能配置的结果：功能码与取值
 */
public class ConfigNetResultDto {
    private List<Feature> result;

    public Map<String, String> resultToMap() {
        // Skips null entries and null codes. A null value becomes "" and any other value uses
        // String.valueOf, e.g. true gives "true". A repeated code keeps its last value.
        Map<String, String> map = new HashMap<>();
        if (result != null) {
            for (Feature feature : result) {
                if (feature != null && feature.code != null) {
                    map.put(feature.code, feature.value == null ? "" : String.valueOf(feature.value));
                }
            }
        }
        return map;
    }

    static class Feature {
        String code;
        Object value;
    }
}
