/*
 * Lists organizations, each row showing a logo, name, fan and event counts, the latest event title
 * and a follow button. On a row that is not yet followed, tapping the button first requires login,
 * then calls FollowUtil with the org's oid, its current flag and the stored token. FollowUtil is
 * built with this adapter's Handler; message 549 on that Handler flips the local isFavorite flag,
 * refreshes the list and broadcasts the new state. Followed rows show a static label with no click
 * handler.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.OrgStar;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class OrgStarAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's list; the Handler edits items of this same list in place.
     */
    private List<OrgStar> list = new ArrayList<OrgStar>();
    /**
     * Text colours built from a selector resource; left null when parsing fails, in which case
     * getView falls back to a plain colour.
     */
    private ColorStateList csl = null;

    private MyApplication app;

    private FollowUtil followUtil = null;

    public OrgStarAdapter(Context context,List<OrgStar> list) {
        this.context = context;
        this.list = list;

        // The selector is read as XML from a drawable resource and parsed into a ColorStateList.
        // XmlPullParserException and IOException are swallowed, leaving csl null.
        XmlResourceParser xml = context.getResources().getXml(R.drawable.guanzhu_click_selector);
        try {
            csl = ColorStateList.createFromXml(context.getResources(), xml);
        } catch (XmlPullParserException | IOException e1) {

        }

        // Field initializers run before the constructor body, so handler already exists when it is
        // passed here.
        followUtil = new FollowUtil(context, handler);
        // The application object supplies the login redirect, stored properties such as the token,
        // and the context used for the follow broadcast.
        app = (MyApplication)context.getApplicationContext();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_list_item_layout, parent, false);
        }
        RoundImageView imageView1 = (RoundImageView) ViewHolder.getViewById(convertView, R.id.mail_list_touxiang_image);
        ImageView imageView2 = (ImageView) ViewHolder.getViewById(convertView, R.id.mail_list_jigou_image);
        TextView textView1 = (TextView) ViewHolder.getViewById(convertView, R.id.guanzhu_text);
        TextView textView2 = (TextView) ViewHolder.getViewById(convertView,R.id.mail_list_nickName_text);
        TextView textView3 = (TextView) ViewHolder.getViewById(convertView,R.id.first_dec_text);
        TextView textView4 = (TextView) ViewHolder.getViewById(convertView,R.id.second_dec_text);

        // The row layout is shared with other lists; these lines force the org logo view on and
        // the avatar view invisible for this adapter.
        textView4.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setImageResource(R.drawable.user_default);

        OrgStar item = list.get(position);
        GlideCatchUtil.getInstance().ImageLoading(context,item.getLogo(),imageView2,R.drawable.institution_quesheng);
        textView2.setText(""+item.getOrgName());
        String fansCount = item.getFansCnt();
        String meetCount = item.getMeetCnt();
        // Empty counts show as "0", so a null fan count and a meet count of "12" produce "粉丝 0 |
        // 路演 12".
        textView3.setText("粉丝 "+(StringUtils.isEmpty(fansCount)?"0":fansCount)+" | 路演 "+(StringUtils.isEmpty(meetCount)?"0":meetCount));
        textView4.setText("最新路演:" + item.getMeetTitle());

        String isFav= item.getIsFavorite();
        // Any non-empty flag other than "0" (after trim) counts as followed, for example "1"; an
        // empty flag or "0" means not followed.
        if(!StringUtils.isEmpty(isFav)&& !isFav.trim().equals("0")){
            textView1.setBackgroundColor(0x00FFFFFF);
            textView1.setTextColor(0xCCFFFFFF);
            textView1.setText("已关注");
            // Rows are recycled, so the listener from an earlier unfollowed row must be removed.
            textView1.setOnClickListener(null);
        }else {
            if (csl == null) {
                textView1.setTextColor(0xFFFFFFFF);
            } else {
                textView1.setTextColor(csl);
            }

            textView1.setBackgroundColor(0xFFE2BC73);
            textView1.setText(" +  关注");
            // A new listener on each bind captures this row's position.
            textView1.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * Click handler for the follow label, bound to one list position at bind time.
     */
    class MyOnClickListener implements View.OnClickListener{
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // The id check limits the action to the follow label even if this listener is attached
            // elsewhere.
            int id = v.getId();
            OrgStar data = list.get(position);
            if (id == R.id.guanzhu_text) {
                if(data == null){
                    return;
                }
                // When Config.isLogin is false, the user is sent to login and no follow request is
                // made.
                if (!Config.isLogin) {
                    app.goLoginActivity(context, false, null);
                    return;
                }
                String token = app.getProperty("token");
                // The current flag is passed along with the oid and token; the outcome arrives
                // later on handler, not as a return value.
                followUtil.setFollow(2, data.getOid(), data.getIsFavorite(), token);
            }
        }
    }


    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the adapter,
     * so the toasts and list refresh run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 549 carries the oid whose follow state changed. Only the first matching item
            // is toggled; an empty flag counts as not followed. It assumes oid is non-null, and a
            // successful toggle is also broadcast to other screens.
            if (msg.what == 549) {
                String result = (String) msg.obj;
                for(int i = 0;i<list.size();i++){
                    OrgStar item = list.get(i);
                    if(item.getOid().equals(result)){
                        if(StringUtils.isEmpty(item.getIsFavorite()) || item.getIsFavorite().trim().equals("0")){
                            item.setIsFavorite("1");
                            UIUtils.toastMessage(context,"已关注");
                        }else {
                            item.setIsFavorite("0");
                            UIUtils.toastMessage(context,"已取消关注");
                        }
                        // Rebinding switches the tapped row's button between its two looks.
                        notifyDataSetChanged();
                        // The broadcast carries the flag value after the toggle.
                        UIUtils.sendMainFollowFiter(app.getApplicationContext(),0,result,item.getIsFavorite());
                        break;
                    }
                }

            }
        };
    };

}
