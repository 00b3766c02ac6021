<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Karnival kerjaya graduan tarik ribuan</title>
<link>http://newsfeed.example/news/lny-my-1.html</link>
<description>Karnival kerjaya graduan tarik ribuan.</description>
<category>LNY</category>
</item>
<item>
<title>Kem pengaturcaraan untuk lepasan sekolah</title>
<link>http://newsfeed.example/news/lny-my-2.html</link>
<description>Kem pengaturcaraan untuk lepasan sekolah.</description>
<category>LNY</category>
</item>
<item>
<title>Sukan belia dibuka Jumaat</title>
<link>http://newsfeed.example/news/lny-my-3.html</link>
<description>Sukan belia dibuka Jumaat.</description>
<category>LNY</category>
</item>
<item>
<title>Skim latihan industri tambah 500 tempat</title>
<link>http://newsfeed.example/news/lny-my-4.html</link>
<description>Skim latihan industri tambah 500 tempat.</description>
<category>LNY</category>
</item>
<item>
<title>Pasukan pelajar menang hadiah robotik</title>
<link>http://newsfeed.example/news/lny-my-5.html</link>
<description>Pasukan pelajar menang hadiah robotik.</description>
<category>LNY</category>
</item>
<item>
<title>Biasiswa dibuka untuk permohonan</title>
<link>http://newsfeed.example/news/lny-my-6.html</link>
<description>Biasiswa dibuka untuk permohonan.</description>
<category>LNY</category>
</item>
</channel>
</rss>
