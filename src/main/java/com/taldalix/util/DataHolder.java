/*
 * Keeps news sections and ad items in memory, one slot per section id or ad category, behind a
 * lazily created shared instance. setNewsData copies an array into the slot chosen by a Constants
 * section id, and setAdData copies an ArrayList into the array chosen by an ad category number.
 * The getters return the stored array itself, or null for an unknown id or an unset slot. Both
 * setters ignore null or empty input, so an empty fetch keeps the previous data.
 */
package com.taldalix.util;

import android.graphics.Bitmap;

import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;

import java.util.ArrayList;

public class DataHolder {

	private static DataHolder dataHolder;

	private NewsCategoryItem[] breakingNewsData;
	private NewsCategoryItem[] homeNewsData;
	private NewsCategoryItem[] generalNewsData;
	private NewsCategoryItem[] businessNewsData;
	private NewsCategoryItem[] youthNewsData;
    
	private NewsItem[] adDataBU;
	private NewsItem[] adDataGL;
	private NewsItem[] adDataHome;
	private NewsItem[] adDataYL;

	/**
	 * The lock covers the null check and creation, so concurrent first calls still end up sharing
	 * one instance.
	 */
	public static synchronized DataHolder getDataHolder() {
		if (dataHolder == null) {
			dataHolder = new DataHolder();
		}
		return dataHolder;
	}

	// ad categories: 0 home, 1 general, 2 business, 3 youth
	public void setAdData(ArrayList<NewsItem> rssItems, int category) {

		// Null counts as size 0 and leaves the stored ads untouched; a category outside 0 to 3 is
		// ignored too.
		int adSize = (rssItems == null) ? 0 : rssItems.size();

		if (adSize > 0) {

			if (category == 0) {

				// Each call replaces the whole array; with 4 items, adDataHome becomes a new array
				// of length 4 holding the same item references.
				adDataHome = new NewsItem[adSize];

				for (int i = 0; i < adSize; i++) {

					adDataHome[i] = rssItems.get(i);
				}				

			} else if (category == 1) {

				adDataGL = new NewsItem[adSize];

				for (int i = 0; i < adSize; i++) {

					adDataGL[i] = rssItems.get(i);
				}				

			} else if (category == 2) {

				adDataBU = new NewsItem[adSize];

				for (int i = 0; i < adSize; i++) {

					adDataBU[i] = rssItems.get(i);
				}				

			} else if (category == 3) {

				adDataYL = new NewsItem[adSize];

				for (int i = 0; i < adSize; i++) {

					adDataYL[i] = rssItems.get(i);
				}				
			}
		}
	}

	public NewsItem[] getAdData(int category) {

		// Returns the stored array, not a copy; null until ads for that category have been set.
		if (category == 0) {
			return this.adDataHome;
		} else if (category == 1) {
			return this.adDataGL;
		} else if (category == 2) {
			return this.adDataBU;
		} else if (category == 3) {
			return this.adDataYL;
		} else {
			return null;
		}		
	}

	public void setNewsData(NewsCategoryItem[] newsData, int sectionId) {

		// As with ads, null or empty input keeps the current section data.
		int newsDataSize = (newsData == null) ? 0 : newsData.length;

		if (newsDataSize > 0) {

			if (sectionId == Constants.BREAKING) {

				breakingNewsData = null; // clear existing data                                
				breakingNewsData = new NewsCategoryItem[newsDataSize];
				// arraycopy copies references, so the NewsCategoryItem objects are shared with the
				// caller, but later changes to the caller's array do not reach this one.
				System.arraycopy(newsData, 0, breakingNewsData, 0, newsDataSize); // copy data

			} else if (sectionId == Constants.HOME) {

				homeNewsData = null; // clear existing data
				homeNewsData = new NewsCategoryItem[newsDataSize];
				System.arraycopy(newsData, 0, homeNewsData, 0, newsDataSize); // copy data

			} else if (sectionId == Constants.GENERAL) {

				generalNewsData = null; // clear existing data
				generalNewsData = new NewsCategoryItem[newsDataSize];
				System.arraycopy(newsData, 0, generalNewsData, 0, newsDataSize); // copy data

			} else if (sectionId == Constants.BUSINESS) {

				businessNewsData = null; // clear existing data                                
				businessNewsData = new NewsCategoryItem[newsDataSize];
				System.arraycopy(newsData, 0, businessNewsData, 0, newsDataSize); // copy data                    
				
			} else if (sectionId == Constants.YOUTH) {

				youthNewsData = null; // clear existing data
				youthNewsData = new NewsCategoryItem[newsDataSize];
				System.arraycopy(newsData, 0, youthNewsData, 0, newsDataSize); // copy data

			}
		}
	}

	/**
	 * Returns the stored array itself; null for an id outside BREAKING to YOUTH or for a section
	 * never set.
	 */
	public NewsCategoryItem[] getNewsData(int sectionId) {

		if (sectionId == Constants.BREAKING) {
			return this.breakingNewsData;
		} else if (sectionId == Constants.HOME) {
			return this.homeNewsData;
		} else if (sectionId == Constants.GENERAL) {
			return this.generalNewsData;
		} else if (sectionId == Constants.BUSINESS) {
			return this.businessNewsData;
		} else if (sectionId == Constants.YOUTH) {
			return this.youthNewsData;
		} else {	
			return null;
		}
	}
	
	public void saveImageToDisk(Bitmap bitmap, String filename) {		
	}  
}
