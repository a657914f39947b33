/*
 * RecyclerView adapter for a list of action buttons. setData replaces the held list and refreshes
 * every row. Each bind fills the row's text and icon and sets a click that reports that row's
 * button to the registered listener, if there is one.
 */
package com.jalmelio.user.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.ActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of action buttons: an icon found by the button's icon name, the text and an arrow.
 */
public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.InnerHolder> {

    /**
     * Owned copy of the buttons, which bound rows read by position.
     */
    private List<ActionButton> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener = null;

    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new InnerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder holder, int position) {
        final ActionButton actionButton = mData.get(position);
        holder.setData(actionButton);
        // The listener is read at click time, so one registered after binding still receives
        // clicks, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(actionButton);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the list, so the caller may go on changing its own.
     */
    public void setData(List<ActionButton> actionButtons) {
        mData.clear();
        mData.addAll(actionButtons);
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ActionButton actionButton);
    }

    public class InnerHolder extends RecyclerView.ViewHolder {

        private ImageView actionIcon;
        private TextView actionText;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            actionIcon = itemView.findViewById(R.id.action_icon);
            actionText = itemView.findViewById(R.id.action_text);
        }

        public void setData(ActionButton actionButton) {
            actionText.setText(actionButton.getText());
            // The icon is named, not given as an id: drawable first, then mipmap. An unknown
            // name leaves the icon empty.
            Context context = itemView.getContext();
            String name = actionButton.getIconSrc();
            // getIdentifier returns 0 when no resource has that name and type. That 0 is what
            // sends the lookup on to mipmap, so a name that exists only as a mipmap resolves on
            // the second try.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
            }
            // When both lookups give 0, setImageResource(0) leaves the view without an image, so a
            // reused row does not keep the previous button's icon.
            actionIcon.setImageResource(resId);
        }
    }
}
