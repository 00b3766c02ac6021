/*
 * Shared fixed values: integer section ids that DataHolder and the fragments use to pick a feed,
 * language codes compared with the stored preference, RSS and XML tag names, feed and download
 * URLs paired by language, category codes compared with an item's category, file names, preference
 * keys and font asset paths. All are static final primitives or strings, so the compiler inlines
 * them into callers and changing one needs those callers rebuilt.
 */
package com.taldalix.util;

public class Constants {

	public static final String NEWS_TITLE_BREAKING_NEWS = "NEWSWIRE Breaking News";

	public static final String CHAR_RETURN = "\r";
	public static final String CHAR_NEWLINE = "\n";

	public static final String SEPARATOR = "  \u2022 ";

	/**
	 * Section ids 0 to 4 pick the arrays in DataHolder.setNewsData and getNewsData; other values
	 * are ignored by the setter and give null from the getter. They are not the ad category
	 * numbers in DataHolder, where 0 means home.
	 */
	public static final int BREAKING = 0;
	public static final int HOME = 1;
	public static final int GENERAL = 2;
	public static final int BUSINESS = 3;
	public static final int YOUTH = 4;
	public static final int AD = 5;

	public static final int ADFACTOR = 5;
	
	/**
	 * Stored under PREFS_LANG; YouthFragment picks the _EN feed for 0 and the _MY feed for any
	 * other value.
	 */
	public static final int LANG_ENGLISH = 0;
	public static final int LANG_MALAY = 1;
	
	// RSS tags
	public static final String RSS_TAG_ITEM = "item";
	public static final String RSS_TAG_TITLE = "title";
	public static final String RSS_TAG_CATEGORY = "category";
	public static final String RSS_TAG_DESCR = "description";
	public static final String RSS_TAG_LINK = "link";
	public static final String RSS_TAG_PHOTO = "photo";
	public static final String RSS_TAG_PHOTOCAP = "photocap";
	
	public static final String HTML_NEWLINE1 = "<br />";
	public static final String HTML_NEWLINE2 = "<br/>";	

	/*=========================================
	URLs
	=========================================*/

	public static final String URL_BERNAMA_TV = "http://tv.newswire.example/mobiletv/newswireXml.php";
	public static final String URL_BERNAMA_RADIO = "http://radio.newswire.example/xml/radio.xml";
	public static final String URL_BERNAMA = "http://www.newswire.example";
	public static final String URL_FB = "http://www.facebook.com/newswireofficial";
	public static final String URL_TWITTER = "https://twitter.com/newswiredotcom";
	public static final String URL_INSTAGRAM = "https://instagram.com/newswireyouth/";

	public static final String URL_NEWS_BREAKING = "http://newsdata2.newswire.example/rss/brknews.php?sid=YOUR_SID";
	/**
	 * Feeds come in _EN and _MY pairs; a caller picks one by comparing the language preference
	 * with LANG_ENGLISH.
	 */
	public static final String URL_HOME_EN = "http://newsdata2.newswire.example/rss/home_en.php?sid=YOUR_SID";
	public static final String URL_HOME_MY = "http://newsdata2.newswire.example/rss/home_my.php?sid=YOUR_SID";
	
	/**
	 * eBizFragment downloads this into a file named FILENAME_EBIZ_WR plus ".pdf".
	 */
	public static final String URL_EBIZ_WR = "http://pcms.newswire.example:7788/storage/weekly_roundup/16/ebiz.pdf";	
	public static final String URL_EBIZ_MO = "http://newsdata2.newswire.example/ebiz/sat/ebiz_mobile.pdf ";
	
	public static final String URL_GENERAL_EN = "http://newsdata2.newswire.example/rss/ge_en.php?sid=YOUR_SID";
	public static final String URL_GENERAL_MY = "http://newsdata2.newswire.example/rss/ge_my.php?sid=YOUR_SID";

	public static final String URL_BIZ_EN = "http://newsdata2.newswire.example/rss/bu_en.php?sid=YOUR_SID";
	public static final String URL_BIZ_MY = "http://newsdata2.newswire.example/rss/bu_my.php?sid=YOUR_SID";
	
	public static final String URL_YOUTH_EN = "http://newsdata2.newswire.example/rss/lny_en.php?sid=YOUR_SID";
	public static final String URL_YOUTH_MY = "http://newsdata2.newswire.example/rss/lny_my.php?sid=YOUR_SID";

	public static final String URL_CONFIG = "http://newsdata2.newswire.example/mobileapps/banner/";
	public static final String URL_NEWSBRIEF = "http://newsdata2.newswire.example/newsbrief/index.html";
	
	/*=========================================
	News categories
	=========================================*/

	public static final String NEWS_CAT_LATEST = "LH";
	public static final String NEWS_CAT_HIGHLIGHTS = "HL";
	public static final String NEWS_CAT_BUSINESS = "BU";
	public static final String NEWS_CAT_YOUTH = "LNY";
	public static final String NEWS_CAT_GENERAL = "GE";
	public static final String NEWS_CAT_TOPSTORY = "TS";
	public static final String NEWS_CAT_PHOTOSTORY = "PS";
	/**
	 * Compared with equalsIgnoreCase against an item's category; YouthFragment sends matching
	 * items to the ad link instead of the news view.
	 */
	public static final String NEWS_CAT_AD = "AD";

	/*=========================================
	Files
	=========================================*/
	public static final String FILENAME_CONFIG = "config.xml";
	public static final String FILENAME_EBIZ_MO = "ebiz_mo";
	/**
	 * Base names without extension; eBizFragment adds ".pdf" and stores the file under
	 * Downloads/pdf.
	 */
	public static final String FILENAME_EBIZ_WR = "ebiz_wr";
	
	public static final String APP_PATH_SD_CARD = "/BernamaMobile";

	/*=========================================
	XML Tags and Attributes
	=========================================*/
	public static final String XML_TAG_CHANNEL = "channel";
	public static final String XML_TAG_AD = "ad";
	public static final String XML_TAG_ITEM = "item";
	public static final String XML_TAG_CAT = "category";
	public static final String XML_TAG_IMAGE = "image";
	public static final String XML_TAG_URL = "url";
	public static final String XML_TAG_STREAMS = "streams";
	public static final String XML_TAG_NAME = "name";
	public static final String XML_TAG_HLS_HQ = "hls_hq";
	public static final String XML_TAG_RADIO_URL = "radio_url"; 

	/*=========================================
	Preferences
	=========================================*/
	public static final String PREFS = "bernamaPrefs";
	/**
	 * Key of an int in the PREFS file, read with a default of 0, which is LANG_ENGLISH.
	 */
	public static final String PREFS_LANG = "lang";
	
	/*=========================================
	Fonts
	=========================================*/
	public static final String CUSTOM_FONT = "fonts/AlteHaasGroteskRegular.ttf";
	/**
	 * Asset paths passed to Typeface.createFromAsset; a missing asset makes that call throw.
	 */
	public static final String CUSTOM_FONT_BOLD = "fonts/AlteHaasGroteskBold.ttf";
}
