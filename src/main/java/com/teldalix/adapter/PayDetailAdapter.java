/*
 * Lists payment records, each row showing a time, a type label, a signed amount and a fixed
 * success label. A selType of 0 is shown as a top-up labelled with the record's pay type; any
 * other value is shown as spending under a fixed label.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.PayBalance;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayDetailAdapter extends android.widget.BaseAdapter {
    private Context context = null;
    /**
     * Replaced by the constructor argument; getCount and getView read that list directly.
     */
    private List<PayBalance> list = new ArrayList<PayBalance>();




    public PayDetailAdapter(Context context,List<PayBalance> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_account_item_layout, parent, false);
        }
        TextView payTypeText = (TextView) ViewHolder.getViewById(convertView, R.id.payTypeText);
        TextView payTimeText = (TextView) ViewHolder.getViewById(convertView, R.id.payTimeText);
        TextView payStateText = (TextView) ViewHolder.getViewById(convertView, R.id.payStaueText);
        TextView moneyShowText = (TextView) ViewHolder.getViewById(convertView, R.id.moneyShowText);
        TextView balanceText = (TextView) ViewHolder.getViewById(convertView, R.id.balanceText);


        PayBalance pay = list.get(position);
        String timeStr = pay.getConsumptionTime();
        // The raw consumption time is reformatted by FormatUtil before display.
        String time = FormatUtil.getTimeWithOutYearAndSec(timeStr);
        payTimeText.setText(time);

        int payNature = pay.getSelType();
        float cost = pay.getMoney();
        String way = pay.getPayType();

        // A selType of 0 prints the pay type with "+"; anything else prints the fixed label with
        // "-". Since money is a float, 12.5f shows "+ 12.5" and 10f shows "- 10.0".
        if(payNature == 0){
            payTypeText.setText(""+way);
            moneyShowText.setText("+ "+cost);
        }else {
            payTypeText.setText("消费");
            moneyShowText.setText("- "+cost);

        }
        // Every row gets the same status text and a hidden balance view, whatever the record
        // holds.
        payStateText.setText("支付成功");
        balanceText.setVisibility(View.GONE);
        return convertView;
    }
}
