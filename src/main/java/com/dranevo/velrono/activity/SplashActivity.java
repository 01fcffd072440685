/*
 * Runs the app's launch screen. It fixes the service address, asks for storage and location
 * permissions on Android 6 and later, and on first run sends the user to the guide screen.
 * Otherwise it loads a start-page image, then either logs in with a saved server token or goes
 * straight on, ending in the home flow or the login screen. A five-second countdown on the skip
 * label and a handler message sent after four seconds both lead to goHome, while tapping skip,
 * tapping the image or a push or splash flag in MyApplication.customMsg shortens the wait.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.PagePartConfig;
import com.dranevo.velrono.bean.PagePartItem;
import com.dranevo.velrono.bean.ResultBean;
import com.dranevo.velrono.bean.User;
import com.dranevo.velrono.config.CustomMsg;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.config.OssConfig;
import com.dranevo.velrono.utils.AppStatusManager;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyPublicFunction;
import com.dranevo.velrono.volley.VolleyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_bg)
    RelativeLayout splashBg;
    @BindView(R.id.pass_tv)
    TextView passTv;
    @BindView(R.id.splash_bg_iv)
    ImageView splashBgIv;

    /**
     * Countdown for the skip label. It is replaced on each noFirst call and nulled when skipped or
     * destroyed.
     */
    TimeCount time;
    /**
     * The countdown runs 5000 ms with 1000 ms ticks, and the goHome message is scheduled at
     * millisInFuture - 1000, which is 4000 ms.
     */
    long millisInFuture = 5000, countDownInterval = 1000;
    //是否登录成功
    boolean isLoginSuccess = false;

    /**
     * Created together with the activity. It holds only a weak reference, so a pending delayed
     * message does not keep a finished activity alive.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        //再点击应用图标重新启动时: 如果这个activity不是application的最后一个activity 则 return
        if (AppStatusManager.getInstance().getAppStatus() != 0) {
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                // Only a launcher MAIN intent arriving in a task where this activity is not the
                // root is finished, so the screens already open stay in front instead of a second
                // splash running.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        AppStatusManager.getInstance().setAppStatus(1);
        // This runs after ButterKnife.bind because initView uses passTv.
        initView();
        initConfig();
    }

    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        // The skip label stays hidden until a countdown starts or the login answer arrives.
        passTv.setVisibility(View.GONE);
    }

    private void initConfig() {
        Map<String, String> param = new HashMap<String, String>();
        // The response body is not used, since onSuccess ignores its argument.
        VolleyModel.volleyGet(DataInfaceConfig.getServerUrl, param, new VolleyResult() {
            @Override
            public void onSuccess(String string) {
                //固定服务地址
                DataInfaceConfig.SERVER_URL = "https://api.service.example/services/";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 0 is what permissionSuccess checks before going on with
                    // initOther; on older versions the call goes straight there.
                    String[] mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
                    requestPermission(mPermissionList, 0);
                } else {
                    initOther();
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                // The address is fixed above, so the start goes on without the answer.
                onSuccess("");
            }
        });
    }

    private void initOther() {
        initMagicWindow();
        initData();
    }

    private void initMagicWindow() {
        MWConfiguration config = new MWConfiguration(this);
        config.setLogEnable(false);
        MagicWindowSDK.initSDK(config);
    }

    private void initData() {
        // The "velrono" preferences file holds both the first-run flag and the saved server token
        // read in noFirst.
        SharedPreferences sp = this.getSharedPreferences("velrono", MODE_PRIVATE);
        Boolean isFrist = sp.getBoolean("ISFRIST", true);
        if (isFrist) {
            // commit writes synchronously, so the flag is saved before this activity finishes and
            // the guide is shown only once.
            sp.edit().putBoolean("ISFRIST", false).commit();
            Intent it = new Intent(context, GuideActivity.class);
            startActivity(it);
            finish();
        } else {
            getPageCarouselList();
        }
    }

    /**
     * 获取轮播列表
     */
    private void getPageCarouselList() {
        Map<String, String> param = new HashMap<>();
        param.put("pageCd", "Page_AppStart");
        VolleyModel.volleyGetHasResponse(DataInfaceConfig.getInstance().getPageCarouselList, param, new VolleyResult() {
            @Override
            public void onSuccess(String string) {
                ResultBean resultBean = JSON.parseObject(string, ResultBean.class);
                // Only a status of "200" with a non-empty result is parsed; anything else falls
                // through to the check below.
                if (resultBean != null && StringUtil.removeNull(resultBean.status).equals("200") && !StringUtil.removeNull(resultBean.result).equals("")) {
                    List<PagePartConfig> pagePartConfigList = JSON.parseArray(resultBean.result, PagePartConfig.class);
                    for (int i = 0; i < pagePartConfigList.size(); i++) {
                        PagePartConfig pagePartConfig = pagePartConfigList.get(i);
                        // Only parts whose partCd is "Part_Carousel" are used, and from each such
                        // part only its first item.
                        if (StringUtil.removeNull(pagePartConfig.partCd).equals("Part_Carousel")) {
                            //只取第一个启动页
                            if(pagePartConfig.items!=null&&pagePartConfig.items.size()>0){
                                PagePartItem item = pagePartConfig.items.get(0);
                                if(!StringUtil.removeNull(item.imgUrl).equals("")){
                                    // R.mipmap.splash is the fallback image, and the tap handler
                                    // below is attached only when an image URL exists.
                                    AppUtil.setImage(context,item.imgUrl,R.mipmap.splash,splashBgIv);
                                    splashBgIv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A fresh CustomMsg with isSplash set and the item's
                                            // configItemId marks the start as coming from the
                                            // splash image. noFirst and the login callback then
                                            // call goHome at once instead of waiting.
                                            MyApplication.customMsg = new CustomMsg();
                                            MyApplication.customMsg.isSplash = true;
                                            MyApplication.customMsg.custom_module_cd = "Carousel";
                                            MyApplication.customMsg.custom_ref_type = "Detail";
                                            MyApplication.customMsg.custom_app_bid = StringUtil.removeNull(item.configItemId);
                                            noFirst();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }if(!MyApplication.customMsg.isSplash){
                    noFirst();
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                // A failed image request still goes on with the start, just without an image.
                noFirst();
            }
        });
    }

    private void noFirst() {
        // Skipped or closed: both drop the handler.
        if (mHandler == null) {
            return;
        }
        // A second call (a tap on the image) drops the first one's countdown and its goHome.
        if (time != null) {
            time.cancel();
        }
        mHandler.removeMessages(1);
        // A new 5000 ms countdown is made on every call, but it only starts when no push or splash
        // flag is set.
        time = new TimeCount(millisInFuture, countDownInterval);
        SharedPreferences sp = this.getSharedPreferences("velrono", MODE_PRIVATE);
        //查看token
        String tokenServer = StringUtil.removeNull(sp.getString("TokenServer", ""));
        if (StringUtil.removeNull(tokenServer).equals("")) {
            if (MyApplication.customMsg.isPush || MyApplication.customMsg.isSplash) {
                goHome();
            } else {
                passTv.setVisibility(View.VISIBLE);
                if (time != null) {
                    // The goHome message fires at 4000 ms, while the countdown still shows its
                    // last second. TimeCount.onFinish does nothing, so this message is what leaves
                    // the screen.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), millisInFuture - 1000);
                    time.start();
                }
            }


        } else {
            // With a saved token, the countdown and goHome message are started from the login
            // callback instead of here.
            loginByTokenServer(tokenServer);
        }
    }

    private void goHome() {
        // isLoginSuccess is set only after a token login that returns a user with an account id.
        if (isLoginSuccess) {
            //跳到主页
            VolleyPublicFunction.listTenantBizs(this);
        } else {
            // Without a login, the splash closes and the login screen opens.
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }


    @OnClick(R.id.pass_tv)
    public void onViewClicked() {
        // Cancelling the countdown and dropping the handler stops the scheduled goHome, so this
        // tap is the only path that reaches goHome from now on.
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler = null;
        }
        goHome();
    }

    private void loginByTokenServer(String tokenServer) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("tokenServer", tokenServer);
        VolleyModel.volleyPostHasResponse(DataInfaceConfig.getInstance().loginByTokenServer, param, new VolleyResult() {
            @Override
            public void onSuccess(String string) {
                ResultBean resultBean = JSON.parseObject(string, ResultBean.class);
                // Same success test as the carousel request: status "200" and a non-empty result.
                if (resultBean != null && StringUtil.removeNull(resultBean.status).equals("200") && !StringUtil.removeNull(resultBean.result).equals("")) {
                    passTv.setVisibility(View.VISIBLE);
                    MyApplication.user = JSON.parseObject(resultBean.result, User.class);
                    // The OSS token, the saved token and the push binding are set up only for a
                    // user with a non-empty accountId.
                    if (MyApplication.user != null && !StringUtil.removeNull(MyApplication.user.accountId).equals("")) {
                        //获取OSS Token
                        OssConfig.getOssToken();
                        SharedPreferences sp = getSharedPreferences("velrono", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        // The token saved is the one MyApplication reports after parsing the user,
                        // replacing the value read in noFirst.
                        edit.putString("TokenServer", MyApplication.getTokenServer());
                        edit.commit();
                        isLoginSuccess = true;
                        // Push account binding happens only when pushDisableFlag is 0.
                        if (MyApplication.user.pushDisableFlag == 0) {
                            MyApplication.bindAliAccount(MyApplication.getAccountId());
                        }
                        if (MyApplication.customMsg.isPush || MyApplication.customMsg.isSplash) {
                            goHome();
                        } else {
                            if (mHandler != null) {
                                // The handler is null once skip was tapped or the activity
                                // destroyed, so nothing is scheduled then. time is the countdown
                                // made in noFirst.
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), millisInFuture - 1000);
                            }
                            if (time != null) {
                                time.start();
                            }
                        }
                    }
                } else {
                    // A rejected token leaves isLoginSuccess false, so the same wait ends at the
                    // login screen.
                    passTv.setVisibility(View.VISIBLE);
                    if (MyApplication.customMsg.isPush || MyApplication.customMsg.isSplash) {
                        goHome();
                    } else {
                        if (mHandler != null) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), millisInFuture - 1000);
                        }
                        if (time != null) {
                            time.start();
                        }
                    }

                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                // A network failure is handled the same way as a rejected token.
                passTv.setVisibility(View.VISIBLE);
                if (MyApplication.customMsg.isPush || MyApplication.customMsg.isSplash) {
                    goHome();
                } else {
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), millisInFuture - 1000);
                    }
                    if (time != null) {
                        time.start();
                    }
                }
            }
        });
    }

    /**
     * Counts down on the UI thread and only updates the skip label; the handler message is what
     * leaves the screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() // 计时完毕时触发
        {
        }

        @Override
        public void onTick(long millisUntilFinished)// 计时过程显示
        {
            // Integer division drops the fraction, so 4999 ms left shows as 4.
            passTv.setText(millisUntilFinished / 1000 + "秒 跳过");
        }
    }

    @Override
    public void permissionSuccess(int requstCode) {
        super.permissionSuccess(requstCode);
        // Code 0 is the permission request made in initConfig.
        if (requstCode == 0) {
            initOther();
        }
    }


    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (mHandler != null) {
            // Removing every pending message and dropping the handler keeps goHome from running
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    /**
     * Turns what 1 into goHome and what 0 into showing the skip label, reaching the activity
     * through a weak reference.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            SplashActivity theActivity = mActivity.get();
            switch (msg.what) {
                case 0:
                    theActivity.passTv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    theActivity.goHome();
                    break;
            }
        }
    }


}
