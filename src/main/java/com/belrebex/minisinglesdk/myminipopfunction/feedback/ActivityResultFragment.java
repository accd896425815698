/*
 * Builds a feedback form with a text box, an optional contact field and up to four screenshots,
 * and sends it to the server. The screenshot paths live in the shared picPaths array. The picker
 * result replaces that array, a tap on a picture removes an entry from it, and the adapter and the
 * "(n/4)" title are refreshed from it each time. On submit, the text is validated and copied into
 * feedbackBean, then an access token is fetched and each screenshot is uploaded. Once enough
 * uploads succeed, the returned URLs are attached and the feedback is posted. Success shows a
 * toast and closes page 2; a failure hides the progress dialog.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.api.model.ResponseBaseBean;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.myminipopfunction.CardPicAdapter;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.DeviceIdUtils;
import com.belrebex.minisinglesdk.utils.StringUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView picTitleView;
    private TextView countView;
    private LinearLayout navLayout;
    private TextView submitView;
    private View statusView;
    EditText contentEdit;
    EditText phoneEdit;

    private CardPicAdapter adapter = null;
    /**
     * Holds the current screenshot paths, or null when none were ever picked. It is replaced as a
     * whole, never edited in place, and each replacement must be passed to adapter.setPaths so the
     * grid and the upload loop see the same array.
     */
    String[] picPaths = null;

    /**
     * Comes from the fragment arguments and may be null there, so the submit path creates a fresh
     * MiniAppInfo in that case before filling it in.
     */
    MiniAppInfo feedbackBean;

    /**
     * Must run after onCreateView has found recyclerView. It builds a four-column grid whose cell
     * size derives from the screen width.
     */
    private void initRecycler() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cell size is (width - 51) / 4 via a right shift, e.g. a 1080-pixel screen gives 1029 >>
        // 2 = 257 pixels.
        adapter = new CardPicAdapter(picPaths, (dm.widthPixels - 51) >> 2, new CardPicAdapter.PicClickListener() {
            @Override
            public void onAddClick(int position) {
                // Copies the current paths so the picker opens with them already selected; an
                // empty list is passed when nothing was picked yet.
                ArrayList<String> list = new ArrayList<>();
                if (picPaths != null) {
                    Collections.addAll(list, picPaths);
                }
                // request code 100 is handled in onActivityResult
                MiniMultiPictureSelectorActivity.startWithSelection(getActivity(), 0, 100,
                        4, true, list);
            }

            @Override
            public void onPicClick(int position, View view) {
                // The tapped view's tag holds its path. Every entry equal to it is dropped, and
                // index ends as the last matching position, e.g. [a, b, c] with b tapped gives [a,
                // c] and index 1.
                String path = (String) view.getTag();
                if (picPaths != null && picPaths.length > 0) {
                    int index = 0;
                    ArrayList<String> newPaths = new ArrayList<>();
                    for (int i = 0; i < picPaths.length; i++) {
                        if (path.equals(picPaths[i])) {
                            index = i;
                        } else {
                            newPaths.add(picPaths[i]);
                        }
                    }
                    picPaths = new String[newPaths.size()];
                    for (int i = 0; i < picPaths.length; i++) {
                        picPaths[i] = newPaths.get(i);
                    }
                    adapter.setPaths(picPaths);
                    adapter.notifyItemRemoved(index);
                }
                updateScreenshotCount();
            }
        });
        recyclerView.setAdapter(adapter);
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(mLinearLayoutManager);
    }

    private void readArguments() {
        feedbackBean = (MiniAppInfo) getArguments().getSerializable("dataBean");
    }

    private void initListeners() {
        // Limits the contact field to ASCII letters, digits and @ _ . - while reporting a password
        // variation as its input type.
        phoneEdit.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            @Override
            protected char[] getAcceptedChars() {
                String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_.-";
                return digits.toCharArray();
            }
        });
        // The status bar is styled only when arguments supplied a bean; the title and listeners
        // are set up either way.
        if (feedbackBean != null) {
            applyStatusBar(feedbackBean.statusBarStyle, statusView);
        }
        titleView.setText(getResources().getString(R.string.miniapp_feedback_name));
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MiniAppHost) getActivity()) == null || ((MiniAppHost) getActivity()).getMiniSingleManager() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).getMiniSingleManager().closePage(2);
            }
        });

        contentEdit.addTextChangedListener(textWatcher);

        submitView.setOnClickListener(new SubmitClickListener());
    }

    /**
     * Stores the bean under "dataBean", the same key readArguments reads back in onCreateView.
     */
    public static ActivityResultFragment newInstance(MiniAppInfo feedbackBean) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", feedbackBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as 0; otherwise the untrimmed length is shown, e.g. "
            // hi " displays 5/200.
            if (TextUtils.isEmpty(s.toString().trim())) {
                countView.setText("0/200");
            } else {
                countView.setText(s.length() + "/200");
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @SuppressLint("SetTextI18n")
    private void updateScreenshotCount() {
        int count = 0;
        if (picPaths != null) count = picPaths.length;
        // Shows the picked count in full-width parentheses, e.g. three pictures give "（3/4）" after
        // the screenshot label.
        picTitleView.setText(getResources().getString(R.string.miniapp_feedback_screenshot) + "（" + count + "/4）");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 100 is handled; cancellations leave picPaths
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The picker's array replaces the whole selection, so removals and additions
                    // made in the picker both take effect. The adapter is refreshed only if
                    // initRecycler has already created it, while the counter is always updated.
                    picPaths = data.getStringArrayExtra("bitmapUrls");
                    if (adapter != null) {
                        adapter.setPaths(picPaths);
                        adapter.notifyDataSetChanged();
                    }
                    updateScreenshotCount();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.miniapp_fragment_feedback, container, false);
        navLayout = rootView.findViewById(R.id.ll_navigator);
        titleView = rootView.findViewById(R.id.tv_title);
        picTitleView = rootView.findViewById(R.id.tv_pic_title);
        countView = rootView.findViewById(R.id.tv_num);
        contentEdit = rootView.findViewById(R.id.tv_content);
        submitView = rootView.findViewById(R.id.tv_sub);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        recyclerView = rootView.findViewById(R.id.suggest_recycleview);
        statusView = rootView.findViewById(R.id.v_status);
        // Arguments are read before initListeners because it styles the status bar from
        // feedbackBean, and the counter is set before the grid is built so the title starts at the
        // current count.
        readArguments();
        initListeners();
        updateScreenshotCount();
        initRecycler();
        return rootView;
    }

    /**
     * One instance is attached to the submit button, so its count field is shared by every upload
     * callback of a submission.
     */
    private class SubmitClickListener implements View.OnClickListener {

        // number of screenshots uploaded so far
        private volatile int count = 0;

        @Override
        public void onClick(View v) {
            // Rejects text that is blank after trimming or shorter than 10 characters before
            // trimming, e.g. "   abc    " is 10 characters and passes.
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) || contentEdit.getText().toString().length() < 10) {
                ToastUtils.showToastText(getActivity(), getResources().getString(R.string.miniapp_feedback_toast));
            } else {
                ((MiniAppHost) getActivity()).showMiniProgressDialog();
                if (feedbackBean == null) feedbackBean = new MiniAppInfo();
                feedbackBean.contact = phoneEdit.getText().toString().trim();
                feedbackBean.content = contentEdit.getText().toString().trim();
                feedbackBean.deviceId = DeviceIdUtils.getDeviceId();
                // The bean is filled before the token request, so the upload and submit steps that
                // run in the token callback see the final contact, content and device id.
                MiniLogUploader.getAccessToken(getActivity(), new SuccessListener() {
                    @Override
                    public void OnSuccess(String accessToken) {
                        uploadPics(accessToken);
                    }
                });
            }
        }

        private void uploadPics(String accessToken) {
            // Resetting count first lets a second submission start its tally from zero.
            count = 0;
            if (picPaths != null && picPaths.length > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (String p : picPaths) {
                    // The upload name is the text after the last slash, e.g. "/sdcard/a/shot.png"
                    // becomes "shot.png"; a path with no slash is used whole. All uploads add to
                    // the same list.
                    ApiClient.getInstance().uploadPic(p, p.substring(p.lastIndexOf("/") + 1), accessToken, new PicUploadCallback(list));
                }
            } else {
                // With no screenshots the feedback is posted at once, with picUrls cleared.
                feedbackBean.picUrls = null;
                submit();
            }
        }

        /**
         * Counts successful uploads and collects the URLs the server returns; the last success to
         * arrive triggers submit.
         */
        private class PicUploadCallback extends DataCallback2<String> {

            private ArrayList list;

            public PicUploadCallback(ArrayList list) {
                super(getActivity());
                this.list = list;
            }

            @Override
            protected void onDataSuccess(String data) {
                count ++;
                // An empty URL still counts toward completion but is not added, e.g. three uploads
                // with one empty reply submit a list of two.
                if (!StringUtils.isEmpty(data)) {
                    list.add(data);
                }
                // Compared against picPaths at callback time, so completion means as many
                // successes as the array currently holds.
                if (count >= picPaths.length) {
                    feedbackBean.picUrls = list;
                    submit();
                }
            }

            /**
             * A failed upload hides the dialog but does not advance count, so that batch does not
             * reach submit through this callback.
             */
            @Override
            public void onException(int errorCode, String error) {
                super.onException(errorCode, error);
                if (getActivity() != null) {
                    ((MiniAppHost) getActivity()).hideMiniProgressDialog();
                }
            }
        }

        private void submit() {
            // Posts the filled bean with an empty string as the second argument.
            ApiClient.getInstance().submitFeedback(feedbackBean, "", new FeedbackCallback());
        }

        private class FeedbackCallback extends DataCallback2<ResponseBaseBean> {

            private FeedbackCallback() {
                super(getActivity());
            }

            @Override
            protected void onDataSuccess(ResponseBaseBean data) {
                // The fragment may have been detached while the request ran, so the UI is touched
                // only while an activity is present.
                if (getActivity() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).hideMiniProgressDialog();
                ToastUtils.showToastText(mContext, getResources().getString(R.string.miniapp_feedback_success));
                if (((MiniAppHost) getActivity()) == null || ((MiniAppHost) getActivity()).getMiniSingleManager() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).getMiniSingleManager().closePage(2);
            }

            /**
             * Shows a network error toast instead of calling the superclass handler, after hiding
             * the dialog.
             */
            @Override
            public void onException(int errorCode, String error) {
                if (getActivity() == null) {
                    return;
                }
                ((MiniAppHost) getActivity()).hideMiniProgressDialog();
                ToastUtils.showToastText(mContext, getResources().getString(R.string.miniapp_net_not_work));
            }
        }
    }
}
