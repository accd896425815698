/*
 * Shows the visitor addresses in a list, first from the local cache and then from the server's
 * visit configuration, and lets the user add, edit and delete them. Adds and edits happen in
 * VisitorAddOREditAddressActivity, and its result comes back through onActivityResult, which
 * applies it to the shared addresses list. Deletes go to the server first. Every change notifies
 * addressAdapter and writes the whole list back through repository.saveAddresses, so the cache
 * matches what is on screen.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.qoffice.data.visitor.repository.VisitorRepository;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.Observable;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Receives the delete and edit requests from AddressAdapter rows through AddressActionListener.
 */
public class VisitorAddressActivity extends SwipeBackActivity implements AddressAdapter.AddressActionListener {
    @BindView(R.id.address_list)
    RecyclerView recyclerView;
    @BindView(R.id.add_btn)
    LinearLayout addBtn;

    private VisitorRepository repository;

    /**
     * The adapter is built with this list, which is changed in place and never replaced, so the
     * adapter always renders this same object.
     */
    private ArrayList<VisitAddress> addresses;
    private AddressAdapter addressAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_address);
        ButterKnife.bind(this);
        initBack();

        repository = new VisitorRepository();
        addresses = new ArrayList<>();
        addressAdapter = new AddressAdapter(this, addresses);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // concat subscribes to the server request only after the cache stream completes, so cached
        // addresses appear first and the server ones replace them. A null configuration or an
        // empty address list maps to an empty list rather than null.
        Observable.concat(repository.getCachedAddresses(), repository.getVisitConf().map(new Function<VisitConf, ArrayList<VisitAddress>>() {
            @Override
            public ArrayList<VisitAddress> apply(VisitConf visitConf) throws Exception {
                if (visitConf != null && !CollectionUtils.isEmpty(visitConf.getAddressList())) {
                    return visitConf.getAddressList();
                }
                return new ArrayList<>();
            }
        })).compose(RxSchedulers.mainThread()).subscribe(new Consumer<ArrayList<VisitAddress>>() {
            @Override
            public void accept(ArrayList<VisitAddress> visitAddresses) throws Exception {
                // Empty emissions are ignored: if the cache gave [A, B] and the server returns no
                // addresses, the screen still shows A and B.
                if (CollectionUtils.isNotEmpty(visitAddresses)) {
                    addresses.clear();
                    addresses.addAll(visitAddresses);
                    addressAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorHandler.handle(throwable, (code, msg) -> showToast(msg));
            }
        });
    }

    @Override
    public void confirmDeleteAddress(VisitAddress address) {
        // The delete runs only after the user confirms.
        ConfirmDialog deleteAddressDialog = new ConfirmDialog(this, () -> {
            deleteAddress(address);
        });
        deleteAddressDialog.setMessage(getString(R.string.visitor_setting_address_del_confirm));
        deleteAddressDialog.show();
    }

    @Override
    public void onEditAddress(VisitAddress address) {
        // The edit screen gets the id and the current text. Under the existing request-code
        // comment below, the edited text comes back as result 1001.
        VisitorAddOREditAddressActivity.startEdit(this, address.getAddressId(), address.getAddress());
    }

    private void deleteAddress(VisitAddress address) {
        showLoading();
        repository.deleteAddress(address.getAddressId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                hideLoading();
                // The address is dropped from the local list and the cache only after the server
                // confirms the delete. On error the list stays as it was.
                if (CollectionUtils.isNotEmpty(addresses)) {
                    // remove finds the element by VisitAddress.equals and takes out only the first
                    // match.
                    addresses.remove(address);
                    addressAdapter.notifyDataSetChanged();
                    repository.saveAddresses(addresses);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ErrorHandler.handle(e, (code, msg) -> showToast(msg));
            }
        });
    }

    @OnClick({R.id.add_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                VisitorAddOREditAddressActivity.startAdd(this, false);
                break;
        }
    }

    private void addAddress(long addressId, String address) {
        VisitAddress visitAddress = new VisitAddress();
        visitAddress.setAddressId(addressId);
        visitAddress.setAddress(address);
        // Inserting at index 0 puts the newest address at the top of the list.
        addresses.add(0, visitAddress);
        addressAdapter.notifyDataSetChanged();
        repository.saveAddresses(addresses);
    }

    private void updateAddress(long addressId, String address) {
        if (CollectionUtils.isNotEmpty(addresses)) {
            // Matches by id and stops at the first hit. If no id matches, no entry changes, but
            // the list is still redrawn and saved.
            for (VisitAddress visitAddress : addresses) {
                if (visitAddress.getAddressId() == addressId) {
                    visitAddress.setAddress(address);
                    break;
                }
            }
        }
        addressAdapter.notifyDataSetChanged();
        repository.saveAddresses(addresses);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the list is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // If the addressId extra is missing, this reads as -1.
            long addressId = data.getLongExtra("addressId", -1);
            String address = data.getStringExtra("address");
            // 1000: an address was added, 1001: an address was edited
            if (requestCode == 1000)
                addAddress(addressId, address);
            else if (requestCode == 1001) {
                updateAddress(addressId, address);
            }
        }
    }
}
