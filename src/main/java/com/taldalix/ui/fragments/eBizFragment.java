package com.taldalix.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.util.Constants;
import com.taldalix.util.DownloadFileTask;
import com.taldalix.util.TaskListener;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class eBizFragment extends Fragment implements TaskListener {

	@SuppressWarnings("unused")
	private static final String TAG = "eBizFragment";
	private DownloadFileTask downloadTask;
	private ProgressDialog progressDialog;
	private boolean isTaskRunning = false;
	/**
	 * Source URL and file base name without extension for the current download;
	 * onDownloadCompleted reads filename again to find the file.
	 */
	private String ebizUrl;	
	private String filename;

	/**
	 * The instance is retained, so isTaskRunning outlives a configuration change; the dialog is
	 * shown anew on each activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retain this fragment
		setRetainInstance(true);
	}	

	@Override
	public void onActivityCreated(Bundle state) {		
		// While a download is still running, a new dialog is shown on this activity: the one
		// created in onTaskStarted went with the previous view.
		super.onActivityCreated(state);

		// task is running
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ebiz, container, false);

		// set font
		Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), Constants.CUSTOM_FONT);
		Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), Constants.CUSTOM_FONT_BOLD);

		// set font type
		TextView titleRed = (TextView) rootView.findViewById(R.id.ebiz_title_red);
		titleRed.setTypeface(boldFont);
		TextView titleGrey = (TextView) rootView.findViewById(R.id.ebiz_title_grey);
		titleGrey.setTypeface(boldFont);		
		TextView date = (TextView) rootView.findViewById(R.id.ebiz_text_date);
		date.setTypeface(regularFont);

		// set date
		date.setText(App.getCurrentDateString());

		TextView weekly = (TextView) rootView.findViewById(R.id.ebiz_text_weekly);
		weekly.setTypeface(regularFont);

		// weekly
		weekly.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				ebizUrl = Constants.URL_EBIZ_WR;
				filename = Constants.FILENAME_EBIZ_WR;
				getPDF();		
			}
		});

		// set copyright
		TextView tvCopyright = (TextView) rootView.findViewById(R.id.ebiz_copyright);
		tvCopyright.setTypeface(regularFont);
		// The year comes from the device clock each time the view is built and sits between the
		// two string resources.
		String sYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		String sCopyRt = getActivity().getString(R.string.copyright_symbol) + sYear + getActivity().getString(R.string.copyright_text);
		tvCopyright.setText(sCopyRt);

		// The download starts as soon as the view is built, without waiting for a tap.
		ebizUrl = Constants.URL_EBIZ_WR;
		filename = Constants.FILENAME_EBIZ_WR;
		getPDF();

		return rootView;
	}	

	@Override
	public void onTaskStarted() {

		isTaskRunning = true;		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getString(R.string.prompt_downloading));
		progressDialog.show();
	}

	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> results) {
		// Only clears the flag; the dialog is dismissed in onDownloadCompleted.
		isTaskRunning = false;
	}

	public void getPDF() {

		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		boolean isNetworkAvailable = (netInfo != null && netInfo.isConnectedOrConnecting());

		if (isNetworkAvailable && !isTaskRunning) {

			// showPDF rebuilds this same Downloads/pdf/<filename>.pdf path, so both places must
			// keep the layout in step.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

			File dir = new File(path, "pdf");

			if(!dir.exists()) {
				dir.mkdir();
			}

			File file = new File(dir, filename+".pdf");

			// Any earlier copy is removed so the download writes into an empty file; for
			// FILENAME_EBIZ_WR the file is ebiz_wr.pdf.
			if(file.exists()) {
				file.delete();
			}

			// create file
			try {
				// A failed creation is caught without a message; the exists check below then skips
				// the download.
				file.createNewFile();
			} catch (IOException e) {}

			if (file.exists() && ebizUrl != null) {

				downloadTask = new DownloadFileTask(this, file);					

				// execute download task
				try {					
					URL url = new URL(ebizUrl);
					downloadTask.execute(url); 							
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}				
			}
		}
		// network is not available
		else if (!isNetworkAvailable) {

			// Without a network any dialog still showing is dismissed and the flag reset; with a
			// network but a running task, getPDF does nothing.
			isTaskRunning = false;

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			Toast.makeText(getActivity(), R.string.prompt_no_network, Toast.LENGTH_LONG).show();
		}
	}

	// open the downloaded PDF in an external viewer
	private void showPDF(String fileName)
	{
		try {
			File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/pdf/"+fileName+".pdf");               

			if (file.exists()) {
				Uri path = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path, "application/pdf");
				// Only an existing file is opened; any exception, such as having no app for
				// application/pdf, is caught and nothing is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent); 
			}

		} catch (Exception e) {}  
	} 

	@Override
	public void onDownloadCompleted(String url) {

		// dismiss download dialog
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		isTaskRunning = false;	

		// Uses the filename field as it is at completion time.
		showPDF(filename);
	}
}
