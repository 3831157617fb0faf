/*
 * Fills a LinearLayout cell with store action buttons for a Buttons item: one subscription button
 * when subscriptions exist, then one button per external link, in that order. The cell is laid out
 * as a horizontal row on tablets and a vertical column otherwise. The public lock flags are left
 * for the click listeners, which receive this holder.
 */
package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.option.OptionData;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.support.PrimaryButton;
import com.valnomex.wl.view.store.StoreObject.Buttons;
import com.valnomex.wl.view.store.StoreObject.Buttons.Subscription;

import java.util.List;

import unnamed.ExternalButtonClickListener;
import unnamed.SubscriptionButtonClickListener;
import unnamed.SubscriptionOptionClickListener;

public class StoreButtonContainer extends StoreHolder {

	private LinearLayout mContainer;
	public boolean mSubscriptionButtonLock = false;
	public boolean mButtonLock = false;
	
	public StoreButtonContainer(View itemView) {
		super(itemView);
		mContainer = (LinearLayout) itemView;
	}
	
	/**
	 * Each button is 130 scaled px tall and wraps its width. Tablets center buttons vertically and
	 * put 30 px after each one to space the row; phones center them horizontally and stack them
	 * with a 20 px top margin.
	 */
	private void addButton(View button, boolean isTablet) {
		final float sizeMultp = Sizes.get().getSizeMultiplier();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				((int)(130.f*sizeMultp)));
		if (isTablet) {
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(0
					, ((int)(20.f*sizeMultp))
					, ((int)(30.f*sizeMultp))
					, ((int)(20.f*sizeMultp)));
		} else {
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.setMargins(((int)(20.f*sizeMultp))
					, ((int)(20.f*sizeMultp))
					, ((int)(20.f*sizeMultp))
					, ((int)(10.f*sizeMultp)));
		}
        mContainer.addView(button, params);
	}
	
	private PrimaryButton createButton(Context con, String text) {
		PrimaryButton button = new PrimaryButton(con, null);
		final float sizeMultp = Sizes.get().getSizeMultiplier();
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42.f*sizeMultp);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTextColor(Color.parseColor("#eeeeee"));
		// Wide 75 px side padding gives the buttons their width, since addButton makes them wrap
		// their content.
		button.setPadding(
				(int) (75 * sizeMultp),
				(int) (5 * sizeMultp),
				(int) (75 * sizeMultp),
				(int) (5 * sizeMultp)
		);
		button.setText(text);
		return button;
	}
	
	private View.OnClickListener getSubscriptionBtnClickListener(Context con, List<Subscription> subscriptions){
		return new SubscriptionButtonClickListener(this, con, subscriptions);
	}
	
	/**
	 * The url and the simple-browser flag go to the listener, which opens the link when clicked.
	 */
	private View.OnClickListener generateButtonOnClickListener(final String Url, boolean prmSimpleW){
		return new ExternalButtonClickListener(this, prmSimpleW, Url);
	}
	
	/**
	 * generates an optiondialog with up to five lines, one for each subscription
	 * @param con context for the line texts
	 * @param thisSubscription the subscriptions to offer
	 * @return the option dialog
	 */
	public final OptionDialog generateSubscriptionsOptionsDialog(Context con, List<Subscription> thisSubscription){
		final String subBase = con.getString(R.string.artbuyprompt_buy_sub);
		final String myBase = con.getString(R.string.ourmag_number);
        final OptionData[] data = new OptionData[5];
        // Only the first five subscriptions get a line; later ones are dropped. Example: with two
        // subscriptions, data[0] and data[1] are filled and data[2] to data[4] stay null.
        for(int i = 0; i < Math.min(thisSubscription.size(), data.length); i++){
        	Subscription subscription = thisSubscription.get(i);
        	SubscriptionOptionClickListener subClickListener = new SubscriptionOptionClickListener(this, subscription);
        	
        	// For example, amount 12 gives the buy-subscription text, a space, 12, a space and the
        	// issue-count text.
        	String title = subBase + " " + subscription.amount + " " + myBase;
        	
        	data[i] = new OptionData(title, subClickListener); //bundles the title and the click listener together
        }
        //-------------------------------------->
        OptionDialog optionsDialog = new OptionDialog( Ton.get().getCurrentActivity()
        		, data[0]
        		, data[1]
        		, data[2]
        		, data[3]
        		, data[4]   );
        
        return optionsDialog;
	}

	@Override
	public void bindViewHolder(Object item, Activity activity) {
		if (item instanceof Buttons) {
			Buttons buttons = (Buttons)item;
			
			boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
			// The holder is reused between binds, so old buttons are removed first; otherwise each
			// bind would add more.
			mContainer.removeAllViews();
			if (isTablet) {
				mContainer.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				mContainer.setOrientation(LinearLayout.VERTICAL);
			}
			
			// create subscriptions button
			if (!buttons.subscriptions.isEmpty()) {
				PrimaryButton button = createButton(activity, activity.getString(R.string.artbuyprompt_buy_sub));
				button.setOnClickListener(getSubscriptionBtnClickListener(activity, buttons.subscriptions));
				addButton(button, isTablet);
			}
			
			// create external buttons
			for (Buttons.ExternalButton externalButton : buttons.externals) {
				PrimaryButton button = createButton(activity, externalButton.buttonText);
				button.setOnClickListener(generateButtonOnClickListener(externalButton.url, externalButton.useSimpleBrowser));
				addButton(button, isTablet);
			}
		}
	}

}
