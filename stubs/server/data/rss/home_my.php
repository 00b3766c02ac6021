<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title>Taldalix</title>
<item>
<title>Bantuan banjir sampai ke tiga daerah</title>
<link>http://newsfeed.example/news/ts-my-1.html</link>
<description>Sukarelawan dan angkatan pertahanan awam membawa bekalan dengan bot.</description>
<category>TS</category>
<photo>http://newsfeed.example/photos/ts1.png</photo>
</item>
<item>
<title>Ringgit dibuka tinggi berbanding dolar AS</title>
<link>http://newsfeed.example/news/lh-my-1.html</link>
<description>Ringgit dibuka tinggi berbanding dolar AS.</description>
<category>LH</category>
</item>
<item>
<title>Kabinet bincang tarif air baharu</title>
<link>http://newsfeed.example/news/lh-my-2.html</link>
<description>Kabinet bincang tarif air baharu.</description>
<category>LH</category>
</item>
<item>
<title>Sambungan landasan kereta api dibuka bulan depan</title>
<link>http://newsfeed.example/news/lh-my-3.html</link>
<description>Sambungan landasan kereta api dibuka bulan depan.</description>
<category>LH</category>
</item>
<item>
<title>Sekolah dibuka semula selepas cuti</title>
<link>http://newsfeed.example/news/lh-my-4.html</link>
<description>Sekolah dibuka semula selepas cuti.</description>
<category>LH</category>
</item>
<item>
<title>Skuad kebangsaan diumumkan untuk piala serantau</title>
<link>http://newsfeed.example/news/lh-my-5.html</link>
<description>Skuad kebangsaan diumumkan untuk piala serantau.</description>
<category>LH</category>
</item>
<item>
<title>Hujan dijangka di negeri utara</title>
<link>http://newsfeed.example/news/lh-my-6.html</link>
<description>Hujan dijangka di negeri utara.</description>
<category>LH</category>
</item>
<item>
<title>Trafik pelabuhan capai rekod baharu</title>
<link>http://newsfeed.example/news/lh-my-7.html</link>
<description>Trafik pelabuhan capai rekod baharu.</description>
<category>LH</category>
</item>
<item>
<title>Tanglung menerangi bandar lama</title>
<link>http://newsfeed.example/news/ps-my-1.html</link>
<description>Tanglung menerangi bandar lama.</description>
<category>PS</category>
<photo>http://newsfeed.example/photos/ps1.png</photo>
<photocap>Tanglung menerangi bandar lama</photocap>
</item>
<item>
<title>Nelayan pulang pada waktu subuh</title>
<link>http://newsfeed.example/news/ps-my-2.html</link>
<description>Nelayan pulang pada waktu subuh.</description>
<category>PS</category>
<photo>http://newsfeed.example/photos/ps2.png</photo>
<photocap>Nelayan pulang pada waktu subuh</photocap>
</item>
<item>
<title>Rundingan bajet masuki minggu kedua</title>
<link>http://newsfeed.example/news/hl-my-1.html</link>
<description>Rundingan bajet masuki minggu kedua.</description>
<category>HL</category>
</item>
<item>
<title>Taman baharu dibuka di pusat bandar</title>
<link>http://newsfeed.example/news/hl-my-2.html</link>
<description>Taman baharu dibuka di pusat bandar.</description>
<category>HL</category>
</item>
</channel>
</rss>
