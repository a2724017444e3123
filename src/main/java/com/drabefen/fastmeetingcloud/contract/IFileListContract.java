/*
 * The view receives its presenter through setPresenter and refreshes by guidDir; the presenter
 * opens a chosen FileListItem or leaves the list.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.nativeapi.adaptor.FileListItem;

/**
 * 会议中的共享文档列表
 */
public interface IFileListContract {

    interface IFileListView {
        void setPresenter(IFileListPresenter presenter);

        void updateAdapter(String guidDir);

        void showToast(String message);
    }

    interface IFileListPresenter {
        void openFile(FileListItem item);

        void exitFileList();
    }
}
