/*
 * Holds a row of the organization list; setUpView binds nothing, so every row shows its inflated
 * layout unchanged.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.entry.OrganizationList;

/**
 * Organization list row; its model carries no data. The row shows its layout as it is.
 */
public class OrganizationListViewHolder extends BaseViewHolder<OrganizationList> {

    public OrganizationListViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * With no data per position, a recycled row needs no reset.
     */
    @Override
    public void setUpView(OrganizationList data, int position, MultiTypeAdapter adapter) {
    }
}
