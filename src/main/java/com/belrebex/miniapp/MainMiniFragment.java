package com.belrebex.miniapp;

import android.os.Bundle;

/**
 * The mini-app page of the app's own home bundle (the "index" package unpacked at start, app id
 * 20000). It is a plain mini-app page whose app id is always that bundle's, so the bridge answers
 * it as app 20000 (tokens, app id) whatever page of the bundle is shown.
 */
public class MainMiniFragment extends MiniWebviewFragment {
    /** The id of the bundled home package. */
    public static final int APP_ID = 20000;

    public static MainMiniFragment newInstanceWithUrl(String url) {
        MainMiniFragment fragment = new MainMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("event", "onLoad");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getAppId() {
        return APP_ID;
    }
}
