package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the person detail pages: their Rx subscriptions, disposed when the page is destroyed,
 * and dialling.
 */
public class BasePersonFragment extends Fragment {

    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    @Override
    public void onDestroy() {
        mCompositeSubscription.dispose();
        super.onDestroy();
    }

    /**
     * Calls the number: with direct true the call is placed at once (needs the CALL_PHONE
     * permission), otherwise the dialer opens with the number filled in. An empty number does
     * nothing.
     */
    protected void callPhone(String phone, boolean direct) {
        if (TextUtils.isEmpty(phone) || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No dialer, or no permission for a direct call: fall back to the dialer, if any.
            if (direct) {
                callPhone(phone, false);
            }
        }
    }

    /**
     * Dials a number from the detail rows. A mobile number (isMobile) is dialled as it is; any
     * other number (a fixed line, with area code or extension) has its spaces and dashes removed
     * first.
     */
    protected void dialNumber(String number, boolean direct, boolean isMobile) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        callPhone(isMobile ? number : number.replace(" ", "").replace("-", ""), direct);
    }

    /**
     * The vertical list the simple person pages show their rows in.
     */
    protected LinearLayout createRowList() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    /**
     * Adds a "title" / "value" row to the list; a click on it runs the listener (null: none). An
     * empty value adds nothing.
     */
    protected void addRow(LinearLayout list, String title, String value, View.OnClickListener listener) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setText(title);
        TextView valueView = new TextView(getContext());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueView.setText(value);
        row.addView(titleView);
        row.addView(valueView);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        list.addView(row);
    }
}
