/* Stand-in for the native meeting engine (not served): how the engine asks the app for a device property when it evaluates a local config condition. */
package com.drabefen.nativeapi.interfaces;

public interface PropInquiryInterface {
    String inquiryProp(String property);
}
