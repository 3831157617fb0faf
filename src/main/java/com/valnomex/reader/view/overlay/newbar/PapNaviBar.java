package com.valnomex.reader.view.overlay.newbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.event.StHandler;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.DoNothingClickListener;
import unnamed.FinishActivityClickListener;
import unnamed.HotspotToggleListener;
import unnamed.NextPageClickListener;
import unnamed.NextPageNavigator;
import unnamed.PagePreviewClickListener;
import unnamed.PrevPageClickListener;
import unnamed.TocButtonClickListener;

/**
 * The reader's bottom bar: the download progress above a row of buttons to close the reader, go
 * to the previous page, preview all spreads, open the table of contents, switch hotspots and go
 * to the next page. Taps on the bar itself do nothing, so they never reach the pages below.
 */
public class PapNaviBar extends LinearLayout {

	public ToggleButton hotspotButton;
	public ToggleButton pagePreviewButton;
	public ToggleButton tocButton;
	private ProgressBar progressBar;

	public PapNaviBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		setOnClickListener(new DoNothingClickListener());

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addToRow(row, newButton(context, R.string.rdr_btn_close), new FinishActivityClickListener(this));
		addToRow(row, newButton(context, R.string.rdr_btn_prev), new PrevPageClickListener(this));
		pagePreviewButton = newToggle(context, R.string.rdr_btn_pages);
		addToRow(row, pagePreviewButton, new PagePreviewClickListener(this));
		tocButton = newToggle(context, R.string.rdr_btn_toc);
		addToRow(row, tocButton, new TocButtonClickListener(this));
		// Hotspots start switched on, as in the reader view.
		hotspotButton = newToggle(context, R.string.rdr_btn_hotspots);
		hotspotButton.setChecked(true);
		addToRow(row, hotspotButton, new HotspotToggleListener(this));
		addToRow(row, newButton(context, R.string.rdr_btn_next), new NextPageClickListener(this));
	}

	/**
	 * Shows how much of the magazine is downloaded.
	 */
	public void setProgressPercent(int percent, boolean animate) {
		progressBar.setProgress(percent, animate);
	}

	/**
	 * Slides to the next page, or the next spread in spread mode, unless events are ignored.
	 */
	public void goToNextPage() {
		if (StHandler.LISTEN_TO_EVENTS) {
			NextPageNavigator nextNavigator = new NextPageNavigator(this);
			if (Ton.get().getReaderView().getReaderSpread().isOnlyShowOne()) {
				new ShowPrevNextPage(Ton.get().getReaderView(), 0L, 1, 1, nextNavigator, false, 0.0F);
			} else {
				new ShowPrevNextPage(Ton.get().getReaderView(), 0L, 1, 2, nextNavigator, false, 0.0F);
			}
			StHandler.cancelDragAndResetIgnorePinch();
		}
	}

	private static Button newButton(Context context, int label) {
		Button button = new Button(context);
		button.setText(label);
		return button;
	}

	private static ToggleButton newToggle(Context context, int label) {
		ToggleButton toggle = new ToggleButton(context);
		toggle.setTextOn(context.getString(label));
		toggle.setTextOff(context.getString(label));
		toggle.setChecked(false);
		return toggle;
	}

	/**
	 * The buttons show their words small and in full, as six share the row.
	 */
	private static void addToRow(LinearLayout row, Button button, View.OnClickListener listener) {
		button.setAllCaps(false);
		button.setTextSize(12f);
		button.setPadding(0, 0, 0, 0);
		button.setSingleLine();
		button.setOnClickListener(listener);
		row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}
}
