/*
 * Shows the signed-in account and opens the password screen. onCreate wires the title, the back
 * arrow and the password row. onResume reads MyApplication.user each time and fills the portrait,
 * name and mobile, leaving the views as laid out when no user is set. The password row passes the
 * user's mobile as the phoneNumber extra only when a user exists.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.WebImageUtil;

/**
 * The signed-in account: portrait, name and mobile, and a row to change the password by SMS.
 */
public class AccountInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        setStatusBarWordColor(statusWordColor.wBlack);

        ((TextView) findViewById(R.id.title_text)).setText("账户信息");
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.account_pwd_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPassWordActivity.class);
                // Without a user, the password screen starts with no phoneNumber extra.
                if (MyApplication.user != null) {
                    intent.putExtra("phoneNumber", StringUtil.removeNull(MyApplication.user.mobile));
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filled on every resume, so a user stored by the password reset shows on return.
        if (MyApplication.user == null) {
            return;
        }
        // The portrait URL comes from WebImageUtil in PortraitStyle and is passed to
        // AppUtil.setImage along with the mipmap grzx_head resource.
        AppUtil.setImage(context, WebImageUtil.getWebImgurl(MyApplication.user.portrait, WebImageUtil.WebImageStyle.PortraitStyle),
                R.mipmap.grzx_head, findViewById(R.id.account_portrait_iv));
        String name = StringUtil.removeNull(MyApplication.user.nickName);
        // Falls back to tenantName when the nickname comes out empty, so a user with no nickname
        // shows the tenant name.
        if (name.equals("")) {
            name = StringUtil.removeNull(MyApplication.user.tenantName);
        }
        ((TextView) findViewById(R.id.account_name_tv)).setText(name);
        ((TextView) findViewById(R.id.account_mobile_tv)).setText(StringUtil.removeNull(MyApplication.user.mobile));
    }
}
