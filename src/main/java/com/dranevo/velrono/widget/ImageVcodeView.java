/*
 * Dialog that shows an image captcha and checks the typed code with the server. The image URL and
 * the validation request both carry MyApplication.deviceToken, which ties the typed answer to the
 * picture shown. On create it sizes its window and loads the first image; tapping the image loads
 * a new one, and typing the fourth character posts the code. A result of "1" passes the code to
 * the registered listener and closes the dialog, "0" shows the error text, and a response the
 * result check rejects shows its message as a toast.
 */
package com.dranevo.velrono.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.ResultBean;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.listener.NoDoubleClickListener;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.DensityUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形验证弹窗
 */
public class ImageVcodeView extends Dialog {
    @BindView(R.id.back_iv)
    public ImageView backIv;
    @BindView(R.id.img_v_iv)
    ImageView imgVIv;
    @BindView(R.id.img_v_et)
    EditText imgVEt;
    @BindView(R.id.error_tv)
    TextView errorTv;

    /**
     * The caller's context is kept for window sizing, image loading and toasts.
     */
    Context context;

    public ImageVcodeView(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
    }

    /**
     * 对话框选择监听器
     */
    private OnCallBackListener mListener = null;

    public interface OnCallBackListener {
        //接口回调方法
        void onCallBack(String imgVcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_vcode);
        ButterKnife.bind(this);
        initView();
        bindListener();
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        //设置对话框宽高
        int[] dimension = DensityUtil.getDimension(context);
        layoutParams.width = dimension[0];
        layoutParams.height = dimension[1];
        // The attributes must be set back on the window for the size change to take effect.
        dialogWindow.setAttributes(layoutParams);

        //获取图形验证码
        getCaptchaCode();
    }

    private void bindListener() {
        backIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        //刷新图形验证码
        imgVIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptchaCode();
            }
        });

        //验证图形验证码
        imgVEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证
                if (s.toString().length() == 4) {
                    validateCaptchaCode();
                }
            }
        });
    }

    /**
     * 验证图形验证码
     */
    private void validateCaptchaCode() {
        // The code is captured as final so the callback reports exactly the code that was checked,
        // even if the field changes while the request is in flight.
        final String captcha = StringUtil.removeNull(imgVEt.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("moduleCd", "Profile");
        params.put("deviceId", MyApplication.deviceToken);
        params.put("captcha", captcha);

        VolleyModel.volleyPostHasResponse(DataInfaceConfig.getInstance().validateCaptchaCode, params, new VolleyResult() {
            @Override
            public void onSuccess(String response) {
                //验证结果
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                if (AppUtil.checkResultBeanOnly200(resultBean)) {
                    if (StringUtil.removeNull(resultBean.result).equals("0")) {
                        errorTv.setVisibility(View.VISIBLE);
                    } else if (StringUtil.removeNull(resultBean.result).equals("1")) {
                        errorTv.setVisibility(View.GONE);
                        //回调:
                        if (mListener != null) {
                            mListener.onCallBack(captcha);
                            dismiss();
                        }
                    }
                } else {
                    //验证失败
                    ToastUtil.showToast(context, StringUtil.removeNull(resultBean.message));
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {

            }
        });
    }

    /**
     * 加载图形验证码
     */
    public void getCaptchaCode() {
        try {
            // ssid here and deviceId in validation carry the same token, so both calls refer to
            // the same captcha.
            String url = DataInfaceConfig.getInstance().getCaptchaCode + "?ssid=" + MyApplication.deviceToken;

            Picasso.with(context)
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imgVIv);
        } catch (Exception e) {
        }
    }

    /**
     * 设置回调监听
     */
    public void onCallBackListener(OnCallBackListener listener) {
        // The listener must be set for a correct code to close the dialog.
        this.mListener = listener;
    }
}
