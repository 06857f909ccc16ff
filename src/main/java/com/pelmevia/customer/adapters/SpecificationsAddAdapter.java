/*
 * Edits a list of specification strings in place inside a ListView, with one editable row per
 * entry and a trailing row that appends an empty entry. Every edit, delete or add changes mList
 * directly and then posts the whole list on the default EventBus under "StrList1Data",
 * "StrList2Data" or "StrList3Data" according to mType. Other type values post nothing. Deletes and
 * adds also call notifyDataSetChanged, so all rows are rebuilt with current positions.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SpecificationsAddAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;
    /**
     * Selects the EventBus tag (1, 2 or 3). A value of 2 also decides which of the two edit fields
     * a row shows.
     */
    private int mType;

    public SpecificationsAddAdapter(Context mContext, List<String> mList, int type) {
        this.mList = mList;
        this.mContext = mContext;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The entry at the last index is drawn as the add row, not as an edit row; with three
        // entries, indexes 0 and 1 are editable and index 2 shows the add button. Rows are
        // inflated on every call and convertView is ignored, so each listener belongs to a fresh
        // view.
        if (position != mList.size() - 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_specifications_add, null);
            final EditText editText1 = (EditText) view.findViewById(R.id.item_specifications_add_edt1);
            final EditText editText2 = (EditText) view.findViewById(R.id.item_specifications_add_edt2);
            ImageView img = (ImageView) view.findViewById(R.id.item_specifications_add_del_iv);

            // Both fields get the same text and only one is visible, so the row shows the entry
            // whichever field mType picks.
            editText1.setText(mList.get(position));
            editText2.setText(mList.get(position));

            if (mType == 2) {
                editText1.setVisibility(View.VISIBLE);
                editText2.setVisibility(View.GONE);
            } else {
                editText1.setVisibility(View.GONE);
                editText2.setVisibility(View.VISIBLE);
            }

            editText1.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The first field stores only non-empty text. Clearing it shows a short toast
                    // asking for content and leaves the list entry unchanged. Stored text is
                    // trimmed, so " 500g " becomes "500g".
                    if (editable != null && editable.toString().length() != 0) {
                        mList.set(position, editable.toString().trim());
                        if (mType == 1) {
                            EventBus.getDefault().post(mList, "StrList1Data");
                        } else if (mType == 2) {
                            EventBus.getDefault().post(mList, "StrList2Data");
                        } else if (mType == 3) {
                            EventBus.getDefault().post(mList, "StrList3Data");
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, "请填写内容");
                    }
                }
            });
            editText2.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The second field stores every change, including an empty string, without the
                    // emptiness check the first field makes.
                    mList.set(position, editable.toString().trim());
                    if (mType == 1) {
                        EventBus.getDefault().post(mList, "StrList1Data");
                    } else if (mType == 2) {
                        EventBus.getDefault().post(mList, "StrList2Data");
                    } else if (mType == 3) {
                        EventBus.getDefault().post(mList, "StrList3Data");
                    }
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal uses the position captured when this row was built.
                    // notifyDataSetChanged then rebuilds all rows, so later rows pick up their
                    // shifted indexes.
                    mList.remove(position);
                    if (mType == 1) {
                        EventBus.getDefault().post(mList, "StrList1Data");
                    } else if (mType == 2) {
                        EventBus.getDefault().post(mList, "StrList2Data");
                    } else if (mType == 3) {
                        EventBus.getDefault().post(mList, "StrList3Data");
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_layout, null);
            RelativeLayout addView = (RelativeLayout) view.findViewById(R.id.item_add_layout_rl);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new empty string goes after the former last entry. That entry then
                    // becomes editable, and the new one takes the add-row slot.
                    mList.add("");
                    if (mType == 1) {
                        EventBus.getDefault().post(mList, "StrList1Data");
                    } else if (mType == 2) {
                        EventBus.getDefault().post(mList, "StrList2Data");
                    } else if (mType == 3) {
                        EventBus.getDefault().post(mList, "StrList3Data");
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }
}
