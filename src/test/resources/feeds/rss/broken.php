<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<item>
<title>Fish & chips shop opens</title>
<link>http://newsfeed.example/news/ge-en-1.html</link>
<category>GE</category>
</item>
</channel>
</rss>
