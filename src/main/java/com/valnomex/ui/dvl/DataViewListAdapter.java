package com.valnomex.ui.dvl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over plain data items whose views come from a DataViewListInterface. An optional
 * extra list holds heavier data for the same positions.
 */
public class DataViewListAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> content;
    private final DataViewListInterface viewInterface;
    private List<?> extraContent = null;

    /**
     * @param resource Not used; kept for the callers' (context, resource, list) form.
     */
    public DataViewListAdapter(Context context, int resource, List<?> content, DataViewListInterface viewInterface) {
        this.context = context;
        this.content = content;
        this.viewInterface = viewInterface;
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    /**
     * The id is the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the extra item at the position, or null when no extra list is set or it is shorter.
     */
    public Object getExtraItem(int position) {
        if (extraContent == null || position >= extraContent.size()) {
            return null;
        }
        return extraContent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are filled again; new ones come from the interface.
        View view = convertView;
        if (view == null) {
            view = viewInterface.getNewView(context);
        }
        viewInterface.updateViewData(view, content.get(position), position);
        return view;
    }

    /**
     * Replaces the extra list; null drops it. Views pick it up when they are next bound.
     */
    public void setExtraContent(List<?> extraContent) {
        this.extraContent = extraContent;
    }
}
