/** Stand-in for the native meeting engine's Java face (not served): the network parameters of the login. */
package com.drabefen.nativeapi.adaptor;

public class NetworkParam implements Cloneable {
    public boolean setServerPort;
    public int serverPort = 1089;

    public NetworkParam copy() {
        try {
            return (NetworkParam) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
