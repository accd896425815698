/*
 * Shows the user's custom emoticons in a four-column grid and lets them add, move to the front and
 * delete them. onCreate hands two shared lists to SmileAdapter: smiles holds everything shown, and
 * selectedSmiles holds the items ticked in edit mode. The item click listener, the delete and
 * move-to-front handlers and the EventAddSmile subscriber all change these same lists, then
 * refresh the adapter, title and bottom buttons. The edit toggle switches the adapter between mode
 * 0 (browse) and mode 1 (select). Server calls show a progress dialog, and the local lists change
 * only in the success callback.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.qoffice.biz.im.adapter.SmileAdapter;
import com.belrebex.qoffice.biz.im.adapter.SmileItemDecoration;
import com.belrebex.qoffice.biz.im.contract.SmileLimitChecker;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.AppContext;

import app.core.common.component.AppComponent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomSmileActivity extends SwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.edit)
    TextView mEditTv;
    @BindView(butterknife.R.id.title)
    TextView mTopTv;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleView;
    @BindView(com.bumptech.glide.R.id.bottom)
    View mBottomView;
    @BindView(R.id.lefttext)
    TextView mFrontView;
    @BindView(R.id.righttext)
    TextView mDeleteTv;
    private SmileAdapter adapter;
    /**
     * The same instance is passed to SmileAdapter in onCreate, and each change to it here is
     * followed by a notify call on the adapter.
     */
    private List<CustomSmileEntity> smiles = new ArrayList<>();
    /**
     * Subset of smiles ticked in edit mode; contains and remove decide membership by entity
     * equality. It is cleared on entering edit mode and after each successful delete or move.
     */
    private List<CustomSmileEntity> selectedSmiles = new ArrayList<>();


    private void updateTitle() {
        // With 5 smiles the title reads the custom_smile string followed by "(5)".
        mTopTv.setText(getString(R.string.custom_smile) + "(" + smiles.size() + ")");
    }

    /**
     * Appends to the list instead of replacing it, so it is only called from onCreate; a null
     * result leaves the grid empty. The bottom bar is hidden because the screen opens in browse
     * mode.
     */
    private void loadSmiles() {
        List<CustomSmileEntity> list = AppContext.get().getImService().getCustomSmiles();
        if (list != null) {
            smiles.addAll(list);
        }
        updateTitle();
        mBottomView.setVisibility(View.GONE);
    }

    /**
     * Only the icon ids of the selection are sent; smiles and selectedSmiles stay unchanged until
     * the server reports success.
     */
    private void deleteSelected() {
        showProgressDialog();
        ArrayList<Long> list = new ArrayList<>();
        for (CustomSmileEntity customSmileEntity : selectedSmiles) {
            list.add(customSmileEntity.getIconId());
        }
        AppContext.get().getImService().deleteSmiles(list, new DataCallback2<Void>(this) {
            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }

            @Override
            protected void onDataSuccess(Void data) {
                hideProgressDialog();
                // Removal is by object, so it relies on CustomSmileEntity equality matching the
                // selected instances.
                for (CustomSmileEntity customSmileEntity : selectedSmiles) {
                    smiles.remove(customSmileEntity);
                }
                selectedSmiles.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.show(CustomSmileActivity.this, getString(R.string.delete_success));
                // The bottom bar holding the delete button is visible only in edit mode, so
                // swithMode here returns the screen to browse mode once nothing is left.
                if (smiles.size() == 0) {
                    swithMode();
                }
                updateDeleteButton();
                updateTitle();
            }
        });
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CustomSmileActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.righttext)
    void delete() {
        // With nothing selected no dialog opens; updateDeleteButton also disables the button in
        // that state.
        if (selectedSmiles.size() == 0) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.confirm_delete_emotion));
        confirmDialog.setNegativeButton(getString(R.string.cancel));
        confirmDialog.setPositiveButton(getString(R.string.confirm));
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsmile);
        ButterKnife.bind(this);

        initBack();

        // Registration lets onEventMainThread receive EventAddSmile; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new SmileAdapter(this, smiles, selectedSmiles, itemClickListener);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addItemDecoration(new SmileItemDecoration(this));
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        loadSmiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread. A null entity is ignored, as is one whose icon id is
     * already in smiles, so a repeated event adds no duplicate; a new entity is appended at the
     * end.
     */
    public void onEventMainThread(EventAddSmile eventAddSmile) {
        if (eventAddSmile.entity != null) {
            for (CustomSmileEntity customSmileEntity : smiles) {
                if (customSmileEntity.getIconId() == eventAddSmile.entity.getIconId()) {
                    return;
                }
            }
            smiles.add(eventAddSmile.entity);
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @OnClick(R.id.lefttext)
    void setFront() {
        if (selectedSmiles.size() > 0) {
            showProgressDialog();
            // The whole selection list is passed to the service; it is cleared only after success.
            AppContext.get().getImService().setFrontSmiles(selectedSmiles, new DataCallback2<Void>(this) {
                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    hideProgressDialog();
                }

                @Override
                protected void onDataSuccess(Void data) {
                    hideProgressDialog();
                    // Walking the selection backwards and inserting each item at index 0 keeps
                    // selection order at the top: selected [A, B] first puts B first, then A ahead
                    // of it, giving [A, B, ...].
                    for (int i = selectedSmiles.size() - 1; i >= 0; --i) {
                        CustomSmileEntity customSmileEntity = selectedSmiles.get(i);
                        smiles.remove(customSmileEntity);
                        smiles.add(0, customSmileEntity);
                    }
                    selectedSmiles.clear();
                    updateDeleteButton();
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    @OnClick(R.id.edit)
    void swithMode() {
        // The current mode is read from the label text: the edit string means browse mode, so this
        // call enters edit mode.
        String text = mEditTv.getText().toString();
        if (getString(R.string.edit).equals(text)) {
            mEditTv.setText(getString(R.string.finish));
            adapter.setMode(1);
            mBottomView.setVisibility(View.VISIBLE);
            // Entering edit mode always starts with an empty selection; leaving does not clear it,
            // but the next entry does.
            selectedSmiles.clear();
            updateDeleteButton();
        } else {
            mEditTv.setText(getString(R.string.edit));
            adapter.setMode(0);
            mBottomView.setVisibility(View.GONE);
        }
    }


    /**
     * Item views carry their adapter position as an Integer tag; views without a tag are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null) {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (adapter.isEditMode()) {
                        // Tapping toggles the item in or out of the selection, then redraws only
                        // that cell and refreshes the bottom buttons.
                        if (selectedSmiles.contains(smiles.get(position))) {
                            selectedSmiles.remove(smiles.get(position));
                        } else {
                            selectedSmiles.add(smiles.get(position));
                        }
                        adapter.notifyItemChanged(position);
                        updateDeleteButton();
                    } else {
                        // Only the item after the last smile opens the picture selector
                        if (position < smiles.size()) {
                            return;
                        }
                        // The picker opens only if the limit checker accepts the current smile
                        // count.
                        SmileLimitChecker selector = AppComponent.getInstance().getSmileLimitChecker();
                        if (selector.canAddSmiles(CustomSmileActivity.this, smiles.size())) {
                            MultiPictureSelectorActivity.start(CustomSmileActivity.this);
                        }
                    }
                }
            }
        }
    };

    /**
     * With 3 selected the delete label is the delete string plus the number string formatted with
     * "3", and both buttons are enabled in brand and dark colors. With 0 selected the label is
     * plain, and both buttons are disabled and grey.
     */
    public void updateDeleteButton() {
        int size = selectedSmiles.size();
        if (size >= 1) {
            mDeleteTv.setText(getString(R.string.delete) + getString(R.string.number, "" + size));
            mDeleteTv.setEnabled(true);
            mFrontView.setEnabled(true);
            mDeleteTv.setTextColor(getResources().getColor(R.color.c_brand));
            mFrontView.setTextColor(getResources().getColor(R.color.c_dark));
        } else {
            mDeleteTv.setText(getString(R.string.delete));
            mDeleteTv.setEnabled(false);
            mFrontView.setEnabled(false);
            mDeleteTv.setTextColor(getResources().getColor(R.color.c_gray4));
            mFrontView.setTextColor(getResources().getColor(R.color.c_gray4));
        }
    }
}
