/*
 * Keeps the ordered list of video windows shown in a meeting, adding and removing entries as
 * users' video channels open and close, reordering them so index 0 is the first (main) slot, and
 * tracking which entry is full screen. Each change goes through a synchronized method that edits
 * videoInfos and then calls notifyVideoMessage, which renumbers positions, copies the entries and
 * posts a VideoObserverMessage to observers on the main thread. When the local user holds the
 * main-speaker role, layout changes are also pushed to the conference through
 * meetingRoomConfState.wndState. setMeetingRoomConfState must be called before any method that
 * sends video or window state.
 */
package com.drabefen.manager.model;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.log.Logger;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.RecordVideoItemPos;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * 视频窗口的数据模型
 */
public class VideoModel extends Observable {
    private final static String TAG = "VideoModel";

    /**
     * Created on the first getInstance call and dropped by releaseInstance, after which the next
     * getInstance builds a fresh model.
     */
    private static VideoModel instance = null;
    /** 用户管理数据模型 */
    private UserModel userModel;
    /** 会议管理数据模型 */
    private MeetingModel meetingModel;
    /** 本地设置是否接收视频码流 */
    private volatile boolean isReceiveVideo;
    /**
     * Conference interface used to open or close video channels and to publish the window layout;
     * null until setMeetingRoomConfState is called.
     */
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Last full-screen state this model published; broadcastVideoFullScreen ignores a request
     * whose state equals it.
     */
    private volatile boolean preFullScreen = false;
    /**
     * Set by cancelBraoadCastVideoByLocalVideo when local video is not yet on; the next local
     * addVideoById consumes it and sends an off request instead of adding, and a main-thread
     * callback clears it after 1000 ms.
     */
    private volatile boolean intercept = false;

    /**
     * Display order of the video windows; verifyPosition copies each index into posInScreen before
     * every notification.
     */
    private List<VideoInfo> videoInfos;

    /**
     * Payload handed to observers: why the list changed, a snapshot of the whole list and the
     * single entry the change concerns, which may be null.
     */
    public static class VideoObserverMessage{
        private VideoNotifyType messageType;
        private List<VideoInfo> message;
        private int messageId;
        /**
         * Shared counter; each new message takes the current value as its id and bumps it, so ids
         * run 0, 1, 2 in creation order.
         */
        private static int saveId;
        private VideoInfo changedVideoInfo;

        public VideoObserverMessage(){
            messageId = saveId;
            saveId++;
        }

        void setChangedVideoInfo(VideoInfo info){
            this.changedVideoInfo = info;
        }

        void setMessageType(VideoNotifyType type){
            messageType = type;
        }
        void setMessage(List<VideoInfo> infos){
            message = infos;
        }
        public VideoNotifyType getMessageType(){
            return messageType;
        }
        public List<VideoInfo> getMessage(){
            return message;
        }
        public VideoInfo getChangedVideoInfo() {
            return changedVideoInfo;
        }

        public int getMessageId() {
            return messageId;
        }
    }

    /**
     * Reason carried by a VideoObserverMessage so observers know how to treat the snapshot.
     */
    public enum VideoNotifyType {
        VIDEO_ADD,
        VIDEO_REMOVE,
        VIDEO_CHANGE_POS,
        VIDEO_FULL_SCREEN,
        VIDEO_UPDATE_RECEIVE_STATE,
        VIDEO_OPEN_RENDER,
    }

    /**
     * Main-looper handler that delivers observer notifications and the intercept timeout, so both
     * run on the UI thread.
     */
    private Handler uiHandler;

