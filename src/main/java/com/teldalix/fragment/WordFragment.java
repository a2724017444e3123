/*
 * Displays a meeting's presentation as a PDF inside a fragment. The fragment reads a Meet and a
 * type from its arguments, then shows either an open button or a hint image. A tap on the open
 * button either shows a cached PDF or downloads it. PdfDownBiz reports progress, failure or the
 * finished File back through this fragment's handler, which then displays the file. The flags
 * isDownloadWord, isHidden and isFullScreen are shared by the click methods, the handler and
 * onHiddenChanged. The zoom button passes the full-screen toggle to a host handler or to the
 * hosting activity.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadshowManagerDetailsActivity;
import com.teldalix.app.R;
import com.teldalix.biz.PdfDownBiz;
import com.teldalix.biz.impl.PdfDownBizImpl;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 演示文稿
 */
public class WordFragment extends BaseFragment{
	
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
	
	@BindView(R.id.open_word_img)
	ImageView openWordImg;
	
	@BindView(R.id.hint_img)
	ImageView hintImg;
	
	/**
	 * Kept across onCreateView calls so the same inflated tree is reused when the fragment's view
	 * is recreated.
	 */
	private View view;
	
	/**
	 * Created once, on the first onCreateView, so later view recreations keep the same helper and
	 * its handler.
	 */
	private PdfDownBiz pdfDownBiz;
	private Meet meet;
	
	/**
	 * Holds -1 when no type was passed; showWordFragment then decides from the meet status
	 * instead.
	 */
	private int type;
	
	/**
	 * Set only by the download-success message; once true, getWord does nothing and
	 * onHiddenChanged redraws the PDF from the cached path.
	 */
	private boolean isDownloadWord = false;
	
	/**
	 * Flipped only inside setZoomImgResource, so the flag always changes together with the zoom
	 * icon.
	 */
	private boolean isFullScreen = false;
	
	private boolean isHidden = false; //fragment是否处于隐藏状态

	/**
	 * The meet must be Serializable; storing it in the arguments lets it survive fragment
	 * recreation.
	 */
	public static WordFragment newInstance(Meet meet, int type){
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("meet", meet);
		bundle.putInt("type", type);
		
		WordFragment wordFragment = new WordFragment();
		wordFragment.setArguments(bundle);
		return wordFragment;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to its old parent; it is detached first because
		// adding a view that already has a parent throws.
		if(null != view){
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.word_fragment, container, false);
        }
		
		// Binding runs on every onCreateView, including when the view is reused.
		ButterKnife.bind(this, view);
		
		Bundle bundle = getArguments();
		if(null != bundle){
			meet = (Meet)bundle.getSerializable("meet");
			type = bundle.getInt("type", -1);
		}
		
		if(null == pdfDownBiz){
			pdfDownBiz = new PdfDownBizImpl(handler);
		}
				
		// Without a meet the layout stays as inflated; refreshData can supply a meet later.
		if(null != meet){
			hintImg.setVisibility(View.GONE);
			showWordFragment();
		}
		
