/*
 * Spinner adapter over a copy of goods types taken in the constructor, with no method to change
 * them later. Rows show each type's name, and a position maps back to the type and its code.
 */
package com.jalmelio.user.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.GoodsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner rows showing goods type names. getItemCode gives the code sent with the order.
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsType> mData = new ArrayList<>();

    public GoodsTypeAdapter(Context context, List<GoodsType> goodsTypes) {
        this.mContext = context;
        mData.addAll(goodsTypes);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsType getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the data provides no stable id.
        return position;
    }

    public String getItemCode(int position) {
        return mData.get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the spinner passes no recycled view. A reused view just has its
        // name text overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_type, parent, false);
        }
        TextView name = convertView.findViewById(R.id.goods_type_name);
        name.setText(mData.get(position).getName());
        return convertView;
    }
}
