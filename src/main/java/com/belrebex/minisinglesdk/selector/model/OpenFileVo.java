/*
 * Pairs a resolved app with the intent action and package it was found for, and orders such pairs
 * for a chooser list. compareTo ranks entries by three tiers in turn: an ACTION_VIEW action first,
 * then the package named by the miniapp_wechat_packageName string, then the one named by
 * miniapp_qq_packageName. All remaining pairs compare equal.
 */
package com.belrebex.minisinglesdk.selector.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.config.MiniSdk;

public class OpenFileVo implements Comparable<OpenFileVo>{
    public ResolveInfo resolveInfo;
    public String action;
    public String packageName;

    public OpenFileVo(ResolveInfo resolveInfo, String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public int compareTo(OpenFileVo openFileVo) {
        if(this.action.equals(Intent.ACTION_VIEW) && !openFileVo.action.equals(Intent.ACTION_VIEW)) {
            return -1;
        }

        if(openFileVo.action.equals(Intent.ACTION_VIEW)&& !this.action.equals(Intent.ACTION_VIEW)) {
            return 1;
        }

        if(this.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_wechat_packageName)) && !openFileVo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_wechat_packageName))) {
            return -1;
        }
        if(openFileVo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_wechat_packageName)) && !this.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_wechat_packageName))) {
            return 1;
        }
        if(this.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_qq_packageName)) && !openFileVo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_qq_packageName))) {
            return -1;
        }
        if(openFileVo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_qq_packageName)) && !this.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_qq_packageName))) {
            return 1;
        }
        return 0;
    }
}
