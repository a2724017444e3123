/*
 * Browses the meeting's document folders in a list and leaves opening files and closing the view
 * to a presenter given through setPresenter. currentDirGuid holds the folder shown. updateAdapter
 * loads that folder's items from DocManager into the adapter. The back button moves up through
 * each item's guidParent until it reaches the root, and showing the fragment again resets it to
 * the root. The presenter must be set before any click or item tap, since those handlers call it
 * directly.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.FileListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.share.DocManager;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.FileListItem;

public class FileListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IFileListContract.IFileListView {

    Button backButton;
    Button closeButton;
    ListView docsListView; // 文件列表

    TextView titleTextView;
    Toolbar fileListToolbar;


    private FileListAdapter listAdapter;
    private IFileListContract.IFileListPresenter fileListPresenter;

    /**
     * Starts at the root folder; initAdapter resets it to the root again when the view is built.
     */
    private String currentDirGuid = DocManager.getRootDirGuid();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are found first because initValues and initListeners use them.
        findView(view);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    private void findView(View view) {
        backButton = view.findViewById(R.id.file_list_back_btn);
        closeButton = view.findViewById(R.id.file_list_close_btn);
        docsListView = view.findViewById(R.id.file_list);
        titleTextView = view.findViewById(R.id.file_list_title_tv);
        fileListToolbar = view.findViewById(R.id.file_list_toolbar);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated without a parent; the caller attaches the returned view.
        return inflater.inflate(R.layout.fsmeeting_fragment_file_list, null);
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initValues() {
        // 初始化列表
        initAdapter();
        // The adapter must exist before it is set on the list. The toolbar height is set here only
        // on phones, but onConfigurationChanged sets it on every device.
        docsListView.setAdapter(listAdapter);
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        docsListView.setOnItemClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void initAdapter() {
        //先用空 GUID 获取一次文档列表
        DocManager.getCurDocList("00000000,0000,0000,00,00,00,00,00,00,00,00");
        // The list returned by the call above is thrown away; the adapter is built from the root
        // folder's list.
        currentDirGuid = DocManager.getRootDirGuid();
        listAdapter = new FileListAdapter(getActivity(), DocManager.getCurDocList(this.currentDirGuid));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back leaves the file list when at the root, when no folder is set, or when at the
            // fixed GUID literal; otherwise it opens the parent folder, or the root if the current
            // folder's item cannot be found. For example, in folder A directly under the root,
            // back shows the root and a second back exits.
            case R.id.file_list_back_btn:
                // 判断当前窗口是否是根窗口
                if (currentDirGuid == null || currentDirGuid.equals(DocManager.getRootDirGuid())) {
                    fileListPresenter.exitFileList();
                } else if (currentDirGuid.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")) {
                    fileListPresenter.exitFileList();
                } else {
                    if (DocManager.getFileListItem(currentDirGuid) != null) {
                        updateAdapter(DocManager.getFileListItem(currentDirGuid).guidParent);
                    } else {
                        updateAdapter(DocManager.getRootDirGuid());
                    }
                }
                break;
            case R.id.file_list_close_btn:
                // Close always leaves the file list, whatever folder is open.
                fileListPresenter.exitFileList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown it returns to the root and scrolls to the top; the
            // early return skips setSelection when the root is empty.
            updateAdapter(DocManager.getRootDirGuid());
            if (listAdapter.getAdapterData() == null || listAdapter.getAdapterData().size() <= 0) {
                return;
            }
            docsListView.setSelection(0);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
    }

    private void setToolBarHeight() {
        // The toolbar height comes from the portrait or the landscape dimension, depending on the
        // current orientation.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            fileListToolbar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            fileListToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped position indexes the adapter's current folder list, and opening the item is
        // left to the presenter.
        FileListItem item = listAdapter.getAdapterData().get(position);
        fileListPresenter.openFile(item);
    }


    @Override
    public void setPresenter(IFileListContract.IFileListPresenter presenter) {
        this.fileListPresenter = presenter;
    }

    @Override
    public void updateAdapter(String guidDir) {
        // A null guid keeps the current folder but still reloads its contents, which makes this a
        // plain refresh.
        if (guidDir != null) {
            currentDirGuid = guidDir;
        }

        listAdapter.updateDataAndNotifyDataChanged(DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.shortToast(getActivity(), message);
    }
}
