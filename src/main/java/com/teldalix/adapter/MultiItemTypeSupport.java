/*
 * Contract for lists whose rows pick a layout id and view type by position.
 */
package com.teldalix.adapter;

 public interface MultiItemTypeSupport<T> {
    /** 根据数据的位置判断对应的layout id */
    int getLayoutId(int position);

    /** 根据数据的位置判断对应的类型 */
    int getItemViewType(int position, T t);
}
