/*
 * Shows an account page: a header with avatar, name, mobile and balance, plus a list of action
 * buttons, and switches between a logged-in and a logged-out layout. Lifecycle hooks and clicks
 * ask the presenter set in initPresenter for actions or user info. The presenter answers through
 * the IMyCallback methods here, which fill the views and call setUpState. A second callback on the
 * user info presenter reloads user info after a successful submit. Both callbacks stay registered
 * until release.
 */
package com.jalmelio.user.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.base.BaseFragment;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.presenter.IMyPresenter;
import com.jalmelio.user.app.presenter.IUserInfoPresenter;
import com.jalmelio.user.app.ui.activity.LoginActivity;
import com.jalmelio.user.app.ui.adapter.ActionListAdapter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.SizeUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.view.IMyCallback;
import com.jalmelio.user.app.view.IUserInfoCallback;

import java.util.List;

public class MyFragment extends BaseFragment implements IMyCallback {

    @BindView(R.id.my_header_container)
    public LinearLayout mMyHeaderContainer;

    @BindView(R.id.my_action_list)
    public RecyclerView mActionList;

    @BindView(R.id.pager_head_title)
    public TextView currentTitleTv;

    @BindView(R.id.my_background_wall)
    public ImageView myBackGroundWall;

    @BindView(R.id.my_photo)
    public ImageView myPhoto;

    @BindView(R.id.my_name)
    public TextView myName;

    @BindView(R.id.my_mobile)
    public TextView myMobile;

    @BindView(R.id.my_balance)
    public TextView myBalance;

    @BindView(R.id.my_account_info)
    public LinearLayout myAccountInfo;

    @BindView(R.id.my_not_login)
    public LinearLayout myNotLogin;

    @BindView(R.id.my_logout)
    public TextView myLogout;

    /**
     * Created in initView and filled by onActionLoad; initListener dereferences it, so initView
     * must run before initListener.
     */
    private ActionListAdapter mActionListAdapter;

    private IMyPresenter mMyPresenter;

