/*
 * Personal-center tab built around a pull-to-zoom scroll view. It shows the user's avatar and
 * name, the cache size, the app version and a push switch, and it routes taps to the account,
 * business-info, about and system-settings screens. Views are built in a set order: onCreateView
 * inflates the layout and lets ButterKnife bind scrollView, then onActivityCreated runs initView
 * before bindListener, because the listeners are attached to views that initView finds. User data
 * is read from and written to MyApplication.user. The cache size and profile are refreshed in
 * onResume through setData, so they are redrawn each time the tab comes back into view.
 */
package com.dranevo.velrono.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.AccountInfoActivity;
import com.dranevo.velrono.activity.BusinessInfoActivity;
import com.dranevo.velrono.base.BaseFragment;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.listener.LoginListener;
import com.dranevo.velrono.utils.AppUtil;
import com.dranevo.velrono.utils.DataCleanManager;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.utils.WebImageUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class PcFragment extends BaseFragment {

    /**
     * The only view bound by ButterKnife; every other view is looked up by hand in initView.
     */
    @BindView(R.id.scroll_view) PullToZoomScrollViewEx scrollView;

    /**
     * These fields stay null until initView runs, so bindListener and setData need initView to
     * have run first.
     */
    CircleImageView headPortrait;
    TextView nameTv, informationTv, setTv, cleanTv, feedbackTv, aboutTv, cacheSizeTv, versionTv, openSysPush;
    CheckBox switchPush;

    /**
     * The page name is set from the class name, so it reads "PcFragment".
     */
    public PcFragment() {
        setPageName(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, then passed to ButterKnife so that scrollView is set before
        // onActivityCreated uses it.
        View view = View.inflate(getActivity(), R.layout.fragment_pc_page, null);
        ButterKnife.bind(PcFragment.this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        bindListener();
    }

    /**
     * Builds the zoom header from three separately inflated layouts, sizes the header from the
     * screen width, finds the child views, and sets the push controls' initial state.
     */
    private void initView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pc_head, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pc_zoom, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pc_content, null, false);
        // The header, zoom and content views are inflated on their own and then attached to
        // scrollView. The child lookups further down depend on these calls having placed them in
        // its hierarchy.
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        // 头部高度按屏幕宽度 16:9 计算
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int)(9.0F * (mScreenWidth / 16.0F)));
        // For a screen 1080 pixels wide, 1080 / 16.0 = 67.5, and 67.5 × 9 = 607.5, which the cast
        // turns into 607 pixels. Parallax is then turned off.
        scrollView.setHeaderLayoutParams(headerLayoutParams);
        scrollView.setParallax(false);

        // The children are searched from the root of scrollView's hierarchy, which contains the
        // header, zoom and content views attached above.
        headPortrait = scrollView.getRootView().findViewById(R.id.headPortrait);
        nameTv = scrollView.getRootView().findViewById(R.id.name_tv);
        informationTv = scrollView.getRootView().findViewById(R.id.information_tv);
        setTv = scrollView.getRootView().findViewById(R.id.set_tv);
        cleanTv = scrollView.getRootView().findViewById(R.id.clean_tv);
        feedbackTv = scrollView.getRootView().findViewById(R.id.feedback_tv);
        aboutTv = scrollView.getRootView().findViewById(R.id.about_tv);
        cacheSizeTv = scrollView.getRootView().findViewById(R.id.cache_size_tv);
        versionTv = scrollView.getRootView().findViewById(R.id.version_tv);
        switchPush = scrollView.getRootView().findViewById(R.id.switch_push);
        openSysPush = scrollView.getRootView().findViewById(R.id.open_sys_push);
        // The switch shows the stored choice (pushDisableFlag 0 is push on) before its listener is set.
        switchPush.setChecked(MyApplication.user == null || MyApplication.user.pushDisableFlag == 0);

        // A version of "1.2.0" shows as "V1.2.0".
        versionTv.setText("V" + MyApplication.version);
        // When the app's notifications are allowed, the in-app switch is shown. Otherwise only the
        // link to system settings is shown. Exactly one of the two is visible.
        if (AppUtil.isNotificationEnabled(getActivity())) {
            openSysPush.setVisibility(View.GONE);
            switchPush.setVisibility(View.VISIBLE);
        } else {
            openSysPush.setVisibility(View.VISIBLE);
            switchPush.setVisibility(View.GONE);
        }
    }

    /**
     * The switch listener is attached only after initView has set the checked state. Setting that
     * state later would fire this listener and send an update request.
     */
    private void bindListener() {
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means push is on: flag "0" is sent and the account is bound with
                // MyApplication.getAccountId(). Unchecked sends "1" and unbinds, which matches
                // pushDisableFlag, where 0 means on and 1 means off.
                if (isChecked) {
                    updateAccountPushFlag("0");
                    MyApplication.bindAliAccount(MyApplication.getAccountId());
                } else {
                    updateAccountPushFlag("1");
                    MyApplication.unBindAliAccount();
                }
            }
        });
        // The avatar and the name both go to the same account-info screen, behind the login check.
        headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAccountInfo();
            }
        });
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAccountInfo();
            }
        });
        informationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBusinessInfo();
            }
        });
        openSysPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSet();
            }
        });
        // The toast is shown before the cache is cleaned. The size is then measured again from the
        // cache directory rather than assumed to be zero.
        cleanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getActivity(), "清理成功");
                DataCleanManager.cleanInternalCache(getActivity());
                cacheSizeTv.setText(
                        StringUtil.getDoubleFormat().format(DataCleanManager.getDirSize(getActivity().getCacheDir())) + "MB");
            }
        });
        aboutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from onResume, so the cache size, avatar and name are redrawn whenever the tab is
     * shown again. If there is no user, only the cache size is updated.
     */
    private void setData() {
        double size = DataCleanManager.getDirSize(getActivity().getCacheDir());
        cacheSizeTv.setText(StringUtil.getDoubleFormat().format(size) + "MB");
        if (MyApplication.user != null) {
            // Any exception raised while building or loading the portrait URL is ignored. The
            // grzx_head mipmap is given as the default image.
            try {
                AppUtil.setImage(getActivity(), WebImageUtil.getWebImgurl(MyApplication.user.portrait, WebImageUtil.WebImageStyle.PortraitStyle),
                        R.mipmap.grzx_head, headPortrait);
            } catch (Exception e) { }
            // The nickname is used unless it comes out empty after removeNull; in that case the
            // tenant name is shown.
            if (!StringUtil.removeNull(MyApplication.user.nickName).equals("")) {
                nameTv.setText(StringUtil.removeNull(MyApplication.user.nickName));
            } else {
                nameTv.setText(StringUtil.removeNull(MyApplication.user.tenantName));
            }
        }
    }

    /**
     * Called only from the switch listener, with "0" or "1", so parseInt always gets a digit. The
     * local user flag is changed before the request is sent.
     */
    private void updateAccountPushFlag(String pushDisableFlag) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("pushDisableFlag", pushDisableFlag);
        if (MyApplication.user != null) {
            MyApplication.user.pushDisableFlag = Integer.parseInt(pushDisableFlag);
        }
        // The request is posted with a null callback, so the local flag set above does not depend
        // on the reply.
        VolleyModel.volleyPost(DataInfaceConfig.getInstance().updateAccountPushFlag, reqParams, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The activity starts only from the logged() callback passed to MyApplication.isLogin.
     */
    private void goAccountInfo() {
        MyApplication.isLogin(new LoginListener() {
            @Override
            public void logged() {
                Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(intent);
            }
        }, getActivity());
    }

    private void goBusinessInfo() {
        MyApplication.isLogin(new LoginListener() {
            @Override
            public void logged() {
                Intent intent = new Intent(getActivity(), BusinessInfoActivity.class);
                startActivity(intent);
            }
        }, getActivity());
    }

    /**
     * Opens the general system Settings screen through Settings.ACTION_SETTINGS, not an
     * app-specific notification page.
     */
    private void goToSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * setData runs after super.onResume, each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }
}
