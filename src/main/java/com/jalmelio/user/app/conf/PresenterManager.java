/*
 * Eager singleton that builds one instance of each presenter implementation when the class is
 * first initialized and hands that same object to every caller, so any state a presenter keeps is
 * shared by all code that fetches it. There are no setters or reset, so each field keeps its
 * instance for as long as the class stays loaded. Two fields hold separate OrderPagerPresenterImpl
 * instances reached through different getters.
 */
package com.jalmelio.user.app.conf;

import com.jalmelio.user.app.presenter.IAddressEditPresenter;
import com.jalmelio.user.app.presenter.IAddressPresenter;
import com.jalmelio.user.app.presenter.IBoxBreakSubmitPresenter;
import com.jalmelio.user.app.presenter.IHomePresenter;
import com.jalmelio.user.app.presenter.ILoginPresenter;
import com.jalmelio.user.app.presenter.IMyPresenter;
import com.jalmelio.user.app.presenter.IOrderCreatePresenter;
import com.jalmelio.user.app.presenter.IOrderDetailPresenter;
import com.jalmelio.user.app.presenter.IOrderOpenBoxPresenter;
import com.jalmelio.user.app.presenter.IOrderPagerPresenter;
import com.jalmelio.user.app.presenter.IOrderPayPresenter;
import com.jalmelio.user.app.presenter.IOrderPayResultPresenter;
import com.jalmelio.user.app.presenter.IOrderRefundPresenter;
import com.jalmelio.user.app.presenter.IOrderSearchPresenter;
import com.jalmelio.user.app.presenter.IOrderTransportPresenter;
import com.jalmelio.user.app.presenter.ISenderOpenBoxPresenter;
import com.jalmelio.user.app.presenter.ISuggestPresenter;
import com.jalmelio.user.app.presenter.IUserInfoPresenter;
import com.jalmelio.user.app.presenter.impl.AddressEditPresenterImpl;
import com.jalmelio.user.app.presenter.impl.AddressPresenterImpl;
import com.jalmelio.user.app.presenter.impl.BoxBreakSubmitPresenterImpl;
import com.jalmelio.user.app.presenter.impl.HomePresenterImpl;
import com.jalmelio.user.app.presenter.impl.LoginPresenterImpl;
import com.jalmelio.user.app.presenter.impl.MyPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderCreatePresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderDetailPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderOpenBoxPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderPagerPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderPayPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderPayResultPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderRefundPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderSearchPresenterImpl;
import com.jalmelio.user.app.presenter.impl.OrderTransportPresenterImpl;
import com.jalmelio.user.app.presenter.impl.SenderOpenBoxPresenterImpl;
import com.jalmelio.user.app.presenter.impl.SuggestPresenterImpl;
import com.jalmelio.user.app.presenter.impl.UserInfoPresenterImpl;

/**
 * MVP模式中Presenter的管理类
 */
public class PresenterManager {
    /**
     * All nineteen presenters are built in field initializers when ourInstance is constructed, so
     * the first getInstance() call pays for all of them, and an exception from any constructor
     * fails class initialization (ExceptionInInitializerError, then NoClassDefFoundError on later
     * use).
     */
    private final IHomePresenter mHomePresenter = new HomePresenterImpl();
    private final IMyPresenter mMyPresenter = new MyPresenterImpl();
    private final ILoginPresenter mLoginPresenter = new LoginPresenterImpl();
    /**
     * A second OrderPagerPresenterImpl, separate from mOrderPagerPresenter below, so state set
     * through getSendPresenter() is not seen through getOrderPagerPresenter() and the other way
     * round.
     */
    private final IOrderPagerPresenter mSendPresenter
        = new OrderPagerPresenterImpl();
    private final IAddressPresenter mAddressPresenter =
        new AddressPresenterImpl();
    private final IAddressEditPresenter mAddressEditPresenter =
        new AddressEditPresenterImpl();
    private final ISuggestPresenter mSuggestPresenter =
        new SuggestPresenterImpl();
    private final IOrderPagerPresenter mOrderPagerPresenter =
        new OrderPagerPresenterImpl();
    private final IOrderCreatePresenter mOrderCreatePresenter =
        new OrderCreatePresenterImpl();
    private final IOrderPayPresenter mOrderPayPresenter =
        new OrderPayPresenterImpl();
    private final IOrderDetailPresenter mOrderDetailPresenter =
        new OrderDetailPresenterImpl();
    private final IOrderPayResultPresenter mOrderPayResultPresenter =
        new OrderPayResultPresenterImpl();
    private final IOrderTransportPresenter mOrderTransportPresenter =
        new OrderTransportPresenterImpl();
    private final IOrderOpenBoxPresenter mOrderOpenBoxPresenter =
        new OrderOpenBoxPresenterImpl();
    private final IOrderSearchPresenter mOrderSearchPresenter =
        new OrderSearchPresenterImpl();
    private final IUserInfoPresenter mUserInfoPresenter =
        new UserInfoPresenterImpl();
    private final ISenderOpenBoxPresenter mSenderOpenBoxPresenter =
        new SenderOpenBoxPresenterImpl();
    private final IOrderRefundPresenter mOrderRefundPresenter =
        new OrderRefundPresenterImpl();
    private final IBoxBreakSubmitPresenter mBoxBreakSubmitPresenter =
        new BoxBreakSubmitPresenterImpl();

