<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Health ministry starts vaccination drive</title>
<link>http://newsfeed.example/news/ge-en-1.html</link>
<description>Health ministry starts vaccination drive.</description>
<category>GE</category>
</item>
<item>
<title>Roads closed for the city marathon</title>
<link>http://newsfeed.example/news/ge-en-2.html</link>
<description>Roads closed for the city marathon.</description>
<category>GE</category>
</item>
<item>
<title>Library hours extended during exams</title>
<link>http://newsfeed.example/news/ge-en-3.html</link>
<description>Library hours extended during exams.</description>
<category>GE</category>
</item>
<item>
<title>New bus routes for the suburbs</title>
<link>http://newsfeed.example/news/ge-en-4.html</link>
<description>New bus routes for the suburbs.</description>
<category>GE</category>
</item>
<item>
<title>Recycling centres open on Sundays</title>
<link>http://newsfeed.example/news/ge-en-5.html</link>
<description>Recycling centres open on Sundays.</description>
<category>GE</category>
</item>
<item>
<title>Museum adds a children's wing</title>
<link>http://newsfeed.example/news/ge-en-6.html</link>
<description>Museum adds a children's wing.</description>
<category>GE</category>
</item>
<item>
<title>Council plants a thousand trees</title>
<link>http://newsfeed.example/news/ge-en-7.html</link>
<description>Council plants a thousand trees.</description>
<category>GE</category>
</item>
</channel>
</rss>
