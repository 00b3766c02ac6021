<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Palm oil prices steady</title>
<link>http://newsfeed.example/news/bu-en-1.html</link>
<description>Palm oil prices steady.</description>
<category>BU</category>
</item>
<item>
<title>Stock index closes at a record</title>
<link>http://newsfeed.example/news/bu-en-2.html</link>
<description>Stock index closes at a record.</description>
<category>BU</category>
</item>
<item>
<title>Small firms get new grants</title>
<link>http://newsfeed.example/news/bu-en-3.html</link>
<description>Small firms get new grants.</description>
<category>BU</category>
</item>
<item>
<title>Tech company opens regional office</title>
<link>http://newsfeed.example/news/bu-en-4.html</link>
<description>Tech company opens regional office.</description>
<category>BU</category>
</item>
<item>
<title>Exports up five percent</title>
<link>http://newsfeed.example/news/bu-en-5.html</link>
<description>Exports up five percent.</description>
<category>BU</category>
</item>
<item>
<title>Retail sales rise in November</title>
<link>http://newsfeed.example/news/bu-en-6.html</link>
<description>Retail sales rise in November.</description>
<category>BU</category>
</item>
</channel>
</rss>
