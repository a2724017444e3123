/*
 * Bottom menu whose three entries each dismiss the menu first and then act. A whiteboard is
 * created through WhiteBoardModel, screen sharing is requested by an event on the default
 * EventBus, and the document list is opened on the hosting MeetingActivity. The views are looked
 * up before the init hooks run, because initListener needs them.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.manager.share.WhiteBoardModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 共享菜单：新建白板、共享屏幕、打开文档
 */
public class ShareMenuDialog extends BottomMenuDialog {

    TextView whiteBoardTextView;
    TextView screenTextView;
    TextView docTextView;

    public ShareMenuDialog(Context context) {
        super(context);
        setContentView(R.layout.fsmeeting_dialog_share_menu);
        whiteBoardTextView = findViewById(R.id.share_whiteboard_textview);
        screenTextView = findViewById(R.id.share_screen_textview);
        docTextView = findViewById(R.id.share_doc_textview);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initListener() {
        whiteBoardTextView.setOnClickListener(v -> {
            dismiss();
            // The new board is named with the whiteboard string resource.
            WhiteBoardModel.getInstance().newWb(context.getString(R.string.fsmeeting_whiteboard));
        });
        screenTextView.setOnClickListener(v -> {
            dismiss();
            // The event carries code 109 and the string value set on the next line.
            BaseDto dto = new BaseDto(109);
            dto.setStringValue("share_menu_screen_success");
            EventBus.getDefault().post(dto);
        });
        docTextView.setOnClickListener(v -> {
            dismiss();
            // Outside a MeetingActivity this entry only closes the menu.
            if (context instanceof MeetingActivity) {
                ((MeetingActivity) context).showFileList();
            }
        });
    }
}
