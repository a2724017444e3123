/*
 * Shows a three-column grid of selectable filter items and sends the ids of the selected ones as a
 * local broadcast. Each tap flips one item's selection, rebuilds ids from every selected item and
 * restarts a one-second delay, so SearchTask broadcasts only after the taps stop. The unfold click
 * switches the adapter's visibility flag and the arrow icon. The click listener writes ids and
 * setUpView writes model; SearchTask reads both when it runs.
 */
package com.teldalix.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.FiltrateAdapter;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Filtrate;

import java.util.List;

/**
 * description：筛选
 */

public class FiltratesViewHolder extends BaseViewHolder<Filtrate> {
    @BindView(R.id.filtrate_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.unfold_img)
    ImageView unfoldImg;
    private Filtrate model;
    private Context context;
    private FiltrateAdapter filtrateAdapter;
    /**
     * Comma-joined ids of the selected items, rebuilt from scratch on each tap; empty when nothing
     * is selected.
     */
    private String ids = "";
    private Handler handler = new Handler();

    public FiltratesViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(Filtrate model, int position, MultiTypeAdapter adapter) {
        this.model = model;
        List<Filtrate> filtrates = model.getFiltrateList();
        // One task instance per bind, so removeCallbacks below cancels the pending run for this
        // binding.
        SearchTask task = new SearchTask();
        filtrateAdapter = new FiltrateAdapter(context, filtrates, false);
        recyclerView.setAdapter(filtrateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        filtrateAdapter.setOnItemClickListener(new FiltrateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with items 3 and 7 selected the loop builds "3,7,", and the trailing
                // comma is then cut to give "3,7".
                ids = "";
                Filtrate filtrate = filtrates.get(position);
                filtrate.setSelect(!filtrate.isSelect());
                filtrateAdapter.notifyDataSetChanged();
                for (Filtrate f : filtrates) {
                    if (f.isSelect()) {
                        ids = ids + f.getId() + ",";
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // Removing the pending run before posting again means several taps within a second
                // send one broadcast, one second after the last tap.
                handler.removeCallbacks(task);
                handler.postDelayed(task, 1000);
            }
        });
    }

    @OnClick(R.id.unfold_img)
    public void unfold() {
        // The tag stores the state: "1" leads to the hidden state and tag "2"; any other value
        // leads to the shown state and tag "1".
        if ("1".equals(unfoldImg.getTag().toString())) {
            filtrateAdapter.setIsVisibility(false);
            unfoldImg.setImageResource(R.drawable.unfold_icon);
            unfoldImg.setTag("2");
        } else {
            filtrateAdapter.setIsVisibility(true);
            unfoldImg.setImageResource(R.drawable.shrink_icon);
            unfoldImg.setTag("1");
        }
        filtrateAdapter.notifyDataSetChanged();
    }

    class SearchTask implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent();
            // The action ends with the model's meet class ids, so only receivers registered for
            // that exact action get the ids.
            intent.setAction("com.teldalix.fragment.FiltrateRoadShowListFragment.roadShowListFiltrate" + model.getMeetClassIds());
            intent.putExtra("ids", ids);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
