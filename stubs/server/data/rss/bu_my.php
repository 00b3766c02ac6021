<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Harga minyak sawit stabil</title>
<link>http://newsfeed.example/news/bu-my-1.html</link>
<description>Harga minyak sawit stabil.</description>
<category>BU</category>
</item>
<item>
<title>Indeks saham ditutup pada paras rekod</title>
<link>http://newsfeed.example/news/bu-my-2.html</link>
<description>Indeks saham ditutup pada paras rekod.</description>
<category>BU</category>
</item>
<item>
<title>Firma kecil terima geran baharu</title>
<link>http://newsfeed.example/news/bu-my-3.html</link>
<description>Firma kecil terima geran baharu.</description>
<category>BU</category>
</item>
<item>
<title>Syarikat teknologi buka pejabat serantau</title>
<link>http://newsfeed.example/news/bu-my-4.html</link>
<description>Syarikat teknologi buka pejabat serantau.</description>
<category>BU</category>
</item>
<item>
<title>Eksport naik lima peratus</title>
<link>http://newsfeed.example/news/bu-my-5.html</link>
<description>Eksport naik lima peratus.</description>
<category>BU</category>
</item>
<item>
<title>Jualan runcit meningkat pada November</title>
<link>http://newsfeed.example/news/bu-my-6.html</link>
<description>Jualan runcit meningkat pada November.</description>
<category>BU</category>
</item>
</channel>
</rss>
