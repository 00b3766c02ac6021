/*
 * Displays one notification on its own screen: the text arrives as the "notification_message"
 * string extra of the launching intent and appears under a bold title and the current date string
 * from App. All text uses the regular or bold face loaded from the app's font assets, and the
 * floating action button closes the screen.
 */
package com.taldalix.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.R;

public class NotificationActivity extends AppCompatActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        
        // Both faces are built from bundled assets each time the activity is created, and
        // Typeface.createFromAsset throws if either path is missing from the assets folder.
        Typeface tfRegular = Typeface.createFromAsset(this.getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
        Typeface tfBold = Typeface.createFromAsset(this.getAssets(), "fonts/AlteHaasGroteskBold.ttf");
        
        TextView txtviewTitleRed = (TextView) findViewById(R.id.notification_title_red);
        txtviewTitleRed.setTypeface(tfBold);
        txtviewTitleRed.setText(
        		getString(R.string.title_activity_notification));
        
        TextView txtviewDate = (TextView) findViewById(R.id.notification_text_date);
        txtviewDate.setTypeface(tfRegular);
        String dateString = App.getCurrentDateString();
        txtviewDate.setText(dateString);
        txtviewDate.setVisibility(View.VISIBLE);
        
        TextView txtviewContent = (TextView) findViewById(R.id.notification_content);
        txtviewContent.setTypeface(tfRegular);
        // When the intent carries no such extra, the lookup yields null and the content view is
        // left empty.
        String message = this.getIntent().getStringExtra("notification_message");
        txtviewContent.setText(message);
        
        TextView txtviewCopyright = (TextView) findViewById(R.id.notification_copyright);
        txtviewCopyright.setTypeface(tfRegular);
        
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
