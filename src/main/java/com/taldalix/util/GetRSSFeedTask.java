/*
 * Downloads RSS feeds, patches one known unescaped ampersand and pull-parses each feed into
 * NewsItems. Consecutive items with the same category form a NewsCategoryItem group, and ad items
 * from the DataHolder are inserted between them. An ad block in the feed instead stores banner
 * items in the DataHolder per ad slot. The fields newsItems (group being built), newsCatItems
 * (result, with null meaning failure), currcat, adCount and currentAdCat are shared by all the
 * parse methods. Images are downloaded one by one during parsing. The finished groups go to
 * listener.onTaskCompleted.
 */
package com.taldalix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.taldalix.App;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Download RSS data and group the news items by category
 * 
 */
public class GetRSSFeedTask extends AsyncTask<URL, Integer, ArrayList<NewsCategoryItem>> {
	private static final String TAG = "GetRSSFeedTask";

	private final TaskListener listener;
	/**
	 * Items of the group being built; parseCategory and parseConfig also use it as scratch space
	 * for ad items.
	 */
	private ArrayList<NewsItem> newsItems;
	/**
	 * Set to null by any read or parse failure, which stops the URL loop and makes the listener
	 * receive null.
	 */
	private ArrayList<NewsCategoryItem> newsCatItems;
	/**
	 * Name of the group being built; taken from the first item that has a category.
	 */
	private String currcat;
	private DataHolder dataHolder;
	/**
	 * Loaded once from the DataHolder for currentAdCat on the first ad insertion, then kept for
	 * the rest of the task.
	 */
	private NewsItem[] adData;
	/**
	 * Ad slot 0 to 3; set from the fragment and changed for a while by category names inside an ad
	 * block.
	 */
	private int currentAdCat = 0;
	/**
	 * Number of ads inserted so far and also the index of the next ad in adData; it is not reset
	 * between groups or URLs.
	 */
	private int adCount = 0;
	private int fragmentId;

