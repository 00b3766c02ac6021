package com.taldalix.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldalix.R;

import java.util.Calendar;

public class AboutFragment extends Fragment {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the inflated view to the fragment
        // manager, which adds the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        
       // get fonts
       Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
       // Both typefaces are created from asset files each time the view is built, so renaming or
       // removing either font file makes this method fail.
       Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlteHaasGroteskBold.ttf");
       
       TextView aboutTitleRed =  (TextView) rootView.findViewById(R.id.about_title_red);
       aboutTitleRed.setTypeface(boldFont);
       
       TextView aboutTitleGrey =  (TextView) rootView.findViewById(R.id.about_title_grey);
       aboutTitleGrey.setTypeface(regularFont);
        
       TextView contactName =  (TextView) rootView.findViewById(R.id.about_contact_name);
       contactName.setTypeface(boldFont);
       // Html.fromHtml parses the resource as HTML, so tags inside contact_name become styled
       // spans, and plain text passes through unchanged.
       contactName.setText(Html.fromHtml(getActivity().getString(R.string.contact_name)));
       
       TextView contactAddress =  (TextView) rootView.findViewById(R.id.about_contact_address);
       contactAddress.setTypeface(regularFont);
       contactAddress.setText(Html.fromHtml(getActivity().getString(R.string.contact_address)));
       
       TextView contactGeneralTitle =  (TextView) rootView.findViewById(R.id.about_contact_general_title);
       contactGeneralTitle.setTypeface(boldFont);
       contactGeneralTitle.setText(Html.fromHtml(getActivity().getString(R.string.contact_general_title)));
       
       TextView contactGeneralPhone =  (TextView) rootView.findViewById(R.id.about_contact_general_phone);
       contactGeneralPhone.setTypeface(regularFont);
       contactGeneralPhone.setText(Html.fromHtml(getActivity().getString(R.string.contact_general_phone)));
                
       TextView contactGeneralLabelEmail =  (TextView) rootView.findViewById(R.id.about_contact_label_email);
       contactGeneralLabelEmail.setTypeface(regularFont);
       contactGeneralLabelEmail.setText(Html.fromHtml(getActivity().getString(R.string.contact_label_email)));
       
       TextView contactGeneralEmail =  (TextView) rootView.findViewById(R.id.contact_general_email);
       contactGeneralEmail.setTypeface(regularFont);
       contactGeneralEmail.setText(Html.fromHtml(getActivity().getString(R.string.contact_general_email)));
       
       TextView contactEnquiriesName =  (TextView) rootView.findViewById(R.id.about_contact_enquiries_name);
       contactEnquiriesName.setTypeface(boldFont);
       contactEnquiriesName.setText(Html.fromHtml(getActivity().getString(R.string.contact_enquiries_name)));

       TextView contactEnquiriesPhone =  (TextView) rootView.findViewById(R.id.about_contact_enquiries_phone);
       contactEnquiriesPhone.setTypeface(regularFont);
       contactEnquiriesPhone.setText(Html.fromHtml(getActivity().getString(R.string.contact_enquiries_phone)));
       
       TextView enquiriesLabelEmail =  (TextView) rootView.findViewById(R.id.about_enquiries_label_email);
       enquiriesLabelEmail.setTypeface(regularFont);
       // The enquiries email label reuses the same contact_label_email resource as the general
       // email label, so both labels always show identical text.
       enquiriesLabelEmail.setText(Html.fromHtml(getActivity().getString(R.string.contact_label_email)));
       
       TextView contactEnquiriesEmail =  (TextView) rootView.findViewById(R.id.contact_enquiries_email);
       contactEnquiriesEmail.setTypeface(regularFont);
       contactEnquiriesEmail.setText(Html.fromHtml(getActivity().getString(R.string.contact_enquiries_email)));
       
       TextView copyright =  (TextView) rootView.findViewById(R.id.about_copyright);
       copyright.setTypeface(regularFont);
       // Appending an empty string turns the int year into its decimal text, for example a
       // four-digit year becomes four characters with no grouping separator.
       String year = Calendar.getInstance().get(Calendar.YEAR) + "";
       // The result is symbol, year, then text, joined with no added spaces, so any spacing must
       // already be inside the two resources.
       copyright.setText(getActivity().getString(R.string.copyright_symbol) + year + getActivity().getString(R.string.copyright_text));
       
       return rootView;
    }
}
