/*
 * Lists PoiInfo map points as rows of name and address, where each address comes from a Baidu
 * GeoCoder reverse geocode of the point's location made when the row is bound. getView records
 * each bind's lookup on the row's ViewHolder, and the callback destroys its GeoCoder and writes
 * the address only if that lookup is still the row's latest. With type 1 the first row is marked
 * as the current location in red. The listener field and getResult form a second lookup path that
 * stores its result in the adapter fields without touching any row.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.List;

public class POIAdapter extends BaseAdapter {
    private List<PoiInfo> mList;
    private Context mContext;
    private int mType;
    private GeoCoder mSearch;
    /**
     * Hold the latest successful reverse-geocode result from whichever lookup finished last, and
     * are overwritten on each success.
     */
    private ReverseGeoCodeResult.AddressComponent addressComponent;
    private String address;
    private int mPosition;

    public POIAdapter(Context context, List<PoiInfo> list, int type) {
        this.mList = list;
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call starts a new GeoCoder lookup, including rebinds while scrolling. The result is
     * written through the holder captured here while that holder still belongs to this lookup.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chose_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind starts its own lookup; holder.search is the row's most recent one.
        final GeoCoder search = GeoCoder.newInstance();
        holder.search = search;
        final ViewHolder finalHolder = holder;
        search.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The GeoCoder is destroyed first so stale lookups are released too; the identity
                // check then drops results for a row that was rebound since. For example, a row
                // bound to item 4 and then rebound to item 9: item 4's late result finds
                // holder.search changed and returns.
                search.destroy();
                if (finalHolder.search != search) {
                    return;
                }
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // A failed lookup shows one short toast for each failing row.
                    ToastUtil.showShortToast(mContext, "抱歉，未找到结果");
                } else {
                    addressComponent = reverseGeoCodeResult.getAddressDetail();
                    address = reverseGeoCodeResult.getAddress();
                    finalHolder.item_chose_address_tv.setText(address);
                }
            }
        });
        search.reverseGeoCode(new ReverseGeoCodeOption().location(mList.get(position).location));
        // Type 1 marks only position 0 with a prefix and red color; other positions get the colors
        // captured when the holder was built, so a recycled first row loses the red.
        if (mType == 1) {
            if (position == 0) {
                holder.item_chose_address_name_tv.setText("[当前位置]" + mList.get(position).name);
                holder.item_chose_address_name_tv.setTextColor(mContext.getResources().getColor(R.color.open_store_red_text_color));
            } else {
                holder.item_chose_address_name_tv.setText(mList.get(position).name);
                holder.item_chose_address_name_tv.setTextColor(holder.nameColors);
            }
        } else {
            holder.item_chose_address_name_tv.setText(mList.get(position).name);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_chose_address_name_tv;
        private TextView item_chose_address_tv;
        /**
         * Latest GeoCoder started for this row, compared by identity in the callback.
         */
        private GeoCoder search;
        /**
         * Text colors read from the freshly inflated layout, before any bind changes them.
         */
        private ColorStateList nameColors;

        public ViewHolder(View inflate) {
            item_chose_address_name_tv = (TextView) inflate.findViewById(R.id.item_chose_address_name_tv);
            nameColors = item_chose_address_name_tv.getTextColors();
            item_chose_address_tv = (TextView) inflate.findViewById(R.id.item_chose_address_tv);

        }
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null) {
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {

                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showShortToast(mContext, "抱歉，未找到结果");
            } else {
                addressComponent = result.getAddressDetail();
                address = result.getAddress();
            }
        }
    };

    private void getResult(LatLng latLng) {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }
}