    //单例
    private static final PresenterManager ourInstance = new PresenterManager();

    /**
     * ourInstance is created during class initialization, which the JVM runs once under its own
     * lock, so every thread gets the same object with no locking here. A presenter constructor
     * must not call getInstance(), because while ourInstance is still being built that call
     * returns null.
     */
    public static PresenterManager getInstance(){
        return ourInstance;
    }

    /**
     * Private so no other instance can be created outside this class.
     */
    private PresenterManager() { }

    /**
     * Every getter returns its field directly; none can be null once getInstance() has returned,
     * since the fields are final and all set during construction.
     */
    public IHomePresenter getHomePresenter(){
        return mHomePresenter;
    }

    public IMyPresenter getMyPresenter(){
        return mMyPresenter;
    }

    public ILoginPresenter getLoginPresenter(){
        return mLoginPresenter;
    }

    /**
     * Returns mSendPresenter, a different object from the one getOrderPagerPresenter() returns,
     * though both have the IOrderPagerPresenter type.
     */
    public IOrderPagerPresenter getSendPresenter() { return mSendPresenter; }

    public IAddressPresenter getAddressPresenter(){
        return mAddressPresenter;
    }

    public IAddressEditPresenter getAddressEditPresenter(){
        return mAddressEditPresenter;
    }

    public ISuggestPresenter getSuggestPresenter(){
        return mSuggestPresenter;
    }

    public IOrderPagerPresenter getOrderPagerPresenter(){
        return mOrderPagerPresenter;
    }

    public IOrderCreatePresenter getOrderCreatePresenter(){
        return mOrderCreatePresenter;
    }

    public IOrderPayPresenter getOrderPayPresenter(){
        return mOrderPayPresenter;
    }

    public IOrderDetailPresenter getOrderDetailPresenter(){
        return mOrderDetailPresenter;
    }

    public IOrderPayResultPresenter getOrderPayResultPresenter(){
        return mOrderPayResultPresenter;
    }

    public IOrderTransportPresenter getOrderTransportPresenter(){
        return mOrderTransportPresenter;
    }

    public IOrderOpenBoxPresenter getOrderOpenBoxPresenter(){
        return mOrderOpenBoxPresenter;
    }

    /**
     * The getters from here down follow the same rule: each returns the one instance created with
     * ourInstance, so two callers asking for the same presenter share it.
     */
    public IOrderSearchPresenter getOrderSearchPresenter(){
        return mOrderSearchPresenter;}

    public IUserInfoPresenter getUserInfoPresenter(){
        return mUserInfoPresenter;}

    public ISenderOpenBoxPresenter getSenderOpenBoxPresenter(){
        return mSenderOpenBoxPresenter;}

    public IOrderRefundPresenter getOrderRefundPresenter(){
        return mOrderRefundPresenter;}

    public IBoxBreakSubmitPresenter getBoxBreakSubmitPresenter(){
        return mBoxBreakSubmitPresenter;}
}
