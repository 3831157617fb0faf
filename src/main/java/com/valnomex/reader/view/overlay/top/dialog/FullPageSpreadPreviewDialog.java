package com.valnomex.reader.view.overlay.top.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.SpreadPreviewDismissListener;

/**
 * Full screen preview of all spreads of the magazine in the reader, scrolled to the current one,
 * with a close button on top; a tap beside the grid closes it too.
 */
public class FullPageSpreadPreviewDialog extends Dialog {

	public FullPageSpreadGrid grid;

	public FullPageSpreadPreviewDialog(Context context) {
		// Fullscreen translucent theme with no title bar.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		ReaderView readerView = Ton.get().getReaderView();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.argb(220, 0, 0, 0));
		// A tap beside the thumbnails closes the preview like the close button.
		root.setOnClickListener(new SpreadPreviewDismissListener(this));

		TextView closeButton = new TextView(context);
		closeButton.setText(R.string.rdr_btn_close);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setTextSize(18f);
		closeButton.setGravity(Gravity.RIGHT);
		closeButton.setPadding(20, 20, 20, 20);
		closeButton.setOnClickListener(new SpreadPreviewDismissListener(this));
		root.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		grid = new FullPageSpreadGrid(context, readerView.getMagazineId(), readerView.getPageCount());
		grid.setSelection(readerView.getPageNumber() / 2);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	/**
	 * Back closes the preview like the close button.
	 */
	@Override
	public void onBackPressed() {
		Ton.get().hideFullPageSpreadPreview(true);
	}
}
