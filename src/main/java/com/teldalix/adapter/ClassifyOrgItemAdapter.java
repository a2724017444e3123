/*
 * Shows a RecyclerView list of institutions, each row with a logo loaded through GlideCatchUtil, a
 * name, an optional stock code and a favorite icon. Rows read from the list given to setList, and
 * getItemCount reports zero while that list is null. setType decides whether the stock code
 * appears. A listener set through setOnItemClickListener receives taps on the icon and the logo,
 * with a mode value telling them apart. Both setters act at bind time, so rows already bound keep
 * the state they were bound with until they bind again.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.YuanJiaoView;

import java.util.List;

public class ClassifyOrgItemAdapter extends BaseAdapter<ClassifyOrgItemAdapter.ViewHolder>{
    /**
     * A value of 2 hides the stock-code text; any other value, including the default 0, shows it.
     */
    private int type;
    /**
     * Raw list whose elements are cast to InstitutionClass on bind, so any other element type
     * fails with ClassCastException.
     */
    private List list;
    private ClassifyOrgItemAdapter.OnItemClickListener onItemClickListener;

    public void setList(List list) {
        this.list = list;
    }

    public ClassifyOrgItemAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public ClassifyOrgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // to the row.
        View view = mInflater.inflate(R.layout.item_classify_org,null);
        ClassifyOrgItemAdapter.ViewHolder viewHolder = new ClassifyOrgItemAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ClassifyOrgItemAdapter.ViewHolder viewHolder, final int position) {
        InstitutionClass institutionClass = (InstitutionClass) list.get(position);
        GlideCatchUtil.getInstance().ImageLoading(context, institutionClass.getLogo(),viewHolder.orgImg,R.drawable.institution_quesheng);
        viewHolder.orgNameTv.setText(institutionClass.getOrgName());
        if(2 == type){
            viewHolder.orgStackCodeTv.setVisibility(View.GONE);
        }else{
            viewHolder.orgStackCodeTv.setVisibility(View.VISIBLE);
            viewHolder.orgStackCodeTv.setText(institutionClass.getStockCode());
        }
        // Both branches set an image, so a recycled row never keeps the previous row's favorite
        // icon.
        if(institutionClass.getFavorite()){
            viewHolder.subImg.setImageResource(R.drawable.add_org_pic);
        }else{
            viewHolder.subImg.setImageResource(R.drawable.un_add_org_pic);
        }
        // Click listeners are attached only if a listener exists at bind time. The position they
        // report is the one captured when the row was bound.
        if (onItemClickListener != null) {
            viewHolder.subImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 marks a tap on subImg and mode 1 a tap on orgImg. Both report the
                    // row's itemView, not the tapped view.
                    onItemClickListener.onItemClick(viewHolder.itemView, position,0);
                }
            });
            viewHolder.orgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(viewHolder.itemView, position,1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.org_img)
        YuanJiaoView orgImg;
        @BindView(R.id.org_name_tv)
        TextView orgNameTv;
        @BindView(R.id.org_stack_code_tv)
        TextView orgStackCodeTv;
        @BindView(R.id.sub_img)
        ImageView subImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * mode is 0 for the subImg tap and 1 for the orgImg tap, as sent by onBindViewHolder.
         */
        void onItemClick(View view, int position,int mode);
    }

    public void setOnItemClickListener(ClassifyOrgItemAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
