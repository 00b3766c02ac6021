<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Graduate job fair draws thousands</title>
<link>http://newsfeed.example/news/lny-en-1.html</link>
<description>Graduate job fair draws thousands.</description>
<category>LNY</category>
</item>
<item>
<title>Coding camp for school leavers</title>
<link>http://newsfeed.example/news/lny-en-2.html</link>
<description>Coding camp for school leavers.</description>
<category>LNY</category>
</item>
<item>
<title>Youth games open on Friday</title>
<link>http://newsfeed.example/news/lny-en-3.html</link>
<description>Youth games open on Friday.</description>
<category>LNY</category>
</item>
<item>
<title>Internship scheme adds 500 places</title>
<link>http://newsfeed.example/news/lny-en-4.html</link>
<description>Internship scheme adds 500 places.</description>
<category>LNY</category>
</item>
<item>
<title>Student team wins robotics prize</title>
<link>http://newsfeed.example/news/lny-en-5.html</link>
<description>Student team wins robotics prize.</description>
<category>LNY</category>
</item>
<item>
<title>Scholarships open for applications</title>
<link>http://newsfeed.example/news/lny-en-6.html</link>
<description>Scholarships open for applications.</description>
<category>LNY</category>
</item>
</channel>
</rss>