    /**
     * Kept so that release can pass back the exact callback instance that initPresenter
     * registered.
     */
    private IUserInfoPresenter mUserInfoPresenter;
    private IUserInfoCallback mUserInfoCallback;

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_my;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(this, "on create view...");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires mMyPresenter to be set by initPresenter already; otherwise this line throws
        // NullPointerException.
        mMyPresenter.getUserInfo(false);
    }

    @Override
    public void onResume() {
        LogUtils.d(this, "onResume...");
        super.onResume();
        // Runs on every resume, so coming back from LoginActivity or any other screen refreshes
        // the header; on first display, both this and onViewCreated request user info.
        mMyPresenter.getUserInfo(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(this, "onPause...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(this, "on destroy view...");
    }

    @Override
    protected void initView(View rootView) {
        if (currentTitleTv != null) {
            currentTitleTv.setText("我的");
        }
        // 为recyclerView指定一个布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mActionList.setLayoutManager(layoutManager);
        mActionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
                // Each side gets 4dp converted to pixels, so neighbouring items end up 8dp apart
                // (bottom of one plus top of the next) and there is a 4dp margin along the list
                // edges.
                outRect.top = SizeUtils.dip2px(view.getContext(),4);
                outRect.bottom = SizeUtils.dip2px(view.getContext(),4);
                outRect.left = SizeUtils.dip2px(view.getContext(),4);
                outRect.right = SizeUtils.dip2px(view.getContext(),4);
            }
        });
        mActionListAdapter = new ActionListAdapter();
        mActionList.setAdapter(mActionListAdapter);
        // The background wall is always the bundled default banner; nothing from the user info
        // changes it.
        Glide.with(getContext()).load(R.mipmap.default_banner).into(myBackGroundWall);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mActionListAdapter.setOnItemClickListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActionButton actionButton) {
                BaseApplication.actionClick(actionButton,getActivity());
            }
        });

        // Tapping the logged-out panel opens LoginActivity; the header is refreshed by onResume
        // when the fragment comes back.
        myNotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        myLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the presenter to log out; the layout changes when onLogout is called
                // back.
                mMyPresenter.logout();
            }
        });

    }


    @Override
    protected void initPresenter() {
        mMyPresenter = PresenterManager.getInstance().getMyPresenter();
        // This fragment and its user info callback stay registered until release() unregisters
        // them.
        mMyPresenter.registerViewCallback(this);

        mUserInfoPresenter = PresenterManager.getInstance().getUserInfoPresenter();
        // The assignment inside the call keeps a reference for release to unregister.
        mUserInfoPresenter.registerViewCallback(mUserInfoCallback = new IUserInfoCallback() {
            @Override
            public void onSubmitSuccess() {
                // After a successful submit through the user info presenter, this page reloads its
                // own user info so the edits show here; the other methods of this callback do
                // nothing.
                mMyPresenter.getUserInfo(false);
            }

            @Override
            public void onSubmitFail() {

            }

            @Override
            public void onUserInfoLoad(UserInfo userInfo) {
            }

            @Override
            public void onError() {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onUnLogin() {

            }
        });
    }


    @Override
    protected View loadRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_head_layout, container, false);
    }

    @Override
    protected void loadData() {
        // Actions and user info are requested separately, and each answer arrives through its own
        // callback, onActionLoad or onUserInfoLoad.
        mMyPresenter.getActions();
        mMyPresenter.getUserInfo(true);
    }


    @Override
    public void onError() {
        setUpState(State.ERROR);
    }

    @Override
    public void onLoading() {
        setUpState(State.LOADING);
    }

    @Override
    public void onEmpty() {
        // The empty case shows the login prompt but leaves the account info and logout visibility
        // as they were.
        myNotLogin.setVisibility(View.VISIBLE);
        setUpState(State.SUCCESS);
    }

    @Override
    public void onUnLogin() {
        updateUI(false);
    }

    @Override
    protected void release() {
        // The null checks let release run even if initPresenter never assigned the presenters.
        if (mMyPresenter != null) {
            mMyPresenter.unregisterViewCallback(this);
        }
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.unregisterViewCallback(mUserInfoCallback);
        }
    }

    /**
     * UI状态点击重试
     */
    @Override
    protected void onRetryClick() {
        if(mMyPresenter != null) {
            // Retry reloads only the user info, not the action list.
            mMyPresenter.getUserInfo(false);
        }
    }

    @Override
    public void onActionLoad(List<ActionButton> actionButtons) {
        // Replaces the adapter's data and marks the page as loaded.
        mActionListAdapter.setData(actionButtons);
        setUpState(State.SUCCESS);
    }

    @Override
    public void onUserInfoLoad(UserInfo userInfo) {
        LogUtils.d(this,"用户加载完成"+userInfo);
        // A null user info changes nothing: the views and the page state stay as before.
        if (userInfo != null) {
            if (myPhoto != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
                // The avatar is circle-cropped with both memory and disk cache turned off, so
                // every load fetches from the address and a changed picture at the same address
                // still appears.
                Glide.with(getContext())
                        .load(userInfo.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(myPhoto);
            }
            if (myName != null) {
                String name = "";
                // An empty nickname falls back to a label built from the mobile: for example, an
                // empty nickname and mobile 123 give 用户123.
                if (StringUtils.isEmpty(userInfo.getNickName())) {
                    name = "用户" + userInfo.getMobile();
                } else {
                    name = userInfo.getNickName();
                }
                myName.setText(name);
            }

            if (myMobile != null) {
                myMobile.setText(BaseApplication.getAppContext().getString(R.string.my_mobile_head)  + userInfo.getMobile());
            }

            if (myBalance != null) {
                String balance = "";
                // A null balance shows 0; otherwise the balance's toString text follows the
                // balance head string.
                if (userInfo.getBalance() == null) {
                    balance = "0";
                } else {
                    balance = userInfo.getBalance().toString();
                }
                myBalance.setText(BaseApplication.getAppContext().getString(R.string.my_balance_head) + balance);
            }
            // Only a non-null user info switches the page to the logged-in layout.
            updateUI(true);
        }
    }

    @Override
    public void onLogout() {
        updateUI(false);
    }

    /**
     * Toggles the account info and logout views as a pair against the login prompt. On logout it
     * also resets the photo to the missing-face image. Both branches end in the success state.
     */
    private void updateUI(boolean isLogin) {
        if (isLogin) {
            myAccountInfo.setVisibility(View.VISIBLE);
            myLogout.setVisibility(View.VISIBLE);
            myNotLogin.setVisibility(View.GONE);
        } else {
            myAccountInfo.setVisibility(View.GONE);
            myLogout.setVisibility(View.GONE);
            myNotLogin.setVisibility(View.VISIBLE);
            myPhoto.setImageResource(R.mipmap.missing_face);
        }
        setUpState(State.SUCCESS);
    }

}
