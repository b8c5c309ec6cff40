package com.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenrelia.KYPlatform;

/**
 * The game's edit box: a plain dialog with one text field and a confirm button. Confirming sends
 * the text to the game with callback 121.
 */
public class InputDialogHelper {
    private Handler mHandler;
    private AlertDialog mDialog;

    public void StartInputDialogHandler(Activity activity) {
        mHandler = new Handler(activity.getMainLooper());
    }

    /**
     * The six numbers are the text's maximum length, the dialog's width in percent of the screen,
     * the field's minimum height and its left, top and right padding, in pixels.
     */
    public void showInputDialog(final Activity activity, final String text, final String maxLength,
                                final String widthPercent, final String minHeight,
                                final String paddingLeft, final String paddingTop, final String paddingRight) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideEditBoxMessage();
                final EditText field = new EditText(activity);
                field.setText(text);
                field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});
                field.setMinHeight(Integer.parseInt(minHeight));
                field.setPadding(Integer.parseInt(paddingLeft), Integer.parseInt(paddingTop),
                        Integer.parseInt(paddingRight), field.getPaddingBottom());
                mDialog = new AlertDialog.Builder(activity)
                        .setView(field)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KYPlatform.callback(121, field.getText().toString());
                            }
                        })
                        .create();
                mDialog.show();
                int width = activity.getResources().getDisplayMetrics().widthPixels * Integer.parseInt(widthPercent) / 100;
                mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    public void hideEditBoxMessage() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
