/*
 * Switches which fragment is visible in a container in one transaction, hiding the given ones and
 * showing the target, adding it first if it isn't added yet; it can also remove a single fragment.
 */
package com.dranevo.velrono.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 类描述：fragment切换工具类
 */
public class FragmentUtil {
    FragmentManager mFragmentManager;

    public FragmentUtil(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    /**
     * 隐藏 from 中已添加的fragment，显示 to（未添加时先添加到 containerId）
     */
    public void switchContents(Fragment to, int containerId, Fragment... from) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (from != null) {
            for (int i = 0; i < from.length; i++) {
                Fragment fromFragment = from[i];
                    if (fromFragment != null && fromFragment.isAdded())
                        transaction.hide(fromFragment);
            }
        }
        if (to != null)
            if (!to.isAdded()) {
                transaction.add(containerId, to);
                transaction.show(to);
            } else {
                transaction.show(to);
            }
        // commitAllowingStateLoss lets the switch happen after the activity has saved its state,
        // where commit would throw; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();

    }


    public void chRemoveFrag(Fragment fr) {
        if (fr != null) {
            FragmentTransaction transact = mFragmentManager.beginTransaction();
            transact.remove(fr);
            transact.commit();
        }
    }
}
