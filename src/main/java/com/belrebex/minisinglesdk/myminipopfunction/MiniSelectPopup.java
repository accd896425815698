/*
 * Shows a full-screen overlay listing the apps from PopupMenuBuilder.getOtherApps in reverse
 * order, docked to the left or right edge by the current app's popSide. Tapping the root layout
 * dismisses; tapping an entry opens that mini app and then finishes the current activity when it
 * is a MiniAppHost; an entry's close icon reports the app to FloatManager, reloads the list and
 * dismisses once it is empty. setupList runs on construction and again on every showAtCenter,
 * which reapplies the side and replays the enter animations. onDismissEvent then decides whether
 * the floating view is shown or dismissed.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.AppStackManager;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.widget.BasePopWindow;
import com.belrebex.minisinglesdk.widget.MagicImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiniSelectPopup extends BasePopWindow {
    RecyclerView recyclerView;
    RelativeLayout rootLayout;

    private Context context;
    private MiniAppInfo miniApp;

    private MiniAppAdapter adapter = null;

    public MiniSelectPopup(Context context, MiniAppInfo miniApp, boolean mainThread) {
        super(context, R.layout.miniapp_layout_select_pop_window, -1, -1, mainThread);
        this.context = context;
        this.miniApp = miniApp;
        if (view != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
            rootLayout = view.findViewById(R.id.rl_layout);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        setupList();
    }

    // popSide 1 docks the list on the right, anything else on the left
    private void applyPopSide(){
        if(recyclerView != null){
            // Both sides set the same white_8 background and fade-in; only the alignment rule and
            // the slide-in animation differ.
            if(miniApp.popSide == 1){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                recyclerView.setLayoutParams(params);
                Animation translateAnimation = AnimationUtils.loadAnimation(context,R.anim.miniapp_push_left_in);
                recyclerView.startAnimation(translateAnimation);
                Animation base_popup_fade8 = AnimationUtils.loadAnimation(context, R.anim.miniapp_anim_base_popup_fade8_in);
                rootLayout.startAnimation(base_popup_fade8);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.miniapp_c_white_8));
            }else{
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                recyclerView.setLayoutParams(params);
                Animation translateAnimation = AnimationUtils.loadAnimation(context,R.anim.miniapp_push_right_in);
                recyclerView.startAnimation(translateAnimation);
                Animation base_popup_fade8 = AnimationUtils.loadAnimation(context, R.anim.miniapp_anim_base_popup_fade8_in);
                rootLayout.startAnimation(base_popup_fade8);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.miniapp_c_white_8));
            }
        }

    }

    private void setupList() {
        applyPopSide();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the first call builds the adapter; later calls from showAtCenter keep its items,
        // update only the display type and set the adapter again.
        if (adapter == null) {
           ArrayList<MiniAppInfo> items = PopupMenuBuilder.getOtherApps();
            // Reverses the returned list in place, so entries appear in the opposite order from
            // getOtherApps; the close handler reverses its reload the same way.
            Collections.reverse(items);
            adapter = new MiniAppAdapter(context, items,miniApp.popSide);
        }else {
            adapter.setDisplayType(miniApp.popSide);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // Exit animations start on the list and the root before the base dismiss runs.
        Animation translateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.miniapp_push_right_out);
        recyclerView.startAnimation(translateAnimation);
        Animation base_popup_fade8 = AnimationUtils.loadAnimation(mActivity, R.anim.miniapp_anim_base_popup_fade_out);
        rootLayout.startAnimation(base_popup_fade8);
        super.dismiss();
    }

    @Override
    public void onDismissEvent() {
        super.onDismissEvent();
        // Example: with float apps cached and a MiniAppHost on top whose id is in the float cache,
        // the float view is shown only if getOtherApps returns at least one app; otherwise neither
        // show nor dismiss is called.
        if (MiniAppCache.hasFloatMiniApps()) {
            if (AppStackManager.getInstance().getTopActivity() instanceof MiniAppHost) {
                // Converted to a string for containsFloatMiniApp.
                String hostId = ((MiniAppHost) AppStackManager.getInstance().getTopActivity()).getMiniAppId() + "";
                int size = PopupMenuBuilder.getOtherApps().size();
                if (!MiniAppCache.containsFloatMiniApp(hostId) || size >= 1) {
                    FloatManager.getInstance().showFloatView();
                }
            } else {
                FloatManager.getInstance().showFloatView();
            }
        } else {
            // With no floating apps cached, the floating view is dismissed whatever activity is on
            // top.
            FloatManager.getInstance().dismissFloat();
        }
    }

    @Override
    public void showAtCenter(View parent) {
        super.showAtCenter(parent);
        // Dims the background with the values 1.0f and 0.9f, then reruns setupList so the side
        // rule, animations and display type follow popSide at each showing.
        dimBackground(1.0f, 0.9f);
        setupList();
    }

    /**
     * 应用列表
     */
    class MiniAppAdapter extends RecyclerView.Adapter<MiniAppAdapter.MiniAppViewHolder> {
        private Context context;
        private List<MiniAppInfo> items;
        /**
         * Holds popSide; 2 selects the left item layout, and any other value the default one.
         */
        private int displayType;

        public MiniAppAdapter(Context context, List<MiniAppInfo> items,int displayType) {
            this.context = context;
            this.items = items;
            this.displayType = displayType;
        }

        public void setDisplayType(int displayType){
            this.displayType = displayType;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public MiniAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Example: popSide 2 docks the list left and inflates the left item layout; popSide 0
            // also docks left but uses the default item layout; popSide 1 docks right with the
            // default layout.
            if(displayType == 2){
                return new MiniAppViewHolder(LayoutInflater.from(context).inflate(R.layout.miniapp_item_select_float_left_layout, parent, false));
            }else {
                return new MiniAppViewHolder(LayoutInflater.from(context).inflate(R.layout.miniapp_item_select_float_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MiniAppViewHolder holder, int position) {
            holder.bind(items.get(position),position);
        }

        class MiniAppViewHolder extends RecyclerView.ViewHolder {
           TextView nameView;
            MagicImageView iconView;
            ImageView closeView;

            public MiniAppViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.img_mini);
                closeView = itemView.findViewById(R.id.img_single_mini_close);
            }

            public void bind(final MiniAppInfo appInfo,int position) {
                nameView.setText(appInfo.name);
                iconView.setImageUrl(appInfo.iconUrl);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the closed app to FloatManager, then reloads and reverses the
                        // list as setupList does; an empty reload dismisses the popup.
                        FloatManager.getInstance().onAppIdChanged(appInfo.appId + "");
                        adapter.items = PopupMenuBuilder.getOtherApps();
                        Collections.reverse(adapter.items);
                        adapter.notifyDataSetChanged();
                        if(adapter.items.size() <= 0){
                            dismiss();
                        }
                    }
                });
                itemView.setOnClickListener((v) -> {
                    // Opens the tapped app first, then finishes the current activity through
                    // AppStackManager if it is a MiniAppHost, and finally dismisses.
                    MiniSdk.openMiniApp(mActivity, appInfo.appId, appInfo.appSecret);
                    if (mActivity instanceof MiniAppHost) {
                        AppStackManager.getInstance().finishActivity(mActivity);
                    }
                    dismiss();

                });
            }


        }

    }
}
