/*
 * Screen showing one order's transport record. initView reads the order id from the intent, and
 * initPresenter registers this screen with the shared presenter and asks it to load that id. The
 * presenter answers through onOrderTransportLoad or onError. A load fills the text fields, shows
 * or hides the fast-open notice, and turns the two reading lists into a line chart and a bar chart
 * whose x value is the reading's index. onDestroy unregisters the callback so the presenter stops
 * calling into a finished screen.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.result.OrderTransportResult;
import com.jalmelio.user.app.presenter.IOrderTransportPresenter;
import com.jalmelio.user.app.ui.custom.TemperatureValueFormatter;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderTransportCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport record of one order: its times, whether the box was opened by NFC fast open, and the
 * temperature and acceleration readings the box took on the way, one point per reading.
 */
public class OrderTransportActivity extends HeadActivity implements IOrderTransportCallback {

    /**
     * Key the caller must put the order id under. getStringExtra returns null when the extra is
     * missing, and that null is what gets requested.
     */
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";

    private String mOrderId;

    private IOrderTransportPresenter mOrderTransportPresenter;

    @BindView(R.id.fast_open_notice)
    public TextView fastOpenNotice;

    @BindView(R.id.order_id)
    public TextView orderId;

    @BindView(R.id.order_start_time)
    public TextView orderStartTime;

    @BindView(R.id.order_end_time)
    public TextView orderEndTime;

    @BindView(R.id.temperature_chart)
    public LineChart mLineChart;

    @BindView(R.id.acceleration_chart)
    public BarChart mBarChart;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("运输详情");
        mOrderId = getIntent().getStringExtra(INTENT_ORDER_ID);
    }

    @Override
    protected void initPresenter() {
        mOrderTransportPresenter = PresenterManager.getInstance().getOrderTransportPresenter();
        mOrderTransportPresenter.registerViewCallback(this);
        // Reads mOrderId, so initView must already have run.
        mOrderTransportPresenter.getOrderTransport(mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_transport;
    }

    @Override
    public void onOrderTransportLoad(OrderTransportResult result) {
        orderId.setText(result.getOrderId());
        orderStartTime.setText(result.getOrderStartTime());
        orderEndTime.setText(result.getOrderEndTime());
        // GONE rather than INVISIBLE, so the notice takes no space when the box was not opened
        // fast.
        fastOpenNotice.setVisibility(result.isFastOpen() ? View.VISIBLE : View.GONE);

        List<Entry> temperatureEntries = new ArrayList<>();
        for (int i = 0; i < result.getTemperatures().size(); i++) {
            // x is the index i, so readings [4.5, 5.0] become the points (0, 4.5) and (1, 5.0). No
            // time axis is involved.
            temperatureEntries.add(new Entry(i, result.getTemperatures().get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(temperatureEntries, "温度");
        lineDataSet.setValueFormatter(new TemperatureValueFormatter(1));
        mLineChart.setData(new LineData(lineDataSet));
        // setData alone does not redraw the chart; invalidate makes the new data appear.
        mLineChart.invalidate();

        List<BarEntry> accelerationEntries = new ArrayList<>();
        for (int i = 0; i < result.getAccelerations().size(); i++) {
            // Same indexing as the temperatures: the first reading becomes the bar at x 0.
            accelerationEntries.add(new BarEntry(i, result.getAccelerations().get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(accelerationEntries, "加速度");
        mBarChart.setData(new BarData(barDataSet));
        mBarChart.invalidate();
    }

    @Override
    public void onError() {
        ToastUtil.showToast("运输详情加载失败");
    }

    /**
     * The empty, loading and not-logged-in callbacks leave the screen unchanged.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onUnLogin() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards a destroy that happens before initPresenter has assigned the presenter.
        if (mOrderTransportPresenter != null) {
            mOrderTransportPresenter.unregisterViewCallback(this);
        }
    }
}
