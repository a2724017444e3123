/*
 * Binds a list of Talent rows for a ListView. Each row shows an avatar, name, job title, a
 * shortened organisation name joined with its stock code, and a coloured appointment count. After
 * setType(1), the first ten rows also get rank badges 1 to 10, and other types show no badges.
 * getView reuses convertView and finds child views through ViewHolder, so each branch writes or
 * clears its fields to stop a recycled row from showing old values.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Talent;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

/**
 * @ClassName: TalentAdapter 
 * @Description: 达人榜单、达人预约TalentAdapter 
 */
public class TalentAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<Talent> talentList;
	/**
	 * Display mode: only 1 turns on the rank badges. It stays 0 until setType is called.
	 */
	private int type;
	
	public TalentAdapter(Context context,List<Talent> talentList) {
		this.context = context;
		this.talentList = talentList;
	}

	@Override
	public int getCount() {
		return this.talentList==null?0:this.talentList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, getCount is 0 and no rows are requested, so this returns an empty string
		// instead of an item.
		if (null==this.talentList) {
			return "";
		}
		return this.talentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (null==view) {
			view = LayoutInflater.from(context).inflate(R.layout.talent_item, parent,false);
		}
		RoundImageView userCoverImg = ViewHolder.getViewById(view, R.id.user_cover_img);
		ImageView topImg = ViewHolder.getViewById(view, R.id.top_img);
		TextView topNumTv = ViewHolder.getViewById(view, R.id.top_num_tv);
		TextView nameTv = ViewHolder.getViewById(view, R.id.name_tv);
		TextView positionTv = ViewHolder.getViewById(view, R.id.position_tv);
		TextView orgAndCodeTv = ViewHolder.getViewById(view, R.id.org_and_code_tv);
		TextView subscribeNumTv = ViewHolder.getViewById(view, R.id.subscribe_num_tv);
		
		//设置top榜单标识
		if (1==this.type) {
			// Ranks 1 to 3 have their own drawables. Ranks 4 to 10 share top4 and differ only in
			// the number, which is the position plus one.
			if (0==position) {
				topImg.setImageResource(R.drawable.top1);
				topNumTv.setText("1");
			} else if (1==position) {
				topImg.setImageResource(R.drawable.top2);
				topNumTv.setText("2");
			} else if (2==position) {
				topImg.setImageResource(R.drawable.top3);
				topNumTv.setText("3");
			} else if (3==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("4");
			} else if (4==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("5");
			} else if (5==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("6");
			} else if (6==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("7");
			} else if (7==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("8");
			} else if (8==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("9");
			} else if (9==position) {
				topImg.setImageResource(R.drawable.top4);
				topNumTv.setText("10");
			} else {
				// Rows past the tenth clear the badge, so a recycled top-ten view does not keep
				// its rank.
				topImg.setImageBitmap(null);
				topNumTv.setText("");
			}
		} else {
			topImg.setImageBitmap(null);
			topNumTv.setText("");
		}
		
		Talent talent = this.talentList.get(position);
		//头像
		GlideCatchUtil.getInstance().ImageLoading(context, talent.getAvatar(), userCoverImg, R.drawable.user_default);
		//姓名
		nameTv.setText(talent.getName());
		//职位
		positionTv.setText(talent.getJobTitle());
		String orgName = talent.getOrgName();
		// Names longer than six characters are cut, so "ABCDEFGH" becomes "ABCDEF...".
		if (orgName.length()>6) {
			orgName = orgName.substring(0,6)+"...";
		}
		String orgCode = talent.getStockCode();
		//机构 标的码
		if (!StringUtils.isEmpty(orgName) && !StringUtils.isEmpty(orgCode)) {
			orgAndCodeTv.setText(orgName+" · "+orgCode);
		} else {
			orgAndCodeTv.setText(orgName+orgCode);
		}
		//预约额
		int subscribeNum = talent.getAppointCount();
		// The count shows only in the first ten positions and only when non-zero, whatever the
		// type. Position 12, or a count of 0, hides it.
		if (9>=position&&0!=subscribeNum) {
			subscribeNumTv.setVisibility(View.VISIBLE);
			subscribeNumTv.setText(setTextString(subscribeNum,"预约"));
		} else {
			subscribeNumTv.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Builds "<num> <name>" with the number in gold and the rest in grey. For 12 and "预约" the text
	 * is "12 预约", gold over 0–2 and grey over 2–5.
	 */
	private SpannableStringBuilder setTextString(Integer num,String name) {
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		spanStr.append(num+"");
		int length = spanStr.length();
		// EXCLUSIVE_EXCLUSIVE stops this span from spreading over the text appended next.
		spanStr.setSpan(new ForegroundColorSpan(0xffdab866),0,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spanStr.append(" "+name);
		int length2 = spanStr.length();
		spanStr.setSpan(new ForegroundColorSpan(0xff969696), length, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	public void setType(int type) {
		this.type = type;
	}

}
