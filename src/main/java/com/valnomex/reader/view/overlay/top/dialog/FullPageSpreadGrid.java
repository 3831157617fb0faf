package com.valnomex.reader.view.overlay.top.dialog;

import android.content.Context;
import android.widget.GridView;

import com.valnomex.ui.dvl.DataViewListAdapter;

import java.util.ArrayList;

import unnamed.SpreadGridItemClickListener;
import unnamed.SpreadGridViewFactory;

/**
 * A grid of all spreads of a magazine, item i being the spread whose left page is 2 * i (the
 * first holds only the cover). Tapping one goes there.
 */
public class FullPageSpreadGrid extends GridView {

	private static final int COLUMNS = 3;

	public FullPageSpreadGrid(Context context, String magId, int pageCount) {
		super(context);
		setNumColumns(COLUMNS);
		ArrayList<SpreadDvlData> spreads = new ArrayList<SpreadDvlData>();
		for (int leftPage = 0; leftPage <= pageCount; leftPage += 2) {
			spreads.add(new SpreadDvlData(leftPage, magId));
		}
		setAdapter(new DataViewListAdapter(context, 0, spreads, new SpreadGridViewFactory(this)));
		setOnItemClickListener(new SpreadGridItemClickListener(this));
	}
}
