/*
 * Abstract RecyclerView adapter for order rows. onBindViewHolder fills the row from the order and
 * wires both the row tap and the transport-record tap to the shared listener. It then hands the
 * holder to bindActions, where a subclass sets up goPay, closeOrder, authCode and openBox. The
 * listener field is protected so subclasses can report their action clicks through the same
 * OnOrderClickListener.
 */
package com.jalmelio.user.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order rows shared by the send and receive lists: the row itself and the transport record of finished
 * orders; each side adds its own two actions in bindActions.
 */
public abstract class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.InnerHolder> {

    private List<Order> mData = new ArrayList<>();
    /**
     * Null until setOnOrderClickListener is called. Every click checks it, so taps made before
     * then do nothing.
     */
    protected OnOrderClickListener mOrderClickListener = null;

    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new InnerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {
        // final so the click handlers capture this row's order. Rebinding the same holder replaces
        // each handler.
        final Order order = mData.get(position);
        holder.setData(order);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onOrderClick(order);
                }
            }
        });
        holder.transportInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onTransferInfoClick(order);
                }
            }
        });
        // Called last, so a subclass works on a holder whose texts and transport-link visibility
        // are already set.
        bindActions(holder, order);
    }

    /**
     * Shows this side's two actions for the order's state and sets their clicks.
     */
    protected abstract void bindActions(InnerHolder holder, Order order);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the list: the caller hands in the same list instance on every load.
     */
    public void setData(List<Order> orders) {
        mData.clear();
        mData.addAll(orders);
        notifyDataSetChanged();
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.mOrderClickListener = listener;
    }

    /**
     * Static, so it holds no reference to the adapter and only keeps the row's views.
     */
    public static class InnerHolder extends RecyclerView.ViewHolder {

        private TextView orderId;
        private TextView expressNo;
        private TextView orderState;
        private TextView sender;
        private TextView consignee;
        /**
         * These four are package-private so subclasses in this package can show, hide and wire
         * them. The other views stay private.
         */
        TextView goPay;
        TextView closeOrder;
        TextView authCode;
        TextView openBox;
        private TextView transportInfo;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.item_order_id);
            expressNo = itemView.findViewById(R.id.item_order_express_no);
            orderState = itemView.findViewById(R.id.item_order_state);
            sender = itemView.findViewById(R.id.item_order_sender);
            consignee = itemView.findViewById(R.id.item_order_consignee);
            goPay = itemView.findViewById(R.id.item_order_go_pay);
            closeOrder = itemView.findViewById(R.id.item_order_close);
            authCode = itemView.findViewById(R.id.item_order_auth_code);
            openBox = itemView.findViewById(R.id.item_order_open_box);
            transportInfo = itemView.findViewById(R.id.item_order_transport);
        }

        public void setData(Order order) {
            // Values are concatenated as they are, so a null id shows as the text null.
            orderId.setText("订单号：" + order.getOrderId());
            expressNo.setText("快递单号：" + order.getExpressNo());
            orderState.setText(order.getShowState());
            sender.setText("寄件人：" + order.getSenderName() + "  " + order.getSenderMobile());
            consignee.setText("收件人：" + order.getConsigneeName() + "  " + order.getConsigneeMobile());
            // The transport link shows only when the order's state equals the code of
            // OrderState.FINISH, and it is hidden for any other state when the holder is reused.
            transportInfo.setVisibility(StringUtils.equals(order.getState(), OrderState.FINISH.getCode()) ? View.VISIBLE : View.GONE);
        }
    }
}
