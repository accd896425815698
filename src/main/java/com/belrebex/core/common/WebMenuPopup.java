/*
 * Builds and shows an action popup for a web page. With no custom menus it offers a built-in list
 * and reports the tapped item's label. That list has send (only when logged in), annotation,
 * collect or cancel collect, refresh, copy, and open in browser unless AppGlobals.isTrustedUrl
 * accepts the url. With menus it lists their names and reports the tapped menu's action. The popup
 * is rebuilt on each show and setMenus, so a new collectedName takes effect at the next build.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.ActionPopupWindow;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class WebMenuPopup {
    private List<WebMenu> menus;
    private ActionPopupWindow popup;
    private Context context;
    private String collectedName;
    /**
     * Computed once from the constructor's url; later pages do not change it.
     */
    private boolean hideBrowserOption = false;
    private OnMenuActionListener actionListener;

    public interface OnMenuActionListener {
        void onActionSelected(String actionName);
    }

    public WebMenuPopup(Context context, List<WebMenu> menus, String collectedName, String url, OnMenuActionListener listener) {
        this.context = context;
        this.menus = menus;
        this.collectedName = collectedName;
        this.actionListener = listener;
        hideBrowserOption = AppGlobals.isTrustedUrl(url);
    }

    private void buildPopup() {
        // Item order matters, because a tapped view's tag is read as an index into this list or
        // into menus.
        final List<ActionPopupWindow.PopupItem> popupItems = new ArrayList<>();
        // -1 means no item is marked. The built-in list never marks one; custom menus mark the
        // last menu whose name equals collectedName.
        int collectIconIndex = -1;
        if (menus == null || menus.size() == 0) {
            if (AccountManager.getInstance().isLoggedIn()) {
                popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_wo2), context.getString(R.string.webview_send)));
            }
            popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_shoudongshuru), context.getString(R.string.annotation)));
            // A non-empty collectedName switches the collect item to its cancel wording.
            if (!TextUtils.isEmpty(collectedName)) {
                popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_shoucang), context.getString(R.string.webview_cancel_collect)));
            } else {
                popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_shoucang), context.getString(R.string.webview_collect)));
            }
            popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_shuaxin), context.getString(R.string.refresh)));
            popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_lianjie), context.getString(R.string.webview_copy)));
            if (!hideBrowserOption) {
                popupItems.add(new ActionPopupWindow.PopupItem(context.getString(R.string.icon_font_liulanqi), context.getString(R.string.webview_open)));
            }
        } else {
            int index = 0;
            for (WebMenu webMenu : menus) {
                ActionPopupWindow.PopupItem popupItem = new ActionPopupWindow.PopupItem();
                popupItem.label = webMenu.getName();
                popupItems.add(popupItem);
                if (!TextUtils.isEmpty(collectedName)) {
                    // Example: for menus named A, B and C with collectedName "B", index 1 is
                    // marked. If names repeat, the last match wins.
                    if (webMenu.getName().equals(collectedName)) {
                        collectIconIndex = index;
                    }
                }
                ++index;
            }
        }

        popup = new ActionPopupWindow(context, popupItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                int position = (int) v.getTag();
                // The branch is chosen by menus at tap time. A custom menu with an empty action
                // reports nothing.
                if (menus != null && menus.size() > 0) {
                    WebMenu webMenu = menus.get(position);
                    if (!TextUtils.isEmpty(webMenu.getAction())) {
                        if (actionListener != null)
                            actionListener.onActionSelected(webMenu.getAction());
                    }
                } else {
                    // Built-in items report their localized label text, so the listener receives
                    // string-resource values, not keys.
                    String label = popupItems.get(position).label;
                    if (actionListener != null)
                        actionListener.onActionSelected(label);
                }
            }
        });
        popup.setSelectedPosition(collectIconIndex);
    }

    public void setMenus(List<WebMenu> menus) {
        this.menus = menus;
        buildPopup();
    }

    public void setCollectedName(String collectedName) {
        this.collectedName = collectedName;
    }

    public void show(View view) {
        // Rebuilt on every show so the current menus and collectedName are used. The context must
        // be an AppBaseActivity for the cast.
        buildPopup();
        if (popup != null) {
            popup.show(view, (AppBaseActivity) context);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }
}
