/*
 * Resets the password for a phone number using an SMS code. Typing in any of the three fields runs
 * checkState, which enables confirm only when the lengths suffice. Get-code first asks the server
 * whether an image captcha is needed, then requests the SMS code and starts the countdown. Confirm
 * validates again and posts the reset. On success the returned user becomes the app user, its
 * token is saved, LoginActivity is finished and tenant businesses are loaded. onDestroy cancels
 * the countdown and sets it to null, which the captcha-check callback tests.
 */
package com.dranevo.velrono.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.ActivityManagerUtils;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.TimeCount;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyPublicFunction;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.widget.ImageVcodeView;

import java.util.HashMap;
import java.util.Map;

public class SetPassWordActivity extends BaseActivity {
	@BindView(R.id.title_back_img)
	ImageView titleBackImg;
	@BindView(R.id.phoneNumber_et)
	EditText phoneNumberEt;
	@BindView(R.id.clean_iv)
	ImageView cleanIv;
	@BindView(R.id.vcode_et)
	EditText vcodeEt;
	@BindView(R.id.get_vcode_tv)
	TextView getVcodeTv;
	@BindView(R.id.password_et)
	EditText passwordEt;
	@BindView(R.id.isshowpwd_cb)
	CheckBox isshowpwdCb;
	@BindView(R.id.confirm_tv)
	TextView confirmTv;

