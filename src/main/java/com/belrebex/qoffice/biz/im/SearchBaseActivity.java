package com.belrebex.qoffice.biz.im;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;

/**
 * A picker screen with a search box on top (the chat and member pickers): each change of the text
 * is handed to onSearch (an empty text ends the search); the clear button empties it. Its views are
 * bound by SearchBaseActivity_ViewBinding, under the layout the subclass provides.
 */
public abstract class SearchBaseActivity extends AppBaseActivity<Object> {

    EditText mSearchEdit;
    View mClearView;

    /** The search text changed to keyword (trimmed; "" when the search ends). */
    protected abstract void onSearch(String keyword);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClearView.setVisibility(View.GONE);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                mClearView.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
                onSearch(keyword);
            }
        });
    }

    void clearSearch() {
        mSearchEdit.setText("");
    }
}
