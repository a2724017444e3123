/*
 * Header row for one institution group: a title, a horizontal list of institutions and a tap area
 * that opens the full institution list. setData drives everything. The first item supplies the
 * title and the orgClass and section sent to the list screen, and the whole list goes into a new
 * adapter. The row stays hidden until setData gets a non-empty list.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.InstitutionListActivity;
import com.teldalix.adapter.MechanisCommomAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MechanismFragmentHeadItemView extends RelativeLayout {

    private TextView titleText = null;
    private RelativeLayout goDetialLayout = null;
    private HorizontalListView itemListview = null;
    private LinearLayout item_bg = null;

    private int width = 0;

    /**
     * Starts empty so a tap before setData does nothing. setData may later set it to null, which
     * the click check also covers.
     */
    private List<InstitutionClass> list = new ArrayList<InstitutionClass>();

    public MechanismFragmentHeadItemView(Context context) {
        super(context);
        viewInit(context);
    }

    public MechanismFragmentHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit(context);
    }

    public MechanismFragmentHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewInit(context);
    }


    /**
     * The context must be an Activity because of the cast used for the width. The row starts
     * hidden and only setData with items shows it.
     */
    private void viewInit(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_mechanism_all_item_layout, null);
        addView(view);
        titleText = (TextView) view.findViewById(R.id.titleText);
        goDetialLayout = (RelativeLayout) view.findViewById(R.id.goDetialLayout);
        itemListview = (HorizontalListView) view.findViewById(R.id.itemListview);
        item_bg = (LinearLayout) view.findViewById(R.id.item_bg);
        item_bg.setBackgroundColor(0xff292929);
        goDetialLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the first item as the target for the whole group.
                if (list != null && list.size() > 0) {
                    InstitutionClass ic = list.get(0);
                    goInstitutionListActivity(ic);
                }
            }
        });
        width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        setVisibility(GONE);
    }

    private void goInstitutionListActivity(InstitutionClass ic) {
        Intent intent = new Intent();
        intent.setClass(getContext(), InstitutionListActivity.class);
        intent.putExtra("orgClass", ic.getOrgClass());
        intent.putExtra("section", ic.getSection());
        getContext().startActivity(intent);
    }


    /**
     * Title is the section joined to "", so a null section shows as "null". The list height is
     * fixed at 125 dp, turned into pixels for this screen.
     */
    public void setParams(InstitutionClass ic) {

        titleText.setText(ic.getSection() + "");
        int item_height = FormatUtil.dip2px(getContext(), 125);
        LinearLayout.LayoutParams itemListviewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height);
        itemListview.setLayoutParams(itemListviewLayoutParams);
    }


    /**
     * Saves the list for the click handler first, then hides the row on null or empty input, or
     * shows it.
     */
    public void setData(List<InstitutionClass> list) {
        this.list = list;
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        InstitutionClass ic = list.get(0);

        // A null first item leaves the row visible but skips the title, size and adapter updates.
        if (ic != null) {
            setParams(ic);
            // Reads back the params setParams just installed, so the adapter gets the 125 dp
            // height in pixels along with 76 dp converted to pixels.
            LinearLayout.LayoutParams itemListviewLayoutParams = (LinearLayout.LayoutParams) itemListview.getLayoutParams();

            MechanisCommomAdapter adapter = new MechanisCommomAdapter(getContext(), FormatUtil.dip2px(getContext(), 76), itemListviewLayoutParams.height);
            adapter.setList(list);
            // A new adapter is created and attached on every call.
            itemListview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


}
