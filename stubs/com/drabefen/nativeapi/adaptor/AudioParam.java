/** Stand-in for the native meeting engine's Java face (not served): audio parameters the engine applies; -1 means "not set". */
package com.drabefen.nativeapi.adaptor;

public class AudioParam {
    public int encoderID = -1;
    public int agc = -1;
    public int ans = -1;
    public int aec = -1;
    public int vad = -1;
    public int fec = -1;
    public int audioEngine = -1;
    public int capDevIndex = -1;
    public int playDevIndex = -1;
    public int capVolume = -1;
    public int playVolume = -1;
    public int capVolumeAutoAdjust = -1;
}
