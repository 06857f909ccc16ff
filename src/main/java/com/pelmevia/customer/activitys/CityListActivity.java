/*
 * Lets the user pick a city. The present one is shown from the starting intent, and the list holds
 * every city under every province in the bundled region file, flattened in file order. A picked
 * city goes back to the caller, who must check for result code 2 rather than RESULT_OK; the back
 * button finishes with no result.
 */
package com.pelmevia.customer.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.AddressBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the city the home page loads for: the present city (extra "city") and every city of
 * the app's region list (assets/region.json). A tap gives the city back under "city" with result
 * code 2.
 */
public class CityListActivity extends AppCompatActivity {
    public static final int RESULT_CITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ((TextView) findViewById(R.id.title_center_text)).setText("选择城市");
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.city_list_current_tv)).setText("当前城市：" + getIntent().getStringExtra("city"));
        // Filled once and used by both the adapter and the click handler, so a row's position is
        // its index here.
        final List<String> cities = new ArrayList<>();
        try (Reader reader = new InputStreamReader(getAssets().open("region.json"), "UTF-8")) {
            // Each AddressBean is a province whose cities list supplies the names.
            List<AddressBean> provinces = new Gson().fromJson(reader, new TypeToken<List<AddressBean>>() {
            }.getType());
            for (AddressBean province : provinces) {
                for (AddressBean.CitiesBean city : province.getCities()) {
                    cities.add(city.getCity());
                }
            }
        } catch (IOException e) {
            // If the asset cannot be read, the list keeps whatever was added so far, possibly
            // nothing.
            e.printStackTrace();
        }
        ListView list = (ListView) findViewById(R.id.city_list_lv);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_CITY, new Intent().putExtra("city", cities.get(position)));
                finish();
            }
        });
    }
}
