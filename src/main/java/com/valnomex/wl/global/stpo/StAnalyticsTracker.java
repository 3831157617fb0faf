package com.valnomex.wl.global.stpo;

import android.util.SparseArray;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.StLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Times magazine, article and page reading with stopwatches and sends the durations as timing
 * hits. It also sends events for magazine opens, header taps and hotspots.
 */
public class StAnalyticsTracker 
{
	private final String TAG = "Analytics Tracker";
	/**
	 * Limits in milliseconds, with inclusive bounds. Durations outside them are dropped with a
	 * warning; for example, 4*60*60*1000 = 14,400,000.
	 */
	private final int 
		MAXIMUM_TIME_SPENT_ON_MAGAZINE = 4*60*60*1000, 	// 4 hours
		MAXIMUM_TIME_SPENT_ON_ARTICLE=   2*60*60*1000,	// 2 hours
		MAXIMUM_TIME_SPENT_ON_PAGE=         60*60*1000, // 1 hour
		MINIMUM_TIME_SPENT_ON_MAGAZINE= 5*1000,			// 5 seconds
		MINIMUM_TIME_SPENT_ON_ARTICLE=  2*1000,			// 2 seconds
		MINIMUM_TIME_SPENT_ON_PAGE=	    1500;			// 1.5 seconds
	private boolean 
		mHaveOpenedAMagazine	=	false, 	// Did the magazine open and then pause during the current session?
		mIsReading				=	false;	// Is there a magazine open currently?
	private String
		mCurrentArticle, mPreviousArticle,	// The current article and the previously visited article
		mMagazineTitle;						// The magazine title
	private int 
		mPageNumber				=  -1; 	// The current page number
	private SparseArray<String> 
		mArticleTitles;					// The article titles
	
	private StopWatch
		mArticleWatch,		// Time spent on the article
		mPageWatch,			// Time spent on the page
		mMagazineWatch;		// Time spent on the magazine
	
	public StAnalyticsTracker() 
	{
		// Set articleTitles as empty
		mArticleTitles = null;
	}
	
	/**
	 * Converts dateDay to a string for the day of the week.
	 * @param dateDay Note: 1 is Sunday, 2 is monday, 3 is Tuesday...
	 * @return the day of the week
	 */
	private String dayOfTheWeek(int dateDay) 
	{
		
		// Out-of-range input returns an empty string, not null, and callers test for "".
		String dayOfTheWeek = "";
		
		switch (dateDay) 
		{
			case 1: dayOfTheWeek = "Sunday";		break;
			case 2:	dayOfTheWeek = "Monday";		break;
			case 3: dayOfTheWeek = "Tuesday";		break;
			case 4: dayOfTheWeek = "Wednesday";		break;
			case 5: dayOfTheWeek = "Thursday";		break;
			case 6: dayOfTheWeek = "Friday";		break;
			case 7: dayOfTheWeek = "Saturday";		break;
			default: 
				StLog.error(TAG, "dayOfTheWeek() returns null! Value: " + String.valueOf(dateDay));
				break;
		}
		
		return dayOfTheWeek;
	}
	
	/**
	 * Returns the title of the article on the given page, or of the nearest lower page that has one.
	 * Returns null if there are no article titles or none is found.
	 */
	private String getArticleTitle(int pageNumber) 
	{	
		String articleTitle = null;
		
		// Make sure we have article titles
		if (mArticleTitles != null) 
		{
			
			// Can we find it directly?
			articleTitle = mArticleTitles.get(pageNumber);
			
			if (articleTitle == null) 
			{
				// If we can't find it, then check lower page numbers
				for (int page = pageNumber; page >= 0; page--) {
					articleTitle = mArticleTitles.get(page);
					if (articleTitle != null) break;
				}
			}
		}
		return articleTitle;
	}

	/**
	 * Sends a timing hit (in GA) on the currently selected article
	 */
	private void sendArticleHit(String articleTitle, long timeSpentReadingArticle) 
	{
		// Make sure these values are valid
		if (mMagazineTitle != null && !mMagazineTitle.equals("")) 
		{
			if (articleTitle != null && articleTitle.length() != 0) 
			{
				// A duration of 2000 ms is sent, 1999 ms is not.
				if ((timeSpentReadingArticle >= MINIMUM_TIME_SPENT_ON_ARTICLE && timeSpentReadingArticle <= MAXIMUM_TIME_SPENT_ON_ARTICLE))
				{
					Map<String, String> theHit = new HitBuilders.TimingBuilder()
											.setCategory("Article Time")
											.setValue(timeSpentReadingArticle)
											.setVariable(mMagazineTitle)
											.setLabel(articleTitle)
											.build();
					
					this.send(theHit);	
				}
				else
				{
					StLog.warning(TAG, "Time spent reading article was too long or short! (" + timeSpentReadingArticle + ")");
				}
			} 
			else 
			{
				StLog.error(TAG, "Trying to send an article hit with null title!");
			}
		} 
		else 
		{
			StLog.error(TAG, "The magazineTitle is null! Did the magazine load correctly?");
		}
	}
	