		return view;
	}
	
	/**
	 * The cached file is named convertFileName + mid + ".pdf" in the PDF folder and counts as
	 * complete only if its length equals getConvertSize(). For example, with a size of 20480, a
	 * 20480-byte file is shown at once, while a 10000-byte partial file is deleted and downloaded
	 * again.
	 */
	private void getWord(){
		if(!isDownloadWord){
			String fileName = meet.getConvertFileName() + meet.getMid();
			String path = FileUtils.getPdfFilePath() + fileName + ".pdf";
			File file = new File(path);
			long fileSize = meet.getConvertSize();
			if(file.exists() && file.getName().equals(fileName + ".pdf") && fileSize == file.length()){//文件已经下载
				showPdf(file);
			}else{//下载文件
				if(file.exists()){
					file.delete();
				}
				pdfDownBiz.cancleHttp();
				pdfDownBiz.downPdf(meet.getConvertFile(), fileSize, path);
				progressLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	private void showPdf(File file){
		// While hidden nothing is drawn; onHiddenChanged redraws later because isDownloadWord is
		// already true and pdfView is not shown.
		if(isHidden) return;
		wordProgressBar.setVisibility(View.GONE);
		zoomImg.setVisibility(View.VISIBLE);
		
		pdfView.setVisibility(View.VISIBLE);
		// Opens the file with a password built from the meet id, starting at the first page.
		PDFView.Configurator configurator = pdfView.fromFile(file).password("rsc_" + meet.getMid()).defaultPage(0);
		configurator.load();
	}
	
	public boolean isFullScreen(){
		return isFullScreen;
	}
	
	@OnClick(R.id.open_word_img)
	public void openWord(){
		// The button is hidden before the download starts; the failure message makes it visible
		// again.
		openWordImg.setVisibility(View.GONE);
		getWord();
	}
	
	@OnClick(R.id.zoom_img)
	public void wordZoom(){
		// A host that handed in its handler (DetailsActivity) goes full screen on 11111, which
		// also sets the icon.
		if(null != hostHandler){
			hostHandler.obtainMessage(11111, !isFullScreen).sendToTarget();
			return;
		}
		// Here zoom is computed before setZoomImgResource flips isFullScreen, so the activity
		// receives the new state.
		boolean zoom;
		if(!isFullScreen){
			zoom = true;
			setZoomImgResource(R.drawable.word_shrink_pic);
		}else{
			zoom = false;
			setZoomImgResource(R.drawable.blow_up_pic);
		}
		// The hosts that hand in no handler: RoadShowDetailActivity and
		// RoadshowManagerDetailsActivity.
		if(getActivity() instanceof RoadShowDetailActivity){
			((RoadShowDetailActivity)getActivity()).wordZoom(zoom);
		}else{
			((RoadshowManagerDetailsActivity)getActivity()).wordZoom(zoom);
		}
	}
	
	/**
	 * Calling this twice restores both the icon state and the flag.
	 */
	public void setZoomImgResource(int resId){
		zoomImg.setImageResource(resId);
		isFullScreen = !isFullScreen;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment;
	 * PdfDownBiz posts its results here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 520: //下载成功 
				// The flag is set before showPdf, so a download that finishes while hidden is
				// still displayed once the fragment is shown again.
				isDownloadWord = true;
				File file = (File) msg.obj;
				showPdf(file);
				break;
			case 511:
				// isDownloadWord stays false, so tapping the restored button runs getWord again.
				progressLayout.setVisibility(View.GONE);
				openWordImg.setVisibility(View.VISIBLE);
				UIUtils.toastMessage(getContext(), "文档下载失败");
				break;
			case 10000:
				// Progress arrives as a boxed Float percentage and is truncated: 42.7 shows "42 %"
				// and sets the bar to 42.
				float size = (float) msg.obj;
				progressTv.setText((int)size + " %");
				wordProgressBar.setProgress(((int)size));
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 刷新演示文稿的数据
	 */
	public void refreshData(){
		FragmentActivity activity = getActivity();
		// Only a RoadShowDetailActivity host supplies a fresh meet, and the UI is refreshed only
		// when the network is available.
		if(activity instanceof RoadShowDetailActivity){
			RoadShowDetailActivity roadShowDetailActivity = (RoadShowDetailActivity)activity;
			if(null != roadShowDetailActivity){
				meet = roadShowDetailActivity.getMeet();
			}
			if(null != meet && NetUtil.isNetworkAvailable(getActivity())){
				hintImg.setVisibility(View.GONE);
				showWordFragment();
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recorded first so that the showPdf call below sees the new visibility.
		isHidden = hidden;
		if(!hidden){
			if(isDownloadWord){
				// Rebuilds the same path getWord used and redraws only if the PDF view is not
				// already on screen.
				if(!pdfView.isShown()){
					String fileName = meet.getConvertFileName() + meet.getMid();
					String path = FileUtils.getPdfFilePath() + fileName + ".pdf";
					File file = new File(path);
					showPdf(file);
				}
			}
			// Then reloads the meet from the host, which may show the open button again.
			refreshData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any pending download once the fragment is destroyed.
		if(null != pdfDownBiz){
			pdfDownBiz.cancleHttp();
		}
	}
	
	public void showWordFragment(){//不同场景下显示不同的ui
		// When a type is given, the open button is always offered. Otherwise status 206, 207 or
		// 306 with a non-empty convertFile allows opening. Those statuses without a file show
		// not_word_icon, and every other status shows not_look_icon.
		if(-1 != type){
			openWordImg.setVisibility(View.VISIBLE);
			hintImg.setVisibility(View.GONE);
		}else{
			// The meet must be non-null here; both callers check for that before calling.
			int meetStatus = meet.getMeetStatus();
			if(206 == meetStatus || 207 == meetStatus || 306 == meetStatus){
				if(null != meet && !StringUtils.isEmpty(meet.getConvertFile())){
					openWordImg.setVisibility(View.VISIBLE);
					hintImg.setVisibility(View.GONE);
				}else{
					openWordImg.setVisibility(View.GONE);
					hintImg.setVisibility(View.VISIBLE);
					hintImg.setImageResource(R.drawable.not_word_icon);
				}
			}else{
				hintImg.setVisibility(View.VISIBLE);
				openWordImg.setVisibility(View.GONE);
				hintImg.setImageResource(R.drawable.not_look_icon);
			}
		}
	}

}
