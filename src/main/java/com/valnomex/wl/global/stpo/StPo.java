package com.valnomex.wl.global.stpo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadPreviewDialog;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.article.ArticleDialog;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

import unnamed.ArticleDialogDismissListener;
import unnamed.ArticleGalleryHotspotTask;
import unnamed.CancelAndFinishActivityListener;
import unnamed.CancelOnlyClickListener;
import unnamed.CustomArticleGalleryTask;
import unnamed.CustomTextModeArticleTask;
import unnamed.DialogCancelListener;
import unnamed.DismissCreateAccountTracker;
import unnamed.DismissOnlyClickListener;
import unnamed.LoggedInTracker;
import unnamed.LoginLockResetRunnable;
import unnamed.LoginWebviewRunnable;
import unnamed.MagazineDownloadHandler;
import unnamed.OptionalRunnableClickListener;
import unnamed.OptionalRunnableDialogListener;
import unnamed.SimpleMagazineDownloadHandler;
import unnamed.TextModeArticleHotspotTask;

/**
 * The app's shared state, reached through Ton.get(): the current activity and its screen, the
 * logged-in user and token (kept in PapHashData across restarts), alerts, toasts and the login
 * dialog, runnables waiting for the next store sync, and the reader's state and dialogs.
 */
public class StPo {
	private static final String TAG = "StPo";

	/**
	 * Keys of the logged-in user's uid and token in PapHashData.
	 */
	public static final String HASH_KEY_UID = "uid", HASH_KEY_TOKEN = "token";

	public enum LoggedInType { NotLoggedIn, User }

	private Activity currentActivity;
	private LoggedInType loggedInType = LoggedInType.NotLoggedIn;
	private PapTokenUid tokenUid;
	private final ArrayList<Runnable> stackedRunnables = new ArrayList<Runnable>();

	/**
	 * The main activity's onStart clears it.
	 */
	public boolean mainActivityInStatis = false;
	/**
	 * Set while a login dialog from showLoginDialog is open.
	 */
	public boolean mLoginLock = false;

	// Reader state, set by the reader while a magazine or article is open.
	public Activity readerActivity;
	public ReaderView readerView;
	public PapNaviBar progressBarHolder;
	/**
	 * True until the first start message of the reader's download has been handled.
	 */
	public boolean haventCalledStartMethod = true;
	public String mMagOrArtRemoteId;
	public boolean mIsReadingArticle = false;
	/**
	 * Remote id of a magazine whose reader closed while its download ran; the library resumes
	 * that download once.
	 */
	public String mClosedMagRemoteId;
	public ArticleDialog mArticleDialog;
	public XformFullSizeImageDialog xFormFullSizeDialog;
	private XformTocDialog tocDialog;
	private FullPageSpreadPreviewDialog spreadPreviewDialog;

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Width and height of the current activity's screen in pixels.
	 */
	public int[] getScreenSize() {
		DisplayMetrics metrics = currentActivity.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public int getScreenDPI() {
		return currentActivity.getResources().getDisplayMetrics().densityDpi;
	}

	public LoggedInType getLoggedInType() {
		return loggedInType;
	}

	/**
	 * Null while no user is logged in.
	 */
	public PapTokenUid getTokenUid() {
		return tokenUid;
	}

	/**
	 * Logs in the user whose uid and token PapHashData holds; without both, nobody is logged in.
	 */
	public void loginUserFromPapHash() {
		String uid = PapHashData.getEntry(HASH_KEY_UID);
		String token = PapHashData.getEntry(HASH_KEY_TOKEN);
		if (uid != null && token != null) {
			tokenUid = new PapTokenUid(uid, token);
			loggedInType = LoggedInType.User;
		} else {
			tokenUid = null;
			loggedInType = LoggedInType.NotLoggedIn;
		}
		StLog.log(TAG, "loginUserFromPapHash: " + loggedInType);
	}

	public void logoutUser() {
		PapHashData.removeEntrys(HASH_KEY_UID, HASH_KEY_TOKEN);
		tokenUid = null;
		loggedInType = LoggedInType.NotLoggedIn;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * An alert with the message and an OK button on the current activity.
	 */
	public void displayAlert(String message) {
		new AlertDialog.Builder(currentActivity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DismissOnlyClickListener(this))
				.show();
	}

	/**
	 * An alert with a title, as a push message shows it.
	 */
	public void showAlertDialog(String header, String message) {
		new AlertDialog.Builder(currentActivity)
				.setTitle(header)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogCancelListener(this))
				.show();
	}

	/**
	 * In the reader, OK also closes the reader, which cannot go on without its download.
	 */
	public void displayFailedInternetAlert() {
		Activity activity = currentActivity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(R.string.alert_no_internet);
		if (activity != null && activity == readerActivity) {
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new CancelAndFinishActivityListener(this, activity));
		} else {
			builder.setPositiveButton(android.R.string.ok, new CancelOnlyClickListener(this));
		}
		builder.show();
	}

