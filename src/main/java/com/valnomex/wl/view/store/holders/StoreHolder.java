/*
 * Abstract base for the store list holders; each subclass renders its own item type in
 * bindViewHolder.
 */
package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StoreHolder extends RecyclerView.ViewHolder {

    public StoreHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindViewHolder(Object item, Activity activity);
}
