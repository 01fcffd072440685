/*
 * Shows a title-less confirmation dialog with a message and two buttons, filling the views of
 * dialog_select in onCreate from the strings given to the constructor. Each button dismisses the
 * dialog and then calls its own optional callback, so a caller sets the callbacks and then shows
 * the dialog.
 */
package com.dranevo.velrono.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranevo.velrono.R;

/** 选择对话框 */
public class SelectDialog extends Dialog {

    Context mContext;
    private String mTip = "";
    private String mOk = "确定";
    private String mCancel = "取消";

    private OkOnClickListener okListener = null;
    private CancelOnClickListener cListener = null;

    /**
     * Keeps the empty default tip and the default labels; nothing else sets the tip afterwards.
     */
    public SelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SelectDialog(Context context, String tip, String ok, String cancel) {
        super(context);
        mContext = context;
        mTip = tip;
        mOk = ok;
        mCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        ((TextView) findViewById(R.id.info)).setText(mTip);
        TextView okTv = findViewById(R.id.ok_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        okTv.setText(mOk);
        cancelTv.setText(mCancel);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and the listener field is read at
                // click time, so a listener set after show still takes effect.
                dismiss();
                if (okListener != null) {
                    okListener.onClick();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cListener != null) {
                    cListener.onClick();
                }
            }
        });
    }

    public void setOkOnClickListener(OkOnClickListener listener) {
        okListener = listener;
    }

    public void setCancelOnClickListener(CancelOnClickListener listener) {
        cListener = listener;
    }

    public interface OkOnClickListener {
        void onClick();
    }

    public interface CancelOnClickListener {
        void onClick();
    }

}
