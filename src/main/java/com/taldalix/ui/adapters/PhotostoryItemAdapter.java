/*
 * Binds NewsItem entries to photo-story rows through the newslist2_image, newslist2_title and
 * newslist2_summary views, which the caller's layout must contain. Rows are recycled with those
 * views cached in a ViewHolder tag and are refilled from the array at each position. The title
 * text is set as given, the summary shows and the title turns red only when a summary exists, and
 * the image comes from a drawable resource id.
 */
package com.taldalix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalix.R;
import com.taldalix.model.NewsItem;

public class PhotostoryItemAdapter extends ArrayAdapter<NewsItem>
{
	private Context mContext;
    private int layoutResourceId;
    private NewsItem[] data = null;

    public PhotostoryItemAdapter(Context context, int layoutResourceId, NewsItem[] data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;
        if ( row == null ) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new ViewHolder();
            holder.imageViewIcon = (ImageView) row.findViewById(R.id.newslist2_image);
            holder.textViewTitle = (TextView) row.findViewById(R.id.newslist2_title);
            holder.textViewSummary = (TextView) row.findViewById(R.id.newslist2_summary);
            
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        
        // Indexes the stored array directly, so position must lie below its length, which
        // ArrayAdapter reports as the count.
        NewsItem newsItem = data[position];
        
        String title = newsItem.getTitle(); 
        String summary = newsItem.getSummary();
        
        // Setting null clears the title left over from a recycled row; the summary hidden here is
        // shown again below if the item has one.
        if (title == null) {
            holder.textViewTitle.setText(null);
            holder.textViewSummary.setVisibility(View.GONE);
        } else {
            holder.textViewTitle.setText(title);
            holder.textViewSummary.setVisibility(View.VISIBLE);            
        }

        if (summary == null) {
            holder.textViewSummary.setVisibility(View.GONE);
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.textViewSummary.setVisibility(View.VISIBLE);
            holder.textViewSummary.setText(newsItem.getSummary());
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        
        int imageId = newsItem.getImageId();
        // An id of 0 is taken as no image, so the view is cleared and hidden rather than left
        // showing a recycled row's picture.
        if(imageId == 0)
        {
        	holder.imageViewIcon.setImageBitmap(null);
            holder.imageViewIcon.setVisibility(View.GONE);
        }
        else
        {
        	holder.imageViewIcon.setImageResource(imageId);
            holder.imageViewIcon.setVisibility(View.VISIBLE);
        }

        return row;
    }
    
    private static class ViewHolder
    {
        ImageView imageViewIcon;
        TextView textViewTitle;
        TextView textViewSummary;
    }
}
