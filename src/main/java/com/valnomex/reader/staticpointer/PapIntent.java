package com.valnomex.reader.staticpointer;

import android.content.Context;
import android.content.Intent;

import com.valnomex.reader.ReaderActivity;

/**
 * Builds the intents that open the reader, on a magazine by its remote id or on articles.
 */
public class PapIntent {

	public static final String EXTRA_REMOTE_ID = "remote_id";
	public static final String EXTRA_READ_ARTICLE = "read_article";

	public static Intent getReadMagazineIntent(Context context, String remoteId) {
		Intent intent = new Intent(context, ReaderActivity.class);
		intent.putExtra(EXTRA_REMOTE_ID, remoteId);
		intent.putExtra(EXTRA_READ_ARTICLE, false);
		return intent;
	}

	public static Intent getReadArticleIntent(Context context) {
		Intent intent = new Intent(context, ReaderActivity.class);
		intent.putExtra(EXTRA_READ_ARTICLE, true);
		return intent;
	}
}
