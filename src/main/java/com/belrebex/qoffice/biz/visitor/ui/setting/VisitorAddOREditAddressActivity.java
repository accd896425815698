/*
 * Edits or creates a visit address on one screen. onCreate chooses the mode from whether an
 * "addressId" extra is present and fills the field for an edit. save checks the trimmed text, then
 * calls VisitorRepository's update or create. On success, done returns the address id and text as
 * the result; on error, failed shows the message instead. A loading indicator is shown during the
 * call and hidden on both outcomes.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.data.visitor.repository.VisitorRepository;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Adds a visit address or edits one: the address text, saved on the server; the screen then
 * returns RESULT_OK with "addressId" and "address" (request code 1000 for an add, 1001 for an
 * edit, as {@link VisitorAddressActivity} reads them).
 */
public class VisitorAddOREditAddressActivity extends SwipeBackActivity {
    public static final int REQUEST_ADD = 1000;
    public static final int REQUEST_EDIT = 1001;

    /**
     * -1 when adding; the create call supplies the real id.
     */
    private long addressId = -1;
    private boolean edit;
    private EditText addressEt;
    private VisitorRepository repository;

    /** Opens the screen for a new address; fromRegister: opened while registering a visitor. */
    public static void startAdd(Activity activity, boolean fromRegister) {
        Intent intent = new Intent(activity, VisitorAddOREditAddressActivity.class);
        intent.putExtra("fromRegister", fromRegister);
        activity.startActivityForResult(intent, REQUEST_ADD);
    }

    /** Opens the screen on an existing address. */
    public static void startEdit(Activity activity, long addressId, String address) {
        Intent intent = new Intent(activity, VisitorAddOREditAddressActivity.class);
        intent.putExtra("addressId", addressId);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_visitor_edit_address);
        repository = new VisitorRepository();
        // The mode follows the presence of the extra, not its value, so any passed id, even -1,
        // means edit.
        edit = getIntent().hasExtra("addressId");
        addressId = getIntent().getLongExtra("addressId", -1);
        addressEt = findViewById(R.id.et_address);
        ((TextView) findViewById(R.id.title)).setText(edit ? R.string.work_visitor_address_edit : R.string.work_visitor_address_add);
        if (edit) {
            addressEt.setText(getIntent().getStringExtra("address"));
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.right_tv).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is trimmed first, so spaces alone count as empty and the length check counts
        // only the text that is kept.
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            toast(R.string.work_visitor_address_empty);
            return;
        }
        // The limit is 100 characters after trimming: 100 passes, 101 is refused.
        if (address.length() > 100) {
            toast(R.string.work_visitor_address_too_long);
            return;
        }
        showLoading();
        if (edit) {
            // An update returns no id, so the result reuses the id the screen was opened with.
            repository.updateAddress(addressId, address).compose(RxSchedulers.io()).subscribe(
                    () -> done(addressId, address), this::failed);
        } else {
            repository.createAddress(address).compose(RxSchedulers.mainThread()).subscribe(
                    id -> done(id, address), this::failed);
        }
    }

    /**
     * Both paths end here with the id of the saved address and the text that was sent.
     */
    private void done(long id, String address) {
        hideLoading();
        Intent data = new Intent();
        data.putExtra("addressId", id);
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    private void failed(Throwable e) {
        hideLoading();
        // ErrorHandler maps the error to a code and a message; only the message is shown as a
        // toast.
        ErrorHandler.handle(e, (code, msg) -> showToast(msg));
    }
}
