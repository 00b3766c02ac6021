/*
 * Builds a WebView in code each time the view is created and loads the newsbrief URL into it; the
 * field holds that view only from onCreateView to onDestroyView, so reloadPage does nothing while
 * the fragment has no view.
 */
package com.taldalix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldalix.util.Constants;

/**
 * Shows the newsbrief page in a WebView.
 */
public class NewsbriefFragment extends Fragment {

	/** The page on screen, which NewsMainActivity.refreshFragment reloads. */
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.loadUrl(Constants.URL_NEWSBRIEF);
		return webView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}

	public void reloadPage() {
		if (webView != null) {
			webView.reload();
		}
	}
}
