/*
 * Callback contract that reports a menu list once it has loaded, and again after one item moves
 * from one index to another.
 */
package com.belrebex.qoffice.widget.swipe;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import java.util.List;

public interface AppMenuListener {
    void onMenuLoaded(List<AppMenuVo> menuList);

    void onMenuMoved(List<AppMenuVo> menuList, int fromIndex, int toIndex);
}
