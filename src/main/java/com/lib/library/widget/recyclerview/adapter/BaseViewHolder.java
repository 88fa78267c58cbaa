/*
 * ViewHolder that only keeps the item view, usable for any row layout without a subclass.
 */
package com.lib.library.widget.recyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder，由数据自己去找控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