    /**
     * Video reception starts enabled; meetingModel is fetched lazily by getMeetingModel.
     */
    private VideoModel() {
        userModel = UserModel.getInstance();
        videoInfos = new ArrayList<>();
        isReceiveVideo = true;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Applies the flag to every current entry, then sends a throwaway VideoInfo carrying only the
     * flag as the changed item alongside the full list.
     */
    public synchronized void broadcastVideoReceiveState(boolean enable) {
        this.isReceiveVideo = enable;
        for (VideoInfo videoInfo : videoInfos) {
            videoInfo.setReceiveVideo(this.isReceiveVideo);
        }
        VideoInfo vifo = new VideoInfo();
        vifo.setReceiveVideo(isReceiveVideo);
        notifyVideoMessage(VideoNotifyType.VIDEO_UPDATE_RECEIVE_STATE, vifo, videoInfos);
    }


    /**
     * 获取VideoModel的单例对象
     *
     * @return  VideoModel的单例对象
     */
    public static VideoModel getInstance() {
        if (instance == null) {
            instance = new VideoModel();
        }

        return instance;
    }

    /**
     * Resolved on first use rather than in the constructor.
     */
    private MeetingModel getMeetingModel() {
        if (meetingModel == null) {
            meetingModel = MeetingModel.getInstance();
        }

        return meetingModel;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * Fills the caller's object as a local placeholder with media id 0 and position -1; it is not
     * added to videoInfos, and the user fields stay unset while no local user is known.
     */
    public void createLocalVideoInfo(VideoInfo videoInfo) {
        videoInfo.setLocalVideo(true);
        videoInfo.setMediaId((byte) 0);
        videoInfo.setPosInScreen(-1);

        if (userModel.getLocalUser() != null) {
            videoInfo.setUserId(userModel.getLocalUser().getUserID());
            videoInfo.setUser(userModel.getLocalUser());
        }
    }

    /**
     * For an existing entry, nothing is added or notified; if it is the local user with video on,
     * the camera is switched and, when that user is main speaker, the entry is moved first.
     */
    public synchronized void addVideoById(long userId, byte mediaId) {
        /** 如果之前已经存在，则不再添加 */
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getUserId() == userId && info.getMediaId() == mediaId) {
                BaseUser user = info.getVideoUser();
                if (user != null && user.isLocalUser() && user.isVideoDone()) {
                    CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
                    if(user.isMainSpeakerDone()){
                        broadcastVideoToFirst(info);
                    }
                }
                return;
            }
        }

        // An id unknown to UserModel is ignored.
        BaseUser user = UserModel.getInstance().getUserById(userId);
        if(user == null){
            return;
        }

        VideoInfo videoInfo;
        if (user.isLocalUser()) {
            // A pending cancel request wins: the flag is consumed, the local channel 0 is turned
            // off and no entry is created.
            if (intercept) {
                intercept = false;
                meetingRoomConfState.userVideoState(user.getUserID(), (byte) 0, (byte) 0);
                return;
            }
            videoInfo = createVideoInfo(user, mediaId, true);
        } else {
            videoInfo = createVideoInfo(user, mediaId, false);
        }
        // Records receive state 2 for this media; removeVideoById sets it back to 0.
        user.updateUserInfoRecvVideoState(videoInfo.getMediaId() , (byte) 2);
        videoInfos.add(videoInfo);

        // The add is notified before any move, so observers see VIDEO_ADD followed by
        // VIDEO_CHANGE_POS.
        notifyVideoMessage(VideoNotifyType.VIDEO_ADD, videoInfo, videoInfos);

        /* 如果本地没有主发言人 , 或者本地主发言人存在 , 且本地为主发言人 , 则应该置首*/
        if (user.isLocalUser() && (!userModel.haveMainSpeaker() || (userModel.haveMainSpeaker() && userModel.getMainSpeakerUser().isLocalUser()))) {
            broadcastVideoToFirst(videoInfo);
        }
        // 通知过摄像头状态，而媒体包未发布前，本地视频数据显示为不显示
        if (user.isLocalUser() && (!user.isVideoDone()) && (!user.isMainSpeakerDone())) {
            moveLocalWatchVideo(videoInfo);
        }
        // Publishes the layout after the list is settled.
        broadcastVideoStatus();
    }

    /**
     * With fewer than two entries or a remote entry there is nothing to move. If no main speaker
     * exists or slot 0 is not the main speaker, the local entry goes to index 0, otherwise to
     * index 1; for [A(speaker), B, L] the result is [A, L, B].
     */
    private void moveLocalWatchVideo(VideoInfo info) {
        if (videoInfos.size() < 2 || !info.isLocalUser()){
            return;
        }
        BaseUser baseUser = userModel.getMainSpeakerUser();

        boolean needOnlyBrowseLocalVideo = (baseUser == null || baseUser.getUserID() != videoInfos.get(0).getUserId());
        if (needOnlyBrowseLocalVideo && info.getUserId() == videoInfos.get(0).getUserId()) {
            return;
        }
        int index = videoInfos.indexOf(info);
        if (index == -1) {
            return;
        }
        VideoInfo videoInfo = videoInfos.remove(index);
        if (needOnlyBrowseLocalVideo) {
            videoInfos.add(0, videoInfo);
        } else {
            videoInfos.add(1, videoInfo);
        }
        notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
    }

