/*
 * Wraps an inflated layout that holds one Button and makes it a two-state control. Clicks on the
 * inner button go to a single registered listener. setChecked stores the flag and swaps the label,
 * and setPressed passes the pressed look down to the inner button.
 */
package com.priteren.smart.scales.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.priteren.smart.scales.R;

public class BottomButton extends RelativeLayout {

    private Button button;
    private boolean checked;
    private boolean pressed;

    public BottomButton(Context context) {
        this(context, null);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, the layout is added to this view and inflate returns this
        // view, so the button lookup searches this view's own children.
        View view = inflater.inflate(R.layout.layout_bottom_button, this, true);
        button = (Button) view.findViewById(R.id.bottom_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called with no null check, so setOnBBClickListener must be
                // called before the first click.
                BottomButton.this.clickListener.onBottomButtonClick();
            }
        });
    }

    public boolean getIsChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // A checked state shows label_key_off and an unchecked state shows label_key_on; the text
        // is the only visible effect of this flag here.
        if (this.checked) {
            button.setText(R.string.label_key_off);
        } else {
            button.setText(R.string.label_key_on);
        }
    }
    @Override
    public void setPressed(boolean pressed) {
        // Forwarding the state keeps the inner button's pressed look in step with the wrapper.
        super.setPressed(pressed);
        this.pressed = pressed;
        button.setPressed(pressed);
    }

    OnBottomButtonClickListener clickListener;

    public void setOnBBClickListener(OnBottomButtonClickListener listener) {
        clickListener = listener;
    }

    public interface OnBottomButtonClickListener {
        void onBottomButtonClick();
    }
}
