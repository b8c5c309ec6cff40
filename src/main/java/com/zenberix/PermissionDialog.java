/*
 * Behaves like CommomDialog, with header texts, content, up to two buttons and one
 * OnCloseListener, but resolves its style, layout and view IDs by name through IkkAssets at run
 * time. It therefore needs the host package to hold a style named dialog, a layout named
 * dialog_commom and views named content, title, titles1, titles2, submits, cancels and lineView.
 * PermissionUtil builds and shows it for its permission prompts.
 */
package com.zenberix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class PermissionDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Context mContext;
    private String content;
    private OnCloseListener listener;
    /**
     * Button labels; a null or empty label keeps the matching button hidden.
     */
    private String positiveName, negativeName;
    /**
     * Header texts; null or empty values leave the layout's own text in place.
     */
    private String title, titles1, titles2;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView titleTxts1;
    private TextView titleTxts2;
    private TextView submitTxt;
    private TextView cancelTxt;
    private View lineView;

    public PermissionDialog(Context context) {
        // If no style named dialog exists, getStyleId yields 0 and Dialog falls back to its
        // default theme.
        super(context, IkkAssets.getStyleId(context, "dialog"));
        this.mContext = context;
    }

    public PermissionDialog(Context context, String content) {
        super(context, IkkAssets.getStyleId(context, "dialog"));
        this.mContext = context;
        this.content = content;
    }

    public PermissionDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PermissionDialog(Context context, String content,
                            OnCloseListener listener) {
        super(context, IkkAssets.getStyleId(context, "dialog"));
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PermissionDialog(Context context, int themeResId, String content,
                            OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected PermissionDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) instead of overriding it; it stores text for the
     * custom title view and returns this for chaining.
     */
    public PermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public PermissionDialog setTitleS1(String title) {
        this.titles1 = title;
        return this;
    }
    public PermissionDialog setTitleS2(String title) {
        this.titles2 = title;
        return this;
    }


    public PermissionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public PermissionDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout name must exist in the host package, since a lookup result of 0 cannot be
        // inflated.
        this.setContentView(IkkAssets.getLayoutId(getContext(), "dialog_commom"));
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        // Every named view must exist in the layout: a name that resolves to 0 or to no view makes
        // findViewById return null, and the listener and visibility calls below need a real view.
        contentTxt = findViewById(IkkAssets.getID(getContext(), "content"));
        titleTxt = findViewById(IkkAssets.getID(getContext(), "title"));
        titleTxts1 = findViewById(IkkAssets.getID(getContext(), "titles1"));
        titleTxts2 = findViewById(IkkAssets.getID(getContext(), "titles2"));
        submitTxt = findViewById(IkkAssets.getID(getContext(), "submits"));
        submitTxt.setOnClickListener(this);
        submitTxt.setVisibility(View.GONE);
        cancelTxt = findViewById(IkkAssets.getID(getContext(), "cancels"));
        cancelTxt.setOnClickListener(this);
        cancelTxt.setVisibility(View.GONE);
        lineView = findViewById(IkkAssets.getID(getContext(), "lineView"));
        lineView.setVisibility(View.GONE);

        contentTxt.setText(content);
        // The positive button shows only with a non-empty label, as set by setPositiveButton.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        }
        // The divider appears only together with the negative button.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
            cancelTxt.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(titles1)) {
            titleTxts1.setText(titles1);
        }
        if (!TextUtils.isEmpty(titles2)) {
            titleTxts2.setText(titles2);
        }
    }

    @Override
    public void onClick(View v) {
        // IDs are resolved again on each click and compared with the clicked view's ID; cancel
        // reports false and then dismisses.
        if (v.getId() == IkkAssets.getID(getContext(), "cancels")) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        }
        // Submit reports true and leaves dismissal to the listener.
        if (v.getId() == IkkAssets.getID(getContext(), "submits")) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * Receives both button clicks; confirm is true for submit and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