	public GetRSSFeedTask(TaskListener listener, int fragmentId) {
		this.listener = listener;
		this.fragmentId = fragmentId;
		// Fragment ids map to ad slots HOME 0, GENERAL 1, BUSINESS 2, YOUTH 3; any other id keeps
		// slot 0.
		if (fragmentId == Constants.HOME) {
			currentAdCat = 0;
		} else if (fragmentId == Constants.GENERAL) {
			currentAdCat = 1;
		} else if (fragmentId == Constants.BUSINESS) {
			currentAdCat = 2;
		} else if (fragmentId == Constants.YOUTH) {
			currentAdCat = 3;
		}
		// May be null; each use below checks it, and with no holder no ads are read or stored.
		dataHolder = App.getDataHolder();
		newsCatItems = new ArrayList<NewsCategoryItem>();
		currcat = null;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected ArrayList<NewsCategoryItem> doInBackground(URL... urls) {
		int count = urls.length;
		for (int i = 0; i < count; i++) {
			fetchRSSFeed(urls[i]);
			// With 2 URLs this reports 0 and then 50.
			publishProgress((int)(((float)i/(float)count) * 100));
			// A failed read has cleared newsCatItems, so the later URLs are not read.
			if (isCancelled() || newsCatItems == null) break;
		}
		return (newsCatItems);
	}

	@Override
	protected void onCancelled() {
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the listener gets no
		// result and the collected groups are dropped.
		newsCatItems = null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		setProgressPercent(progress[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<NewsCategoryItem> newsCatItems) {
		listener.onTaskCompleted(newsCatItems);
	}

	private void setProgressPercent(Integer progress) {
	}

	/**
	 * Acts only for the AD fragment: it reads the stream to its end and decodes it, and a read
	 * error marks the task failed.
	 */
	private void showXMLContent(InputStream input) {
		if (fragmentId != Constants.AD) {
			return;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len1 = 0;
		try {
			while ((len1 = input.read(buffer)) != -1) {
				baos.write(buffer, 0, len1);
			}
			byte[] byteData = baos.toByteArray();
			String xmldata = new String(byteData, "UTF-8");
		} catch (IOException e) {
			this.newsCatItems = null;
			e.printStackTrace();
		}
	}

	/**
	 * Buffers the whole response and escapes the bare ampersand in "Goods & Services", which would
	 * make the pull parser reject the document. It returns null after marking failure if reading
	 * fails.
	 */
	private InputStream fixRSSFeed(InputStream input) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len1 = 0;
		try {
			while ((len1 = input.read(buffer)) != -1) {
				baos.write(buffer, 0, len1);
			}
			byte[] byteData = baos.toByteArray();
			String xmldata = new String(byteData, "UTF-8");
			xmldata = xmldata.replace("Goods & Services", "Goods &amp; Services");
			InputStream fixedInput = new ByteArrayInputStream(xmldata.getBytes());
			return fixedInput;
		} catch (IOException e) {
			this.newsCatItems = null;
			e.printStackTrace();
			return (null);
		}
	}

	private void fetchRSSFeed(URL url) {
		InputStream input = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			input = connection.getInputStream();

			if (input != null) {
				// A fresh group list for each URL; parseXML turns what is left at the end into the
				// last group.
				newsItems = new ArrayList<NewsItem>();
				InputStream fixedInput = fixRSSFeed(input);
				if (fixedInput != null) {
					parseXML(fixedInput);
				}
			}
		} catch (IOException e) {
			// A connect or read failure marks the whole task failed.
			this.newsCatItems = null;
			e.printStackTrace();
					
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Walks the parse events: an ad start tag goes to parseConfig, an item start tag goes to
	 * parseItem, and all other tags are skipped.
	 */
	private void parseXML(InputStream xmlInput) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(xmlInput, "UTF-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String token = xmlPullParser.getName();
					if ("ad".equalsIgnoreCase(token)) {
						parseConfig(xmlPullParser);
					} else if ("item".equalsIgnoreCase(token)) {
						// With ADFACTOR F and adCount 0, an ad goes in when the group holds F
						// items. The ad is counted too, so with adCount 1 the next one comes at
						// 2F+1 items. The size is that of the current group only, which starts
						// again at zero after each category change while adCount keeps counting.
						int itemCount = newsItems.size();
						// insert an ad after every five news items
						if (newsItems != null && (itemCount == ((adCount + 1) * Constants.ADFACTOR) + (adCount))) {
							addAdItem(adCount);
						}
						parseItem(xmlPullParser);
					}
				}
				eventType = xmlPullParser.next();
			}

			// add last category group into newsCatItems
			if (newsItems != null && newsItems.size() > 0) {
				// Items still pending after the last tag form the final group under currcat.
				NewsCategoryItem catItem = new NewsCategoryItem(currcat, newsItems);
				newsCatItems.add(catItem);
				newsItems.clear();
			}

		} catch (XmlPullParserException e) {
			// A feed that does not parse is a failed read, not a shorter one.
			this.newsCatItems = null;
			e.printStackTrace();
			
		} catch (IOException e) {
			// An I/O error partway through keeps the groups already built, unlike a parse error.
			e.printStackTrace();
		}
	}

	/**
	 * Appends ad number adItemNo from adData to the current group. Callers pass adCount, so ads
	 * are used in order, each once, and once the index reaches the array length nothing more is
	 * inserted.
	 */
	private void addAdItem(int adItemNo) {
		if (adData == null) {
			if (dataHolder != null) {
				adData = dataHolder.getAdData(currentAdCat);
			}
		}
		int count = (adData == null) ? 0 : adData.length;
		if (count <= 0)
			return;

		if (adItemNo < count) {
			NewsItem newsItem = adData[adItemNo];
			newsItems.add(newsItem);
			adCount++;
		}
	}

	/**
	 * Reads until the closing ad tag. parseCategory stores and clears items per category, so only
	 * leftovers reach setAdData below. The category names move currentAdCat, so the slot that the
	 * fragment gave is put back afterwards for this feed's own ads.
	 */
	private void parseConfig(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, "", "ad");
		int fragmentAdCat = currentAdCat;

		int eventType = parser.next();
		// getName is null for text events, so the loop just advances past them until a tag named
		// ad, start or end.
		while (!"ad".equalsIgnoreCase(parser.getName())) {
			if (eventType == XmlPullParser.START_TAG) {
				String token = parser.getName();
				if ("category".equalsIgnoreCase(token)) {
					parseCategory(parser);
				}
			}
			eventType = parser.next();
		}
		currentAdCat = fragmentAdCat;

		parser.require(XmlPullParser.END_TAG, "", "ad");
		if (dataHolder != null) {
			if (newsItems.size() > 0) {
				dataHolder.setAdData(newsItems, currentAdCat);
			}
		}
	}

