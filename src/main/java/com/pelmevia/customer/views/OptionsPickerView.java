/*
 * Shows a list of strings on a single NumberPicker wheel inside a picker from the base class.
 * setPicker maps the list to values 0 to size minus 1 and shows the strings as their labels, so
 * every position handled here, whether set or reported, is an index into that list.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.widget.NumberPicker;

import com.pelmevia.customer.R;

import java.util.ArrayList;

/**
 * 选项选择器：一列滚轮列出给定的选项，点确定把选中项的位置报给监听者（只有一列，后两个位置为 0）。
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * Holds the only wheel; each value is an index into the list last passed to setPicker.
     */
    private final NumberPicker options1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        options1 = (NumberPicker) findViewById(R.id.pickerview_options1);
    }

    public void setPicker(ArrayList<String> options) {
        // Clearing the old labels first keeps the picker from pairing the new bounds with an old,
        // shorter array while the range changes.
        options1.setDisplayedValues(null);
        options1.setMinValue(0);
        // For ["A", "B", "C"] the range is 0 to 2; an empty list would give a max of -1, below the
        // min of 0.
        options1.setMaxValue(options.size() - 1);
        options1.setDisplayedValues(options.toArray(new String[0]));
    }

    /**
     * Whether the wheel wraps around from the last option to the first.
     */
    public void setCyclic(boolean cyclic) {
        options1.setWrapSelectorWheel(cyclic);
    }

    /**
     * Takes an index into the list; call it after setPicker so the index falls inside the range.
     */
    public void setSelectOptions(int option1) {
        options1.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Picking "C" from ["A", "B", "C"] reports 2, 0, 0; with no listener set, nothing happens.
     */
    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(options1.getValue(), 0, 0);
        }
    }
}