	public void showToast(int stringId, boolean longToast) {
		Toast.makeText(currentActivity, stringId, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the login page unless a login dialog from here is open. onFinish runs when the page
	 * closes; back or a successful login releases mLoginLock.
	 */
	public void showLoginDialog(Activity activity, Runnable onFinish) {
		if (!mLoginLock) {
			mLoginLock = true;
			activity.runOnUiThread(new LoginWebviewRunnable(this, activity, onFinish, new LoginLockResetRunnable(this), new LoginLockResetRunnable(this)));
		}
	}

	/**
	 * After a product unlock, asks a user who is not logged in to log in or create an account,
	 * when the settings ask for it. Both answers are tracked.
	 */
	public void showCreateAccountOnProductUnlock() {
		if (loggedInType != LoggedInType.User && Ton.stSettingsManager().getShowCreateAccountOnProductUnlock()) {
			Activity activity = currentActivity;
			new AlertDialog.Builder(activity)
					.setMessage(R.string.alert_create_account_msg)
					.setPositiveButton(R.string.alert_create_account_btn, new OptionalRunnableClickListener(this,
							new LoginWebviewRunnable(this, activity, null, null, new LoggedInTracker(this))))
					.setNegativeButton(R.string.settings_cancel, new OptionalRunnableDialogListener(this, new DismissCreateAccountTracker(this)))
					.show();
		}
	}

	/**
	 * Queues a runnable for the next good store sync.
	 */
	public void runOnNextSynchronization(Runnable runnable) {
		synchronized (stackedRunnables) {
			stackedRunnables.add(runnable);
		}
	}

	/**
	 * Runs and drops the queued runnables, oldest first; called after a good store sync.
	 */
	public void runStackedRunnables() {
		ArrayList<Runnable> toRun;
		synchronized (stackedRunnables) {
			toRun = new ArrayList<Runnable>(stackedRunnables);
			stackedRunnables.clear();
		}
		for (Runnable runnable : toRun) {
			runnable.run();
		}
	}

	// ---------------------------------------------------------------- reader

	public ReaderView getReaderView() {
		return readerView;
	}

	public String getMagOrArtRemoteId() {
		return mMagOrArtRemoteId;
	}

	public boolean isReadingArticle() {
		return mIsReadingArticle;
	}

	/**
	 * True once for the magazine in mClosedMagRemoteId, which is then cleared.
	 */
	public boolean didThisMagazineCloseRecently(String remoteId) {
		if (remoteId != null && remoteId.equals(mClosedMagRemoteId)) {
			mClosedMagRemoteId = null;
			return true;
		}
		return false;
	}

	/**
	 * Points the running download of the open magazine or article at the reader's handler, so
	 * the pages of the chosen spread show as they arrive.
	 */
	public void pushSpreadForDownload(int spreadIndex) {
		StLog.log(TAG, "pushSpreadForDownload: " + spreadIndex);
		if (mMagOrArtRemoteId == null) {
			return;
		}
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(mMagOrArtRemoteId);
		AsyncMagDL download = AsyncMagDL.getInstance(false, null, params);
		if (download != null) {
			if (mIsReadingArticle) {
				download.reloadListenerInterface(new SimpleMagazineDownloadHandler(this));
			} else {
				download.reloadListenerInterface(new MagazineDownloadHandler(this));
			}
		}
	}

	/**
	 * The data is stored: the reader shows its pages (placeholders until they arrive).
	 * A reader opened before anything of the issue was stored learns its title for the timing.
	 */
	public void handlerMethodStartingThreadMsg(PageThreadMsg msg) {
		haventCalledStartMethod = false;
		if (readerView != null) {
			if (readerView.getPageCount() == 0 && msg.getLocalMagazine().getTitle() != null) {
				Ton.stAT().setMagazineTitle(msg.getLocalMagazine().getTitle());
			}
			readerView.navigatePagesDrawables(0);
		}
	}

	/**
	 * A page was stored: the bar shows how much of the issue is stored, and the reader draws the
	 * page if it is shown.
	 */
	public void handlerMethodDefaultThreadMsg(PageThreadMsg msg) {
		if (progressBarHolder != null) {
			progressBarHolder.setProgressPercent(AsyncMagDL.getDownloadedPercent(readerActivity,
					msg.getLocalMagazine().getMagId()), true);
		}
		if (readerView != null) {
			readerView.postInvalidate();
		}
	}

	public void logNativeHeapStatus() {
		StLog.log(TAG, "Native heap: size " + Debug.getNativeHeapSize() + ", allocated " + Debug.getNativeHeapAllocatedSize() + ", free " + Debug.getNativeHeapFreeSize());
	}

	/**
	 * Hides or shows the reader's bar, sliding it when animated.
	 */
	public void slideHiddenOverlay(boolean hide, boolean animated) {
		if (progressBarHolder != null) {
			if (animated) {
				if (hide) {
					StAnim.slideOutFromBottom(progressBarHolder, 300);
				} else {
					StAnim.slideInFromBottom(progressBarHolder, 300);
				}
			}
			progressBarHolder.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public void showTocDialog(String magOrArtRemoteId) {
		if (tocDialog == null || !magOrArtRemoteId.equals(tocDialog.magId)) {
			tocDialog = new XformTocDialog(currentActivity, magOrArtRemoteId);
		} else {
			tocDialog.loadHeavyData();
		}
		tocDialog.show();
	}

	/**
	 * Closes the table of contents; a position other than -1 is the page to go to.
	 */
	public void hideTocDialog(XformTocDialog dialog, boolean dumpHeavyData, int position) {
		dialog.dismiss();
		if (dumpHeavyData) {
			dialog.dumpHeavyData();
		}
		if (position != -1 && readerView != null && readerView.hasSpreadChanged(position)) {
			pushSpreadForDownload(position);
			readerView.navigatePagesFromGallery(position);
		}
	}

	/**
	 * Drops a hidden table of contents and its data to free memory.
	 */
	public void dumpTocDialog() {
		if (tocDialog != null && !tocDialog.isShowing()) {
			tocDialog.dumpHeavyData();
			tocDialog = null;
		}
	}

	public FullPageSpreadPreviewDialog getSpreadPreviewDialog() {
		return spreadPreviewDialog;
	}

	public void showFullPageSpreadPreview() {
		spreadPreviewDialog = new FullPageSpreadPreviewDialog(currentActivity);
		spreadPreviewDialog.show();
	}

	/**
	 * redraw is true when the reader stays on its spread and has to draw it again.
	 */
	public void hideFullPageSpreadPreview(boolean redraw) {
		if (spreadPreviewDialog != null) {
			spreadPreviewDialog.dismiss();
			spreadPreviewDialog = null;
		}
		if (redraw && readerView != null) {
			readerView.postInvalidate();
		}
	}

	public void dumpXformFullSizeDialog() {
		xFormFullSizeDialog = null;
		if (readerView != null) {
			readerView.postInvalidate();
		}
	}

	/**
	 * Shows the text-mode articles of a magazine at the article with the given id, in one dialog
	 * that is kept until it is dismissed.
	 */
	public void showArticle(String magOrArtRemoteId, int articleId) {
		if (mArticleDialog == null) {
			mArticleDialog = new ArticleDialog(currentActivity);
			mArticleDialog.setOnDismissListener(new ArticleDialogDismissListener(this));
		}
		mArticleDialog.loadArticle(magOrArtRemoteId, articleId);
		mArticleDialog.show();
	}

	/**
	 * A text-mode article hotspot: tracks it and shows the article, on the UI thread.
	 */
	public void openTextModeArticleHotspot(PojoHotspot hotspot, String magOrArtRemoteId, int articleId, boolean custom) {
		currentActivity.runOnUiThread(custom ? new CustomTextModeArticleTask(this, hotspot, magOrArtRemoteId, articleId)
				: new TextModeArticleHotspotTask(this, hotspot, magOrArtRemoteId, articleId));
	}

	/**
	 * A link hotspot: tracks it and opens its link.
	 */
	public void openLinkHotspot(PojoHotspot hotspot) {
		Ton.stAT().sendHotspotHit(hotspot, "Link", hotspot.getLink());
		currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hotspot.getLink())));
	}

	/**
	 * An article gallery hotspot: tracks it and shows the article's images full size, on the UI
	 * thread.
	 */
	public void openArticleGalleryHotspot(PojoHotspot hotspot, PojoTextModeArticle article, boolean custom) {
		currentActivity.runOnUiThread(custom ? new CustomArticleGalleryTask(this, hotspot, article)
				: new ArticleGalleryHotspotTask(this, hotspot, article));
	}
}
