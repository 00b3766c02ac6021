<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<item>
<title>Goods & Services tax collections rise</title>
<link>http://newsfeed.example/news/bu-en-1.html</link>
<category>BU</category>
</item>
</channel>
</rss>