	/**
	 * Created in initData and set to null in onDestroy; the captcha-check callback takes null to
	 * mean the screen is gone.
	 */
	TimeCount time;
	String phoneNumber = "";
	/**
	 * Holds the image captcha typed into the dialog. It stays empty when the server asks for none,
	 * and it goes with every SMS request.
	 */
	String captcha = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);

		ButterKnife.bind(this);

		initView();
		initData();
		bindListener();
	}

	private void initView() {
		setStatusBarWordColor(statusWordColor.wBlack);
		// Shows the number passed in the intent first; initData overwrites the field with the
		// logged-in user's mobile when there is a user.
		phoneNumber = StringUtil.removeNull(getIntent().getStringExtra("phoneNumber"));
		phoneNumberEt.setText(phoneNumber);
	}

	private void initData() {
		// Built once per screen and bound to the get-code button; getSmscode starts it.
		time = new TimeCount(60000, 1000, getVcodeTv);

		if (MyApplication.user != null) {
			phoneNumberEt.setText(StringUtil.removeNull(MyApplication.user.mobile));
		}
	}

	private void bindListener() {
		titleBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cleanIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				phoneNumberEt.setText("");
			}
		});

		phoneNumberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String phoneNumber = editable.toString();
				// The clear icon shows only while the number field is non-empty.
				if (phoneNumber.length() > 0) {
					cleanIv.setVisibility(View.VISIBLE);
				} else {
					cleanIv.setVisibility(View.GONE);
				}
				checkState();
			}
		});

		vcodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				checkState();
			}
		});

		passwordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				checkState();
			}
		});

		isshowpwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
				if (ischecked) {
					//显示为明文
					passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//未选中，显示为密文
					passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		getVcodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = StringUtil.removeNull(phoneNumberEt.getText().toString());
				// Only the trimmed length is checked. For example, 13812345678 passes, while
				// 1381234 is rejected with a toast.
				if (phoneNumber.trim().length() < 11) {
					ToastUtil.showToast(context, "请输入正确的手机号码");
					return;
				}
				checkCaptchaCodeFlag();
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
	}

	//获取是否需要输入图形验证码接口
	private void checkCaptchaCodeFlag() {
		Map<String, String> map = new HashMap<>();
		map.put("moduleCd", "Profile");
		map.put("deviceId", MyApplication.deviceToken);
		VolleyModel.volleyGet(DataInfaceConfig.getInstance().checkCaptchaCodeFlag, map, new VolleyResult() {
			@Override
			public void onSuccess(String result) {
				// onDestroy has dropped the countdown: the screen is gone, so nothing is sent.
				if (time == null) {
					return;
				}
				// "0" sends the code at once, and "1" opens the captcha dialog and sends after its
				// callback; any other answer, or a failure, does nothing.
				if (StringUtil.removeNull(result).equals("0")) {
					getSmscode();
				} else if (StringUtil.removeNull(result).equals("1")) {
					ImageVcodeView imageVcode = new ImageVcodeView(context);
					imageVcode.show();
					imageVcode.onCallBackListener(new ImageVcodeView.OnCallBackListener() {
						@Override
						public void onCallBack(String captcha_code) {
							// Stored in the field so that getSmscode puts it in the captcha
							// parameter.
							captcha = captcha_code;
							getSmscode();
						}
					});
				}
			}

			@Override
			public void onFail(VolleyError error) {

			}
		});
	}

	private void getSmscode() {
		String phoneNumber = StringUtil.removeNull(phoneNumberEt.getText().toString());
		// Checked again because the captcha-dialog path arrives here later, after the field may
		// have changed.
		if (phoneNumber.trim().length() < 11) {
			ToastUtil.showToast(context, "请输入正确的手机号码");
			return;
		}

		// The countdown starts before the request, so it runs even when sending fails.
		time.start();
		Map<String, String> params = new HashMap<>();
		params.put("mobile", StringUtil.removeNull(phoneNumber));
		params.put("deviceId", MyApplication.deviceToken);
		params.put("captcha", StringUtil.removeNull(captcha));
		params.put("moduleCd", "Profile");
		VolleyModel.volleyPostHasResponse(DataInfaceConfig.getInstance().sendSmsCode_new, params, new VolleyResult() {
			@Override
			public void onSuccess(String jsonValue) {
				// Anything that does not pass checkResultBeanOnly200 shows the server's message
				// instead of the sent notice.
				ResultBean bean = com.alibaba.fastjson.JSON.parseObject(jsonValue, ResultBean.class);
				if (AppUtil.checkResultBeanOnly200(bean)) {
					ToastUtil.showToast(context, "验证码已发送,请注意查收！");
				} else {
					ToastUtil.showToast(context, StringUtil.removeNull(bean.message));
				}
			}

			@Override
			public void onFail(VolleyError error) {

			}
		});
	}

	private void checkState() {
		String phoneNumberStr = StringUtil.removeNull(phoneNumberEt.getText().toString());
		String vcodeStr = StringUtil.removeNull(vcodeEt.getText().toString());
		String passwordStr = StringUtil.removeNull(passwordEt.getText().toString());
		// These lengths are not trimmed. For example, an 11-digit number, a 6-digit code and a
		// 6-character password enable the button.
		if (phoneNumberStr.length() >= 11 && vcodeStr.length() >= 6 && passwordStr.length() >= 6) {
			confirmTv.setTextColor(Color.parseColor("#ffffff"));
			confirmTv.setEnabled(true);
		} else {
			confirmTv.setTextColor(Color.parseColor("#7bc8ff"));
			confirmTv.setEnabled(false);
		}
	}

	private void resetPassword() {
		String phoneNumberStr = StringUtil.removeNull(phoneNumberEt.getText().toString());
		String vcodeStr = StringUtil.removeNull(vcodeEt.getText().toString());
		String passwordStr = StringUtil.removeNull(passwordEt.getText().toString());

		// Checked again with trimmed lengths, since the button uses untrimmed ones. A password of
		// six spaces enables the button but is rejected here.
		if (phoneNumberStr.trim().length() < 11) {
			ToastUtil.showToast(context, "请输入正确的手机号码");
			return;
		}

		if (vcodeStr.trim().length() < 6) {
			ToastUtil.showToast(context, "请输入短信验证码");
			return;
		}

		if (passwordStr.trim().length() < 6) {
			ToastUtil.showToast(context, "新密码不能小于6位");
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("mobile", phoneNumberStr);
		params.put("smsCode", vcodeStr);
		params.put("password", passwordStr);
		params.put("defaultLogin", "1");
		VolleyModel.volleyPost(DataInfaceConfig.getInstance().resetPassword, params, new VolleyResult() {
			@Override
			public void onSuccess(String jsonValue) {
				// Only a non-null parsed user counts as success; otherwise nothing is shown.
				User user = JSON.parseObject(jsonValue, User.class);
				if (user != null) {
					ToastUtil.showToast(context, "重置成功");
					MyApplication.user = user;

					// The token goes into the private "velrono" preferences. commit() writes it
					// synchronously before the next steps.
					SharedPreferences pref = getSharedPreferences("velrono", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("TokenServer", user.tokenServer);
					editor.commit();

					// Has ActivityManagerUtils finish LoginActivity, then passes this activity to
					// listTenantBizs for the next step.
					ActivityManagerUtils.getInstance().finishActivityclass(LoginActivity.class);
					VolleyPublicFunction.listTenantBizs(SetPassWordActivity.this);
				}
			}

			@Override
			public void onFail(VolleyError error) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from updating the button after destruction, and nulling
		// it makes a pending captcha-check callback return early.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}
}
