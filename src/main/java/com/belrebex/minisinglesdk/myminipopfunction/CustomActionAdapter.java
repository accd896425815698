/*
 * Fills a grid of popup menu options, each a PickOptions shown as a Glide-loaded icon plus a
 * label, inside a MiniSelfPopup. Binding picks the image and text from the option's state and,
 * when fullWidth is set, sizes each cell to a quarter of the display width. Tapping a cell maps
 * the option type to an action code, broadcasts it with the option to the app's own package, and
 * then dismisses the popup if one was given. Type 1 also goes through FloatManager and refreshes
 * its own checked state before the broadcast.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.utils.MiniAppCache;

import java.util.List;

public class CustomActionAdapter extends RecyclerView.Adapter<CustomActionAdapter.CustomViewHolder> {
    private Context context;
    private List<PickOptions> items;
    /**
     * Despite its name this is the mini app info; the code here reads its appId and hands it to
     * FloatManager and DesktopShortcutHelper.
     */
    private MiniAppInfo listener;
    /**
     * Only the five-argument constructor sets this; the other leaves it false, so cells keep the
     * layout's own width.
     */
    private boolean fullWidth = false;
    private MiniSelfPopup dialog;

    public CustomActionAdapter(Context context, MiniSelfPopup dialog, List<PickOptions> items,
                               MiniAppInfo listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(
                LayoutInflater.from(context).inflate(R.layout.miniapp_item_minipop_custom_layout,
                        parent, false));
    }

    public CustomActionAdapter(Context context, MiniSelfPopup dialog, List<PickOptions> items,
                               MiniAppInfo listener, boolean fullWidth) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.fullWidth = fullWidth;
        this.dialog = dialog;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView typeIcon;
        RelativeLayout itemLayout;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeIcon = itemView.findViewById(R.id.img_type);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }

        public void bindItem(PickOptions bean, int position) {
            // Only option 1 with checked set uses the alternate checkedIcon image and checkedText;
            // every other case uses name and text.
            if(bean.type == 1 && bean.checked){
                Glide.with(itemView).load(bean.checkedIcon).into(typeIcon);
                nameView.setText(bean.checkedText);
            }else{
                Glide.with(itemView).load(bean.name).into(typeIcon);
                nameView.setText(bean.text);
            }
            if (fullWidth) {
                // The context is cast to Activity here, so with fullWidth set the adapter must be
                // built from an Activity or binding throws ClassCastException.
                WindowManager windowManager = ((Activity) context).getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                int width = display.getWidth();
                RelativeLayout.LayoutParams itemParams =
                        (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
                // Each cell takes a quarter of the display width: a 1080-pixel-wide display gives
                // each item 270 pixels, enough for four cells across one row.
                itemParams.width = width / 4;
                itemLayout.setLayoutParams(itemParams);
            }
            itemView.setOnClickListener(view -> {
                // The action string and the bundle key are the same text; setPackage keeps the
                // broadcast inside this app's package.
                Intent intent = new Intent("mini_action_type");
                intent.setPackage(context.getPackageName());
                Bundle bundle = new Bundle();
                // Option types map to action codes as 0 to 0, 2 to 6, 3 to 1, 4 to 2, 5 to 7, 6 to
                // 3, 7 to 8, and any other type to -1; for example a type 5 tap broadcasts
                // mini_action_type 7. Type 1 puts no code in the bundle.
                switch (bean.type) {
                    case 0:
                        bundle.putInt("mini_action_type", 0);
                        break;
                    case 1:
                        // When checked is set the appId goes to onAppIdChanged; otherwise a float
                        // prompt is shown over the context, which therefore must be an Activity.
                        if (bean.checked) {
                            FloatManager.getInstance().onAppIdChanged("" + listener.appId);
                        } else {
                            FloatManager.getInstance().showFloatPrompt((Activity) context, listener);
                        }
                        // Rather than flipping checked, the flag is re-read from MiniAppCache
                        // after the call, and the row is rebound so the alternate icon and text
                        // follow the cached state; position is the one captured at bind time.
                        items.get(position).checked = MiniAppCache.containsFloatMiniApp("" + listener.appId);
                        notifyItemChanged(position);
                        break;
                    case 2:
                        // The shortcut is created first, and the broadcast that follows carries
                        // code 6.
                        DesktopShortcutHelper.createDesktopShortcut(context, listener);
                        bundle.putInt("mini_action_type", 6);
                        break;
                    case 3:
                        bundle.putInt("mini_action_type", 1);
                        break;
                    case 4:
                        bundle.putInt("mini_action_type", 2);
                        break;
                    case 5:
                        bundle.putInt("mini_action_type", 7);
                        break;
                    case 6:
                        bundle.putInt("mini_action_type", 3);
                        break;
                    case 7:
                        bundle.putInt("mini_action_type", 8);
                        break;
                    default:
                        bundle.putInt("mini_action_type", -1);
                        break;
                }
                // Every tap, whatever the type, sends the tapped option itself under actionBean,
                // so receivers can read its fields along with the code.
                bundle.putSerializable("actionBean", bean);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                // The popup is optional; with a null dialog the grid stays open after the tap.
                if(null != dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

}
