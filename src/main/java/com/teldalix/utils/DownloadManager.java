/*
 * Manages a user's HTTP downloads through xUtils, keeping each as an XutilsDownloadInfo held in an
 * in-memory list and in the xUtils.db database. It also pauses or restarts Gensee VOD downloads
 * recorded in the DownloadDao table. The constructor loads the current user's saved records, index
 * and id lookups go through that list, and each start, stop or callback writes the record back.
 * down() builds the save path and calls addNewDownload, which first stops running VOD and HTTP
 * downloads. When a download finishes with no inner callback, startFirstDown resumes the next
 * unfinished entry and pauses the others.
 */
package com.teldalix.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.XutilsDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private Context mContext;
    /**
     * Filters the DAO queries in stopAllDown; down() overwrites it, while the in-memory list keeps
     * the rows of the user read at construction.
     */
    public String user = "";

    private DbUtils db;
    /**
     * The entries are the same objects handed to ManagerCallBack, so callbacks update them in
     * place and then persist them.
     */
    private List<XutilsDownloadInfo> downloadInfoList;
    private DownloadDao downloadDao = null;
    /**
     * Fetched lazily from the application in stopAllDown and onSuccess; startFirstDown calls into
     * it and needs one of those to have run first.
     */
    private VodDownLoader mVodDownLoad = null;

    public DownloadManager(Context appContext) {
        // ColumnConverterFactory is process-wide, so this lets every HttpHandler.State field be
        // read and written as an integer column; it has to precede the findAll below, which maps
        // that column.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());
        mContext = appContext;
        // The version comes from Config.db_vision and the upgrade callback is empty, so a version
        // change runs no migration here.
        db = DbUtils.create(mContext, "xUtils.db", Config.db_vision, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            }
        });
        user = ((MyApplication)mContext.getApplicationContext()).getProperty("user");
        try {
            // A DbException is ignored and a null result is replaced, so on any read problem the
            // manager starts with an empty list.
            downloadInfoList = db.findAll(Selector.from(XutilsDownloadInfo.class).where("user","=",user));
        } catch (DbException e) {
        }
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<XutilsDownloadInfo>();
        }
        if (downloadDao == null){
            downloadDao = new DownloadDaoImpl(mContext);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change what this manager
     * iterates and saves.
     */
    public List<XutilsDownloadInfo> getDownList(){
        if (downloadInfoList == null){
            downloadInfoList = new ArrayList<>();
        }
        return downloadInfoList ;
    }
    public int getDownloadInfoListCount() {
        return downloadInfoList.size();
    }

    public XutilsDownloadInfo getDownloadInfo(int i) {
        return downloadInfoList.get(i);
    }

    /**
     * Linear search on the database id bound by saveBindingId, not the meeting id; returns the
     * first match, or null.
     */
    public XutilsDownloadInfo getDownloadInfoById(long id){
        for (XutilsDownloadInfo info : downloadInfoList){
            if (info.getId() == id){
                return info ;
            }
        }
        return null ;
    }

    /**
     * Calls stopAllDown first, so the downloads recorded in the DAO are paused before this one
     * starts. A null callback, as down() passes, makes onSuccess chain on to startFirstDown.
     */
    public void addNewDownload(Meet meet, String target,
                               boolean autoResume, boolean autoRename,
                               final RequestCallBack<File> callback) throws DbException {
        stopAllDown();
        XutilsDownloadInfo downloadInfo = new XutilsDownloadInfo();
        String url = meet.getMobileDownloadUrl();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setMeetId(meet.getMid());
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setFileName(meet.getMeetTitle());
        downloadInfo.setFileSavePath(target);
        downloadInfo.setUser(user);

        HttpUtils http = new HttpUtils();
        // The transfer starts inside download(), before setHandler runs, so an early callback can
        // find no handler yet; this is why each ManagerCallBack method checks for null.
        HttpHandler<File> handler = http.download(url, target, autoResume, autoRename, new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        downloadInfo.setState(handler.getState());
        downloadInfoList.add(downloadInfo);
        // saveBindingId inserts the row and writes the generated id back onto downloadInfo; the
        // long-id overloads and getDownloadInfoById match on that id. If the save fails, the
        // record stays in the list with its handler running, and only a toast reports it.
        boolean saveSuccess = db.saveBindingId(downloadInfo);
        if (saveSuccess){
            //向download表添加数据
            boolean isSuccess = downloadDao.saveXutilsDownload(db, meet);
            if (isSuccess){
                UIUtils.ToastMessage(mContext,"已添加至下载列表!");
                Config.startService(mContext, true);
            }else {
                UIUtils.ToastMessage(mContext,"数据异常，保存本地失败!");
            }
        }else {
            UIUtils.ToastMessage(mContext,"网络异常,下载失败!");
        }

    }

    public void resumeDownload(int index, final RequestCallBack<File> callback) throws DbException {
        XutilsDownloadInfo downloadInfo = downloadInfoList.get(index);
        resumeDownload(downloadInfo, callback);
    }

    /**
     * Compares the database id despite the local name. Only the first match is resumed, with a
     * null callback so its completion chains through startFirstDown; an unknown id does nothing.
     */
    public void resumeDownload(long id) throws DbException {
        for (int i = 0 ; i < downloadInfoList.size() ; i++){
            XutilsDownloadInfo downloadInfo = downloadInfoList.get(i);
            long meetId = downloadInfoList.get(i).getId();
            if (meetId == id){
                resumeDownload(downloadInfo,null);
                break;
            }
        }
    }

    /**
     * Starts a fresh HttpUtils download with the stored URL, path and flags and replaces the
     * handler on the record. With autoResume set, xUtils continues from a partial file already at
     * the save path. The state is saved at once.
     */
    public void resumeDownload(XutilsDownloadInfo downloadInfo, final RequestCallBack<File> callback) throws DbException {
        HttpUtils http = new HttpUtils();
        HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(),
                downloadInfo.getFileSavePath(),
                downloadInfo.isAutoResume(),
                downloadInfo.isAutoRename(),
                new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        downloadInfo.setState(handler.getState());
        db.saveOrUpdate(downloadInfo);
    }


    /**
     * Same id matching as resumeDownload(long); only the xUtils row is deleted, and the
     * DownloadDao row is left as it is.
     */
    public void removeDownload(long id) throws DbException{
        for (int i = 0 ; i< downloadInfoList.size() ;i++){
            XutilsDownloadInfo downloadInfo = downloadInfoList.get(i);
            long meetId = downloadInfoList.get(i).getId();
            if (meetId == id){
                removeDownload(downloadInfo);
                break;
            }
        }
    }

    public void removeDownload(XutilsDownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // Cancels only a live handler, then drops the record from the list and from the database
        // whether or not a handler existed.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        downloadInfoList.remove(downloadInfo);
        db.delete(downloadInfo);
    }

    public void removeDownload(int index) throws DbException {
        XutilsDownloadInfo downloadInfo = downloadInfoList.get(index);
        removeDownload(downloadInfo);
    }
    public void stopDownload(long id) throws DbException{
        for (int i = 0 ; i< downloadInfoList.size() ;i++){
            XutilsDownloadInfo downloadInfo = downloadInfoList.get(i);
            long meetId = downloadInfoList.get(i).getId();
            if (meetId == id){
                stopDownload(downloadInfo);
                break;
            }
        }
    }
    public void stopDownload(int index) throws DbException {
        XutilsDownloadInfo downloadInfo = downloadInfoList.get(index);
        stopDownload(downloadInfo);
    }


    public void stopDownload(XutilsDownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // A live handler is cancelled and its state reaches the record through onCancelled. A
        // record without a live handler, such as one loaded at construction, is marked CANCELLED
        // directly so the saved row still shows it stopped.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            downloadInfo.setState(HttpHandler.State.CANCELLED);
        }
        db.saveOrUpdate(downloadInfo);

    }

    /**
     * Applies the same per-record rule as stopDownload, followed by one batch save of the whole
     * list.
     */
    public void stopAllDownload() throws DbException {
        for (XutilsDownloadInfo downloadInfo : downloadInfoList) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            } else {
                downloadInfo.setState(HttpHandler.State.CANCELLED);
            }
        }
        db.saveOrUpdateAll(downloadInfoList);
    }

    /**
     * Copies each live handler's state onto its record and detaches the inner callback and user
     * tag, so no outside callback fires afterwards. With baseCallBack gone, a later onSuccess
     * takes the branch that starts the next download.
     */
    public void backupDownloadInfoList() throws DbException {
        for (XutilsDownloadInfo downloadInfo : downloadInfoList) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
                RequestCallBack<File> calllBack = handler.getRequestCallBack();
                if (calllBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) calllBack;
                    managerCallBack.setBaseCallBack(null);
                    managerCallBack.setUserTag(null);
                }
            }
        }
        db.saveOrUpdateAll(downloadInfoList);
    }

    /**
     * 启动下载业务
     * @param user
     */
    private void startFirstDown(String user){
        List<Download> downloadList = downloadDao.findDownloadByUser(user);
        boolean isFirst = false ;
        for (final Download download : downloadList){
            final int status = download.getStatus();
            if (!isFirst){
                if ("".equals(download.getDownloadId()) || download.getPercent() == 100){
                    long xId = download.getxUtilsDownloadId();
                    XutilsDownloadInfo xutilsDownloadInfos = getDownloadInfoById(xId);
                    // Rows whose xUtils id is -1, or that have no matching record in the list, are
                    // passed over without becoming first.
                    if (xutilsDownloadInfos != null && -1 != xId){
                        if (download.getPercent() != 100){
                            try {
                                if (xutilsDownloadInfos.getState() != HttpHandler.State.FAILURE){
                                    resumeDownload(xutilsDownloadInfos.getId());
                                }
                                // Set even when the record is in FAILURE and was not resumed, so
                                // later unfinished rows are still stopped.
                                isFirst = true ;
                            } catch (DbException e) {
                            }
                        }
                    }
                }else{
                    isFirst = true ;
                    UIUtils.sysTemOut("=======================");
                    // new Handler() binds to the calling thread's Looper, so this method needs a
                    // Looper thread. The VOD restart runs 300 ms later and is skipped for rows in
                    // FAILED status.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            if (status != VodDownLoadStatus.FAILED.getStatus()) {
                                mVodDownLoad.download(download.getDownloadId());//继续
                                mVodDownLoad.download();
                            }
                            UIUtils.sysTemOut("Thread   ===========   ok");
                        }
                    }, 300);
                }
            }else{
                // Rows after the first: unfinished VOD rows not in FAILED status are stopped, and
                // unfinished xUtils records not in FAILURE are stopped through stopDownload.
                if (!"".equals(download.getDownloadId()) && download.getPercent() != 100) {
                    if (status != VodDownLoadStatus.FAILED.getStatus()) {
                        mVodDownLoad.stop(download.getDownloadId());
                    }
                }else{
                    long xId = download.getxUtilsDownloadId();
                    if (-1 != xId && download.getPercent() != 100){
                        XutilsDownloadInfo xutilsDownloadInfos = getDownloadInfoById(xId);
                        if (xutilsDownloadInfos != null){
                            try {
                                if (xutilsDownloadInfos.getState() != HttpHandler.State.FAILURE){
                                    stopDownload(xutilsDownloadInfos.getId());
                                }
                            } catch (DbException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止所有下载业务
     */
    public void stopAllDown(){
        MyApplication app = (MyApplication)mContext.getApplicationContext();
        if (mVodDownLoad == null){
            mVodDownLoad = app.getVodDownLoader();
        }
        List<Download> downloadList = downloadDao.findDownloadByUser(user);
        for (final Download download : downloadList){
            final int status = download.getStatus();
            if (!"".equals(download.getDownloadId()) && download.getPercent() != 100) {
                if (status != VodDownLoadStatus.FAILED.getStatus()) {
                    mVodDownLoad.stop(download.getDownloadId());
                }
            }else{
                long xId = download.getxUtilsDownloadId();
                if (-1 != xId && download.getPercent() != 100){
                    XutilsDownloadInfo xutilsDownloadInfos = getDownloadInfoById(xId);
                    if (xutilsDownloadInfos != null){
                        try {
                            stopDownload(xutilsDownloadInfos.getId());
                        } catch (DbException e) {
                        }
                    }
                }
            }
        }
    }

    public void down(Meet meet,String user,Handler handler){
        this.user = user ;
        // Falls back to the system root directory when external storage is not mounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdCardExist){
            sdDir = Environment.getExternalStorageDirectory();
        }else{
            sdDir = Environment.getRootDirectory();
        }
        String downUrl = "" ;
        downUrl = meet.getMobileDownloadUrl();
        if (downUrl != null && !"".equals(downUrl)){
            if (-1 != downUrl.lastIndexOf(".")){
                // The suffix runs from the last dot to the end, dot included. A URL ending in
                // /talk.mp4 for meeting 12 and user u gives
                // <root>/RSC/RSC_DOWNLOAD/HS_DOWNLOAD/u/12.mp4.
                String from = downUrl.substring(downUrl.lastIndexOf("."), downUrl.length());
                String target = sdDir + "/RSC/RSC_DOWNLOAD/HS_DOWNLOAD/" + user
                        +"/" + meet.getMid() + from;
                try {
                    // Duplicates are found in the database by user and meetId, not in the
                    // in-memory list, so records in any state count.
                    List<XutilsDownloadInfo> tempList = db.findAll(Selector.from(XutilsDownloadInfo.class).where("user","=",user).and("meetId","=",meet.getMid()));
                    if (tempList != null && tempList.size() > 0){
                        Toast.makeText(mContext, "此下载已存在", 0).show();
                    }else{
                        // Deleting an existing file at the path means the download starts from
                        // zero even though autoResume is passed as true.
                        File file = new File(target); //为了保险
                        if (file.exists()){
                            file.delete();
                        }
                        addNewDownload(meet, target, true,false,null);

                        if (handler != null){
                            // handleMessage is called directly, so the caller's handler processes
                            // 10001 synchronously on this thread, even when addNewDownload only
                            // toasted a save failure.
                            Message m = new Message();
                            m.what = 10001;
                            handler.handleMessage(m);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }else{
                UIUtils.ToastMessage(mContext,"下载地址有误,资源不可下载!");
            }
        }else{
            UIUtils.ToastMessage(mContext,"下载地址为空,资源不可下载!");
        }
    }

    /**
     * 自定义回调
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private RequestCallBack<File> baseCallBack;
        private XutilsDownloadInfo downloadInfo;

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        private ManagerCallBack(XutilsDownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public Object getUserTag() {
            return baseCallBack == null ? null : baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack != null) baseCallBack.setUserTag(userTag);
        }

        @Override
        public void onStart() {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                // Save errors are ignored here and in the other callbacks, so the in-memory record
                // may be ahead of the database.
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
            }
            if (baseCallBack != null) baseCallBack.onStart();
        }

        @Override
        public void onCancelled() {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
            }
            if (baseCallBack != null) baseCallBack.onCancelled();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            // total and current are byte counts from xUtils; both the xUtils row and the DAO row
            // for the meeting are rewritten on every progress tick.
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            try {
                db.saveOrUpdate(downloadInfo);
                downloadDao.updateXutilsDownload(downloadInfo.getMeetId(),db);
            } catch (DbException e) {
            }
            if (baseCallBack != null)
                baseCallBack.onLoading(total, current, isUploading);

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(downloadInfo);
                downloadDao.updateFinishXutilsDownload(downloadInfo.getMeetId());
            } catch (DbException e) {
            }
            MyApplication app = (MyApplication)mContext.getApplicationContext() ;
            // An inner callback is told and then cleared so it cannot fire twice. Without one, the
            // next unfinished download is started and a broadcast with the download fragment's
            // action is sent.
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
                baseCallBack = null;
            } else {
                if (mVodDownLoad == null) {
                    mVodDownLoad = app.getVodDownLoader();
                }
                startFirstDown(app.getProperty("user"));
                //这里暂停并启动第一个下载业务
                Intent intent = new Intent();
                intent.setAction("com.teldalix.fragment.downFragment");
                if (mContext != null ){
                    mContext.sendBroadcast(intent);
                }
            }
            // Completion is reported for the meeting in both branches; the biz gets a null
            // handler, so no reply is delivered anywhere here.
            MeetDetailsBiz meetDetailsBiz = new MeetDetailsBizImpl(null);
            meetDetailsBiz.meetDownCallback(app.getProperty("token"), downloadInfo.getMeetId());
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
            }
            if (baseCallBack != null) baseCallBack.onFailure(error, msg);
        }
    }


    /**
     * Stores HttpHandler.State as its integer value in an INTEGER column and reads it back from a
     * cursor with State.valueOf(int); the string form resolves by constant name and passes null
     * through.
     */
    private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

        @Override
        public HttpHandler.State getFieldValue(Cursor cursor, int index) {
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        @Override
        public HttpHandler.State getFieldValue(String fieldStringValue) {
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        @Override
        public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }


}
