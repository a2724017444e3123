/** Stand-in for the native meeting engine's Java face (not served): the client configuration read from config.xml. */
package com.drabefen.nativeapi.adaptor;

public class ClientConfig {
    public String productID = "";
}