	/**
	 * Sends a timing hit (in GA) on the current page
	 */
	private void sendPageHit(int pageNumber, long timeSpentReadingPage) 
	{
		// Make sure these values are valid
		if (mMagazineTitle != null && !mMagazineTitle.equals("")) 
		{
			// -1 means no page has been seen since trackCreateMagazine or trackStopReading.
			if (pageNumber != -1) 
			{
				if (timeSpentReadingPage >= MINIMUM_TIME_SPENT_ON_PAGE && timeSpentReadingPage <= MAXIMUM_TIME_SPENT_ON_PAGE) 
				{
					Map<String, String> theHit = new HitBuilders.TimingBuilder()
											.setCategory("Page Time")
											.setValue(timeSpentReadingPage)
											.setVariable(mMagazineTitle)
											.setLabel(String.valueOf(pageNumber))
											.build();
					this.send(theHit);
				}
				else
				{
					StLog.warning(TAG, "Time spent reading page was too long or short! (" + timeSpentReadingPage + ")");
				}
				
			} 
			else 
			{
				StLog.error(TAG, "Trying to send a page hit with pagenumber -1!");
			}
		} 
		else 
		{
			StLog.error(TAG, "The magazineTitle is null! Did the magazine load correctly?");
		}
	}
	
	/**
	 * Send all hits that would be open, if we were to exit the applications, pause, or close the magazine.
	 */
	private void sendRemainingHits() 
	{
		// The watches are null until trackCreateMagazine has been called once.
		if (mPageWatch != null)
			sendPageHit(mPageNumber, mPageWatch.getTime()); 
		if (mArticleWatch != null)
			sendArticleHit(mCurrentArticle, mArticleWatch.getTime());
		// The magazine hit needs a non-empty title and a time between 5 seconds and 4 hours.
		if (mMagazineTitle != null && !mMagazineTitle.equals("") &&  mMagazineWatch != null &&
			mMagazineWatch.getTime() >= MINIMUM_TIME_SPENT_ON_MAGAZINE && mMagazineWatch.getTime() <= MAXIMUM_TIME_SPENT_ON_MAGAZINE) 
		{
			
			HitBuilders.TimingBuilder hbld = new HitBuilders.TimingBuilder()
				.setCategory("Magazine Time")
				.setValue(mMagazineWatch.getTime())
				.setVariable(mMagazineTitle);
			
			Map<String, String> theHit = hbld.build();
			this.send(theHit);			
		}
		
				
	}
	
