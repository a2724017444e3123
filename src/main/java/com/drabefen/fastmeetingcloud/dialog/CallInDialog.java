/*
 * Incoming-call dialog that cannot be cancelled. The constructor fills in the caller's nickname
 * and picks the button set through changeToAudio, and setWayChangeListener routes all four buttons
 * to one listener. Ringing lasts only from show to dismiss: show creates a looping player and
 * dismiss releases it. None of the buttons closes the dialog by itself.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.onlinecall.bean.OnlineUserInfo;

/**
 * 来电对话框：视频来电可选视频接听或语音接听，语音来电只有接听；都可拒绝。响铃直到关闭。
 */
public class CallInDialog extends Dialog {

    private final TextView nameTextView;
    private final TextView typeTextView;
    private final Button refuseButton;
    private final Button audioButton;
    private final Button videoButton;
    private final Button answerButton;
    private boolean audioOnly;
    /**
     * Created anew on every show and released on dismiss; null while not ringing.
     */
    private MediaPlayer ringPlayer;

    public CallInDialog(Activity activity, OnlineUserInfo fromUser, boolean audioOnly) {
        super(activity, R.style.dialog_call_style);
        setContentView(R.layout.fsmeeting_dialog_call_in);
        // Back and outside taps cannot close it, so it closes only through a dismiss() call made
        // by its user.
        setCancelable(false);
        nameTextView = findViewById(R.id.call_in_name_textview);
        typeTextView = findViewById(R.id.call_in_type_textview);
        refuseButton = findViewById(R.id.call_in_refuse_button);
        audioButton = findViewById(R.id.call_in_audio_button);
        videoButton = findViewById(R.id.call_in_video_button);
        answerButton = findViewById(R.id.call_in_answer_button);
        // Without a caller, the name stays as laid out until setCallName is called.
        if (fromUser != null) {
            nameTextView.setText(fromUser.getStrNickName());
        }
        changeToAudio(audioOnly);
    }

    public void setCallName(String name) {
        nameTextView.setText(name);
    }

    /**
     * 切换为语音来电：只保留接听与拒绝
     */
    public void changeToAudio(boolean audio) {
        this.audioOnly = audio;
        typeTextView.setText(audio ? R.string.fsmeeting_audio_call_in : R.string.fsmeeting_video_call_in);
        // Video call (false): the audio and video answer buttons show and the plain answer button
        // is hidden. Audio call (true): the reverse.
        audioButton.setVisibility(audio ? View.GONE : View.VISIBLE);
        videoButton.setVisibility(audio ? View.GONE : View.VISIBLE);
        answerButton.setVisibility(audio ? View.VISIBLE : View.GONE);
    }

    public void setWayChangeListener(CallWayChangeListener listener) {
        // The listener must be non-null; each click calls it but leaves the dialog open.
        refuseButton.setOnClickListener(v -> listener.refuse());
        audioButton.setOnClickListener(v -> listener.audioAnswer());
        videoButton.setOnClickListener(v -> listener.videoAnswer());
        answerButton.setOnClickListener(v -> listener.answer());
    }

    @Override
    public void show() {
        super.show();
        // MediaPlayer.create returns null if the sound cannot be prepared, and the dialog then
        // shows without ringing.
        ringPlayer = MediaPlayer.create(getContext(), R.raw.ring);
        if (ringPlayer != null) {
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }

    @Override
    public void dismiss() {
        if (ringPlayer != null) {
            // Releasing the player stops the loop; without this the ring would go on after the
            // dialog is gone.
            ringPlayer.release();
            ringPlayer = null;
        }
        super.dismiss();
    }

    public interface CallWayChangeListener {
        void answer();

        void audioAnswer();

        void videoAnswer();

        void refuse();
    }
}
