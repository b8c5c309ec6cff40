/*
 * A modal dialog with a title, two subtitle lines, a content text and up to two buttons, set up
 * through chained setters before it is shown. The setters only store strings; onCreate inflates
 * the layout and initView copies those strings into the views, so changes made after the dialog
 * has been created are not copied by this code. Clicks on both buttons go through onClick to a
 * single OnCloseListener, which learns from the confirm flag which button was pressed.
 */
package com.zenberix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kuyousdk.R;

public class CommomDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Context mContext;
    private String content;
    private OnCloseListener listener;
    /**
     * Button labels; a null or empty label keeps the matching button hidden.
     */
    private String positiveName, negativeName;
    /**
     * Header texts; when one is null or empty, the layout's own text for that view stays in place.
     */
    private String title, titles1, titles2;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView titleTxts1;
    private TextView titleTxts2;
    private TextView submitTxt;
    private TextView cancelTxt;
    private View lineView;

    public CommomDialog(Context context) {
        // Uses the dialog style from the compiled R class; the themeResId constructors let callers
        // choose another theme.
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public CommomDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, String content,
                        OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, int themeResId, String content,
                        OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Keeps the platform's default theme and sets no content or listener; those must come from the
     * setters.
     */
    protected CommomDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): it only stores the text for
     * the custom title view and returns this for chaining, leaving the window title untouched.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public CommomDialog setTitleS1(String title) {
        this.titles1 = title;
        return this;
    }
    public CommomDialog setTitleS2(String title) {
        this.titles2 = title;
        return this;
    }


    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view.
        this.setContentView(R.layout.dialog_commom);
        // Touches outside do not close the dialog; the back key still follows the cancelable flag.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        titleTxts1 = findViewById(R.id.titles1);
        titleTxts2 = findViewById(R.id.titles2);
        // Both buttons and the divider start hidden and become visible only below, when a label
        // was given.
        submitTxt = findViewById(R.id.submits);
        submitTxt.setOnClickListener(this);
        submitTxt.setVisibility(View.GONE);
        cancelTxt = findViewById(R.id.cancels);
        cancelTxt.setOnClickListener(this);
        cancelTxt.setVisibility(View.GONE);
        lineView = findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);

        // Content is set without a check, so a null content leaves the text view empty.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        }
        // The divider appears only with the negative button, so a lone positive button is drawn
        // without it.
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
        // Cancel reports confirm=false and then dismisses the dialog itself.
        if (v.getId() == R.id.cancels) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        }
        // Submit reports confirm=true but does not dismiss; the listener has to close the dialog,
        // and with no listener the dialog stays open.
        if (v.getId() == R.id.submits) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * One callback for both buttons: confirm is true for submit and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
