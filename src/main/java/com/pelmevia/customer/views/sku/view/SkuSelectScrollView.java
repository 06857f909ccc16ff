/*
 * Builds one row per option from a goods item's options and a preset selection. It also keeps a
 * parallel list of chosen value ids that decides which value items are marked. A tap goes through
 * onSelect, which replaces that option's entry, marks the rows again through refresh, then reports
 * the full list to OnSkuListener and only the chosen entries to OnOptionListener. setOption and
 * clearSelection change the selection without reporting, and subclasses build on show, selection,
 * clearSelection and content.
 */
package com.pelmevia.customer.views.sku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.good.GoodDetailBean;
import com.pelmevia.common.entity.v3.store.SelectedVariant;
import com.pelmevia.common.entity.v3.store.Variant;
import com.pelmevia.common.entity.v3.store.VariantValue;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.sku.option.SingleOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a goods item, one row each: the option's name and its values. A tap on a value
 * chooses it (a tap on the chosen value clears it) and reports the whole selection.
 */
public class SkuSelectScrollView extends ScrollView {
    private final LinearLayout content;
    /**
     * The list passed to show; index i matches row i of content and entry i of selected.
     */
    private List<Variant> options = new ArrayList<>();
    /** One entry per option, in the options' order; option_value_id 0 where none is chosen. */
    private final List<SelectedVariant> selected = new ArrayList<>();
    private OnSkuListener listener;
    private OnOptionListener optionListener;

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    public void setSkuList(GoodDetailBean goods) {
        show(goods.getOption(), goods.getSelected());
    }

    /** Starts again on the values chosen before; an empty list keeps the present choice. */
    public void setOption(List<SingleOption> chosen) {
        // Each saved choice replaces the entry of the option with the same id. A choice whose
        // option is not shown is skipped, and no listener is told.
        for (SingleOption option : chosen) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getOption_id() == option.getOption_id()) {
                    selected.set(i, new SelectedVariant(option.getOption_id(), option.getOption_value_id()));
                }
            }
        }
        refresh();
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setOptionListener(OnOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /** Chooses the value of the option at index (clears it when checked is false) and reports. */
    public void onSelect(int index, boolean checked, VariantValue value) {
        // The whole entry is replaced. When checked is false the value is not read and the id
        // becomes 0; index must lie within the options shown.
        selected.set(index, new SelectedVariant(options.get(index).getOption_id(),
                checked ? value.getOption_value_id() : 0));
        refresh();
        if (listener != null) {
            // A new list is handed over, so later choices do not change the list the listener
            // holds.
            listener.onSelect(new ArrayList<>(selected));
        }
        if (optionListener != null) {
            // Only options with a value chosen are passed on: with colour and size options and
            // only a size chosen, the list holds one SingleOption.
            List<SingleOption> chosen = new ArrayList<>();
            for (SelectedVariant variant : selected) {
                if (variant.getOption_value_id() != 0) {
                    chosen.add(new SingleOption(variant.getOption_id(), variant.getOption_value_id()));
                }
            }
            optionListener.onSingleSelect(chosen);
        }
    }

    /** Lays out the options, each on its value in preset (or on none). */
    protected void show(List<Variant> options, List<SelectedVariant> preset) {
        // The old selection and rows are dropped, then rebuilt in the options' order.
        this.options = options;
        selected.clear();
        content.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            Variant option = options.get(i);
            int valueId = 0;
            // There is no break, so if preset names one option twice the last entry wins; an
            // option missing from preset starts at 0.
            for (SelectedVariant variant : preset) {
                if (variant.getOption_id() == option.getOption_id()) {
                    valueId = variant.getOption_value_id();
                }
            }
            selected.add(new SelectedVariant(option.getOption_id(), valueId));
            content.addView(row(i, option));
        }
        refresh();
    }

    /** The present selection, one entry per option. */
    protected List<SelectedVariant> selection() {
        return new ArrayList<>(selected);
    }

    /** Takes every option back to no value chosen. */
    protected void clearSelection() {
        // Keeps each option's id and sets its value to 0; the listeners are not told.
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, new SelectedVariant(options.get(i).getOption_id(), 0));
        }
        refresh();
    }

    protected LinearLayout content() {
        return content;
    }

    /**
     * Name at child 0 and values at child 1, the structure refresh relies on.
     */
    private View row(final int index, Variant option) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(getContext());
        name.setText(option.getName());
        name.setTextColor(getResources().getColor(R.color.color_333333));
        row.addView(name);
        LinearLayout values = new LinearLayout(getContext());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        values.setPadding(0, gap / 2, 0, gap);
        for (final VariantValue value : option.getValue()) {
            final TextView item = new TextView(getContext());
            item.setText(value.getName());
            // refresh compares this tag with the option's chosen id to decide whether the item is
            // marked.
            item.setTag(value.getOption_value_id());
            item.setBackgroundResource(R.drawable.sku_value_bg);
            item.setTextColor(getResources().getColorStateList(R.color.sku_value_text));
            item.setPadding(gap, gap / 2, gap, gap / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the marked item sends checked false and clears the option; a tap on
                    // any other item chooses it.
                    onSelect(index, !item.isSelected(), value);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            values.addView(item, params);
        }
        row.addView(values);
        return row;
    }

    private void refresh() {
        // Bounded by both counts, so a call before any rows exist does nothing.
        for (int i = 0; i < content.getChildCount() && i < selected.size(); i++) {
            LinearLayout values = (LinearLayout) ((LinearLayout) content.getChildAt(i)).getChildAt(1);
            for (int j = 0; j < values.getChildCount(); j++) {
                View item = values.getChildAt(j);
                item.setSelected(item.getTag().equals(selected.get(i).getOption_value_id()));
            }
        }
    }
}
