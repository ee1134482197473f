/*
 * The constructor creates the three cells in code and listens to clicks on the two outer ones;
 * onClick moves the amount by one, redraws the middle cell and notifies the listener, and ignores
 * a click that would leave the range.
 */
package rennevia.my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker: "-", the amount (starts at 1) and "+". The amount stays between 1 and the
 * storage set with setGoods_storage; each change is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount = 1;
    /**
     * Upper bound for amount; with the default 1 the plus cell does nothing until setGoods_storage
     * raises it.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private final TextView btnDecrease;
    private final TextView btnIncrease;
    private final TextView etAmount;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = cell(context, "-");
        etAmount = cell(context, String.valueOf(amount));
        btnIncrease = cell(context, "+");
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
    }

    private TextView cell(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16);
        float d = context.getResources().getDisplayMetrics().density;
        // Each cell is 44 by 36 dp, converted to pixels with the screen density.
        addView(t, new LayoutParams((int) (44 * d), (int) (36 * d)));
        return t;
    }

    /**
     * Only the bound changes: an amount already above a lowered storage stays and is not redrawn;
     * a plus click is then ignored and a minus click steps down by one.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        // At 1 a minus click, and at goods_storage a plus click, falls through to the return, so
        // the listener hears only real changes.
        if (v == btnDecrease && amount > 1) {
            amount--;
        } else if (v == btnIncrease && amount < goods_storage) {
            amount++;
        } else {
            return;
        }
        etAmount.setText(String.valueOf(amount));
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
