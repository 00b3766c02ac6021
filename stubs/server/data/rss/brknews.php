<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Ringgit opens higher against the US dollar</title>
<link>http://newsfeed.example/news/lh-en-1.html</link>
<description>Ringgit opens higher against the US dollar.</description>
<category>LH</category>
</item>
<item>
<title>Cabinet to discuss the new water tariff</title>
<link>http://newsfeed.example/news/lh-en-2.html</link>
<description>Cabinet to discuss the new water tariff.</description>
<category>LH</category>
</item>
<item>
<title>Rail line extension opens next month</title>
<link>http://newsfeed.example/news/lh-en-3.html</link>
<description>Rail line extension opens next month.</description>
<category>LH</category>
</item>
<item>
<title>Schools to reopen after the holidays</title>
<link>http://newsfeed.example/news/lh-en-4.html</link>
<description>Schools to reopen after the holidays.</description>
<category>LH</category>
</item>
<item>
<title>National team names squad for the regional cup</title>
<link>http://newsfeed.example/news/lh-en-5.html</link>
<description>National team names squad for the regional cup.</description>
<category>LH</category>
</item>
<item>
<title>Rain expected in the northern states</title>
<link>http://newsfeed.example/news/lh-en-6.html</link>
<description>Rain expected in the northern states.</description>
<category>LH</category>
</item>
<item>
<title>Port traffic reaches a new record</title>
<link>http://newsfeed.example/news/lh-en-7.html</link>
<description>Port traffic reaches a new record.</description>
<category>LH</category>
</item>
</channel>
</rss>
