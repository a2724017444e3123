/*
 * Downloads a meet document as a password-protected PDF and shows it in a PDFView, with buttons to
 * toggle full screen and close it. initViews reads the Word and mid from the arguments and builds
 * the download helper around this fragment's handler. loadData then calls getWord, which reuses a
 * cached file of the expected size or starts a download. The helper reports progress, completion
 * and failure as messages to the handler, which updates the progress views or shows the PDF. Zoom
 * and close clicks go to an OnShowWordFragmentListener set by the host.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;
import com.teldalix.biz.PdfDownBiz;
import com.teldalix.biz.impl.PdfDownBizImpl;
import com.teldalix.entry.Word;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class ShowWordFragment extends LazyLoadFragment {

    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R.id.progress_tv)
    TextView progressTv;
    @BindView(R.id.word_progress_bar)
    ProgressBar wordProgressBar;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.zoom_img)
    ImageView zoomImg;
    @BindView(R.id.close_word_img)
    ImageView closeWordImg;

    private View view;
    private PdfDownBiz pdfDownBiz;
    private Word word;
    private String mid;
    /**
     * Set only when the download-complete message arrives; a file shown from the cache leaves it
     * false.
     */
    private boolean isDownloadWord = false;//是否下载了word
    private boolean isFullScreen = false;//是否全屏
    /**
     * Follows onHiddenChanged; while it is true showPdf does nothing, so a download that finishes
     * meanwhile waits until the fragment is shown again.
     */
    private boolean isHidden = false;//当前viewpage是否被隐藏了（相当于切换页面了）

    /**
     * May be null, in which case a zoom click only swaps the icon and a close click does nothing.
     */
    private OnShowWordFragmentListener onShowWordFragmentListener;

    public static ShowWordFragment newInstance(String mid, Word word) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("word",word);
        bundle.putString("mid", mid);
        ShowWordFragment fragment = new ShowWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.show_word_fragment;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        if(bundle != null){
            word = (Word) bundle.getSerializable("word");
            mid = bundle.getString("mid");
        }
        if(pdfDownBiz == null){
            // The helper gets this handler, so its messages run on the looper of the thread that
            // created the fragment. It is built only once, even if initViews runs again.
            pdfDownBiz = new PdfDownBizImpl(handler);
        }
    }

    @Override
    public void loadData() {
        getWord();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000://下载中
                    // Progress arrives as a boxed Float and the int cast truncates it: 42.7 shows
                    // as "42 %" and sets the bar to 42.
                    float progress = (float) msg.obj;
                    progressTv.setText((int)progress+" %");
                    wordProgressBar.setProgress((int)progress);
                    break;
                case 520://下载完成
                    // Marking the download done lets onHiddenChanged show it later if the fragment
                    // is hidden now, and makes later getWord calls return early.
                    isDownloadWord = true;
                    File file = (File) msg.obj;
                    showPdf(file);
                    break;
                case 511://下载出错
                    progressLayout.setVisibility(View.GONE);
                    UIUtils.toastMessage(getContext(),"文档下载失败");
                    break;
            }
        }
    };

    private void getWord() {
        // A document that has already finished downloading is not fetched again when loadData runs
        // another time.
        if(isDownloadWord){
            return;
        }
        // The cache name joins the document's file name and mid, so the same document for two
        // meets is stored apart: file name "report" with mid "7" becomes report7.pdf in the PDF
        // directory.
        String fileName = word.getFileName()+mid;
        String pdfPath = FileUtils.getPdfFilePath()+fileName+".pdf";
        File file = new File(pdfPath);
        if(!isInPdfDir(file)){
            progressLayout.setVisibility(View.GONE);
            UIUtils.toastMessage(getContext(),"文档下载失败");
            return;
        }
        long fileSize = word.getFileSize();
        // A cached file counts only if its name is exactly the expected one and its length equals
        // the size in word. A file of any other length, such as one cut short by an earlier failed
        // download, is deleted and fetched again.
        if(file.exists() && file.getName().equals(fileName+".pdf") && word.getFileSize() == file.length()){
            showPdf(file);
        } else{
            if(file.exists()){
                file.delete();
            }
            // Cancelling first stops an earlier request that could still be writing to the same
            // path.
            pdfDownBiz.cancleHttp();
            pdfDownBiz.downPdf(word.getFileUrl(),fileSize,pdfPath);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInPdfDir(File file) {
        try {
            // Both paths are resolved canonically and the base gets a trailing separator, so ".."
            // segments, or a directory that only shares a name prefix, fall outside the check; an
            // IOException also counts as outside.
            String base = new File(FileUtils.getPdfFilePath()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void showPdf(File file){
        if(isHidden){
            return;
        }
        //隐藏进度，展示word
        wordProgressBar.setVisibility(View.GONE);
        closeWordImg.setVisibility(View.VISIBLE);
        zoomImg.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.VISIBLE);
        // The load is queued on the handler instead of running inline, so it starts after the
        // current message returns. It uses a password built from mid and opens at page 0.
        handler.post(() ->
                pdfView
                .fromFile(file)
                .password("rsc_"+mid)//设置密码
                .defaultPage(0)//设置第一次打开时的显示页
                .load()//开始
        );
    }

    @OnClick({R.id.zoom_img, R.id.close_word_img})
    public void wordZoom(View view) {
        switch (view.getId()){
            case R.id.zoom_img:
                boolean isZoom;
                // isZoom is the state this click moves to: from normal view it is true and the
                // shrink icon shows, and setZoomImgResource then flips isFullScreen to match.
                if(!isFullScreen){
                    isZoom = true;
                    setZoomImgResource(R.drawable.word_shrink_pic);
                } else {
                    isZoom = false;
                    setZoomImgResource(R.drawable.blow_up_pic);
                }
                if(onShowWordFragmentListener != null){
                    onShowWordFragmentListener.wordZoom(isZoom);
                }
                break;
            case R.id.close_word_img:
                if(onShowWordFragmentListener != null){
                    // closeWord receives the current full-screen state; the flag is not changed
                    // here.
                    onShowWordFragmentListener.closeWord(isFullScreen);
                }
                break;
        }
    }

    /**
     * Public so the host can change the icon too. Each call flips isFullScreen whatever id is
     * passed, so calls must match real mode changes for the flag to stay right.
     */
    public void setZoomImgResource(int id){
        zoomImg.setImageResource(id);
        isFullScreen = !isFullScreen;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        // When the fragment becomes visible again, a download that finished while it was hidden,
        // and so was skipped by showPdf, is shown now unless the PDF view is already on screen.
        // The path is built the same way as in getWord.
        if(!hidden && isDownloadWord && !pdfView.isShown()){//下载回来了，pdf没有展示，展示pdf
            String fileName = word.getFileName()+mid;
            String pdfPath = FileUtils.getPdfFilePath()+fileName+".pdf";
            File file = new File(pdfPath);
            if(isInPdfDir(file)){
                showPdf(file);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking is paired start and end: onResume opens the ShowWordFragment page and
        // onPause closes it.
        MobclickAgent.onPageStart("ShowWordFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowWordFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the fragment is destroyed.
        if(pdfDownBiz != null){
            pdfDownBiz.cancleHttp();
        }
    }

    public void setOnShowWordFragmentListener(OnShowWordFragmentListener onShowWordFragmentListener) {
        this.onShowWordFragmentListener = onShowWordFragmentListener;
    }

    /**
     * Implemented by the host: wordZoom gets the full-screen state the click moves to, and
     * closeWord gets the current one.
     */
    public interface OnShowWordFragmentListener{
        void wordZoom(boolean isFullScreen);
        void closeWord(boolean isFullScreen);
    }
}
