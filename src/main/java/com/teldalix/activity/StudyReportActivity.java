/*
 * Displays a report PDF named by the "pdfDir" extra. It maps that path to a local file under
 * FileUtils.getPdfFilePath() and shows the file if it is already complete. Otherwise it downloads
 * the file through PdfDownBizImpl, whose handler replies either display it (520) or hide the
 * progress bar and report failure (511).
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;
import com.teldalix.biz.PdfDownBiz;
import com.teldalix.biz.impl.PdfDownBizImpl;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 研报页面
 */
public class StudyReportActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.pdf_progress)
    ProgressBar pdfProgress;
    @BindView(R.id.back_img)
    ImageView backImg;

    private PdfDownBiz pdfDownBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        if(pdfDownBiz == null){
            pdfDownBiz = new PdfDownBizImpl(handler);
        }
        Intent intent = getIntent();
        String dir = intent.getStringExtra("pdfDir");
        String pdfFileName = "";
        if(!StringUtils.isEmpty(dir)){
            // Keeps the last path segment minus its final four characters, so
            // ".../files/report.pdf" gives "report". An empty extra leaves the name empty, giving
            // just ".pdf".
            pdfFileName = dir.substring(dir.lastIndexOf("/") + 1, dir.length() - 4);
        }
        String storageDir = FileUtils.getPdfFilePath() + pdfFileName + ".pdf";
        File file = new File(storageDir);
        // The expected size comes from an int extra with default 0. An existing file shorter than
        // that counts as incomplete: it is deleted and any earlier download cancelled before a new
        // one writes to the same path.
        long size = intent.getIntExtra("size", 0);
        if(!file.exists() || (file.length() < size)){
            if(file.exists()) file.delete();
            pdfDownBiz.cancleHttp();
            pdfDownBiz.downPdf(dir, size, storageDir);
        } else{
            showPdf(file);
        }
        backImg.setOnClickListener(this);
    }

    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 520:
                    File file = (File)msg.obj;
                    showPdf(file);
                    break;
                case 511:
                    pdfProgress.setVisibility(View.GONE);
                    UIUtils.toastMessage(StudyReportActivity.this, "研报下载失败");
                    break;
            }
        };
    };

    /**
     * Hides the progress bar, then loads the file from the first page with no scroll handle.
     */
    private void showPdf(File file){
        pdfProgress.setVisibility(View.GONE);
        pdfView.fromFile(file)
                .defaultPage(0)
                .scrollHandle(null)
                .load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pdfDownBiz != null) pdfDownBiz.cancleHttp();
    }

    /**
     * The onResume/onPause calls are paired so the analytics SDK can time this page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
