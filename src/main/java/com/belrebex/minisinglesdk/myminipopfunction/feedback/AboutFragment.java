/*
 * Shows an about page for one mini app, built from the MiniAppInfo stored in the fragment's
 * arguments by newInstance. onCreateView finds the views, reads the arguments and then fills the
 * page: name, icon, description, optional service phone and info rows, and the evaluation and
 * feedback rows. Taps go through the hosting Activity's MiniAppHost manager: the navigator closes
 * page 3, evaluation opens page 1 and feedback opens page 2, while the phone number opens the
 * dialer.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.model.MenuBean;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.widget.MagicImageView;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment {

    private LinearLayout navLayout;
    private TextView titleView;
    private TextView nameView;
    private TextView descView;
    private TextView infoView;
    private RelativeLayout evaluationLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout infoLayout;
    private MagicImageView titleImage;
    private TextView phoneView;
    private RelativeLayout phoneLayout;
    /**
     * Kept here rather than in the inherited dataBean, which this fragment leaves unset.
     */
    private MiniAppInfo dataBean2;
    private View statusBar;

    public static AboutFragment newInstance(MiniAppInfo dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        // getArguments() must be non-null, so the fragment has to be created through newInstance;
        // a missing key leaves dataBean2 null and setupViews skips all data binding.
        dataBean2 = (MiniAppInfo) getArguments().getSerializable("dataBean");
    }

    private void setupViews() {
        titleView.setText(getResources().getString(R.string.miniapp_about_name));
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The hosting Activity must implement MiniAppHost or this cast throws
                    // ClassCastException; a null manager makes the tap do nothing.
                    MiniAppHost miniAppHost = (MiniAppHost) getActivity();
                    if (miniAppHost.getMiniSingleManager() != null) {
                        miniAppHost.getMiniSingleManager().closePage(3);
                    }
                }
            }
        });


        // With no data the views keep their layout defaults, but the click listeners below are
        // still attached.
        if (dataBean2 != null) {
            applyStatusBar(dataBean2.navStyle, statusBar);
            nameView.setText(dataBean2.appName);
            // External apps take description and phone from their own fields; other apps take them
            // from config, and when config is null the description and phone row are left as
            // inflated.
            if (dataBean2.externalApp) {
                descView.setText(dataBean2.description);
                if (!TextUtils.isEmpty(dataBean2.servicePhone)) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneView.setText(dataBean2.servicePhone);
                } else {
                    phoneLayout.setVisibility(View.GONE);
                }
            } else {
                if (dataBean2.config != null) {
                    descView.setText(dataBean2.config.getIntroduce());
                    if (!TextUtils.isEmpty(dataBean2.config.getKefuTel())) {
                        phoneLayout.setVisibility(View.VISIBLE);
                        phoneView.setText(dataBean2.config.getKefuTel());
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (!TextUtils.isEmpty(dataBean2.infoText)) {
                infoLayout.setVisibility(View.VISIBLE);
                infoView.setText(dataBean2.infoText);
            } else {
                infoLayout.setVisibility(View.GONE);
            }
            //加载图片
            titleImage.setImageUrl(dataBean2.icon);

            // External apps never show the evaluation or feedback rows; other apps show each row
            // unless the cached disabled-menus list for the appId contains it.
            if (dataBean2.externalApp) {
                evaluationLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                ArrayList<MenuBean> menus = MiniAppCache.getDisableMenus(dataBean2.appId);
                if (hasMenu(menus, MenuBean.EVALUATION)) {
                    evaluationLayout.setVisibility(View.VISIBLE);
                } else {
                    evaluationLayout.setVisibility(View.GONE);
                }
                if (hasMenu(menus, MenuBean.FEEDBACK)) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                } else {
                    feedbackLayout.setVisibility(View.GONE);
                }
            }
        }
        evaluationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    MiniAppHost miniAppHost = (MiniAppHost) getActivity();
                    if (miniAppHost.getMiniSingleManager() != null) {
                        miniAppHost.getMiniSingleManager().openPage(1);
                    }
                }
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    MiniAppHost miniAppHost = (MiniAppHost) getActivity();
                    if (miniAppHost.getMiniSingleManager() != null) {
                        miniAppHost.getMiniSingleManager().openPage(2);
                    }

                }
            }
        });
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials whatever text the phone view holds, which was filled from servicePhone or
                // getKefuTel above.
                dial(phoneView.getText().toString());
            }
        });
    }

    /**
     * Despite the name, returns true when target is not disabled: an empty list, or a non-empty
     * one without target. With menus holding only FEEDBACK, EVALUATION gives true and its row is
     * shown, while FEEDBACK gives false and its row is hidden.
     */
    private static boolean hasMenu(ArrayList<MenuBean> menus, MenuBean target) {
        if (CollectionUtils.isCollectionEmpty(menus)) {
            return true;
        }
        if (CollectionUtils.isCollectionNotEmpty(menus) && !menus.contains(target)) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_about, container, false);
        navLayout = view.findViewById(R.id.ll_navigator);
        titleView = view.findViewById(R.id.tv_title);
        nameView = view.findViewById(R.id.tv_name);
        descView = view.findViewById(R.id.tv_desc);
        infoView = view.findViewById(R.id.tv_info_right);
        phoneView = view.findViewById(R.id.tv_Num);
        evaluationLayout = view.findViewById(R.id.rl_evaluation);
        feedbackLayout = view.findViewById(R.id.rl_feedback);
        infoLayout = view.findViewById(R.id.rl_info);
        phoneView = view.findViewById(R.id.tv_Num);
        phoneLayout = view.findViewById(R.id.rl_phone);
        titleImage = view.findViewById(R.id.img_title);
        statusBar = view.findViewById(R.id.v_status);
        // Arguments are read before setupViews, which depends on dataBean2 being set.
        loadArguments();
        setupViews();
        return view;
    }


    public void dial(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is needed.
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL,uri);
        startActivity(intent);
    }


}
