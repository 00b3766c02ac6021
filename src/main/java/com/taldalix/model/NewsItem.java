/*
 * Holds one news article: title, summary, body text, link, category code, photo URL and caption,
 * plus either a drawable resource id or a decoded Bitmap. The summary and text setters trim their
 * input and ignore blank values, so an earlier value survives them. The other setters store what
 * they are given. The category code is turned into red and grey heading strings through App's
 * resources.
 */
package com.taldalix.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.taldalix.App;
import com.taldalix.R;

public class NewsItem{
	private String title,summary, link, category, photourl;
	private String text, photocap;
	/**
	 * A drawable resource id, where 0 means none.
	 */
	private int image;
	private Bitmap bitmap;
		
	/**
	 * A null or blank string leaves the title null.
	 */
	public NewsItem(String str){
		if(str != null && str.trim().length() > 0){
			this.title = str.trim();
		}
		image = 0;
		bitmap = null;
	}
	
	/**
	 * The title must be non-null because trim is called on it directly. The summary is kept
	 * untrimmed here, unlike in setSummary.
	 */
	public NewsItem(String str, String summary, int resId){
		this.title = str.trim();
		if(summary != null && summary.trim().length() > 0){
			this.summary = summary;
		}
		image = resId;
		bitmap = null;
	}
	
	public void setLink(String link){
		this.link = link;
	}
	
	/**
	 * Null or blank input is ignored, so any earlier summary is kept.
	 */
	public void setSummary(String s){
		if(s != null && s.trim().length() > 0){
			summary = s.trim();
		}
	}
	
	public void setCategory(String cat){
		category = cat;
	}
	
	public void setPhotoUrl(String url){
		photourl = url;
	}
	
	public void setPhotoCaption(String cap){
		photocap = cap;
	}
	
	/**
	 * Null or blank input is ignored, so any earlier text is kept.
	 */
	public void setText(String txt){
		if(txt != null && txt.trim().length() > 0){
			text = txt.trim();
		}
	}
	
	public void setBitmap(Bitmap b){
		bitmap = b;
	}
	
	public void setImageId(int id){
		image = id;
	}
	
	public String getText(){
		return text;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getLink(){
		return link;
	}
	
	public String getSummary(){
		return summary;
	}
	
	public String getCategory(){
		return category;
	}
	
	public String getPhotoUrl(){
		return photourl;
	}
	
	public String getPhotoCaption(){
		return photocap;
	}
	
	public Bitmap getPhoto(){
		return bitmap;
	}
	
	public int getImageId(){
		return image;
	}
	
	/**
	 * Needs App's instance to exist. Codes match case-insensitively, and an unknown, null or empty
	 * category returns null.
	 */
	public String getRedTitleFromCategory(){
		String ret = null;
		Context ctx = App.getInstance();
        if(category == null || category.length() == 0){
        	return ret;
        }
        
        if("TS".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.top_story_red);
        }
        else if("LH".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.latest_headlines_red);
        }
        else if("HL".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.highlights_red);
        }
        else if("PS".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.photostory_red);
        }
        else if("GE".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.general_red);
        }
        else if("BU".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.business_red);
        }
        else if("LNY".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.youth_red);
        }
        
        return ret;
    }
	
    /**
     * For GE, BU and LNY this returns the *_news strings rather than the *_grey ones. For those
     * codes the heading can therefore differ from NewsCategoryItem.getTitleGrey.
     */
    public String getGreyTitleFromCategory(){
		String ret = null;
		Context ctx = App.getInstance();
        if(category == null || category.length() == 0){
        	return ret;
        }
        
        if("TS".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.top_story_grey);
        }
        else if("LH".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.latest_headlines_grey);
        }
        else if("HL".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.highlights_grey);
        }
        else if("PS".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.photostory_grey);
        }
        else if("GE".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.general_news);
        }
        else if("BU".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.business_news);
        }
        else if("LNY".equalsIgnoreCase(category)){
        	ret = ctx.getResources().getString(R.string.youth_news);
        }
        
        return ret;
    }
}
