/*
 * Pairs a Fragment with its string tag; the constructor sets both public fields, and they stay
 * mutable.
 */
package com.belrebex.qoffice.biz.main;

import androidx.fragment.app.Fragment;

public class TabItem {
    public Fragment fragment;
    public String tag;

    public TabItem(String tag, Fragment fragment) {
        this.tag = tag;
        this.fragment = fragment;
    }
}
