/*
 * The view holds its presenter, reports whether it is hidden, reloads its list, refreshes a board
 * by wbId or offers to save it, and sets audio mode. The presenter runs between start and onStop,
 * selects boards or shares, and closes boards; closeWb carries the save choice.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.manager.model.BaseUser;

/**
 * 切换白板、共享屏幕与媒体共享
 */
public interface ISwitchWhiteBoardContract {

    interface ISwitchWhiteBoardView {
        void setPresenter(ISwitchWhiteBoardPresenter presenter);

        boolean isHidden();

        void updateAdapterData();

        void refreshWhiteBoard(long wbId);

        void showSaveWbDialog(long wbId);

        void setIsAudio(boolean isAudio);
    }

    interface ISwitchWhiteBoardPresenter {
        void start();

        void onStop();

        void closeWhiteBoard(long wbId);

        void closeWb(boolean saveWb, long wbId);

        void selectWhiteBoard(long wbId);

        void selectShareScreen();

        void selectMediaShare();

        void selectSendShareScreen();

        void vncViewMPNotify();

        void mediaShareStateChange(BaseUser user, byte type, byte mediaState);
    }
}
