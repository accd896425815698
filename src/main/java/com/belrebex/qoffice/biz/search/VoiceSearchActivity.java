package com.belrebex.qoffice.biz.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.base.core.AppBaseActivity;

import java.util.ArrayList;

/**
 * Voice search, in its plainest form: it asks the system speech recognizer for a phrase and runs
 * the global search with it. Where no recognizer is installed (or it is dismissed) the phrase can
 * be typed instead.
 */
public class VoiceSearchActivity extends AppBaseActivity<Object> {

    private static final int REQUEST_SPEECH = 1001;

    private EditText input;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceSearchActivity.class));
    }

    public static void startVoiceSearch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        input = new EditText(this);
        input.setHint("说出或输入要搜索的内容");
        root.addView(input);
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(v -> searchFor(input.getText().toString()));
        root.addView(search);
        setContentView(root);

        if (savedInstanceState == null) {
            listen();
        }
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // No recognizer: the phrase is typed.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> phrases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (phrases != null && !phrases.isEmpty()) {
            input.setText(phrases.get(0));
            searchFor(phrases.get(0));
        }
    }

    /**
     * Opens the global search (all types) with the phrase and closes; an empty phrase does
     * nothing.
     */
    private void searchFor(String phrase) {
        if (TextUtils.isEmpty(phrase) || TextUtils.isEmpty(phrase.trim())) {
            return;
        }
        SearchActivity.startSearchWithKey(this, 0, phrase.trim().toLowerCase());
        finish();
    }
}
