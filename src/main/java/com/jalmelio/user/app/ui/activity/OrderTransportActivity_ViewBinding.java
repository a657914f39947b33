/*
 * Connects OrderTransportActivity's six view fields to its layout by id, in the ButterKnife
 * binding style. They are the notice and order text views plus two MPAndroidChart charts: a
 * LineChart bound from temperature_chart and a BarChart from acceleration_chart. unbind clears all
 * six, and it can be called only once.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.jalmelio.user.app.R;

public class OrderTransportActivity_ViewBinding implements Unbinder {
  private OrderTransportActivity target;

  /**
   * Uses the activity window's decor view as the root, so the layout must already be inflated into
   * the window.
   */
  public OrderTransportActivity_ViewBinding(OrderTransportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The chart ids must refer to views of exactly the chart classes requested here, or the required
   * lookup throws with the field name.
   */
  public OrderTransportActivity_ViewBinding(OrderTransportActivity target, View source) {
    this.target = target;

    target.fastOpenNotice = Utils.findRequiredViewAsType(source, R.id.fast_open_notice, "field 'fastOpenNotice'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderStartTime = Utils.findRequiredViewAsType(source, R.id.order_start_time, "field 'orderStartTime'", TextView.class);
    target.orderEndTime = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'orderEndTime'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'mLineChart'", LineChart.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.acceleration_chart, "field 'mBarChart'", BarChart.class);
  }

  /**
   * Clearing target first makes any repeated unbind throw, and nulling the fields drops the
   * activity's hold on its charts and text views.
   */
  @Override
  public void unbind() {
    OrderTransportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastOpenNotice = null;
    target.orderId = null;
    target.orderStartTime = null;
    target.orderEndTime = null;
    target.mLineChart = null;
    target.mBarChart = null;
  }
}
