package com.dranevo.velrono.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment. It reports the start and end of its page to Umeng under the name that the
 * subclass sets.
 */
public class BaseFragment extends Fragment {
    private String pageName = "";

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
