package com.dranevo.velrono.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/** 选择对话框 */
public class SelectDialog extends Dialog {

    Context mContext;
    /**
     * Defaults kept by the one-argument constructor: an empty tip and the texts "确定" and "取消".
     */
    private String mTip = "";
    private String mOk = "确定";
    private String mCancel = "取消";

    private OkOnClickListener okListener = null;
    private CancelOnClickListener cListener = null;

    public SelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces the default tip and button texts with the given values. Arguments are stored as
     * passed, null included.
     */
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
