/*
 * Shows a one-button notice dialog through its Builder: the Builder gathers the context, the
 * required tip and an optional button label, and build passes itself to the constructor, which
 * copies them. onCreate sizes the window, fills the layout and wires the button, which dismisses
 * the dialog and then calls the optional listener.
 */
package com.dranevo.velrono.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.StringUtil;

/**
 * 提示对话框
 */
public class TipDialog extends Dialog {

    private final Context context;
    private final String tip;
    private final String ok;

    private OnClickListener mListener = null;

    public TipDialog(Builder builder) {
        super(builder.context, R.style.BaseDialogStyle);

        context = builder.context;
        tip = builder.tip;
        ok = builder.ok;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the first value from DensityUtil.getDimension, truncated to int; for
        // 1080 that gives 864.
        layoutParams.width = (int) (DensityUtil.getDimension(context)[0] * 0.8);
        window.setAttributes(layoutParams);

        TextView tv = findViewById(R.id.info);
        TextView okTv = findViewById(R.id.ok_tv);

        // Touching outside closes the dialog without calling mListener, which only the button
        // triggers.
        setCanceledOnTouchOutside(true);

        tv.setText(StringUtil.removeNull(tip));
        // A null or empty label falls back to the default text.
        if (ok == null || ok.equals("")) {
            okTv.setText("我知道了");
        } else {
            okTv.setText(ok);
        }
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }

    public static class Builder {
        private final Context context;
        private final String tip;
        private String ok;

        /**
         * The label stays null unless ok is called, and onCreate then uses its default text.
         */
        public Builder(Context context, String tip) {
            this.context = context;
            this.tip = tip;
        }

        public Builder ok(String ok) {
            this.ok = ok;
            return this;
        }

        public TipDialog build() {
            return new TipDialog(this);
        }
    }
}
