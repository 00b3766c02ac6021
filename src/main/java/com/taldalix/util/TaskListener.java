package com.taldalix.util;

import com.taldalix.model.NewsCategoryItem;

import java.util.ArrayList;

/**
 * Callbacks of the background tasks: GetRSSFeedTask reports through onTaskCompleted, the download
 * tasks through onDownloadCompleted.
 */
public interface TaskListener {

	void onTaskStarted();

	void onTaskCompleted(ArrayList<NewsCategoryItem> result);

	void onDownloadCompleted(String result);
}
