/*
 * Binds a list of business cards to RecyclerView rows, showing the card image, name, title and
 * organisation, and marking incomplete cards. Row taps go to the OnClickListener the caller sets.
 * The delete button records the row in pos and opens a confirmation hint that gets this adapter's
 * handler. On message 1111 the handler removes that card and sends 4001 to the handler set with
 * setSuperHandler, so setSuperHandler must be called before any delete is confirmed.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.CardInfo;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.StringUtils;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.Holder> {
    private Context mContext;
    private List<CardInfo> cardInfoList;
    private OnClickListener onClickListener;
    /**
     * Index of the row whose delete was last tapped. A second delete tap before confirmation
     * replaces it, and the handler removes whatever index is stored.
     */
    private int pos;
    private Handler superHandler;

    public CardListAdapter(Context mContext,List<CardInfo> cardInfoList){
        this.mContext = mContext;
        this.cardInfoList = cardInfoList;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_item_layout,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CardInfo cardInfo = cardInfoList.get(position);

        String name = cardInfo.getName();
        String position_name = cardInfo.getPositionName();
        String org_name = cardInfo.getOrgName();
        android.net.Uri cardUri = cardInfo.getCardUri();
        // The card is stored as a Uri, so it is resolved to a file path through FileUtils before
        // the image is loaded.
        String realPath = FileUtils.getRealFilePath(mContext,cardUri);
        GlideCatchUtil.getInstance().ImageLoading(mContext,realPath,holder.a);

        holder.b.setText(name);
        holder.c.setText(position_name);
        holder.d.setText(org_name);
        // Writes the result back into the card. A card missing name, mobile or organisation is
        // flagged incomplete, and because the current flag is part of the test, a card once
        // flagged stays incomplete on every later bind even after its fields are filled.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(cardInfo.getMobile()) || StringUtils.isEmpty(org_name) || !cardInfo.isPerfect()){
            holder.e.setVisibility(View.VISIBLE);
            cardInfo.setPerfect(false);
        }else {
            holder.e.setVisibility(View.GONE);
            cardInfo.setPerfect(true);
        }
    }
    /**
     * Runs when the delete hint is confirmed: removes the card at pos from the shared list,
     * animates the removal, then tells the owner with message 4001.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1111){
                cardInfoList.remove(pos);
                notifyItemRemoved(pos);
                superHandler.sendEmptyMessage(4001);
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cardInfoList ==null?0:cardInfoList.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView a;
        TextView b,c,d,e;
        Holder(@NonNull View itemView) {
            super(itemView);

            itemView.findViewById(R.id.content_layout).setOnClickListener(this);
            a = itemView.findViewById(R.id.card_img);
            b = itemView.findViewById(R.id.name_tv);
            c = itemView.findViewById(R.id.position_name_tv);
            d = itemView.findViewById(R.id.org_name_tv);
            e = itemView.findViewById(R.id.perfect_tv);

            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.content_layout:
                    if (onClickListener != null) {
                        onClickListener.onClick(getAdapterPosition());
                    }
                    break;
                case R.id.delete:
                    pos = getAdapterPosition();
                    HintUtils.showCardHint(mContext,"确认删除名片？","确定","取消",handler);

                    break;
            }
        }
    }

    public void setSuperHandler(Handler superHandler) {
        this.superHandler = superHandler;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClick(int pos);
    }
}
