/** Stand-in for the native meeting engine's Java face (not served): the video channels of one user. */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;
import java.util.List;

public class VideoChannelManager {
    private final List<VideoChannel> channels = new ArrayList<>();

    public List<VideoChannel> getChannelList() {
        return channels;
    }

    public long getChannelCount() {
        return channels.size();
    }

    public int getChannelState(int id) {
        for (VideoChannel channel : channels) {
            if (channel.id == id) {
                return channel.state;
            }
        }
        return 0;
    }
}