	/**
	 * Reads one category in an ad block. The name picks the ad slot, and each item becomes an ad
	 * NewsItem with category "AD", a banner image and a link. At the close, the collected items
	 * are stored in the DataHolder for that slot and cleared.
	 */
	private void parseCategory(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, "", "category");

		NewsItem newsItem = null;
		int eventType = parser.next();
		while (!"category".equalsIgnoreCase(parser.getName())) {
			if (eventType == XmlPullParser.START_TAG) {
				String token = parser.getName();
				if ("name".equalsIgnoreCase(token)) {
					parser.next();
					token = parser.getText();
					// An unknown name leaves the slot set by the previous category or by the
					// fragment.
					if ("HOME".equalsIgnoreCase(token)) {
						currentAdCat = 0;

					} else if ("Gl".equalsIgnoreCase(token)) {
						currentAdCat = 1;

					} else if ("BU".equalsIgnoreCase(token)) {
						currentAdCat = 2;

					} else if ("YL".equalsIgnoreCase(token)) {
						currentAdCat = 3;
					}
				} else if ("item".equalsIgnoreCase(token)) {
					newsItem = new NewsItem("");
					newsItem.setCategory("AD");
				} else if ("image".equalsIgnoreCase(token)) {
					parser.next();
					String photourl = "http://newsdata2.example/mobileapps/banner/" + parser.getText();
					newsItem.setPhotoUrl(photourl);
					if (photourl != null && photourl.trim().length() > 0) {
						// The banner is downloaded at once on this background thread, and a
						// failure leaves the item without a bitmap.
						fetchImage(newsItem, photourl);
					}
				} else if ("url".equalsIgnoreCase(token)) {
					parser.next();
					String url = parser.getText();
					newsItem.setLink(url);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				String token = parser.getName();
				if ("item".equalsIgnoreCase(token)) {
					// The category is always "AD" here, so items are kept as long as an image tag
					// gave them a photo URL.
					if (newsItem.getCategory() != null && newsItem.getPhotoUrl() != null) {
						newsItems.add(newsItem);
					}
				}
			}
			eventType = parser.next();
		}

		parser.require(XmlPullParser.END_TAG, "", "category");
		if (dataHolder != null) {
			if (newsItems.size() > 0) {
				dataHolder.setAdData(newsItems, currentAdCat);
				newsItems.clear();
			}
		}
	}

	/**
	 * Reads one item. The title tag creates the NewsItem, and the other tags write into it, so a
	 * feed must list the title before them.
	 */
	private void parseItem(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, "", "item");

		String category = null;
		NewsItem newsItem = null;
		int eventType = parser.next();
		while (!"item".equalsIgnoreCase(parser.getName())) {
			if (eventType == XmlPullParser.START_TAG) {
				String token = parser.getName();

				if ("title".equalsIgnoreCase(token)) {
					parser.next();
					String title = parser.getText();
					newsItem = new NewsItem(title);

				} else if ("link".equalsIgnoreCase(token)) {
					parser.next();
					String link = parser.getText();
					newsItem.setLink(link);

				} else if ("description".equalsIgnoreCase(token)) {
					parser.next();
					String description = parser.getText();
					newsItem.setSummary(description);

				} else if ("category".equalsIgnoreCase(token)) {
					parser.next();
					String itemcat = parser.getText();
					category = itemcat;
					newsItem.setCategory(itemcat);

					// The first category seen in the feed names the first group.
					if (currcat == null) {
						currcat = category;
					}
					
				} else if ("photo".equalsIgnoreCase(token)) {
					parser.next();
					String photo = parser.getText();
					// The URL is stored even if empty; fetchImage attaches a bitmap only when the
					// download and decoding succeed.
					newsItem.setPhotoUrl(parser.getText());
					
					if (photo != null && photo.trim().length() > 0) {
						fetchImage(newsItem, photo);
					}
					
				} else if ("photocap".equalsIgnoreCase(token)) {
					parser.next();
					String photocap = parser.getText();
					newsItem.setPhotoCaption(photocap);
				}

			}
			eventType = parser.next();
		}

