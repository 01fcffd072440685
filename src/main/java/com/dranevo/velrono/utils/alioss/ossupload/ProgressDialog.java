/*
 * Full-screen dialog that shows upload progress as a percentage or closes with a network-error
 * toast. Callers on any thread post through handler(what, arg), which hands a Message to a Handler
 * created with the dialog. A what of 1 shows the toast and dismisses; a what of 2 writes arg1
 * followed by a percent sign. A back press runs the registered DialogCallBack before dismissing,
 * and onStop drops pending messages and releases the Handler so later posts are ignored.
 */
package com.dranevo.velrono.utils.alioss.ossupload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.ToastUtil;

public class ProgressDialog extends Dialog {
    Context context;
    @BindView(R.id.tv_process)
    TextView tvProcess;
    private boolean uploadFiles;

    public ProgressDialog(@NonNull Context context, boolean uploadFiles) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.uploadFiles = uploadFiles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ButterKnife.bind(this);
        initView();
    }

    private DialogCallBack dialogCallBack;

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    private void initView() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int[] screenSize = DensityUtil.getDimension(context);
        // Sizes the window to the screen dimensions that DensityUtil returns, taking index 0 as
        // the width and index 1 as the height.
        params.width = screenSize[0];
        params.height = screenSize[1];
        dialogWindow.setAttributes(params);

        // The percentage text is shown only for upload dialogs; otherwise it keeps the visibility
        // set in the layout.
        if (uploadFiles)
            tvProcess.setVisibility(View.VISIBLE);
    }

    Handler handlerClear = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //获取上传Oss敏感错误
                ToastUtil.showToast(context, "当前网络异常，请稍后重试！");
                dismiss();
            } else if (msg.what == 2) { //跟新上传Oss进度
                // Values of 100 or more are not written, so the text stops at the last value below
                // 100, such as 99%. The null check covers messages that arrive before the view is
                // bound.
                if (msg.arg1 < 100 && tvProcess != null) {
                    tvProcess.setText(msg.arg1 + "%");
                }
            }
        }
    };

    public void handler(int what, int arg) {
        // the handler is released once the dialog has stopped, maybe on another thread
        Handler handler = handlerClear;
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        message.arg1 = arg;
        handler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dialogCallBack != null)
                    dialogCallBack.callBack();
                dismiss();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        if (handlerClear != null) {
            handlerClear.removeCallbacksAndMessages(null);
            handlerClear = null;
        }
        super.onStop();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
