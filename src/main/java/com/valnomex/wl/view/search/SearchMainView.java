/*
 * Lays out a search box above a list that fills the rest of the height, and wires the box and list
 * to listeners that call back into this view. The fields are public so those listeners can reach
 * the box, the list and the progress dialog. A query goes out through searchRemoteMagazines
 * together with the current token uid. showKeyboard and hideKeyboard drive the soft keyboard for
 * the box.
 */
package com.valnomex.wl.view.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnomex.datainterface.api.ApiAsyncTask;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.SearchEditorActionListener;
import unnamed.SearchMagDvlAdapterInterface;
import unnamed.SearchMainItemClickListener;
import unnamed.SearchMainKeyboardClickListener;
import unnamed.SearchMainTextWatcher;
import unnamed.SearchResultPostExecute;

/**
 * A search box above the list of matching magazines. The keyboard's search action sends the query
 * to the server and SearchResultPostExecute fills the list. Needs an activity context for the
 * progress dialog.
 */
public class SearchMainView extends LinearLayout
{
	public EditText searchBox;
	public ListView listView;
	public ProgressDialog progressDialog;

	public SearchMainView(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		float siz = Sizes.get().getSizeMultiplier();
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.BLACK);

		searchBox = new EditText(context);
		searchBox.setSingleLine();
		searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * siz);
		// Makes the keyboard's enter key a search action, which the editor action listener
		// receives.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBox.setOnClickListener(new SearchMainKeyboardClickListener(this));
		searchBox.addTextChangedListener(new SearchMainTextWatcher(this));
		LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		boxParams.setMargins((int) (30f * siz), (int) (30f * siz), (int) (30f * siz), (int) (30f * siz));
		this.addView(searchBox, boxParams);

		listView = new ListView(context);
		// A transparent cache colour hint stops the list from painting a solid colour behind its
		// rows while scrolling over the black background.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setOnItemClickListener(new SearchMainItemClickListener(this));
		// A zero height with weight 1 gives the list all the height below the search box.
		this.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		progressDialog = new ProgressDialog(context);
		// Indeterminate, so the dialog spins without showing a percentage.
		progressDialog.setIndeterminate(true);
	}

	public DataViewListInterface getGridInterface()
	{
		return new SearchMagDvlAdapterInterface(this);
	}

	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the box's window token, so it only acts while the box is attached to a window.
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	/**
	 * Asks the server for magazines matching the text; the answer goes to SearchResultPostExecute.
	 */
	public void searchRemoteMagazines(String text)
	{
		// The token uid from StPo is sent along with the query text.
		new ApiAsyncTask(new SearchResultPostExecute(this), "magazine/", "search", Ton.get().getTokenUid(), "search", text).execute();
	}

	public void showKeyboard()
	{
		// Focus comes first, because showSoftInput acts on the view that has focus.
		searchBox.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
	}
}
