<?xml version="1.0" encoding="UTF-8"?>
<streams>
<stream>
<name>Taldalix TV</name>
<hls_hq>http://webtv.example/live/tv_hq.m3u8</hls_hq>
</stream>
</streams>
