/*
 * Hosts the app's main screen: a bottom navigation bar whose home, send, receive and my items swap
 * fragments inside one container. Every fragment instance is built once in initFragments and kept
 * in a field. switchFragment hides the fragment shown before and adds or shows the target, so each
 * tab keeps its state, and lastOneFragment records which one is visible. At start the home
 * fragment is shown and, if cached open-box records exist, an upload service is started.
 */
package com.jalmelio.user.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jalmelio.user.app.base.BaseActivity;
import com.jalmelio.user.app.base.BaseFragment;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.model.domain.OpenBoxData;
import com.jalmelio.user.app.service.UploadOpenBoxDataService;
import com.jalmelio.user.app.ui.fragment.HomeFragment;
import com.jalmelio.user.app.ui.fragment.MyFragment;
import com.jalmelio.user.app.ui.fragment.NfcFragment;
import com.jalmelio.user.app.ui.fragment.ReceiveFragment;
import com.jalmelio.user.app.ui.fragment.SendFragment;
import com.jalmelio.user.app.utils.LogUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * 底部导航栏
     */
    @BindView(R.id.main_bottom_navigation)
    public BottomNavigationView mNavigationView;
    /**
     * 最后一个显示的Fragment
     */
    private Fragment lastOneFragment = null;
    /**
     * 首页
     */
    private HomeFragment mHomeFragment;
    /**
     * NFC
     */
    private NfcFragment mNfcFragment;
    /**
     * 我
     */
    private MyFragment mMyFragment;
    /**
     * 我的发件
     */
    private SendFragment mSendFragment;
    /**
     * 我的收件
     */
    private ReceiveFragment mReceiveFragment;
    /**
     * fragment管理器
     */
    private FragmentManager mFragmentManager;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {
        initListener();
    }

    @Override
    protected void initView() {
        LogUtils.d(MainActivity.this, "app启动");
        // Fills the fragment fields and the manager that the navigation listener reads each time
        // an item is tapped.
        initFragments();
        initService();
    }

    /**
     * 初始化并启动服务
     */
    private void initService() {

        List<OpenBoxData> openBoxDataList = AppReadCache.getOpenBoxData();

        // A null cache and an empty cache both skip the service; one or more records starts it.
        if (openBoxDataList != null && openBoxDataList.size() > 0) {
            Intent intent = new Intent(this, UploadOpenBoxDataService.class);
            startService(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    /**
     * 初始化所有的Fragment
     */
    private void initFragments() {
        mHomeFragment = new HomeFragment();
        mNfcFragment = new NfcFragment();
        mMyFragment = new MyFragment();
        mSendFragment = new SendFragment();
        mReceiveFragment = new ReceiveFragment();
        mFragmentManager = getSupportFragmentManager();
        // On this first call lastOneFragment is null, so home is only added and nothing is hidden.
        switchFragment(mHomeFragment);
    }

    /**
     * 切换fragment
     *
     * @param targetFragment 目标fragment
     */
    private void switchFragment(BaseFragment targetFragment) {
        LogUtils.d(this, "切换fragment。。。。。。。。。。。。。。。");
        // Compared by reference, which works because each tab has exactly one kept instance.
        if (lastOneFragment == targetFragment) {
            //如果目标fragment和当前显示的相同，不做切换
            return;
        }
        //开启Fragment事务
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        // Fragments are never removed here, so a tab is added on its first visit and only shown
        // after that.
        if (!targetFragment.isAdded()) {
            fragmentTransaction.add(R.id.main_page_container, targetFragment);
        } else {
            fragmentTransaction.show(targetFragment);
        }
        if (lastOneFragment != null) {
            fragmentTransaction.hide(lastOneFragment);
        }
        // Updated before commit, which applies the transaction later, so the next tap already
        // compares against the new target.
        lastOneFragment = targetFragment;
        fragmentTransaction.commit();
    }

    private void initListener() {
        mNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            LogUtils.d(MainActivity.this, "点击了导航栏---title" + menuItem.getTitle());
            // An item id matching no branch changes nothing but still returns true.
            if (menuItem.getItemId() == R.id.home) {
                LogUtils.d(this, "切换到首页");
                switchFragment(mHomeFragment);
            } else if (menuItem.getItemId() == R.id.send) {
                LogUtils.d(this, "切换到我寄的");
                switchFragment(mSendFragment);
            } else if (menuItem.getItemId() == R.id.receive) {
                LogUtils.d(this, "切换到我收的");
                switchFragment(mReceiveFragment);
            } else if (menuItem.getItemId() == R.id.my) {
                LogUtils.d(this, "切换到我的");
                switchFragment(mMyFragment);
            }
            return true;
        });
    }

}