	/**
	 * Sends theHit to GA
	 * @param theHit The hit to send
	 */
	public void send(java.util.Map theHit) 
	{
		Tracker appTracker = Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER);
		Tracker globalTracker = Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.GLOBAL_TRACKER);

		if (appTracker != null)
			appTracker.send(theHit);
		// In LIVE_DEBUG both getTracker calls return the same debug tracker, so skipping the
		// global one avoids sending the hit twice.
		if (globalTracker != null && !StGoogleAnalytics.LIVE_DEBUG) // don't send to the global tracker in LIVE_DEBUG
			globalTracker.send(theHit);
	}

	/**
	 * Unlike send(), this does not check LIVE_DEBUG; in that mode getTracker already redirects to
	 * the debug tracker.
	 */
	public void sendGlobal(java.util.Map theHit)
	{
		Tracker globalTracker = Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.GLOBAL_TRACKER);
		if (globalTracker != null) {
			globalTracker.send(theHit);
		}
	}
	
	public void sendHotspotHit(PojoHotspot hotspot, String hotspotType, String hotspotLink) 
	{		
		String actionName = mMagazineTitle;
		String aName = getArticleTitle(hotspot.getPage());
	    // The label takes the form "Title, Article, Page: 3 - link"; the article and link parts
	    // are added only when non-empty.
	    if (aName != null && aName.length() != 0) actionName += ", " + aName;
		actionName += ", Page: " + hotspot.getPage();
		if (hotspotLink != null && hotspotLink.length() != 0) actionName += " - " + hotspotLink;
		
		Map<String, String> theHit = new HitBuilders.EventBuilder()
			.setCategory("Hotspot")
			.setAction(hotspotType)
			.setLabel(actionName)
			.build();
		this.send(theHit);
	}
	
	/**
	 * Builds a page-to-title map. If several articles share a page, the last one wins.
	 */
	public synchronized void setArticleTitleList(ArrayList<PojoTextModeArticle> articleTitleList) 
	{
	
		if (mArticleTitles != null) 
		{
			mArticleTitles.clear();
			mArticleTitles = null;
		}
		
		// If the list is null, set null - otherwise create array
		if (articleTitleList != null) 
		{
			StLog.log(TAG, "Set Article List: " + articleTitleList.size() );
			
			mArticleTitles = new SparseArray<String>();
			for (PojoTextModeArticle article : articleTitleList) 
				mArticleTitles.put (article.getPage(), article.getTitle());
			
			
			// Refreshes the current article when a page is already known.
			if (mPageNumber != -1) mCurrentArticle = getArticleTitle(mPageNumber);
		} 
		else 
		{
			StLog.error(TAG, "SetArticleTitleList = null");			
			mArticleTitles = null;
		}
	}
	
	/**
	 * Sends four "Magazine Opened" events: weekday, name, hour slot and month/day.
	 */
	public synchronized void setMagazineTitle(String title) 
	{
		StLog.log(TAG, "Set magazine title: " + title);
		
		mMagazineTitle = title;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());	
	
		String day = dayOfTheWeek(cal.get(Calendar.DAY_OF_WEEK));
		if (!day.equals("")) 
		{
			this.send(new HitBuilders.EventBuilder()
										.setCategory("Magazine Opened")
										.setAction("Day")
										.setLabel(day)
										.build());					
		}
		
		int time = cal.get(Calendar.HOUR_OF_DAY);
		int dayOfMonth  = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so March gives 3 and the label looks like "03/07".
		int month = cal.get(Calendar.MONTH)+1; // 0 to 11
		// The hour slot wraps at midnight: hour 23 gives "23:00-00:00".
		String fromTo = String.format(Locale.ENGLISH, "%02d:00-%02d:00", time, (time + 1)%24);//xx:00-xx:00
		
		// Magazine name
		this.send(new HitBuilders.EventBuilder()
									.setCategory("Magazine Opened")
									.setAction("Name")
									.setLabel(mMagazineTitle)
									.build());	
		
		// Time when the magazine was opened
		this.send(new HitBuilders.EventBuilder()
									.setCategory("Magazine Opened")
									.setAction("Time")
									.setLabel(fromTo)
									.build());	
		
		// Date when magazine was opened
		this.send(new HitBuilders.EventBuilder()
									.setCategory("Magazine Opened")
									.setAction("Date")
									.setLabel(String.format(Locale.ENGLISH, "%02d/%02d", month, dayOfMonth))
									.build());	
	}


	/**
	 * Clears all per-magazine state and starts all three watches. The title and article list are
	 * expected through their setters afterwards.
	 */
	public synchronized void trackCreateMagazine() 
	{
		
		StLog.log(TAG, "Start reading.");
		
		// Is reading?
		mIsReading = true;
		mHaveOpenedAMagazine = true;
		
		// We do not know much yet
		mMagazineWatch = new StopWatch();
		mMagazineTitle = null;
		
		mPageWatch = new StopWatch();
		mPageNumber = -1;
		
		mArticleWatch = new StopWatch();
		mArticleTitles = null;
		mCurrentArticle = null;
		mPreviousArticle = null;
		
		// Start timing the magazine time
		mMagazineWatch.start();
		mArticleWatch.start();
		mPageWatch.start();

	}

	public synchronized void trackHeaderClick() {

		// The label depends on mHaveOpenedAMagazine, which trackResumeMagazine clears unless a
		// magazine is open.
		if (mHaveOpenedAMagazine)
		this.send(new HitBuilders.EventBuilder()
			.setCategory("Header Tapped")
			.setAction("Tapped")
			.setLabel("Tapped after reading a magazine.")
			.build());
		else
			this.send(new HitBuilders.EventBuilder()
			.setCategory("Header Tapped")
			.setAction("Tapped")
			.setLabel("Tapped before reading a magazine.")
			.build());

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());

		String day = dayOfTheWeek(cal.get(Calendar.DAY_OF_WEEK));
		if (!day.equals(""))
		{
			this.send(new HitBuilders.EventBuilder()
				.setCategory("Header Tapped")
				.setAction("Day")
				.setLabel(day)
				.build() );
		}
		int time = cal.get(Calendar.HOUR_OF_DAY);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1; // 0 to 11
		String fromTo = String.format(Locale.ENGLISH, "%02d:00-%02d:00", time, (time + 1)%24);//xx:00-xx:00

		// Time when the header was tapped
		this.send(new HitBuilders.EventBuilder()
			.setCategory("Header Tapped")
			.setAction("Time")
			.setLabel(fromTo)
			.build());

		// Date when the header was tapped
		this.send(new HitBuilders.EventBuilder()
			.setCategory("Header Tapped")
			.setAction("Date")
			.setLabel(String.format(Locale.ENGLISH, "%02d/%02d", month, dayOfMonth))
			.build());
	}

	/**
	 * Called when the application is paused.
	 * Sends the rest of the hits that would not send otherwise.
	 */
	public synchronized void trackPauseMagazine() 
	{
		StLog.log(TAG, "Pause reading."); 
		
		// Open timings are sent only while reading, but queued hits are dispatched in either case.
		if (mIsReading)
		{
			// Send the remaining hits before pausing, and stop the watches so that the time sent
			// is not counted again; trackResumeMagazine starts them again.
			sendRemainingHits();
			mMagazineWatch.reset();
			mPageWatch.reset();
			mArticleWatch.reset();
		}
		
		// getGoogleAnalytics() returns null before initialization, hence the check.
		if (Ton.stGA().isInitialized()) {
			Ton.stGA().getGoogleAnalytics().dispatchLocalHits();
		}
		
	}

	/**
	 * Called when the application is resumed.
	 * Restarts the StopWatches so that tracking can continue.
	 */
	public synchronized void trackResumeMagazine() 
	{
		
		StLog.log(TAG, "Resume reading."); 
		
		// After regaining focus, we no longer want to send extra hits when the application is stopped
		mHaveOpenedAMagazine = false;
		
		// Only do these if we're actually reading the magazine
		if (mIsReading)
		{
			// Restart the stopwatches
			mMagazineWatch.resetAndStart();
			mPageWatch.resetAndStart();
			
			// Only the article watch if it was running
			if (mArticleWatch != null) 
					mArticleWatch.resetAndStart();
			
			// Need to make sure this one is true.
			mHaveOpenedAMagazine = true;
		}
		
	}

	/**
	 * Called when the magazine is closed.
	 * Makes sure the remaining hits are sent, and prevents further tracking until trackCreateMagazine is called again.
	 */
	public synchronized void trackStopReading() 
	{
		
		StLog.log(TAG, "Stop reading.");
		
		// We no longer open to a magazine
		mIsReading = false;
		
		// Send the rest of the hits now
		sendRemainingHits();
	    
		// The watches are reset only after their times were sent above.
		if (mPageWatch != null) mPageWatch.reset();
		if (mArticleWatch != null) mArticleWatch.reset();
	    
	    // Reset values
		mPageNumber = -1;
		mMagazineTitle = null;
		
		if (mArticleTitles != null) mArticleTitles.clear();
		mArticleTitles = null;
		mCurrentArticle = null;
		
		if (mMagazineWatch != null) mMagazineWatch.reset();
		
	}

	/**
	 * Call when the viewpager is visible and a new page is selected.
	 * Updates the currently loaded page and article. Updates the stopwatches accordingly, sending hits along the way.
	 * @param pageNumber - the current page number
	 */
	public synchronized void trackUpdatePage(int pageNumber) 
	{
	
		// On a page change, the previous page's time is sent. On an article change, the previous
		// article's time is sent.
		StLog.log(TAG, "Update page number: " + pageNumber);
		
		// Do we support articles?
		if (mArticleTitles != null) 
		{
            // Update article based on page number
			if (mCurrentArticle != null && mPreviousArticle != null)
			{
				mCurrentArticle = getArticleTitle(pageNumber);

			} 
			else if (pageNumber != -1) 
			{
				
				mCurrentArticle = getArticleTitle(pageNumber);
				mPreviousArticle = mCurrentArticle;
		
			}
			
			// Did the article change? If so, send the article hit and update the stopwatch
			if (mCurrentArticle != null && mPreviousArticle != null && !mCurrentArticle.equals(mPreviousArticle))
			{
				sendArticleHit(mPreviousArticle, mArticleWatch.getTime());
				mArticleWatch.resetAndStart();
			}
			
			// The current article is now the previous article
			mPreviousArticle = mCurrentArticle;
		}
		
		// Did the page change? If so, send the page hit and update the stopwatch
		if (mPageNumber != -1 && mPageNumber != pageNumber) 
		{
			sendPageHit(mPageNumber, mPageWatch.getTime());
			mPageWatch.resetAndStart();
		}
		
		// Need a new page number
		mPageNumber = pageNumber;
	}


	
}
