/*
 * Runs the phone-and-password login screen. onCreate binds the views, reads a launch flag and
 * wires the listeners, and each edit to either field re-runs checkLogin so the login button is
 * enabled only while both inputs are long enough. A click on the button posts the mobile number
 * and password to the login endpoint. A "200" status stores the parsed User globally, saves its
 * server token, sets up push and storage tokens and requests the tenant business list, while "202"
 * opens the set-password screen. weexLoginSuccess, taken from the launch intent, decides whether
 * success also posts an AppEvent, and isFirst drives a two-press back-to-exit.
 */
package com.dranevo.velrono.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.ResultBean;
import com.dranevo.velrono.bean.User;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.config.OssConfig;
import com.dranevo.velrono.listener.NoDoubleClickListener;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyPublicFunction;
import com.dranevo.velrono.volley.VolleyResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.phoneNumber_et)
    EditText phoneNumberEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.isshowpwd_cb)
    CheckBox isshowpwdCb;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.protocol_tv)
    TextView protocolTv;
    @BindView(R.id.clean_iv)
    ImageView cleanIv;
    @BindView(R.id.forget_pwd_tv)
    TextView forgetPwdTv;
    /**
     * Read once from the launch intent in initData, defaulting to false; when true, a successful
     * login also posts an AppEvent with weexLoginSuccess set.
     */
    boolean weexLoginSuccess;
    /**
     * True until the first back press; onKeyDown sets it false and a delayed task restores it to
     * true 2000 ms later.
     */
    boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before initView and bindListener, because both touch the @BindView fields,
        // which are null until bound.
        ButterKnife.bind(this);
        initView();
        initData();
        bindListener();
    }


    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        // Html.fromHtml turns the <u> tag into an underline, so only the agreement words look like
        // a link, though the whole view is clickable.
        protocolTv.setText(Html.fromHtml("登录即表示同意保多多商家<u>使用协议</u>"));
    }

    private void initData() {
        weexLoginSuccess = getIntent().getBooleanExtra("weexLoginSuccess",false);
    }

    private void bindListener() {

        cleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the phone field's afterTextChanged, which hides
                // this icon again and disables the login button.
                phoneNumberEt.setText("");
            }
        });

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the phone field has text; either way the button
                // state is recomputed from both fields.
                if (editable.toString().length() > 0) {
                    cleanIv.setVisibility(View.VISIBLE);
                } else {
                    cleanIv.setVisibility(View.GONE);
                }
                checkLogin();
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password field has no clear icon, so it only recomputes the button state.
                checkLogin();
            }
        });
        isshowpwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again.
                if (isChecked) {
                    //显示密码
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPassWordActivity.class);
                startActivity(intent);
            }
        });

        loginTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks arrive through NoDoubleClickListener's onNoDoubleClick rather than
                // onClick.
                loginByMobile();
            }
        });

        protocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,WebViewActivity.class);
                intent.putExtra("loadUrl","http://files.example/protocol/tenant/appLoginProtocol.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });
    }

    //手机号至少11位且密码至少6位时才可点击登录
    private void checkLogin() {
        // Example: an 11-digit phone with a 5-character password keeps the button disabled and
        // colored #7bc8ff; typing a sixth character enables it with white text.
        String phone = StringUtil.removeNull(phoneNumberEt.getText().toString());
        String password = StringUtil.removeNull(passwordEt.getText().toString());
        if (phone.length() >= 11 && password.length() >= 6) {
            loginTv.setTextColor(Color.parseColor("#ffffff"));
            loginTv.setEnabled(true);
        } else {
            loginTv.setTextColor(Color.parseColor("#7bc8ff"));
            loginTv.setEnabled(false);
        }
    }

    //手机号密码登录
    private void loginByMobile() {
        // The lengths are checked again at click time: a phone under 11 characters or a password
        // under 4 shows a toast and returns before any request is sent.
        final String phone = phoneNumberEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (phone.length() < 11) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        if (password.length() < 4) {
            ToastUtil.showToast(context, "密码长度不能小于4位");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", StringUtil.removeNull(phone));
        map.put("password", StringUtil.removeNull(password));
        // The response string is parsed into a ResultBean, and its status is compared as a string
        // after removeNull.
        VolleyModel.volleyPostHasResponse(DataInfaceConfig.getInstance().loginByMobile, map, new VolleyResult() {
            @Override
            public void onSuccess(String string) {
                ResultBean resultBean = JSON.parseObject(string, ResultBean.class);
                String status = StringUtil.removeNull(resultBean.status);
                if (status.equals("200")) {
                    //登录成功
                    User user = JSON.parseObject(StringUtil.removeNull(resultBean.result), User.class);
                    // If the result does not parse to a User, nothing further happens: no toast,
                    // no stored user, no navigation.
                    if (user != null) {
                        if(weexLoginSuccess){
                            AppEvent event=new AppEvent();
                            event.weexLoginSuccess=true;
                            EventBus.getDefault().post(event);
                        }
                        // The global user is read by other screens, for example
                        // MainActivity.initView, which chooses its tabs from
                        // user.business.bizType.
                        MyApplication.user = user;
                        // commit() writes synchronously, so TokenServer is stored in the "velrono"
                        // preferences before the following steps run.
                        SharedPreferences.Editor editor = getSharedPreferences("velrono", Context.MODE_PRIVATE).edit();
                        editor.putString("TokenServer", user.tokenServer);
                        editor.commit();
                        // Push account binding runs only when pushDisableFlag is 0 (push on).
                        if (user.pushDisableFlag == 0) {
                            MyApplication.bindAliAccount(StringUtil.removeNull(user.accountId));
                        }
                        // Fetches the storage token right after login; MainActivity fetches it
                        // again only when none is cached.
                        OssConfig.getOssToken();
                        ToastUtil.showToast(context, "登录成功");
                        // Requests the tenant business list with this activity as the context;
                        // what happens next is left to that call.
                        VolleyPublicFunction.listTenantBizs(LoginActivity.this);
                    }

                } else {
                    // Any status other than "200" shows the server's message; "202" additionally
                    // opens the set-password screen.
                    ToastUtil.showToast(context, StringUtil.removeNull(resultBean.message));
                    //状态202时跳转设置密码
                    if (status.equals("202")) {
                        Intent intent = new Intent(context, SetPassWordActivity.class);
                        // The phone number is read from the field again at response time, not from
                        // the value captured when the request was sent.
                        intent.putExtra("phoneNumber", StringUtil.removeNull(phoneNumberEt.getText().toString()));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {

            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores auto-repeat from a held key. The first press consumes the
        // event and shows a toast. A second press within 2000 ms calls exitApp and then falls
        // through to return false, so default handling still runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isFirst) {
                isFirst = false;
                ToastUtil.showToast(context, "再次点击退出");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = true;
                    }
                }, 2000);
                return true;
            } else {
                MyApplication.exitApp();
            }
        }
        return false;
    }
}
