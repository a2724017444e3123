/*
 * Stand-in for the Gensee SDK (not served): the base of the Gensee players and their listener.
 */
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public abstract class GSOLPlayer {

    public interface OnOLPlayListener {
        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onChat(List<ChatMsg> msgs);

        /** 1 play failed, 3 resume failed, 5 seek failed. */
        void onError(int error);

        /** result 0 on success; duration in ms. */
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docs);

        void onPageSize(int pos, int width, int height);

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPosition(int position);

        void onSeek(int position);

        void onVideoSize(int position, int width, int height);

        void onVideoStart();
    }
}
