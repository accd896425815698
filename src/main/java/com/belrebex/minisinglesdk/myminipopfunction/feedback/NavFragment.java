/*
 * Shows a rating page for the mini app described by the argument bean. On view creation it shows
 * the app icon and name, then fetches any existing evaluation with an access token. When one
 * exists, its star level and text are shown read-only and the submit area is hidden. Otherwise the
 * submit area is shown and the user's stars and text are sent. Stars 1 to 5 map to the level
 * strings "1", "3", "5", "7", "9" in both directions. A successful vote shows a toast and closes
 * page 1.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.api.model.ResponseEvaluationBean;
import com.belrebex.minisinglesdk.api.model.ResponseSimpleBean;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.MagicImageView;

public class NavFragment extends BaseFragment {

    private LinearLayout navLayout;
    private TextView titleView;
    private View statusView;
    private MagicImageView imageView;
    private TextView nameView;
    private TextView subView;
    private EditText contentEdit;
    private LinearLayout contentLayout;
    private TextView numView;
    private LinearLayout submitLayout;
    private AppCompatRatingBar ratingBar;

    /**
     * Read from the "dataBean" argument. It supplies the icon, name and app id and is also the
     * object sent on submit, with content and level overwritten.
     */
    private MiniAppInfo appInfo;

    private void readArguments() {
        appInfo = (MiniAppInfo) getArguments().getSerializable("dataBean");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            // Same counter rule as the text box's length display: blank text shows 0/200,
            // otherwise the untrimmed length.
            if (TextUtils.isEmpty(s.toString().trim())) {
                numView.setText("0/200");
            } else {
                numView.setText(s.length() + "/200");
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private void initListeners() {
        titleView.setText(getResources().getString(R.string.miniapp_evaluation_name));
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes page 1 only when the host activity and its manager are both present.
                if (((MiniAppHost) getActivity()) == null || ((MiniAppHost) getActivity()).getMiniSingleManager() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).getMiniSingleManager().closePage(1);
            }
        });
        contentEdit.addTextChangedListener(textWatcher);
        // Icon, name and status bar style are applied only when arguments supplied an app bean.
        if (appInfo != null) {
            applyStatusBar(appInfo.statusBarStyle, statusView);
            imageView.setImageUrl(appInfo.iconUrl);
            nameView.setText(appInfo.appName);
        }
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of zero stars blocks submission; any nonzero rating proceeds even with
                // empty text.
                if (ratingBar.getRating() == 0) {
                    ToastUtils.showToastText(getActivity(), getResources().getString(R.string.miniapp_evaluation_select));
                } else {
                    ((MiniAppHost) getActivity()).showMiniProgressDialog();
                    MiniLogUploader.getAccessToken(getActivity(), new SuccessListener() {
                        @Override
                        public void OnSuccess(String accessToken) {
                            submitEvaluation(accessToken);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the same "dataBean" key that readArguments reads.
     */
    public static NavFragment newInstance(MiniAppInfo dataBean) {
        NavFragment fragment = new NavFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.miniapp_fragment_evaluation, container, false);
        navLayout = rootView.findViewById(R.id.ll_navigator);
        titleView = rootView.findViewById(R.id.tv_title);
        statusView = rootView.findViewById(R.id.v_status);
        imageView = rootView.findViewById(R.id.img_title);
        nameView = rootView.findViewById(R.id.tv_name);
        subView = rootView.findViewById(R.id.tv_sub);
        contentEdit = rootView.findViewById(R.id.tv_content);
        contentLayout = rootView.findViewById(R.id.ll_content_layout);
        numView = rootView.findViewById(R.id.tv_num);
        submitLayout = rootView.findViewById(R.id.ll_submit);
        ratingBar = rootView.findViewById(R.id.rb_bar);
        // Arguments are read before loadEvaluation because the fetch uses appInfo.appId.
        readArguments();
        initListeners();
        loadEvaluation();
        return rootView;
    }

    /**
     * Runs on each view creation. It first gets a token, then fetches this app's evaluation and
     * passes the response to showEvaluation.
     */
    private void loadEvaluation() {
        MiniLogUploader.getAccessToken(getActivity(), new SuccessListener() {
            @Override
            public void OnSuccess(String accessToken) {
                // The app id is turned into a string by concatenating it with an empty string.
                ApiClient.getInstance().fetchEvaluation(appInfo.appId + "", accessToken, new DataCallback2<ResponseEvaluationBean>(getActivity()) {
                    @Override
                    protected void onDataSuccess(ResponseEvaluationBean data) {
                        showEvaluation(data);
                    }
                });
            }
        });
    }

    /**
     * A non-null data payload means an evaluation already exists and is shown read-only; a null
     * payload opens the form for input.
     */
    private void showEvaluation(ResponseEvaluationBean data) {
        if (data.data != null) {
            submitLayout.setVisibility(View.GONE);
            // levels "1", "3", "5", "7", "9" are shown as one to five stars
            switch (data.data.level) {
                case "1":
                    ratingBar.setRating(1);
                    break;
                case "3":
                    ratingBar.setRating(2);
                    break;
                case "5":
                    ratingBar.setRating(3);
                    break;
                case "7":
                    ratingBar.setRating(4);
                    break;
                case "9":
                    ratingBar.setRating(5);
                    break;
                // An unrecognised level leaves the rating bar as it was.
                default:
                    break;
            }
            // The comment area is hidden when the stored evaluation has no text.
            if (TextUtils.isEmpty(data.data.content)) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            ratingBar.setIsIndicator(true);
            contentEdit.setText(data.data.content);
            contentEdit.setEnabled(false);
        } else {
            // Without a stored evaluation the submit area is shown and the text box is enabled.
            submitLayout.setVisibility(View.VISIBLE);
            ratingBar.setClickable(false);
            contentEdit.setEnabled(true);
        }
    }

    /**
     * Copies the trimmed text and the mapped level into appInfo, then posts it with the token.
     */
    private void submitEvaluation(String accessToken) {
        appInfo.content = contentEdit.getText().toString().trim();
        // The rating is truncated to an int, e.g. 3.5 stars becomes 3 and is sent as level "5".
        switch ((int) ratingBar.getRating()) {
            case 1:
                appInfo.level = "1";
                break;
            case 2:
                appInfo.level = "3";
                break;
            case 3:
                appInfo.level = "5";
                break;
            case 4:
                appInfo.level = "7";
                break;
            case 5:
                appInfo.level = "9";
                break;
            // Any other value leaves appInfo.level unchanged.
            default:
                break;
        }
        ApiClient.getInstance().submitVote(appInfo, accessToken, new DataCallback2<ResponseSimpleBean>(getActivity()) {
            @Override
            protected void onDataSuccess(ResponseSimpleBean data) {
                if (getActivity() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).hideMiniProgressDialog();
                ToastUtils.showToastText(mContext, getResources().getString(R.string.miniapp_evaluation_success));
                if (((MiniAppHost) getActivity()) == null || ((MiniAppHost) getActivity()).getMiniSingleManager() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).getMiniSingleManager().closePage(1);
            }

            // Runs the superclass handling first, then hides the dialog only if the fragment is
            // still attached.
            @Override
            public void onException(int errorCode, String error) {
                super.onException(errorCode, error);
                if (getActivity() != null) {
                    ((MiniAppHost) getActivity()).hideMiniProgressDialog();
                }
            }
        });
    }
}
