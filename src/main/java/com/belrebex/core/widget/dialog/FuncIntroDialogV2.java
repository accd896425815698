package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A function-introduction dialog (a page's modal): an optional picture on top, a title, the text
 * as one line per paragraph, and the buttons. Button type 1 has a single "知道了" that closes it;
 * type 2 has "取消" and "查看详情", the latter closing it and calling the listener (the page
 * opens its link there). Set everything before show().
 */
public class FuncIntroDialogV2 extends Dialog {

    /** Called when "查看详情" is tapped. */
    public interface OnButtonClickListener {
        void onCkicked(View view);
    }

    private final OnButtonClickListener listener;
    private String image;
    private CharSequence title;
    private String[] content;
    private int buttonType = 1;

    public FuncIntroDialogV2(Context context, OnButtonClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setImage(String url) {
        this.image = url;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(String[] lines) {
        this.content = lines;
    }

    /** 1: one closing button; 2: cancel and "view details". */
    public void setButtonType(int type) {
        this.buttonType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(image)) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(context).load(image).into(imageView);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, pad / 2, 0, pad / 2);
            titleView.setText(title);
            root.addView(titleView);
        }
        if (content != null) {
            for (String line : content) {
                TextView lineView = new TextView(context);
                lineView.setText(line);
                root.addView(lineView);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (buttonType == 2) {
            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> dismiss());
            buttons.addView(cancel, weight);
            Button detail = new Button(context);
            detail.setText("查看详情");
            detail.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onCkicked(v);
                }
            });
            buttons.addView(detail, new LinearLayout.LayoutParams(weight));
        } else {
            Button ok = new Button(context);
            ok.setText("知道了");
            ok.setOnClickListener(v -> dismiss());
            buttons.addView(ok, weight);
        }
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
