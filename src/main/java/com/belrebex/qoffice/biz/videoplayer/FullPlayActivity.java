package com.belrebex.qoffice.biz.videoplayer;

import com.belrebex.minisinglesdk.video.MiniFullPlayActivity;

/**
 * The app's full-screen video player: the SDK's player under the app's name; start(context,
 * url, title) plays a local file or a url.
 */
public class FullPlayActivity extends MiniFullPlayActivity {
}
