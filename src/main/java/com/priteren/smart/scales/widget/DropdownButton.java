/*
 * A filter tab made of two text views inflated from layout_dropdown_button: setText sets the label
 * and setTextValue the chosen value. setChecked stores the open state and mirrors it to the view's
 * selected state.
 */
package com.priteren.smart.scales.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priteren.smart.scales.R;

/**
 * A filter tab: a label, the value chosen for it, and a checked state that marks the open tab.
 */
public class DropdownButton extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private boolean checked;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_dropdown_button, this, true);
        labelView = (TextView) findViewById(R.id.tv_dropdown_label);
        valueView = (TextView) findViewById(R.id.tv_dropdown_value);
    }

    public void setText(String label) {
        labelView.setText(label);
    }

    public void setTextValue(String value) {
        valueView.setText(value);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected lets selected-state drawables and colours in the layout show the open tab,
        // while isChecked reads the stored flag.
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
