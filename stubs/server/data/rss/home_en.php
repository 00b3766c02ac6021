<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Flood relief reaches three districts</title>
<link>http://newsfeed.example/news/ts-en-1.html</link>
<description>Volunteers and the civil defence force moved supplies by boat overnight.</description>
<category>TS</category>
<photo>http://newsfeed.example/photos/ts1.png</photo>
</item>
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
<item>
<title>Lanterns light up the old town</title>
<link>http://newsfeed.example/news/ps-en-1.html</link>
<description>Lanterns light up the old town.</description>
<category>PS</category>
<photo>http://newsfeed.example/photos/ps1.png</photo>
<photocap>Lanterns light up the old town</photocap>
</item>
<item>
<title>Fishermen return at dawn</title>
<link>http://newsfeed.example/news/ps-en-2.html</link>
<description>Fishermen return at dawn.</description>
<category>PS</category>
<photo>http://newsfeed.example/photos/ps2.png</photo>
<photocap>Fishermen return at dawn</photocap>
</item>
<item>
<title>Budget talks enter the second week</title>
<link>http://newsfeed.example/news/hl-en-1.html</link>
<description>Budget talks enter the second week.</description>
<category>HL</category>
</item>
<item>
<title>New park opens in the city centre</title>
<link>http://newsfeed.example/news/hl-en-2.html</link>
<description>New park opens in the city centre.</description>
<category>HL</category>
</item>
</channel>
</rss>
