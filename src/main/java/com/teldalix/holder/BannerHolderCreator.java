/*
 * Factory that supplies a banner view holder whenever one is needed.
 */
package com.teldalix.holder;

public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