		parser.require(XmlPullParser.END_TAG, "", "item");

		// a new category starts: close the current category group
		if (category != null) {
			if (!currcat.equals(category)) {
				if (newsItems.size() > 0) {
					Log.v(TAG, "parseItem() Adding category. newsItems count: " + newsItems.size() + ", current category: " + currcat);
					// MAX_AD_ITEM / ADFACTOR is 4, so a closing ad is added to a group only while
					// fewer than four ads have been used.
					if (adCount < (MAX_AD_ITEM / Constants.ADFACTOR)) {
						addAdItem(adCount);
					}
					NewsCategoryItem catItem = new NewsCategoryItem(currcat, newsItems);
					newsCatItems.add(catItem);
					newsItems.clear();
				}

				currcat = category;
			}
		}

		// Items with no title, summary or photo URL are dropped.
		if (newsItem.getTitle() != null || newsItem.getSummary() != null || newsItem.getPhotoUrl() != null) {
			newsItems.add(newsItem);
		}
		
	}

	/**
	 * Downloads an image and sets it on the item. Failures return null and leave the item
	 * unchanged.
	 */
	private Bitmap fetchImage(NewsItem newsItem, String imgUrl) {
		if (imgUrl == null || imgUrl.trim().length() == 0) return (null);

		InputStream input = null;
		Bitmap bitmap = null;

		try {
			// get downloadable url
			URL url = new URL(imgUrl);
			// The multi-argument URI constructor percent-encodes illegal characters, so a path "a
			// b.jpg" becomes "a%20b.jpg" before connecting.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();

			// get image data via http connection
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();

			// get Bitmap data
			if (input != null) {
				bitmap = BitmapFactory.decodeStream(input);
				if (newsItem != null && bitmap != null) {
					newsItem.setBitmap(bitmap);
				}
			}

		} catch (URISyntaxException e) {
			return (null);

		} catch (IOException e) {
			return (null);

		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Compresses a bitmap into the NewsMobile folder on external storage and returns the path, or
	 * null on failure. A null filename becomes a timestamp in the form yyyyMMdd_HHmmss plus the
	 * extension.
	 */
	public String saveBitmapToDisk(Bitmap bitmap, String filename, String extension) {
		if (bitmap == null) return (null);

		// create filename
		if (filename == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			filename = sdf.format(new Date()) + "." + extension;
		}

		// create folder
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/NewsMobile" + File.separatorChar;

		try {
			// create folder
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// create file
			File file = new File(path, filename);
			// An existing file is deleted so that the new image replaces its contents.
			if (file.exists() || file.isFile()) {
				file.delete();
			}
			if (!file.exists()) {
				file.createNewFile();

				// get bitmap into byte array
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
					// JPEG is written at quality 85; any other extension is written as PNG, which
					// is lossless and ignores the quality value.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
				}
				byte[] byteData = baos.toByteArray();

				// write byte array into file
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(byteData);
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return (null);
		}

		// Failures return null instead of the path.
		String fullpath = path + File.separatorChar + filename;
		return (fullpath);
	}

	private void printNewsItems() {
		int catCount = (newsCatItems == null) ? 0 : newsCatItems.size();
		for (int i = 0; i < catCount; i++) {
			NewsCategoryItem catItem = newsCatItems.get(i);

			NewsItem[] itemArray = catItem.getNewsItems();
			int itemCount = (itemArray == null) ? 0 : itemArray.length;

			for (int j = 0; j < itemCount; j++) {
				NewsItem item = itemArray[j];
			}
		}
	}

	/**
	 * Read only as MAX_AD_ITEM / ADFACTOR in parseItem, which caps the closing ads added at group
	 * boundaries.
	 */
	private static final int MAX_AD_ITEM = 20;
}
