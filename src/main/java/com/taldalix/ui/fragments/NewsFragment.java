package com.taldalix.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.util.DownloadFileTask;
import com.taldalix.util.DownloadNewsTask;
import com.taldalix.util.TaskListener;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsFragment extends Fragment implements TaskListener
{
	private static final String TAG = "NewsFragment";
	
	/**
	 * Both title parts and the URL come from setUrl; because the instance is retained, they
	 * survive activity recreation and are reused by each new view.
	 */
	private String newsCatTitleRed, newsCatTitleGrey;
	private String newsUrl, newsContent;
	/**
	 * Set only by onTaskStarted, which also creates progressDialog, and cleared by either
	 * completion callback; getNews refuses to start a second download while it is true.
	 */
	private boolean isTaskRunning = false;
	private DownloadFileTask downloadTask;
	private DownloadNewsTask getNewsTask;
	private ProgressDialog progressDialog;
	private WebView webView;
	
	/**
	 * Must be called before the view is created, since onCreateView puts the titles into the
	 * header and getNews builds its request from url.
	 */
	public void setUrl(String titleRed, String titleGrey, String url) {
		newsCatTitleRed = titleRed;
		newsCatTitleGrey = titleGrey;
		newsUrl = url;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // If a download outlived the previous view, its dialog went with it: show a new one on
	    // this activity.
	    if (isTaskRunning && !progressDialog.isShowing()) {
	    	onTaskStarted();
	    }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog belongs to the activity that may be going away.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		
		Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskRegular.ttf");
		Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskBold.ttf");
		
		TextView titleRed = (TextView) view.findViewById(R.id.news_title_red);
		titleRed.setTypeface(fontBold);
		titleRed.setText(newsCatTitleRed);
		
		TextView titleGrey = (TextView) view.findViewById(R.id.news_title_grey);
		titleGrey.setTypeface(fontRegular);
		titleGrey.setText(newsCatTitleGrey);
		
		TextView textDate = (TextView) view.findViewById(R.id.news_text_date);
		textDate.setTypeface(fontRegular);
		textDate.setText(App.getCurrentDateString());
		textDate.setVisibility(View.VISIBLE);
		
		TextView textCopyright = (TextView) view.findViewById(R.id.news_copyright);
		textCopyright.setTypeface(fontRegular);
		String years = "" + Calendar.getInstance().get(Calendar.YEAR);     
		textCopyright.setText(getActivity().getString(R.string.copyright_symbol) + years + getActivity().getString(R.string.copyright_text));
		
		webView = (WebView) view.findViewById(R.id.news_content_webview);
		
		// Runs after webView is assigned, so the completion callback has a WebView to load into;
		// each new view requests the news again unless a download is still running.
		getNews();
		
		return view;
	}

	@Override
	public void onTaskStarted() {
		
		isTaskRunning = true;
		progressDialog = new ProgressDialog(getActivity());	
		progressDialog.setMessage(getActivity().getString(R.string.prompt_loading));
		progressDialog.show();		
	}

	@Override
	public void onDownloadCompleted(String result) 
	{
		if(progressDialog != null) {
			try {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}				
			} catch(IllegalArgumentException ie) {				
			}
		}
		isTaskRunning = false;
		
		newsContent = result;
		// A null result leaves the WebView showing whatever it had before.
		if(newsContent != null)
		{       
				String customHtml = "<html><head>"
						+ "<style type=\"text/css\">"
						+ "@font-face {font-family: Vera;src: url(\"file:///android_asset/fonts/Vera.ttf\")}"
						+ "body {font-family: Vera;font-size: small;text-align: justify;} "
			
						+ "h1,h2,h3 {font-size: 20px; margin: 0; font-weight: bold; text-align: left;} "
						+ "div {font-size: 15px; text-align: left}"
						+ "</style></head>"
						+ "<body>" + newsContent + "</body></html>";
				
				// The wrapper supplies an embedded font from the app's assets and sets sizes for
				// headings and div elements; the downloaded text goes into the body as is.
				webView.loadDataWithBaseURL("", customHtml, "text/html", "UTF-8", "");
		}		
	}

	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> resultsList) 
	{
		if(progressDialog != null) {
			try {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}				
			} catch(IllegalArgumentException ie) {				
			}
		}
		// The list result is not used; this callback only ends the loading state.
		isTaskRunning = false;		
	}
	
	private void getNews()
	{
		ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            
		// Without a network nothing happens and no message is shown.
		if (isConnected && !isTaskRunning) {
			getNewsTask = new DownloadNewsTask(this);
            try 
            {
				URL url = new URL(newsUrl);
				// Rebuild the URL through URI so that illegal characters get escaped
                // The multi-argument URI constructor quotes illegal characters. For example, a
                // space in the path becomes %20. A missing port stays -1, which means none.
                final URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                url = uri.toURL();
                // Only reached when both conversions succeed; on either exception the task is not
                // executed, so isTaskRunning stays false and no dialog appears.
                getNewsTask.execute(url);
			} catch (URISyntaxException ue) {
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
                        
        }
	}
}
