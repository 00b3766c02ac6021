<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Kementerian kesihatan mulakan kempen vaksin</title>
<link>http://newsfeed.example/news/ge-my-1.html</link>
<description>Kementerian kesihatan mulakan kempen vaksin.</description>
<category>GE</category>
</item>
<item>
<title>Jalan ditutup untuk maraton</title>
<link>http://newsfeed.example/news/ge-my-2.html</link>
<description>Jalan ditutup untuk maraton.</description>
<category>GE</category>
</item>
<item>
<title>Waktu perpustakaan dilanjutkan</title>
<link>http://newsfeed.example/news/ge-my-3.html</link>
<description>Waktu perpustakaan dilanjutkan.</description>
<category>GE</category>
</item>
<item>
<title>Laluan bas baharu untuk pinggir bandar</title>
<link>http://newsfeed.example/news/ge-my-4.html</link>
<description>Laluan bas baharu untuk pinggir bandar.</description>
<category>GE</category>
</item>
<item>
<title>Pusat kitar semula dibuka hari Ahad</title>
<link>http://newsfeed.example/news/ge-my-5.html</link>
<description>Pusat kitar semula dibuka hari Ahad.</description>
<category>GE</category>
</item>
<item>
<title>Muzium tambah sayap kanak-kanak</title>
<link>http://newsfeed.example/news/ge-my-6.html</link>
<description>Muzium tambah sayap kanak-kanak.</description>
<category>GE</category>
</item>
<item>
<title>Majlis tanam seribu pokok</title>
<link>http://newsfeed.example/news/ge-my-7.html</link>
<description>Majlis tanam seribu pokok.</description>
<category>GE</category>
</item>
</channel>
</rss>
