/*
 * Binds FileListItem entries from the inherited adapter data into list rows, reusing each row view
 * through a ViewHolder kept in the view's tag. Every row shows the display name and an icon chosen
 * from fileType and the file extension. Folders get a folder icon and a visible arrow, and files
 * get an icon by extension with the arrow hidden.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.nativeapi.adaptor.FileListItem;

import java.util.List;

public class FileListAdapter extends CustomAdapter<FileListItem> {

    private Context context;

    public FileListAdapter(Context context, List<FileListItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated without a parent and its holder is stored in the tag; a reused
        // view skips the findViewById lookups by reading that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fsmeeting_item_doc, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileListItem fileListItem = getAdapterData().get(position);
        viewHolder.tvName.setText(fileListItem.fileDisplayName);

        int mId;
        // fileType 0 is the only value treated as a folder; every other value goes through the
        // extension lookup.
        if (fileListItem.fileType == 0) {
            mId = R.drawable.file_list_folder;
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            // The null check is required because a switch on a null String throws
            // NullPointerException.
            if (fileListItem.fileExName == null) {
                mId = R.drawable.file_list_unknown;
            } else {
                // Matching is exact and case-sensitive: "docx" gives the doc icon, but "DOCX" or
                // ".docx" fall to the unknown icon.
                switch (fileListItem.fileExName) {
                    case "doc":
                    case "docx":
                        mId = R.drawable.file_list_doc;
                        break;
                    case "xls":
                    case "xlsx":
                        mId = R.drawable.file_list_xls;
                        break;
                    case "ppt":
                    case "pptx":
                        mId = R.drawable.file_list_ppt;
                        break;
                    case "pdf":
                        mId = R.drawable.file_list_pdf;
                        break;
                    case "txt":
                        mId = R.drawable.file_list_txt;
                        break;
                    case "jpg":
                    case "jpeg":
                    case "bmp":
                    case "emf":
                    case "png":
                    case "ico":
                    case "gif":
                        mId = R.drawable.file_list_picture;
                        break;
                    default:
                        mId = R.drawable.file_list_unknown;
                        break;
                }
            }
            // INVISIBLE keeps the arrow's space so file names line up with folder names; it must
            // be set here because a recycled view may still show a folder's arrow.
            viewHolder.ivArrow.setVisibility(View.INVISIBLE);
        }
        viewHolder.ivIco.setImageResource(mId);

        return convertView;
    }


    class ViewHolder {

        ImageView ivIco;

        ImageView ivArrow;

        TextView tvName;

        private void findView(View itemView) {
            ivIco = itemView.findViewById(R.id.iv_ico);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        ViewHolder(View itemView) {
            findView(itemView);
        }

    }
}