    /**
     * Only non-null channels whose state is 2, the value this class sends to open a channel,
     * become entries; addVideoById drops duplicates.
     */
    void addUserVideos(RoomUserInfo userInfo) {
        VideoChannelManager manager = userInfo.vclmgr;

        long count = manager.getChannelCount();
        for (int i = 0; i < count; i++) {
            VideoChannel channel = (VideoChannel) manager.getChannelList().get(i);
            if (channel == null) {
                continue;
            }
            if (manager.getChannelState(channel.id) != 2) {
                continue;
            }
            addVideoById(userInfo.userID, channel.id);
        }
    }

    void addAllUsersVideos(RoomUserInfo[] userInfos) {
        for (RoomUserInfo userInfo : userInfos) {
            addUserVideos(userInfo);
        }
    }

    /**
     * Aligns the list with the order received in dataBlocks, sorted in place first. Entries whose
     * channel is on are matched block by block, and an entry whose channel is off is held aside;
     * only the last such entry is kept, and any earlier one leaves the list.
     */
    synchronized void reorderByDataBlocks(RoomWndState.DataBlock[] dataBlocks) {
        if (dataBlocks == null) {
            return;
        }
        Arrays.sort(dataBlocks);
        List<VideoInfo> newOrderVideoInfos = new ArrayList<>();

        VideoInfo waterVideoInfo = null;

        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getVideoUser() != null && info.getVideoUser().isVideoChannelDone(info.getMediaId())) {
                newOrderVideoInfos.add(info);
            } else {
                waterVideoInfo = info;
            }
        }

        boolean reorder = false;

        for (int i = 0; i < newOrderVideoInfos.size(); i++) {
            // Fewer blocks than live entries leaves the list untouched and sends nothing.
            if (dataBlocks.length < newOrderVideoInfos.size()){
                return;
            }

            RoomWndState.DataBlock block = dataBlocks[i];
            // When slot i does not match its block, the entry with that user and media id is moved
            // to i; for list [A, B] and blocks [(B,0), (A,0)], B moves from 1 to 0, giving [B, A].
            if (newOrderVideoInfos.size() > 0 && (newOrderVideoInfos.get(i).getUserId() != block.dataID || newOrderVideoInfos.get(i).getMediaId() != block.userData)) {
                for (int j = 0; j < newOrderVideoInfos.size(); j++) {
                    VideoInfo info = newOrderVideoInfos.get(j);
                    if (info.getUserId() == block.dataID && info.getMediaId() == block.userData) {
                        // 排序数据不对，本地需要纠正
                        newOrderVideoInfos.add(i, newOrderVideoInfos.remove(j));
                        Logger.debug(TAG , j+"--------->"+i);
                        reorder = true;
                    }
                }

            }
        }

        // The held-aside entry goes back to index 0, or to index 1 when slot 0 belongs to the main
        // speaker, matching moveLocalWatchVideo; a changed index also counts as a reorder.
        if (waterVideoInfo != null) {
            BaseUser baseUser = userModel.getMainSpeakerUser();

            boolean needOnlyBrowseLocalVideo = !(newOrderVideoInfos.size() > 0 && (baseUser != null && baseUser.getUserID() == newOrderVideoInfos.get(0).getUserId()));
            int index = needOnlyBrowseLocalVideo ? 0 : 1;

            if (videoInfos.indexOf(waterVideoInfo) != index) {
                reorder = true;
            }
            videoInfos.clear();
            videoInfos.addAll(newOrderVideoInfos);
            videoInfos.add(index, waterVideoInfo);
        } else {
            videoInfos.clear();
            videoInfos.addAll(newOrderVideoInfos);
        }

        // Observers hear about it only when something actually moved.
        if (reorder) {
            notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        }
    }

    /**
     * 处理语音激励
     *
     * @param activeUserId  活跃用户 id
     */
    public void setAudioEnergy(long activeUserId) {
        BaseUser baseUser ;
        if (activeUserId<0){
            baseUser = UserModel.getInstance().getMainSpeakerUser();
        }else {
            baseUser = UserModel.getInstance().getUserById(activeUserId);
        }
        if(baseUser == null){
            return;
        }
        for (int i = 0; i < baseUser.getVideoManager().getChannelCount(); i++) {
            if (baseUser.getVideoManager().getChannelState(i) != 2) {
                continue;
            }
            VideoInfo info = getSameIdVideoInfo(baseUser.getUserID(),i);

            /** 交换到第一位，通知界面刷新 */
            if (UiHelper.isUiThread()) {
                broadcastSwitchWithFirstVideo(info);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> broadcastSwitchWithFirstVideo(info));
            }
            break;
        }
    }

    private synchronized VideoInfo getSameIdVideoInfo(long userId,int mediaId){
        for(VideoInfo info : videoInfos){
            if (info.getUserId() == userId && info.getMediaId() == mediaId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Resets the user's receive state to 0, removes the entry, notifies and publishes the layout.
     * The loop breaks right after removal, because continuing a for-each over a list it just
     * modified would throw ConcurrentModificationException.
     */
    public synchronized void removeVideoById(long userId, byte mediaId) {
        for (VideoInfo info : videoInfos) {
            if ((info.getUserId() != userId) || (info.getMediaId() != mediaId)) {
                continue;
            }

            info.getVideoUser().updateUserInfoRecvVideoState(info.getMediaId(), (byte) 0);
            videoInfos.remove(info);
            notifyVideoMessage(VideoNotifyType.VIDEO_REMOVE, info, videoInfos);
            broadcastVideoStatus();
            break;

        }
    }

    /**
     * Matches by equals and, unlike removeVideoById, leaves the user's receive state unchanged; it
     * breaks right after removal for the same iteration reason.
     */
    private synchronized void removeVideoByVideoInfo(VideoInfo videoinfo){
        for (VideoInfo info : videoInfos) {
            if (info.equals(videoinfo)) {
                videoInfos.remove(videoinfo);
                notifyVideoMessage(VideoNotifyType.VIDEO_REMOVE, info, videoInfos);
                broadcastVideoStatus();
                break;
            }
        }
    }

    /* 移除指定用户的视频 */
    synchronized void removeVideosOfUser(long userId) {
        // Matches are collected first and removed afterwards, so videoInfos is never changed while
        // being iterated.
        List<VideoInfo> removeVideos = new ArrayList<>();
        for (VideoInfo info : videoInfos) {
            if (info.getUserId() == userId) {
                removeVideos.add(info);
            }
        }
        for (VideoInfo info : removeVideos) {
            removeVideoByVideoInfo(info);
        }
    }

    /**
     * Returns false when the requested entry is already full screen, with userId 0 never taking
     * this shortcut. Otherwise the current full screen is cleared and the matching entry is
     * marked, giving true; with no match the old full screen stays cleared and false is returned.
     */
    synchronized boolean setFullScreenById(long userId, long mediaId) {
        VideoInfo fullVideoInfo = getFullScreenVideoInfo();
        if (userId != 0 && fullVideoInfo != null && userId == fullVideoInfo.getUserId() && fullVideoInfo.getMediaId() == mediaId) {
            return false;
        }
        clearFullScreen();
        for (VideoInfo info : videoInfos) {
            if (info.getUserId() != userId || info.getMediaId() != mediaId) {
                continue;
            }
            info.setFullScreen(true);
            notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, info, videoInfos);
            preFullScreen = true;
            return true;
        }

        return false;
    }

    /**
     * Stops at the first full-screen entry, so only one entry is cleared and notified per call.
     */
    synchronized void clearFullScreen() {
        preFullScreen = false;
        for (VideoInfo info : videoInfos) {
            if (!info.isFullScreen()) {
                continue;
            }
            info.setFullScreen(false);
            notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, info, videoInfos);
            break;
        }
    }

    public synchronized VideoInfo getFullScreenVideoInfo() {
        for (VideoInfo info : videoInfos) {
            if (info.isFullScreen()) {
                return info;
            }
        }
        return null;
    }

    public synchronized boolean hasVideoFullScreen(){
        boolean hasVideoFullScreen = false;
        for (VideoInfo info : videoInfos) {
            if (info.isFullScreen()) {
                hasVideoFullScreen = true;
                break;
            }
        }
        return hasVideoFullScreen;
    }

    /**
     * Returns the local entry when it is full screen, otherwise null, despite the boolean-style
     * name.
     */
    public VideoInfo isLocalVideoFullScreen() {
        VideoInfo localVideoInfo = getLocalVideoInfo();
        if (localVideoInfo != null && localVideoInfo.isFullScreen()) {
            return localVideoInfo;
        }
        return null;
    }

    /**
     * Returns the first entry flagged local, or null.
     */
    private synchronized VideoInfo getLocalVideoInfo() {
        for (VideoInfo info : videoInfos) {
            if (info.isLocalVideo()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Acts only for the local user holding the main-speaker role and owning a local entry.
     */
    void broadcastLocalVideoIfMainSpeaker(BaseUser user) {
        if (user == null) {
            return;
        }
        if (user.isLocalUser() && user.isMainSpeakerDone()) {
            VideoInfo localVideoInfo = getLocalVideoInfo();
            /** 显示为本地视频信息，需交换到第一位，并且通知第一路视频的媒体状态 */
            if (localVideoInfo != null) {
                broadcastVideoToFirst(localVideoInfo);
            }
        }
    }

    /**
     * Moves the entry to index 0, shifting the others down one slot; an absent entry is ignored.
     * The layout is sent to the conference only when the local user is main speaker.
     */
    public synchronized void broadcastVideoToFirst(VideoInfo video) {
        int index = videoInfos.indexOf(video);
        if (index == -1) {
            return;
        }
        VideoInfo locale = videoInfos.remove(index);
        videoInfos.add(0, locale);
        RoomWndState state = getMeetingModel().getCurrentRoomWndState();

        notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        /* 主发言人的视频位置发生改变时，才需要告知全体要显示第一位 */
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.wndState(state, true);
        }
    }

    /**
     * Swaps the entry with slot 0 instead of shifting. For [A, B, C, D] and C at index 2, C first
     * moves to 0, giving [C, A, B, D], then A at index 1 moves to index 2, giving [C, B, A, D]. An
     * entry already at 0 or absent is ignored.
     */
    public synchronized void broadcastSwitchWithFirstVideo(VideoInfo video){
        int index = videoInfos.indexOf(video);
        if(index <= 0){
            return;
        }
        videoInfos.add(0,videoInfos.remove(index));
        videoInfos.add(index , videoInfos.remove(1));

        RoomWndState state = getMeetingModel().getCurrentRoomWndState();
        notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        /** 主发言人的视频位置发生改变时，才需要告知全体要显示第一位 */
        if(UserModel.getInstance().getLocalUser().isMainSpeakerDone()){
            meetingRoomConfState.wndState(state, true);
        }
    }

    /**
     * Only the main speaker publishes the window layout.
     */
    private void broadcastVideoStatus(){
        RoomWndState roomWndState = getMeetingModel().getCurrentRoomWndState();
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.wndState(roomWndState, true);
        }
    }

    /**
     * Finds the list's own instance equal to the given one, since callers may hold a copy made by
     * notifyVideoMessage.
     */
    private VideoInfo getEqualsVideoInfo(VideoInfo video) {
        for (VideoInfo v : videoInfos) {
            if (video.equals(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Requests matching the last published state, or a null video, are dropped. The room window
     * state's full-screen block is filled or cleared and written back before the entry is located;
     * when no entry matches, that write stays in place, but no entry is marked and nothing is
     * notified or sent.
     */
    public void broadcastVideoFullScreen(VideoInfo video, boolean isFullScreen) {

        if (preFullScreen == isFullScreen) {
            return;
        }
        if (video == null) {
            return;
        }
        preFullScreen = isFullScreen;

        RoomWndState roomWndState = getMeetingModel().getCurrentRoomWndState();
        if (isFullScreen) {
            roomWndState.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_VIDEO.ordinal();
            roomWndState.fullDataBlock.dataID = video.getUserId();
            roomWndState.fullDataBlock.userData = video.getMediaId();
        } else {
            roomWndState.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_NONE.ordinal();
            roomWndState.fullDataBlock.dataID = 0;
            roomWndState.fullDataBlock.userData = 0;
        }
        getMeetingModel().updateRoomWndState(roomWndState);
        Logger.debug(TAG, video.toString() + "  isFullScreen:   " + isFullScreen);

        VideoInfo videoInfo = getEqualsVideoInfo(video);
        if (videoInfo != null) {
            videoInfo.setFullScreen(isFullScreen);
        } else {
            Logger.error(TAG, "broadcastVideoFullScreen ERROR!!! ");
            return;
        }

        notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, videoInfo, videoInfos);
        /** 主发言人发生变化，需告知全体参会者 */
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.wndState(roomWndState, true);
        }
    }

    /**
     * Resets the full-screen block and the published-state flag without touching any entry or
     * notifying observers.
     */
    public void clearVideoFullScreenMark() {
        preFullScreen = false;
        RoomWndState roomWndState = getMeetingModel().getCurrentRoomWndState();
        roomWndState.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_NONE.ordinal();
        roomWndState.fullDataBlock.dataID = 0;
        roomWndState.fullDataBlock.userData = 0;
        getMeetingModel().updateRoomWndState(roomWndState);
    }

    /**
     * Asks the conference to open this channel with state 2.
     */
    public void broadcastVideoByVideoInfo(VideoInfo info){
        meetingRoomConfState.userVideoState(info.getUserId(),info.getMediaId(),(byte) 2);
    }

    /**
     * Toggles only the user's first channel; a user without a manager or without channels is
     * ignored.
     */
    public void broadcastVideoByUser(BaseUser user){
        if(user == null ){
            return;
        }
        VideoChannelManager vclmgr = user.getVideoManager();
        if(vclmgr == null){
            return;
        }
        List<VideoChannel> channels = vclmgr.getChannelList();
        if(channels.size() > 0){
            VideoChannel channel = channels.get(0);
            if(channel != null){
                switchVideoState(user, channel.id);
            }
        }
    }

    /** 切换视频状态，开/关视频 */
    public void switchVideoState(BaseUser user,byte id){
        if (!user.isVideoChannelDone(id)) {
            meetingRoomConfState.userVideoState(user.getUserID(), id, (byte) 2);
        } else {
            meetingRoomConfState.userVideoState(user.getUserID(), id, (byte) 0);
        }
    }

    public void cancelBroadcastVideoByVideoInfo(VideoInfo info){
        meetingRoomConfState.userVideoState(info.getUserId(), info.getMediaId(), (byte) 0);
    }

    /**
     * With local video on and a local entry present, channel 0 is closed at once. Otherwise
     * intercept is armed for one second, so a local addVideoById arriving in that window turns
     * into an off request.
     */
    public void cancelBraoadCastVideoByLocalVideo(){

        if(userModel.getLocalUser().isVideoDone() && getLocalVideoInfo() != null){
            meetingRoomConfState.userVideoState(getLocalVideoInfo().getUserId(), (byte) 0, (byte) 0);
        }else {
            intercept = true;
            uiHandler.postDelayed(() -> intercept = false, 1000);
        }
    }

    /**
     * Sets only the flag used for new entries; existing entries keep their value, unlike
     * broadcastVideoReceiveState.
     */
    public void setVideoEnable(boolean enabled){
        this.isReceiveVideo = enabled;
    }

    public boolean isReceiveVideo() {
        return isReceiveVideo;
    }

    /**
     * Positions follow list indexes and every entry is included, whether or not its channel is on.
     */
    public RecordVideoItemPos[] getVideoItemPos() {

        RecordVideoItemPos[] videoItemPoses = castVideoInfosToRecord(videoInfos);
        return videoItemPoses;
    }

    public int getVideoCount() {
        return videoInfos == null ? 0 : videoInfos.size();
    }

    /**
     * Builds the layout blocks that reorderByDataBlocks takes back in.
     */
    public synchronized RoomWndState.DataBlock[] getVideosDataBlock() {
        RoomWndState.DataBlock[] videos = videoInfosCastIntoDataBlock(videoInfos);
        return videos;
    }

    /**
     * Only entries whose channel is on become blocks, and pos is the index within that filtered
     * list; for [A on, W off, B on] this gives A at pos 0 and B at pos 1.
     */
    private RoomWndState.DataBlock[] videoInfosCastIntoDataBlock(List<VideoInfo> videoInfos) {

        ArrayList<VideoInfo> realVideoInfo = new ArrayList<>();
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getVideoUser() != null && info.getVideoUser().isVideoChannelDone(info.getMediaId())) {
                realVideoInfo.add(info);
            }
        }

        RoomWndState.DataBlock[] dataBlocks = new RoomWndState.DataBlock[realVideoInfo.size()];
        if (realVideoInfo.size() > 0) {
            for (int i = 0; i < realVideoInfo.size(); i++) {
                VideoInfo videoItemPos = realVideoInfo.get(i);
                if (videoItemPos != null) {
                    dataBlocks[i] = new RoomWndState.DataBlock();
                    dataBlocks[i].userData = videoItemPos.getMediaId();
                    dataBlocks[i].dataID = videoItemPos.getUserId();
                    dataBlocks[i].pos = (byte) i;
                    dataBlocks[i].dataType = 6;
                }
            }
        }
        return dataBlocks;
    }

    private RecordVideoItemPos[] castVideoInfosToRecord(List<VideoInfo> videoInfos) {

        RecordVideoItemPos[] videoItemPoses = new RecordVideoItemPos[videoInfos.size()];
        if (videoInfos.size() > 0) {
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo videoItemPos = videoInfos.get(i);
                if (videoItemPos != null) {
                    videoItemPoses[i] = new RecordVideoItemPos();
                    videoItemPoses[i].mediaID = videoItemPos.getMediaId();
                    videoItemPoses[i].userID = videoItemPos.getUserId();
                    videoItemPoses[i].pos = (byte) i;
                }
            }
        }
        return videoItemPoses;
    }

    /**
     * New entries start at position 0, not full screen, and take the current reception flag.
     */
    private VideoInfo createVideoInfo(BaseUser user, byte mediaId,boolean isLocal) {
        VideoInfo info = new VideoInfo();

        info.setLocalVideo(isLocal);
        info.setUser(user);
        info.setMediaId(mediaId);
        info.setPosInScreen(0);
        info.setUserId(user.getUserID());
        info.setFullScreen(false);
        info.setReceiveVideo(isReceiveVideo);
        return info;
    }

    /**
     * Removing pending handler callbacks also drops queued notifications and the intercept reset.
     */
    static void releaseInstance(){
        if(instance != null){
            instance.videoInfos.clear();
            instance.deleteObservers();
            instance.uiHandler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    private void displayMediaInfo(List<VideoInfo> videoInfos) {
        Logger.debug(TAG, "----------------------");
        for (VideoInfo videoInfo : videoInfos) {
            Logger.debug(TAG, "size :" + videoInfos.size() + " userid:" + videoInfo.getUserId() + "  mediaid:" + videoInfo.getMediaId());
        }
    }

    /**
     * Positions are renumbered first, then every entry is copied so the main thread sees the list
     * as it was at call time. The changed entry's copy is the same object placed in the list, and
     * an entry not in the list, such as one just removed, travels only as the separate copy.
     */
    private synchronized void notifyVideoMessage(VideoNotifyType type, VideoInfo video, List<VideoInfo> videoInfos) {
        Logger.debug("VideoController", "notify from model :" + type);
        verifyPosition();
        List<VideoInfo> newList = new ArrayList<>();
        VideoInfo newVideo = null;
        if (video != null) {
            newVideo = video.copyTo();
        }
        for (VideoInfo info : videoInfos) {
            if (info == video) {
                newList.add(newVideo);
            } else {
                newList.add(info.copyTo());
            }
        }
        final VideoInfo v = newVideo;
        uiHandler.post(() -> notifyVideoMessageInUiThread(type, v, newList));
    }

    /**
     * Observable notifies only after setChanged, so both calls are needed; in an audio-only
     * meeting observers are skipped, but the snapshot is still logged.
     */
    private void notifyVideoMessageInUiThread(VideoNotifyType type, VideoInfo videoInfo, List<VideoInfo> videoInfos) {
        Logger.debug("VideoController", "notify from model :" + type);
        VideoObserverMessage obj = new VideoObserverMessage();
        obj.setMessageType(type);
        obj.setMessage(videoInfos);
        obj.setChangedVideoInfo(videoInfo);

        if (!getMeetingModel().isAudioMeeting()) {
            setChanged();
            notifyObservers(obj);
        }
        displayMediaInfo(videoInfos);
    }

    /** 按列表顺序重置视频位置 */
    private void verifyPosition(){
        for(int i = 0 ; i < videoInfos.size() ; i++){
            videoInfos.get(i).setPosInScreen(i);
        }
    }
}
