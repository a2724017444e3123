/*
 * Backs an AdapterView of finance class tags that the user toggles on and off. The constructor
 * seeds selectList with the items already marked selected. Each tap on an enabled item (isFlag
 * true) flips that item's selected flag, restyles the tag at once and adds it to or removes it
 * from selectList. resetClass clears selectList and every item's flag, then redraws.
 * getSelectClass returns selectList itself rather than a copy.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.FinanceClass;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FinanceClassAdapter extends android.widget.BaseAdapter {
    private List<FinanceClass> list;
    private List<FinanceClass> selectList = new ArrayList<>();
    private Context context;

    public FinanceClassAdapter(Context context, List<FinanceClass> list){
        this.context = context;
        this.list = list;
        // The list must be non-null here, even though getCount tolerates null.
        for(FinanceClass financeClass : list){
            if(financeClass.isSelected()){
                selectList.add(financeClass);
            }
        }
    }

    @Override
    public int getCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed through the adapter; callers read selections through
        // getSelectClass.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_class_item,viewGroup,false);
        }


        TextView classTv = (TextView)ViewHolder.getViewById(convertView,R.id.class_tv);
        FinanceClass financeClass = list.get(i);
        classTv.setText(financeClass.getTitle());
        if(financeClass.isSelected()){
            classTv.setBackgroundResource(R.drawable.enroll_bg_circle1);
            classTv.setTextColor(0xffffffff);
        }else {
            classTv.setBackgroundResource(R.drawable.class_bg_circle);
            classTv.setTextColor(0xff000000);
        }

        // This runs after the selection colors, so the drawn text color depends only on isFlag:
        // black when enabled, grey when disabled. Selection only decides the background.
        if(financeClass.isFlag()){
            classTv.setTextColor(0xff000000);
        }else{
            classTv.setTextColor(0xffB8B8B8);
        }

        // Taps on disabled items do nothing. temp is the same element as financeClass, so the
        // toggle updates the shared object that later getView calls read.
        classTv.setOnClickListener(view1 -> {
            if(financeClass.isFlag()) {
                FinanceClass temp = list.get(i);
                if (temp.isSelected()) {
                    // remove drops the first element of selectList equal to temp.
                    selectList.remove(temp);
                    classTv.setBackgroundResource(R.drawable.class_bg_circle);
                    classTv.setTextColor(0xff000000);
                    temp.setSelected(false);
                } else {
                    selectList.add(temp);
                    classTv.setBackgroundResource(R.drawable.enroll_bg_circle1);
                    classTv.setTextColor(0xff181818);
                    temp.setSelected(true);
                }
            }
        });

        return convertView;
    }

    public void resetClass(){
        selectList.clear();
        for(FinanceClass financeClass : list){
            financeClass.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public List<FinanceClass> getSelectClass(){
        return selectList;
    }
}
