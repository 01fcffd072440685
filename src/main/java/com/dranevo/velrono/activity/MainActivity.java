/*
 * Hosts the bottom-tab home screen. onCreate registers with EventBus, binds the views, picks Weex
 * module codes and visible tabs from the logged-in user's business type, shows the home fragment,
 * checks for updates and the storage token, and replays any pending push route. A tab change in
 * XRadioGroup animates its button and shows a lazily created fragment while passing the others to
 * FragmentUtil to hide. AppEvent messages switch tabs or finish the activity after 500 ms,
 * onNewIntent re-runs the push routing, and two back presses within 2000 ms exit the app.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.system.version.UpdateUtil;
import com.dranevo.animator.AnimatorUtil;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.config.OssConfig;
import com.dranevo.velrono.fragment.PcFragment;
import com.dranevo.velrono.fragment.WeexFragment;
import com.dranevo.velrono.route.RouteManager;
import com.dranevo.velrono.utils.FragmentUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.widget.HomeMenuRadioButton;
import com.dranevo.velrono.widget.XRadioGroup;

import de.greenrobot.event.EventBus;

/**
 * 主页面，底部Tab切换
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.framelayout_holder)
    FrameLayout framelayoutHolder;
    @BindView(R.id.homepage_rb)
    HomeMenuRadioButton homepageRb;
    @BindView(R.id.xRadioGroup)
    XRadioGroup xRadioGroup;
    @BindView(R.id.homepage_rl)
    RelativeLayout homepageRl;
    @BindView(R.id.order_rb)
    HomeMenuRadioButton orderRb;
    @BindView(R.id.order_rl)
    RelativeLayout orderRl;
    @BindView(R.id.my_rb)
    HomeMenuRadioButton myRb;
    @BindView(R.id.my_rl)
    RelativeLayout myRl;
    @BindView(R.id.order_tv)
    TextView orderTv;
    @BindView(R.id.activation_record_rb)
    HomeMenuRadioButton activationRecordRb;
    @BindView(R.id.activation_record_rl)
    RelativeLayout activationRecordRl;
    @BindView(R.id.finance_rb)
    HomeMenuRadioButton financeRb;
    @BindView(R.id.finance_rl)
    RelativeLayout financeRl;

    /**
     * Created in onCreate from the support fragment manager before initView, which uses it to show
     * the first fragment.
     */
    FragmentUtil fragmentUtil;
    /**
     * Each tab fragment stays null until its tab is first selected, then is reused on later
     * visits.
     */
    WeexFragment homeFragment;//首页
    WeexFragment orderFragment;//订单
    WeexFragment acListFragment;//激活记录
    WeexFragment financeFragment;//财务
    PcFragment pcFragment;//个人中心

    /**
     * The module codes start empty and are filled only by initView from bizType; for any other
     * type, or with no user, the fragments are created with "". acListModuleCD is set only for
     * ETC_APPLY.
     */
    String homeModuleCD = "";
    String orderModuleCD = "";
    String acListModuleCD = "";
    String financeModuleCD = "";
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        initView();
        initData();
        bindListener();

    }


    /**
     * EventBus delivers this on the main thread. Only the first true flag acts, in this order:
     * exit, home, order, activation record, finance, personal center. Checking a tab button
     * requests the change, and the group listener from bindListener does the fragment swap.
     */
    public void onEventMainThread(final AppEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.isExitApp) {
                    finish();
                } else if (event.jumpHome) {
                    homepageRb.setChecked(true);
                } else if (event.jumpOrder) {
                    orderRb.setChecked(true);
                } else if (event.jumpAcList) {
                    activationRecordRb.setChecked(true);
                }else if(event.jumpFinance){
                    financeRb.setChecked(true);
                }else if(event.jumpPc){
                    myRb.setChecked(true);
                }
            }
        }, 500);
    }

    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        // Example: ETC_APPLY sets home to "EtcHome", order to "EtcApplyMngr" with its label
        // changed, and shows the activation-record tab while hiding finance; VEHICLE_BOOK uses
        // "Home" and "OrderMngr", hides activation record and shows finance.
        if (MyApplication.user != null && MyApplication.user.business != null) {
            if (MyApplication.user.business.bizType.equals("ETC_APPLY")) {
                homeModuleCD = "EtcHome";
                orderModuleCD = "EtcApplyMngr";
                orderTv.setText("办理记录");
                orderRb.setText("办理记录");
                acListModuleCD = "EtcActivityMngr";
                activationRecordRl.setVisibility(View.VISIBLE);
                financeRl.setVisibility(View.GONE);
            } else if (MyApplication.user.business.bizType.equals("VEHICLE_BOOK")) {
                orderModuleCD = "OrderMngr";
                homeModuleCD = "Home";
                orderTv.setText("订单");
                orderRb.setText("订单");
                activationRecordRl.setVisibility(View.GONE);
                financeRl.setVisibility(View.VISIBLE);
            }

        }

        if (homeFragment == null) {
            homeFragment = WeexFragment.newInstance(homeModuleCD);
        }
        // At start no other fragment exists, so this overload is given no fragments to hide.
        fragmentUtil.switchContents(homeFragment, R.id.framelayout_holder);

    }

    private void initData() {
        UpdateUtil.checkUpdate(context);
        // Fetches the storage token only when none is cached; LoginActivity already requests one
        // right after login.
        if (MyApplication.ossTokenResponse == null) {
            OssConfig.getOssToken();
        }
        isPush();
    }

    private void bindListener() {
        // Each branch animates the checked button and then shows its tab.
        xRadioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                if (checkedId == homepageRb.getId()) {
                    AnimatorUtil.handleAnimate(homepageRb);
                    selectHome();
                } else if (checkedId == orderRb.getId()) {
                    AnimatorUtil.handleAnimate(orderRb);
                    selectOrder();
                } else if (checkedId == activationRecordRb.getId()) {
                    AnimatorUtil.handleAnimate(activationRecordRb);
                    selecAcList();
                } else if (checkedId == financeRb.getId()) {
                    AnimatorUtil.handleAnimate(financeRb);
                    selectFinance();
                } else if (checkedId == myRb.getId()) {
                    AnimatorUtil.handleAnimate(myRb);
                    selectPc();
                }
            }
        });

    }

    //推送跳转
    private void isPush() {
        // The three flags are cleared before routing, so a later isPush call, for example from
        // onNewIntent, does not route the same message again.
        if (MyApplication.customMsg != null && (MyApplication.customMsg.isPush || MyApplication.customMsg.isBrowser || MyApplication.customMsg.isSplash)) {
            MyApplication.customMsg.isPush = false;
            MyApplication.customMsg.isBrowser = false;
            MyApplication.customMsg.isSplash = false;
            AppModule appModule = new AppModule();
            appModule.moduleCd = MyApplication.customMsg.custom_module_cd;
            appModule.refType = MyApplication.customMsg.custom_ref_type;
            appModule.refId = MyApplication.customMsg.custom_app_bid;
            RouteManager.getInstance().route(appModule, context);
        }
    }

    private void selectHome() {
        if (homeFragment == null) {
            homeFragment = WeexFragment.newInstance(homeModuleCD);
        }
        setStatusBarWordColor(statusWordColor.wBlack);
        // Passes the tab to show followed by the other tabs' fragments, some of which may still be
        // null if never opened.
        fragmentUtil.switchContents(homeFragment, R.id.framelayout_holder, orderFragment, financeFragment, pcFragment, acListFragment);
    }

    private void selectOrder() {
        if (orderFragment == null) {
            orderFragment = WeexFragment.newInstance(orderModuleCD);
        }
        setStatusBarWordColor(statusWordColor.wBlack);
        fragmentUtil.switchContents(orderFragment, R.id.framelayout_holder, homeFragment, financeFragment, pcFragment, acListFragment);
    }

    private void selecAcList() {
        if (acListFragment == null) {
            acListFragment = WeexFragment.newInstance(acListModuleCD);
        }
        setStatusBarWordColor(statusWordColor.wBlack);
        fragmentUtil.switchContents(acListFragment, R.id.framelayout_holder, homeFragment, orderFragment, financeFragment, pcFragment);
    }

    private void selectFinance() {
        if (financeFragment == null) {
            // The finance tab always uses the fixed module code "FinanceMngr", whatever the
            // business type.
            financeFragment = WeexFragment.newInstance("FinanceMngr");
        }
        setStatusBarWordColor(statusWordColor.wBlack);
        fragmentUtil.switchContents(financeFragment, R.id.framelayout_holder, homeFragment, orderFragment, pcFragment, acListFragment);
    }

    private void selectPc() {
        if (pcFragment == null) {
            pcFragment = new PcFragment();
        }
        // Only the personal-center tab switches the status bar to white text; every other tab
        // restores black.
        setStatusBarWordColor(statusWordColor.wWhite);
        fragmentUtil.switchContents(pcFragment, R.id.framelayout_holder, homeFragment, orderFragment, financeFragment, acListFragment);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same two-press exit as the login screen: the first press is consumed and shows a toast,
        // and a second press within 2000 ms calls exitApp and returns false.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. isPush itself reads
        // MyApplication.customMsg, not the intent.
        setIntent(intent);
        isPush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // After the phone permission for request code 1 is granted, this dials callPhoneNumber (a
        // field inherited from BaseActivity) directly with ACTION_CALL.
        if (requestCode == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + callPhoneNumber);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
