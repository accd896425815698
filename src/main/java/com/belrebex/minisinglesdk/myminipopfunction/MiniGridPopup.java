/*
 * Shows a popup with a bottom animation for one mini app: its icon and name as a header, a
 * four-column grid of menu options from PopupMenuBuilder.buildLocalMenuItems, a confirm button
 * that dismisses, and an about row. Tapping an option turns its type into an int extra on a
 * "mini_action_type" broadcast, for some types after calling FloatManager or DesktopShortcutHelper
 * first, and then dismisses the popup.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.widget.BasePopWindow;
import com.belrebex.minisinglesdk.widget.MagicImageView;

import java.util.List;

public class MiniGridPopup extends BasePopWindow {
    RecyclerView gridView;
    TextView nameView;
    TextView confirmView;
    MagicImageView iconView;
    RelativeLayout aboutLayout;
    private ShortcutAdapter gridAdapter = null;
    private MiniAppInfo miniApp;

    public MiniGridPopup(Context context, MiniAppInfo miniApp, boolean mainThread) {
        super(context, R.layout.miniapp_layout_mini_pop, mainThread);
        // Must be set before getListData runs below, since the menu items are built from miniApp.
        this.miniApp = miniApp;
        nameView = (TextView) view.findViewById(R.id.tv_name);
        iconView = (MagicImageView) view.findViewById(R.id.img_title);
        gridView = (RecyclerView) view.findViewById(R.id.rv_type);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationBottom);
        iconView.setImageUrl(miniApp.iconUrl);
        nameView.setText(miniApp.name);

        // The grid has 4 columns, so further options wrap onto new rows.
        gridView.setLayoutManager(new GridLayoutManager(context, 4));
        // Field initializers have already run before this body, so gridAdapter is still null here
        // and the adapter is built once per popup.
        if (gridAdapter == null) {
            gridAdapter = new ShortcutAdapter(context, getListData());
        }
        gridView.setAdapter(gridAdapter);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends action type 3, the same value the grid option of type 6 sends, then
                // dismisses.
                Intent intent = new Intent("mini_action_type");
                Bundle bundle = new Bundle();
                bundle.putInt("mini_action_type", 3);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                dismiss();
            }
        });
    }

    public static MiniGridPopup create(Context context, MiniAppInfo miniApp, boolean mainThread) {
        return new MiniGridPopup(context, miniApp, mainThread);
    }

    /**
     * Delegates to PopupMenuBuilder with the host activity and this app; the grid shows the
     * returned list in its order.
     */
    private List<PickOptions> getListData() {
        return PopupMenuBuilder.buildLocalMenuItems(mActivity, miniApp);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Inner and non-static so each bind can reach the popup's miniApp, mActivity and dismiss; a
     * null list shows zero items.
     */
    class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {
        private Context context;
        private List<PickOptions> items;

        public ShortcutAdapter(Context context, List<PickOptions> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShortcutViewHolder(LayoutInflater.from(context).inflate(R.layout.miniapp_item_minipop_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ShortcutViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        class ShortcutViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView iconView;

            public ShortcutViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                iconView = (ImageView) itemView.findViewById(R.id.img_type);
            }

            /**
             * Each bind replaces the click listener, so a recycled holder acts on the option it
             * currently shows.
             */
            public void bind(final PickOptions shortcut) {
                nameView.setText(shortcut.text);
                iconView.setImageResource(shortcut.iconRes);
                itemView.setOnClickListener((v) -> {
                    Intent intent = new Intent("mini_action_type");
                    // Restricts delivery to receivers in the host app's own package.
                    intent.setPackage(mActivity.getPackageName());
                    Bundle bundle = new Bundle();
                    // maps the option type to the broadcast action type
                    switch (shortcut.type) {
                        case 0:
                            bundle.putInt("mini_action_type", 0);
                            break;
                        // Type 1 puts no extra in the bundle: a checked option calls
                        // onAppIdChanged with the app id as a string, an unchecked one shows the
                        // float prompt, and the intent without an extra is still broadcast.
                        case 1:
                            if (shortcut.checked) {
                                FloatManager.getInstance().onAppIdChanged(miniApp.appId + "");
                            } else {
                                FloatManager.getInstance().showFloatPrompt(mActivity, miniApp);
                            }
                            break;
                        case 2:
                            // The desktop shortcut is created here, directly before action type 6
                            // is broadcast.
                            DesktopShortcutHelper.createDesktopShortcut(context, miniApp);
                            bundle.putInt("mini_action_type", 6);
                            break;
                        case 3:
                            bundle.putInt("mini_action_type", 1);
                            break;
                        // Example: an option of type 4 broadcasts action type 2, and type 5
                        // broadcasts 7.
                        case 4:
                            bundle.putInt("mini_action_type", 2);
                            break;
                        case 5:
                            bundle.putInt("mini_action_type", 7);
                            break;
                        case 6:
                            // goto about page
                            bundle.putInt("mini_action_type", 3);
                            break;
                        case 7:
                            bundle.putInt("mini_action_type", 8);
                            break;
                        // Unknown types still broadcast an intent with an empty bundle and
                        // dismiss.
                        default:
                            break;
                    }
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                    // Every tap dismisses the popup after broadcasting, whatever the type.
                    dismiss();
                });
            }


        }

    }
}
