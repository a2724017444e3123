/*
 * RecyclerView adapter for mixed rows. Each Visitable reports its view type by calling back into
 * TypeFactoryForList, and that same number is used both as the layout resource to inflate and as
 * the key from which the factory builds the matching BaseViewHolder. Binding is handed to the
 * holder's setUpView, which receives this adapter so a holder can report taps on inner views
 * through onItemChildViewClick. Row taps and child taps go to two separate optional listeners.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.entry.Visitable;
import com.teldalix.holder.BaseViewHolder;
import com.teldalix.utils.TypeFactory;
import com.teldalix.utils.TypeFactoryForList;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<Visitable> models;
    private TypeFactory typeFactory;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemChildViewClickListener onItemChildViewClickListener;

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener onItemChildViewClickListener) {
        this.onItemChildViewClickListener = onItemChildViewClickListener;
    }

    public MultiTypeAdapter(List<Visitable> listdata) {
        models = listdata;
        typeFactory = new TypeFactoryForList();
    }

    public void setList(List<Visitable> list) {
        models = list;
    }

    public List<Visitable> getModels() {
        return models;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // viewType is passed to View.inflate as a layout id, so every type a Visitable returns
        // must be a valid layout resource. With a null parent, the root's layout parameters from
        // the XML are not applied.
        View view = View.inflate(context, viewType, null);
        return typeFactory.createViewHolder(context, viewType, view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.setUpView(models.get(position), position, this);
        // 如果设置了回调，则设置点击事件
        if (onItemClickListener != null) {
            // The listener is set on each bind and captures the bound position, so a recycled view
            // reports the position it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Called by holders, which reach this adapter through setUpView; it does nothing while no
     * child listener is set.
     */
    public void onItemChildViewClick(int position, int childPosition) {
        if (onItemChildViewClickListener != null) {
            onItemChildViewClickListener.onItemClick(position, childPosition);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model picks its own type by calling back into the factory, so adding a row kind
        // means adding both a Visitable and a factory mapping.
        return models.get(position).type(typeFactory);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildViewClickListener {
        void onItemClick(int position, int childPosition);
    }
}
