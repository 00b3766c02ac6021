/*
 * Binds a NewsItem array to a row layout chosen by the caller, which must contain the
 * newslist_image, newslist_title and newslist_summary views. Each row caches those views in a
 * ViewHolder tag and is refilled from data at its position. Title colour and summary visibility
 * depend on whether a summary exists, and the icon comes from a drawable resource id.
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

public class NewsItemAdapter extends ArrayAdapter<NewsItem>
{
	private Context mContext;
    private int layoutResourceId;
    /**
     * The same array is handed to ArrayAdapter; getView reads this field by position rather than
     * going through getItem.
     */
    private NewsItem[] data = null;

    public NewsItemAdapter(Context context, int layoutResourceId, NewsItem[] data)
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
            holder.imageViewIcon = (ImageView) row.findViewById(R.id.newslist_image);
            holder.textViewTitle = (TextView) row.findViewById(R.id.newslist_title);
            holder.textViewSummary = (TextView) row.findViewById(R.id.newslist_summary);
            
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        
        NewsItem newsItem = data[position];
        
        String title = newsItem.getTitle(); 
        String summary = newsItem.getSummary();
        
        if (title == null) {
            holder.textViewTitle.setText(null);
            holder.textViewSummary.setVisibility(View.GONE);
        } else {
            holder.textViewTitle.setText(title);
            holder.textViewSummary.setVisibility(View.VISIBLE);            
        }

        // This check runs after the title check and overrides it: the summary ends up visible
        // whenever it is non-null, even under a null title, and the title is red with a summary
        // and black without one.
        if (summary == null) {
            holder.textViewSummary.setVisibility(View.GONE);
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.textViewSummary.setVisibility(View.VISIBLE);
            holder.textViewSummary.setText(newsItem.getSummary());
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        
        int imageId = newsItem.getImageId();
        // An image id of 0 means no image; the view is cleared and hidden so a recycled row does
        // not keep an older icon.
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
