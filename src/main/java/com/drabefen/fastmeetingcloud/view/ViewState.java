/*
 * Maps each toolbar state to resource ids: a text color and an icon for the speech, video and
 * share buttons, plus message strings for speech changes and main-speaker changes. The button
 * enums share BasicState so one routine can paint any button from its state. MainSpeakerState
 * carries only a message id. The enums hold R ids, not loaded resources.
 */
package com.drabefen.fastmeetingcloud.view;

import com.drabefen.fastmeetingcloud.R;

/**
 * 底部工具栏各按钮的状态：文字颜色、图标与提示
 */
public final class ViewState {

    /**
     * No instances; the class only groups the nested types.
     */
    private ViewState() {
    }

    /**
     * Lets a button be styled from any of the three button states with the same two calls.
     */
    public interface BasicState {
        int getStateTextColorId();

        int getStateDrawableResId();
    }

    public enum SpeechState implements BasicState {
        /**
         * Arguments are text color, icon, then message id, in the constructor's order.
         */
        NONE(R.color.white, R.drawable.fsmeeting_speech_none, R.string.fsmeeting_speech_stopped),
        WAIT(R.color.white, R.drawable.fsmeeting_speech_wait, R.string.fsmeeting_speech_waiting),
        /**
         * Only DONE uses textcolor_3290f6; the stopped and waiting states both use white.
         */
        DONE(R.color.textcolor_3290f6, R.drawable.fsmeeting_speech_done, R.string.fsmeeting_speech_started);

        private final int color;
        private final int drawable;
        private final int toast;

        SpeechState(int color, int drawable, int toast) {
            this.color = color;
            this.drawable = drawable;
            this.toast = toast;
        }

        @Override
        public int getStateTextColorId() {
            return color;
        }

        @Override
        public int getStateDrawableResId() {
            return drawable;
        }

        /**
         * Only speech states carry a message id; video and share states have none.
         */
        public int getToastStrResId() {
            return toast;
        }
    }

    public enum VideoState implements BasicState {
        NONE(R.color.white, R.drawable.fsmeeting_video_none),
        /**
         * Same color rule as speech: the active state alone uses textcolor_3290f6.
         */
        DONE(R.color.textcolor_3290f6, R.drawable.fsmeeting_video_done);

        private final int color;
        private final int drawable;

        VideoState(int color, int drawable) {
            this.color = color;
            this.drawable = drawable;
        }

        @Override
        public int getStateTextColorId() {
            return color;
        }

        @Override
        public int getStateDrawableResId() {
            return drawable;
        }
    }

    public enum ShareState implements BasicState {
        NONE(R.color.white, R.drawable.fsmeeting_share_none),
        SHARING(R.color.textcolor_3290f6, R.drawable.fsmeeting_share_done);

        private final int color;
        private final int drawable;

        ShareState(int color, int drawable) {
            this.color = color;
            this.drawable = drawable;
        }

        @Override
        public int getStateTextColorId() {
            return color;
        }

        @Override
        public int getStateDrawableResId() {
            return drawable;
        }

        /**
         * True for SHARING only.
         */
        public boolean isSharingState() {
            return this == SHARING;
        }
    }

    public enum MainSpeakerState {
        /**
         * Has no color or icon, so it does not implement BasicState.
         */
        GOT(R.string.fsmeeting_main_speaker_got), LOST(R.string.fsmeeting_main_speaker_lost);

        private final int toast;

        MainSpeakerState(int toast) {
            this.toast = toast;
        }

        public int getToastResId() {
            return toast;
        }
    }
}
