/*
 * Stand-in for the com.onemods.safekeyboard library (not served by any registry): an in-app
 * keyboard for password fields, so that typed characters never pass through the system input
 * method. Written from the login screen's calls, not from the library.
 */
package com.onemods.safekeyboard;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Inflates {@code layoutId} into the container and fills its view {@code keyboardId} with rows of
 * keys (digits, letters with a shift key, delete, done). A field handed to putEditText opens this
 * keyboard instead of the system one when it takes focus.
 */
public class SafeKeyboard {

    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Context context;
    private final LinearLayout container;
    private final LinearLayout keyboard;
    private EditText target;
    private boolean upperCase;
    private View.OnClickListener doneListener;

    public SafeKeyboard(Context context, LinearLayout container, int layoutId, int keyboardId, View rootView, View scrollLayout) {
        this.context = context;
        this.container = container;
        LayoutInflater.from(context).inflate(layoutId, container, true);
        keyboard = container.findViewById(keyboardId);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        buildKeys();
        container.setVisibility(View.GONE);
    }

    private void buildKeys() {
        keyboard.removeAllViews();
        for (String row : ROWS) {
            LinearLayout line = newRow();
            for (char c : row.toCharArray()) {
                String key = String.valueOf(c);
                addKey(line, upperCase ? key.toUpperCase(Locale.ROOT) : key, 1, v -> insert(((Button) v).getText()));
            }
            keyboard.addView(line);
        }
        LinearLayout last = newRow();
        addKey(last, upperCase ? "abc" : "ABC", 2, v -> {
            upperCase = !upperCase;
            buildKeys();
        });
        addKey(last, "删除", 2, v -> delete());
        addKey(last, "完成", 2, v -> {
            if (doneListener != null) {
                doneListener.onClick(v);
            }
        });
        keyboard.addView(last);
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER);
        return line;
    }

    private void addKey(LinearLayout line, String label, float weight, View.OnClickListener listener) {
        Button key = new Button(context);
        key.setText(label);
        key.setAllCaps(false);
        key.setOnClickListener(listener);
        line.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
    }

    private void insert(CharSequence text) {
        if (target == null) {
            return;
        }
        Editable editable = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        if (target == null) {
            return;
        }
        Editable editable = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /**
     * The field this keyboard types into; it no longer opens the system keyboard. A focus
     * listener the field already has keeps running.
     */
    public void putEditText(EditText editText) {
        target = editText;
        editText.setShowSoftInputOnFocus(false);
        final View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard();
            }
            if (previous != null) {
                previous.onFocusChange(v, hasFocus);
            }
        });
        editText.setOnClickListener(v -> showKeyboard());
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneListener = listener;
    }

    public void showKeyboard() {
        container.setVisibility(View.VISIBLE);
    }

    /** Whether the keyboard is showing; the flag is accepted for the library's signature. */
    public boolean isKeyboardShown(boolean checkAll) {
        return container.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        container.setVisibility(View.GONE);
    }
}
