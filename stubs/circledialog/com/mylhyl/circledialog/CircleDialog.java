// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;

import java.util.Arrays;
import java.util.List;

/**
 * A dialog built by its Builder: an optional title, body text and list of items, then the negative
 * and positive buttons. Tapping an item or a button closes the dialog and calls its listener.
 */
public class CircleDialog extends DialogFragment {
    private Builder builder;

    public static class Builder {
        private FragmentActivity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String title;
        private int titleColor = Color.BLACK;
        private String text;
        private int textColor = Color.DKGRAY;
        private List<?> items;
        private AdapterView.OnItemClickListener itemListener;
        private String positive;
        private View.OnClickListener positiveListener;
        private final ButtonParams positiveParams = new ButtonParams();
        private String negative;
        private View.OnClickListener negativeListener;

        public Builder() {
        }

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            // The params are filled by the callback and then dropped, so dialog settings have no
            // effect in this stub, unlike CircleDialog, which applies them.
            config.onConfig(new DialogParams());
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder configText(ConfigText config) {
            // These params are dropped too, so text settings made here have no effect, unlike
            // CircleDialog, which applies them to the body text.
            config.onConfig(new TextParams());
            return this;
        }

        /**
         * items is an array or a List; each item shows as its toString.
         */
        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            this.items = items instanceof Object[] ? Arrays.asList((Object[]) items) : (List<?>) items;
            this.itemListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public DialogFragment show() {
            return show(activity.getSupportFragmentManager());
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialog dialog = new CircleDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density));
        if (builder.title != null) {
            root.addView(text(builder.title, 18, builder.titleColor, pad));
        }
        if (builder.text != null) {
            root.addView(text(builder.text, 15, builder.textColor, pad));
        }
        if (builder.items != null) {
            ListView list = new ListView(getActivity());
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    builder.itemListener.onItemClick(parent, view, position, id);
                }
            });
            root.addView(list);
        }
        LinearLayout buttons = new LinearLayout(getActivity());
        if (builder.negative != null) {
            buttons.addView(button(builder.negative, builder.negativeListener, new ButtonParams(), pad),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.positive != null) {
            buttons.addView(button(builder.positive, builder.positiveListener, builder.positiveParams, pad),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    private TextView text(String value, int sp, int color, int pad) {
        TextView view = new TextView(getActivity());
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad / 2);
        return view;
    }

    private TextView button(String label, final View.OnClickListener listener, ButtonParams params, int pad) {
        // Only the pressed background colour is taken from ButtonParams; label colour and size are
        // fixed here, unlike CircleDialog, which takes them from the params.
        TextView view = text(label, 16, Color.parseColor("#007AFF"), pad);
        view.setPadding(pad, pad, pad, pad);
        if (params.backgroundColorPress != 0) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(params.backgroundColorPress));
            view.setBackground(background);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return view;
    }
}
