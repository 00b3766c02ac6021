package com.taldalix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;

import java.util.Calendar;

public class NewsExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
    /**
     * Held by reference, not copied; null is allowed and makes the list empty.
     */
    private NewsCategoryItem[] data = null;
    private Typeface customFont;
    private Typeface customFontBold;

    public NewsExpandableAdapter(Context context, NewsCategoryItem[] newsCategories)
    {
        this.mContext = context;
        this.data = newsCategories;

        customFont = Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
        customFontBold = Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf");
    }

    @Override
    public NewsItem getChild(int groupPosition, int childPosition)
    {
        if ( this.data != null ) {
            // Indexes straight into both arrays, so positions must stay within the counts reported
            // by getGroupCount and getChildrenCount.
            return this.data[groupPosition].getNewsItems()[childPosition];
        } else {
            return null;
        }
    }
    
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are just positions; because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return childPosition;
    }   

    @Override
    public View getChildView( int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) 
    {
        String cat_name = getGroup(groupPosition).getCategoryName();  
        boolean is_photostory = "PS".equalsIgnoreCase(cat_name);
        boolean is_topstory = "TS".equalsIgnoreCase(cat_name);
        boolean is_ad = false;
        
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        
        // A fresh layout is inflated on every call instead of reusing convertView, so no state
        // from an earlier row carries over; "TS" rows share the "PS" layout.
        if(is_photostory || is_topstory)
        {
        	convertView = inflater.inflate(R.layout.newslist_item_photostory, parent, false);
        }
        else
        {
        	convertView = inflater.inflate(R.layout.newslist_item, parent, false);
        }
        
        NewsItem newsItem = getChild(groupPosition, childPosition);
        
        // different layout for AD
        is_ad = "AD".equalsIgnoreCase(newsItem.getCategory());
        // Clearing the story flags sends an ad inside a "PS" or "TS" group down the ad path in
        // every later check, including the ad layout that replaces the one inflated above.
        if(is_ad)
        {
        	is_photostory = false;
        	is_topstory = false;
        }

        // hide separator line of a plain news item if it's the last item (or next item is ad) in this group
        boolean is_next_ad = false;
        // The last child is treated as if an ad followed it, so plain rows lose their separator
        // both at a group's end and right before an ad; in items [plain, plain, AD], the second
        // row has no line.
        if ( isLastChild ) {
            is_next_ad = true;
        } else {
            is_next_ad = "AD".equalsIgnoreCase(getChild(groupPosition, childPosition + 1).getCategory());
        }

        // set visibility of horizontal line separator
        if ( is_next_ad && !is_photostory && !is_topstory && !is_ad) {            
            convertView.findViewById(R.id.newslist_news_separator).setVisibility(View.GONE);            
        }
        
        ImageView viewIcon;
        TextView viewTitle;
        TextView viewSummary;
        TextView viewPhotoCap;
        if(is_photostory || is_topstory)
        {
        	viewIcon = (ImageView) convertView.findViewById(R.id.newslist2_image);
            viewTitle = (TextView) convertView.findViewById(R.id.newslist2_title);
            viewSummary = (TextView) convertView.findViewById(R.id.newslist2_summary);
            viewPhotoCap = (TextView) convertView.findViewById(R.id.newslist2_photocap);
        }
        else
        if ( is_ad ) {
            // The ad layout has only an image, so title, summary and caption stay null and the
            // text block below is skipped for ads.
            convertView = inflater.inflate(R.layout.newslist_item_ad, parent, false);
            viewIcon = (ImageView) convertView.findViewById(R.id.newslist_ad_image);
            viewTitle = null;
            viewSummary = null;
            viewPhotoCap = null;
        }
        else
        {
        	viewIcon = (ImageView) convertView.findViewById(R.id.newslist_image);
            viewTitle = (TextView) convertView.findViewById(R.id.newslist_title);
            viewSummary = (TextView) convertView.findViewById(R.id.newslist_summary);
            viewPhotoCap = (TextView) convertView.findViewById(R.id.newslist_photocap);
        }
    

        if ( !is_ad ) {
            viewTitle.setTypeface(customFont);
            viewSummary.setTypeface(customFont);
            viewPhotoCap.setTypeface(customFont);

            // get data
            String title = newsItem.getTitle(); 
            String summary = newsItem.getSummary();
            String photo_caption = newsItem.getPhotoCaption();
            
            if ( title == null ) {
                viewTitle.setText(null);
                viewSummary.setVisibility(View.GONE);
            } else {
            	viewTitle.setText(Html.fromHtml(title));
                viewSummary.setVisibility(View.VISIBLE);            
            }

            // After both checks, the summary shows only for a top story whose title and summary
            // are both non-null: a null title hides it above, and this branch never makes it
            // visible again. Such titles are red and bold; all others are black and regular.
            if ( !is_topstory || summary == null ) {
                viewSummary.setVisibility(View.GONE);
                viewTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                viewTitle.setTypeface(customFont);
            } else {
            	viewSummary.setText(Html.fromHtml(summary));
                viewTitle.setTextColor(mContext.getResources().getColor(R.color.red));
                viewTitle.setTypeface(customFontBold);
            }
            
            // A caption appears only on photo stories, and it turns the title red, overriding the
            // black set just above when there is no summary.
            if ( !is_photostory || photo_caption == null) {
                viewPhotoCap.setVisibility(View.GONE);
            } else {
            	viewPhotoCap.setVisibility(View.VISIBLE);
            	viewPhotoCap.setText(Html.fromHtml(photo_caption));
            	
            	viewTitle.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            
            if(is_topstory)
            {
	            viewTitle.setGravity(Gravity.LEFT);
	            viewSummary.setGravity(Gravity.LEFT);
            }
        }
        
        // set icon
        Bitmap imageIcon = newsItem.getPhoto();            
        // Rows without a bitmap, ads included, hide the image view entirely.
        if ( imageIcon != null ) {
            viewIcon.setImageBitmap(imageIcon);
            viewIcon.setVisibility(View.VISIBLE);
        } else {
        	viewIcon.setImageBitmap(null);
            viewIcon.setVisibility(View.GONE);
        }          
		
        // show copyright text if it's the last item in the last group
        if ( isLastChild && (groupPosition == getGroupCount() - 1)) {
            // The footer goes only on the very last row of the list and joins the symbol string,
            // the year read when the row is built, and the text string.
            String year = "" + Calendar.getInstance().get(Calendar.YEAR);
            String copyright_text = mContext.getString(R.string.copyright_symbol) + year + mContext.getString(R.string.copyright_text);
  
        	// Photo stories use the newslist2 footer ids; ads get no footer.
        	if(is_photostory)
        	{
        		convertView.findViewById(R.id.newslist2_layout_bottom).setVisibility(View.VISIBLE);
        		TextView copyright = (TextView) convertView.findViewById(R.id.newslist2_copyright);
            	copyright.setTypeface(customFont);
            	copyright.setText(copyright_text);
        	}
        	else
        	if(!is_ad)
        	{
        		convertView.findViewById(R.id.newslist_layout_bottom).setVisibility(View.VISIBLE);
        		TextView copyright = (TextView) convertView.findViewById(R.id.newslist_copyright);
            	copyright.setTypeface(customFont);
            	copyright.setText(copyright_text);
        	}
        }
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        if ( this.data != null) {
            return this.data[groupPosition].getNewsItems().length;
        } else {
            return 0;
        }
    }

    @Override
    public NewsCategoryItem getGroup(int groupPosition)
    {
        if (this.data != null){
            return this.data[groupPosition];
        } else {
            return null;
        }
    }
    
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }    

    @Override
    public int getGroupCount()
    {
        if ( this.data != null) {
            return data.length;
        } else {
            return 0;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {        
    	ViewHolder holder = null;
        // Headers recycle convertView, with the found TextViews cached in a ViewHolder tag so the
        // lookups run once per inflated view.
        if ( convertView == null) {
        	LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.category_item, parent, false);
        	
        	holder = new ViewHolder();
        	holder.txtviewDate = (TextView) convertView.findViewById(R.id.cat_text_date);        	
        	holder.txtviewTitleRed = (TextView) convertView.findViewById(R.id.cat_title_red);
        	holder.txtviewTitleGrey = (TextView) convertView.findViewById(R.id.cat_title_grey);
        	
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        Log.v("NewsExpandableAdapter", "getGroupView() groupPosition: " + groupPosition);
        // Only the first group shows the date; other groups must hide it explicitly, because a
        // recycled header may have been group 0 before.
        if(groupPosition == 0)
        {
	        holder.txtviewDate.setTypeface(customFont);		
			String dateString = App.getCurrentDateString();
			holder.txtviewDate.setText(dateString);
			holder.txtviewDate.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.txtviewDate.setVisibility(View.GONE);
        }
        
        holder.txtviewTitleRed.setTypeface(customFontBold);
        holder.txtviewTitleGrey.setTypeface(customFont);
        
        NewsCategoryItem newsCatItem = getGroup(groupPosition);
        
        holder.txtviewTitleRed.setText(newsCatItem.getTitleRed());
        holder.txtviewTitleGrey.setText(newsCatItem.getTitleGrey());
        
        Log.v("NewsExpandableAdapter", "getGroupView() newsCatItem.getTitleRed(): " + newsCatItem.getTitleRed());
        Log.v("NewsExpandableAdapter", "getGroupView() newsCatItem.getTitleRed(): " + newsCatItem.getTitleRed());
        
        return convertView;
         
    }

    @Override
    public boolean isChildSelectable( int groupPosition, int childPosition)
    {
        NewsItem newsItem = getChild(groupPosition, childPosition);

        // A row is selectable only when its link has non-whitespace text, so null, "" and "  " all
        // return false.
        boolean hasLink = newsItem.getLink() != null && newsItem.getLink().trim().length() > 0;

        return  hasLink;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }
    
    /**
     * Caches the three header TextViews, found once per inflated header view.
     */
    private static class ViewHolder {
    	TextView txtviewDate;
    	TextView txtviewTitleRed;
    	TextView txtviewTitleGrey;
    }
}
