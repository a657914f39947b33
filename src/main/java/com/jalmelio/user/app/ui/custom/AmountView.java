/*
 * A compound view where minus and plus step a count that is kept between 1 and a settable maximum,
 * and the number field can also be typed into. The buttons only rewrite the field text.
 * afterTextChanged then parses it, clamps it and notifies the listener, so button steps and typed
 * input are reported through that one method.
 */
package com.jalmelio.user.app.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelio.user.app.R;

/**
 * Amount picker: minus, a number field and plus. The amount stays between 1 and goods_storage,
 * and every change is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private int amount = 1;
    /**
     * With the default there is no upper limit until setGoods_storage is called.
     */
    private int goods_storage = Integer.MAX_VALUE;

    private OnAmountChangeListener mListener;

    private EditText etAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.amount_et);
        btnDecrease = findViewById(R.id.amount_decrease);
        btnIncrease = findViewById(R.id.amount_increase);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    /**
     * 设置最大数量
     */
    public void setGoods_storage(int goods_storage) {
        // The current amount and field are left as they are. A lower maximum takes effect on the
        // next typed change, and plus stays blocked while the amount is above it.
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.amount_decrease) {
            // At 1, minus changes no text, so no callback fires.
            if (amount > 1) {
                amount--;
                // setText re-enters afterTextChanged, which reports the new amount.
                etAmount.setText(String.valueOf(amount));
            }
        } else if (i == R.id.amount_increase) {
            if (amount < goods_storage) {
                amount++;
                etAmount.setText(String.valueOf(amount));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A typed value out of range is replaced by the nearest bound; setText comes back here with
     * the corrected value, which is then reported. An emptied field reports nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().isEmpty()) {
            return;
        }
        // The parsed value is stored before it is checked, and the clamped setText below then
        // overwrites it.
        amount = Integer.parseInt(s.toString());
        // Example: with a maximum of 5, typing 9 writes "5". That change re-enters this method
        // with 5, and 5 is what gets reported.
        if (amount > goods_storage) {
            etAmount.setText(String.valueOf(goods_storage));
            return;
        }
        // A typed 0 becomes "1", and the re-entry reports 1.
        if (amount < 1) {
            etAmount.setText("1");
            return;
        }
        // setText puts the cursor back at the start, so it is moved to the end so that typing can
        // continue.
        etAmount.setSelection(etAmount.getText().length());
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
