/*
 * Snapshot of the platform and build properties, taken at construction. Equality over all five
 * fields lets a saved instance be compared with a new one to detect a change.
 */
package com.drabefen.manager.model.configCenter;

import android.os.Build;

import com.drabefen.manager.config.DevicePlatform;

import java.io.Serializable;
import java.util.Objects;

/**
 * 本设备的信息；与上次上报的不同时才重新上报
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String platform;
    private final String brand;
    private final String model;
    private final String manufacturer;
    private final String osVersion;

    public DeviceInfo() {
        platform = DevicePlatform.getPlatformName();
        brand = Build.BRAND;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        // Objects.equals treats two null fields as equal. hashCode uses the same five fields, so
        // equal objects hash alike.
        return Objects.equals(platform, that.platform) && Objects.equals(brand, that.brand)
                && Objects.equals(model, that.model) && Objects.equals(manufacturer, that.manufacturer)
                && Objects.equals(osVersion, that.osVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(platform, brand, model, manufacturer, osVersion);
    }

    @Override
    public String toString() {
        // Prints the values in field order without their names.
        return "DeviceInfo{" + platform + ", " + brand + ", " + model + ", " + manufacturer + ", " + osVersion + '}';
    }
}
