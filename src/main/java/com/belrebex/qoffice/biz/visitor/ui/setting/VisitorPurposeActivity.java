/*
 * Manages the list of visit purposes. It loads them from the local cache and then from the
 * server's visit configuration, lets the user add one through an input dialog and delete one by
 * tapping it. Adds and deletes both go to the server through VisitorRepository first. Only on
 * success does the shared purposes list change, get saved back to the cache and notify the
 * adapter.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.qoffice.data.visitor.repository.VisitorRepository;

import app.core.common.util.AppGlobals;
import com.belrebex.base.core.ErrorHandler;

import io.reactivex.Observable;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class VisitorPurposeActivity extends SwipeBackActivity {
    @BindView(R.id.word_list)
    RecyclerView recyclerView;

    /**
     * Each field holds the most recently created dialog, so its confirm callback can dismiss it.
     */
    private ConfirmDialog addPurposeDialog;
    private ConfirmDialog deletePurposeDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorPurposeActivity.class);
        context.startActivity(intent);
    }

    private VisitorRepository repository;

    /**
     * Backs purposeAdapter and is changed in place, so the adapter always renders this same list.
     */
    private ArrayList<VisitPurpose> purposes;
    private PurposeAdapter purposeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_purpose);
        repository = new VisitorRepository();
        purposes = new ArrayList<>();
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        purposeAdapter = new PurposeAdapter(this, R.layout.item_filter_word, purposes);
        recyclerView.setAdapter(purposeAdapter);
        // A tap anywhere on a row asks for confirmation before deleting that purpose. Long presses
        // return false and are not consumed.
        purposeAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<VisitPurpose>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, VisitPurpose visitPurpose, int position) {
                deletePurposeDialog = new ConfirmDialog(VisitorPurposeActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog is dismissed right after the delete request starts, without
                        // waiting for the server reply.
                        deletePurpose(visitPurpose);
                        deletePurposeDialog.dismiss();
                    }
                });
                deletePurposeDialog.setMessage(getString(R.string.del_filter_word_hint));
                deletePurposeDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, VisitPurpose visitPurpose, int position) {
                return false;
            }
        });
        // The cache stream completes before the server request is subscribed, so cached purposes
        // appear first. The server list then replaces them unless it is empty.
        Observable.concat(repository.getCachedPurposes(), repository.getVisitConf().map(new Function<VisitConf, ArrayList<VisitPurpose>>() {
            @Override
            public ArrayList<VisitPurpose> apply(VisitConf visitConf) throws Exception {
                return visitConf.getPurposeList();
            }
        })).compose(RxSchedulers.mainThread()).subscribe(new Consumer<ArrayList<VisitPurpose>>() {
            @Override
            public void accept(ArrayList<VisitPurpose> visitPurposes) throws Exception {
                // An empty emission keeps whatever is already shown; a cached list of three stays
                // if the server sends none.
                if (CollectionUtils.isNotEmpty(visitPurposes)) {
                    purposes.clear();
                    purposes.addAll(visitPurposes);
                    purposeAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorHandler.handle(throwable, (code, msg) -> showToast(msg));
            }
        });
    }

    /**
     * Binds each purpose's text into the tv_filter_word view of the row layout passed to the
     * constructor.
     */
    class PurposeAdapter extends BaseListAdapter<VisitPurpose> {

        public PurposeAdapter(Context context, int layoutId, List<VisitPurpose> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, VisitPurpose visitPurpose) {
            TextView textView = (TextView) holder.getView(R.id.tv_filter_word);
            textView.setText(visitPurpose.getPurpose());
        }
    }

    @OnClick(R.id.add_layout)
    public void addWord() {
        showAddPurposeDialog();
    }

    private void showAddPurposeDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .dialog_edittext_layout, null);
        final EditText editText = layout.findViewById(R.id.editText);
        AppGlobals.showSoftKeyboard(editText);
        TextView titleTv = layout.findViewById(R.id.title_tv);
        titleTv.setText(R.string.visitor_intent_add);
        titleTv.setVisibility(View.VISIBLE);
        // The checks run in order on the trimmed text: empty text, then a list already holding 10
        // purposes, then more than 32 characters. Any failure shows a toast and leaves the dialog
        // open. For example, a 40-character entry while 10 purposes exist reports the limit, not
        // the length.
        addPurposeDialog = new ConfirmDialog(this, () -> {
            String purpose = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(purpose)) {
                if (purposes != null && purposes.size() >= 10) {
                    ToastUtils.show(VisitorPurposeActivity.this, getString(R.string.visitor_intent_limit));
                } else if (purpose.length() > 32) {
                    ToastUtils.show(VisitorPurposeActivity.this, getString(R.string.visitor_intent_too_long));
                } else {
                    // The dialog closes before the server call returns. If the create fails, only
                    // the error toast shows.
                    addPurpose(purpose);
                    addPurposeDialog.dismiss();
                }
            } else {
                ToastUtils.show(VisitorPurposeActivity.this, getString(R.string.content_empty));
            }
        });
        addPurposeDialog.setTitle(R.string.visitor_setting_add_purpose);
        addPurposeDialog.setCustomViewEnabled(true);
        addPurposeDialog.setCustomView(layout);
        addPurposeDialog.show();
    }

    private void addPurpose(String purpose) {
        // The new purpose takes the id returned by the server and is appended at the end. The full
        // list is then cached and the adapter notified.
        repository.createPurpose(purpose).compose(RxSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long o) throws Exception {
                VisitPurpose visitPurpose = new VisitPurpose();
                visitPurpose.setPurposeId(o);
                visitPurpose.setPurpose(purpose);
                purposes.add(visitPurpose);
                repository.savePurposes(purposes);
                purposeAdapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorHandler.handle(throwable, (code, msg) -> showToast(msg));
            }
        });
    }

    public void deletePurpose(VisitPurpose purpose) {
        // Deleting the only remaining purpose is refused before any server call, so this path
        // never empties the list.
        if (purposes.size() == 1) {
            toast(R.string.visitor_setting_del_purpose_error);
            return;
        }
        showLoading();
        repository.deletePurpose(purpose.getPurposeId()).compose(RxSchedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                hideLoading();
                // Local removal and caching happen only after the server confirms. On error the
                // list stays as it was.
                purposes.remove(purpose);
                repository.savePurposes(purposes);
                purposeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ErrorHandler.handle(e, (code, msg) -> showToast(msg));
            }
        });
    }

    @OnClick(R.id.back)
    public void clickBack() {
        // The back view closes the screen.
        finish();
    }
}
