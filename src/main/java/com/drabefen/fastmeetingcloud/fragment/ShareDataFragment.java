/*
 * Meeting data area. It lists open whiteboards by name, draws the selected one in a WhiteBoardView
 * and shows a stop button while screen sharing runs. It is the view for two presenters: it reaches
 * them on user actions, and they call back updateAdapterData, refreshWhiteBoard, showSaveWbDialog
 * and setIsAudio. While the view exists, it holds a RenraDorNotify and the shared point converter
 * draws pen strokes into this fragment's WhiteBoardView. Both presenters must be set before the
 * user taps anything, since the listeners use them directly.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IShareVncSendContract;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.fastmeetingcloud.dialog.SaveWbDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog;
import com.drabefen.manager.renraDor.RenraDorNotify;
import com.drabefen.manager.renraDor.RenraDorWbPointConverter;
import com.drabefen.manager.share.VncSendModel;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议的数据区：打开的白板列表与当前白板，屏幕共享进行中时显示停止按钮；显示期间连着笔的服务，笔迹画在当前白板上
 */
public class ShareDataFragment extends Fragment implements ISwitchWhiteBoardContract.ISwitchWhiteBoardView,
        IShareVncSendContract.IShareVncSendView {

    private ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter whiteBoardPresenter;
    private IShareVncSendContract.IShareVncSendPresenter vncPresenter;
    /**
     * Snapshot of WhiteBoardManager kept in the same order as the adapter's names, so a list
     * position maps to a board id.
     */
    private final List<WhiteBoard> boards = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private WhiteBoardView whiteBoardView;
    private Button vncStopButton;
    private TextView audioTextView;
    private RenraDorNotify renraDorNotify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fsmeeting_fragment_share_data, container, false);
        LinearLayout containerLayout = view.findViewById(R.id.container_ll);
        ListView listView = view.findViewById(R.id.wb_list_view);
        whiteBoardView = view.findViewById(R.id.wb_view);
        vncStopButton = view.findViewById(R.id.vnc_stop_button);
        audioTextView = view.findViewById(R.id.tv_media_audio);
        // Created here and released in onDestroyView, so each view instance has its own.
        renraDorNotify = new RenraDorNotify(requireActivity());
        // Points the shared pen converter at this view's board; a view created later replaces it.
        RenraDorWbPointConverter.getInstance().setWhiteBoardView(whiteBoardView);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((p, v, position, id) -> whiteBoardPresenter.selectWhiteBoard(boards.get(position).getId()));
        // Returns true so that a long press, which closes the board, does not also fire the click
        // that selects it.
        listView.setOnItemLongClickListener((p, v, position, id) -> {
            whiteBoardPresenter.closeWhiteBoard(boards.get(position).getId());
            return true;
        });
        vncStopButton.setOnClickListener(v -> vncPresenter.onClick(v));
        // Taps on the container go to the same screen-sharing handler as the stop button; the
        // presenter tells them apart by the view it receives.
        containerLayout.setOnClickListener(v -> vncPresenter.onClick(v));
        // Fills the list at once from WhiteBoardManager rather than waiting for the presenter's
        // first update.
        updateAdapterData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so sharing that started or stopped while the fragment was
        // paused shows correctly.
        vncStopButton.setVisibility(VncSendModel.getInstance().isVnc() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        renraDorNotify.releaseObj();
        super.onDestroyView();
    }

    @Override
    public void setPresenter(ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter presenter) {
        this.whiteBoardPresenter = presenter;
    }

    @Override
    public void setPresenter(IShareVncSendContract.IShareVncSendPresenter presenter) {
        this.vncPresenter = presenter;
    }

    @Override
    public void updateAdapterData() {
        // The presenter may call this before onCreateView; there is nothing to update then.
        if (adapter == null) {
            return;
        }
        boards.clear();
        boards.addAll(WhiteBoardManager.getAll());
        List<String> names = new ArrayList<>();
        for (WhiteBoard board : boards) {
            names.add(board.getName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        // If the board on screen has been closed, clears the view rather than keep showing a board
        // that is no longer in WhiteBoardManager.
        if (whiteBoardView.getWhiteBoard() != null
                && WhiteBoardManager.getById(whiteBoardView.getWhiteBoard().getId()) == null) {
            whiteBoardView.setWhiteBoard(null);
        }
    }

    @Override
    public void refreshWhiteBoard(long wbId) {
        WhiteBoard board = WhiteBoardManager.getById(wbId);
        // Unknown ids, and calls made before the view exists, are ignored.
        if (board != null && whiteBoardView != null) {
            whiteBoardView.setWhiteBoard(board);
        }
    }

    @Override
    public void showSaveWbDialog(long wbId) {
        SaveWbDialog dialog = new SaveWbDialog(requireContext());
        dialog.setButtonClickListener(new StandardDialog.IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The left button closes without saving and the right button saves first; both
                // dismiss the dialog before telling the presenter.
                dialog.dismiss();
                whiteBoardPresenter.closeWb(false, wbId);
            }

            @Override
            public void onRightButtonClick(View v) {
                dialog.dismiss();
                whiteBoardPresenter.closeWb(true, wbId);
            }
        });
        dialog.show();
    }

    @Override
    public void setIsAudio(boolean isAudio) {
        if (audioTextView != null) {
            // Null-guarded because the presenter may report audio state before the view is
            // created.
            audioTextView.setVisibility(isAudio ? View.VISIBLE : View.GONE);
        }
    }
}
