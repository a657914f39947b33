/*
 * Shows the app version and a list of four action buttons: check for updates, user agreement,
 * about us and contact us. initView builds the list and puts it in a RecyclerView, and initEvent
 * wires the clicks. Buttons that carry an Intent to H5Activity are handed to
 * BaseApplication.actionClick. The update button has no Intent and is recognised by its text. It
 * starts an AppUpdateManager check, which shows a toast when no newer version exists.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.H5Page;
import com.jalmelio.user.app.ui.adapter.ActionListAdapter;
import com.jalmelio.user.app.utils.AppUpdateManager;
import com.jalmelio.user.app.utils.SizeUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends HeadActivity {
    private ActionListAdapter mActionListAdapter;
    @BindView(R.id.about_action_list)
    public RecyclerView aboutActionList;
    @BindView(R.id.app_version)
    public TextView appVersion;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("关于");
        // The label shows Constants.APP_VERSION, not a value read from the installed package.
        String versionStr = "版本：" + Constants.APP_VERSION;
        appVersion.setText(versionStr);
        aboutActionList.setLayoutManager(new LinearLayoutManager(this));
        // Each item gets 4dp on every side, so neighbouring items end up 8dp apart.
        aboutActionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SizeUtils.dip2px(view.getContext(), 4);
                outRect.bottom = SizeUtils.dip2px(view.getContext(), 4);
                outRect.left = SizeUtils.dip2px(view.getContext(), 4);
                outRect.right = SizeUtils.dip2px(view.getContext(), 4);
            }
        });
        mActionListAdapter = new ActionListAdapter();

        List<ActionButton> actionList = new ArrayList<>();

        // This is the only button without an Intent; initEvent picks it out by comparing its text.
        ActionButton updateBtn = new ActionButton();
        updateBtn.setIconSrc("update");
        updateBtn.setText("检查更新");
        updateBtn.setNeedLogin(false);
        actionList.add(updateBtn);

        ActionButton protocolBtn = new ActionButton();
        protocolBtn.setIconSrc("protocol");
        protocolBtn.setText("用户协议");
        // Each page button carries an H5Page (title and page address) under INTENT_H5_CONTENT,
        // which H5Activity reads to decide what to load.
        H5Page protocolH5 = new H5Page("用户协议", "https://app.example/h5/protocol.html");
        final Intent protocolIntent = new Intent(BaseApplication.getAppContext(), H5Activity.class);
        protocolIntent.putExtra(H5Activity.INTENT_H5_CONTENT, protocolH5);
        protocolBtn.setIntent(protocolIntent);
        protocolBtn.setNeedLogin(false);
        actionList.add(protocolBtn);

        ActionButton aboutUsBtn = new ActionButton();
        aboutUsBtn.setIconSrc("network");
        aboutUsBtn.setText("关于我们");
        H5Page aboutH5 = new H5Page("关于我们", "https://app.example/h5/about.html");
        final Intent aboutIntent = new Intent(BaseApplication.getAppContext(), H5Activity.class);
        aboutIntent.putExtra(H5Activity.INTENT_H5_CONTENT, aboutH5);
        aboutUsBtn.setIntent(aboutIntent);
        aboutUsBtn.setNeedLogin(false);
        actionList.add(aboutUsBtn);

        ActionButton joinBtn = new ActionButton();
        joinBtn.setIconSrc("privacy");
        joinBtn.setText("联系我们");
        H5Page joinH5 = new H5Page("联系我们", "https://app.example/h5/contact.html");
        final Intent joinIntent = new Intent(BaseApplication.getAppContext(), H5Activity.class);
        joinIntent.putExtra(H5Activity.INTENT_H5_CONTENT, joinH5);
        joinBtn.setIntent(joinIntent);
        joinBtn.setNeedLogin(false);
        actionList.add(joinBtn);

        // The list is fixed at four entries in this order; nothing adds to it later.
        mActionListAdapter.setData(actionList);
        aboutActionList.setAdapter(mActionListAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // mActionListAdapter is created in initView, so initView must run before initEvent.
        mActionListAdapter.setOnItemClickListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActionButton actionButton) {
                // Buttons with an Intent are checked first. "检查更新" must match the text set on
                // updateBtn exactly, or tapping it does nothing.
                if (actionButton.getIntent() != null) {
                    BaseApplication.actionClick(actionButton, AboutActivity.this);
                } else if (StringUtils.equals(actionButton.getText(), "检查更新")) {
                    //更新
                    checkUpdate();
                }
            }
        });
    }

    private void checkUpdate() {
        // The "ABOUT" tag and the listener go to AppUpdateManager. Here only a false status,
        // meaning no update, shows anything; a true status is left to AppUpdateManager.
        final AppUpdateManager appUpdateManager = new AppUpdateManager(this, "ABOUT", new AppUpdateManager.UpdateListener() {
            @Override
            public void setUpdateInfo(boolean status) {
                if (!status) {
                    //当前已经是最新版本
                    ToastUtil.showToast("当前已经是最新版本");
                }
            }
        });
        // updates() starts the check; its result comes back through setUpdateInfo.
        appUpdateManager.updates();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
