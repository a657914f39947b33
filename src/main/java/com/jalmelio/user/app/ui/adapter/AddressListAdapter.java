/*
 * RecyclerView adapter for addresses. setData copies the list and redraws all rows. Each bind
 * shows the name, mobile number, full address and a default marker, and wires three taps to one
 * listener. A row tap reports the address, the edit view reports it for modification, and the
 * delete view reports only its addressId.
 */
package com.jalmelio.user.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Address rows with edit and delete actions. A tap on the row picks the address.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.InnerHolder> {

    /**
     * Kept apart from the caller's list, so later changes to that list only reach the adapter when
     * setData runs again.
     */
    private List<Address> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener = null;

    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new InnerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {
        // final so the three click handlers below capture this row's address. Rebinding the same
        // holder replaces all three handlers.
        final Address address = mData.get(position);
        holder.setData(address);
        // The listener is looked up at tap time, so with no listener set every tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(address);
                }
            }
        });
        holder.addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemModifyClick(address);
                }
            }
        });
        holder.addressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Passes only the id, so the delete callback never receives the rest of the
                    // address.
                    mItemClickListener.onItemDeleteClick(address.getAddressId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<Address> addressList) {
        mData.clear();
        mData.addAll(addressList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * All three methods must be implemented, even by a screen that uses only the row tap.
     */
    public interface OnItemClickListener {
        void onItemClick(Address address);

        void onItemDeleteClick(String addressId);

        void onItemModifyClick(Address address);
    }

    public class InnerHolder extends RecyclerView.ViewHolder {

        private TextView addressName;
        private TextView addressMobile;
        private TextView addressDetail;
        private TextView addressDefault;
        private TextView addressEdit;
        private TextView addressDelete;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            addressName = itemView.findViewById(R.id.item_address_name);
            addressMobile = itemView.findViewById(R.id.item_address_mobile);
            addressDetail = itemView.findViewById(R.id.item_address_detail);
            addressDefault = itemView.findViewById(R.id.item_address_default);
            addressEdit = itemView.findViewById(R.id.item_address_edit);
            addressDelete = itemView.findViewById(R.id.item_address_delete);
        }

        public void setData(Address address) {
            addressName.setText(address.getName());
            addressMobile.setText(address.getMobile());
            addressDetail.setText(address.getFullAddress());
            // Set in both directions because holders are reused for other addresses. GONE also
            // removes the marker's space.
            addressDefault.setVisibility(address.isDefaultAddress() ? View.VISIBLE : View.GONE);
        }
    }
}
