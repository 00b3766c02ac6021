<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<ad>
<category>
<name>Gl</name>
<item>
<image>ad_general1.png</image>
<url>http://ads.example/general/9</url>
</item>
</category>
<category>
<name>YL</name>
<item>
<image>ad_youth1.png</image>
<url>http://ads.example/youth/9</url>
</item>
</category>
</ad>
<item>
<title>General news 1</title>
<link>http://newsfeed.example/news/ge-en-1.html</link>
<category>GE</category>
</item>
<item>
<title>General news 2</title>
<link>http://newsfeed.example/news/ge-en-2.html</link>
<category>GE</category>
</item>
<item>
<title>General news 3</title>
<link>http://newsfeed.example/news/ge-en-3.html</link>
<category>GE</category>
</item>
<item>
<title>General news 4</title>
<link>http://newsfeed.example/news/ge-en-4.html</link>
<category>GE</category>
</item>
<item>
<title>General news 5</title>
<link>http://newsfeed.example/news/ge-en-5.html</link>
<category>GE</category>
</item>
<item>
<title>General news 6</title>
<link>http://newsfeed.example/news/ge-en-6.html</link>
<category>GE</category>
</item>
</channel>
</rss>
