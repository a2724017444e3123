/* Stand-in for the native meeting engine (not served): the engine's feature-config store: net values set by key, local values chosen by
 * conditions on device properties. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.LocalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigChannel {
    private static final ConfigChannel INSTANCE = new ConfigChannel();

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, List<LocalConfig.Value>> localValues = new HashMap<>();
    private PropInquiryInterface propInquiry;

    private ConfigChannel() {
    }

    public static ConfigChannel getInstance() {
        return INSTANCE;
    }

    public synchronized void setPropInquiryInterface(PropInquiryInterface inquiry) {
        this.propInquiry = inquiry;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }

    public synchronized void localSet(String code, LocalConfig.Condition[] conditions, String value) {
        LocalConfig.Value v = new LocalConfig.Value();
        v.setConditions(conditions);
        v.setValue(value);
        List<LocalConfig.Value> list = localValues.get(code);
        if (list == null) {
            list = new ArrayList<>();
            localValues.put(code, list);
        }
        list.add(v);
    }

    /** the first local value of the code whose conditions all match the device */
    public synchronized String localGet(String code) {
        List<LocalConfig.Value> list = localValues.get(code);
        if (list == null) {
            return null;
        }
        for (LocalConfig.Value v : list) {
            if (matches(v.getConditions())) {
                return v.getValue();
            }
        }
        return null;
    }

    private boolean matches(LocalConfig.Condition[] conditions) {
        if (conditions == null) {
            return true;
        }
        for (LocalConfig.Condition c : conditions) {
            String actual = propInquiry == null ? null : propInquiry.inquiryProp(c.getProperty());
            if (actual == null || !actual.equals(c.getValue())) {
                return false;
            }
        }
        return true;
    }
}
