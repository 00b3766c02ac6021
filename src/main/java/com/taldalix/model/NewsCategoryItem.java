/*
 * Groups news items under one category for display and looks up the category's red and grey
 * heading strings from app resources. The list constructor takes a short category code, resolves
 * both headings through App's instance and copies the list into an array. The second constructor
 * builds an entry from a ready title, item array and ad image id, with no category code or grey
 * heading.
 */
package com.taldalix.model;

import android.content.Context;

import com.taldalix.App;
import com.taldalix.R;

import java.util.ArrayList;

public class NewsCategoryItem{

	/**
	 * A short code such as "TS" or "LH". It stays null for entries built by the title constructor.
	 */
	private String	category_name;
	private String	category_title_red;
	private String	category_title_grey;
	private	NewsItem[] news_items;
	/**
	 * Always 0 for category entries; only the title constructor sets another value.
	 */
	private int adImageId;
	private ArrayList<NewsItem> array_newsitems;
	
	/**
	 * App.onCreate must already have run, because the heading lookups use App.getInstance() for
	 * any non-empty code. A null or empty list leaves news_items null rather than an empty array,
	 * so callers of getNewsItems must check for null.
	 */
	public NewsCategoryItem(String cat, ArrayList<NewsItem> arrayList){
		category_name = cat;
		category_title_red = getRedTitleFromCategory(cat);
		category_title_grey = getGreyTitleFromCategory(cat);
		int size = arrayList == null ? 0 : arrayList.size();
		if(size > 0){
			news_items = new NewsItem[size];
			for(int i=0; i<size; i++){
				news_items[i] = arrayList.get(i);
			}
		}
		adImageId = 0;
	}
	
	/**
	 * category_name and category_title_grey stay null here. Code that matches on getCategoryName,
	 * such as the "LH" check in MainActivity, therefore never picks these entries.
	 */
	public NewsCategoryItem(String title, NewsItem[] items, int id){
		this.category_title_red = title;
		news_items = items;
		adImageId = id;
	}

	public String getCategoryName(){
		return category_name;
	}
	
	public String getTitleRed(){
		return category_title_red;
	}
	
	public String getTitleGrey(){
		return category_title_grey;
	}

	public NewsItem[] getNewsItems(){
		return news_items;
	}
	
	public int getAdImageId(){
		return adImageId;
	}
	
	/**
	 * Matching is case-insensitive, and an unknown, null or empty code yields null.
	 */
	private String getRedTitleFromCategory(String cat){
		String ret = null;
		Context ctx = App.getInstance();
        if(cat == null || cat.length() == 0){
        	return ret;
        }
        
        if("TS".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.top_story_red);
        }
        else if("LH".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.latest_headlines_red);
        }
        else if("HL".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.highlights_red);
        }
        else if("PS".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.photostory_red);
        }
        else if("GE".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.general_red);
        }
        else if("BU".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.business_red);
        }
        else if("LNY".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.youth_red);
        }
        
        return ret;
    }
	
    /**
     * Uses the same code-to-resource mapping as the red lookup, with the *_grey strings.
     */
    private String getGreyTitleFromCategory(String cat){
		String ret = null;
		Context ctx = App.getInstance();
        if(cat == null || cat.length() == 0){
        	return ret;
        }
        
        if("TS".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.top_story_grey);
        }
        else if("LH".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.latest_headlines_grey);
        }
        else if("HL".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.highlights_grey);
        }
        else if("PS".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.photostory_grey);
        }
        else if("GE".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.general_grey);
        }
        else if("BU".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.business_grey);
        }
        else if("LNY".equalsIgnoreCase(cat)){
        	ret = ctx.getResources().getString(R.string.youth_grey);
        }
        
        return ret;
    }
}
