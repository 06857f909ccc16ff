/*
 * Edits a product's specification as three string lists (color, size and material) and returns
 * them as JSON to the screen that started it. initView seeds the lists from the JSON held on the
 * ImportGoodsActivity instance. It then appends one empty placeholder to each list and binds each
 * list to its own SpecificationsAddAdapter. Lists posted under the StrList tags replace these
 * fields. The OK button runs ok(), which strips the placeholders, rejects any blank entry, and
 * sets result code 1875 with the JSON under the "standard" extra.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.SpecificationsAddAdapter;
import com.pelmevia.customer.entitys.SpecificationsBean;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 智能店铺-商品管理-商品规格
 */

public class CommoditySpecificationActivity extends BaseActivity implements View.OnClickListener{
    //View
    private TextView title_center_text;
    private ImageView title_back_img;
    private InnerGridView activity_commodity_specification_color_add_lv;
    private InnerListView activity_commodity_specification_size_add_lv;
    private InnerGridView activity_commodity_specification_material_add_lv;
    private Button activity_commodity_specification_ok_btn;

    //Value
    private List<String> strList1=new ArrayList<>();
    private List<String> strList2=new ArrayList<>();
    private List<String> strList3=new ArrayList<>();
    /**
     * Each adapter gets its list and a type number: 1 for color, 2 for size, 3 for material. While
     * the screen is open, each list keeps one trailing "" placeholder.
     */
    private SpecificationsAddAdapter specificationsAddAdapter1;
    private SpecificationsAddAdapter specificationsAddAdapter2;
    private  SpecificationsAddAdapter specificationsAddAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_specification);
        initView();
        initListener();
    }

    private void initView(){
        title_center_text=(TextView)findViewById(R.id.title_center_text);
        title_back_img=(ImageView)findViewById(R.id.title_back_img);

        title_center_text.setText("商品规格");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_commodity_specification_color_add_lv=(InnerGridView)findViewById(R.id.activity_commodity_specification_color_add_lv);
        activity_commodity_specification_size_add_lv=(InnerListView)findViewById(R.id.activity_commodity_specification_size_add_lv);
        activity_commodity_specification_material_add_lv=(InnerGridView)findViewById(R.id.activity_commodity_specification_material_add_lv);
        activity_commodity_specification_ok_btn=(Button)findViewById(R.id.activity_commodity_specification_ok_btn);

        // When spec JSON is present, Gson parses it and its three lists are copied in. When
        // standard is null or empty, each list starts empty and holds only the placeholder added
        // below.
        if (ImportGoodsActivity.getInstance().standard!=null&&!ImportGoodsActivity.getInstance().standard.equals("")){
            //已有规格数据
            SpecificationsBean specificationsBean = new Gson().fromJson(ImportGoodsActivity.getInstance().standard, new TypeToken<SpecificationsBean>() {}.getType());

            strList1.addAll(specificationsBean.getColor());
            strList2.addAll(specificationsBean.getSize());
            strList3.addAll(specificationsBean.getMaterial());
        }

        // The trailing "" gives each list one blank entry at its end, and ok() relies on it being
        // the last element.
        strList1.add("");
        specificationsAddAdapter1=new SpecificationsAddAdapter(this,strList1,1);
        activity_commodity_specification_color_add_lv.setAdapter(specificationsAddAdapter1);

        strList2.add("");
        specificationsAddAdapter2=new SpecificationsAddAdapter(this,strList2,2);
        activity_commodity_specification_size_add_lv.setAdapter(specificationsAddAdapter2);

        strList3.add("");
        specificationsAddAdapter3=new SpecificationsAddAdapter(this,strList3,3);
        activity_commodity_specification_material_add_lv.setAdapter(specificationsAddAdapter3);

    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_commodity_specification_ok_btn.setOnClickListener(this);
    }

    //接收
    @Subscriber(tag = "StrList1Data")
    public void StrList1Data(List<String> l) {
        // Swaps the whole field for the list delivered under this tag, so ok() validates and
        // returns that list rather than the one first handed to the adapter.
        strList1=l;
    }

    @Subscriber(tag = "StrList2Data")
    public void StrList2Data(List<String> l) {
        strList2=l;
    }

    @Subscriber(tag = "StrList3Data")
    public void StrList3Data(List<String> l) {
        strList3=l;
    }

    /**
     * Lists are checked in the order color, material, size. The last element is always removed,
     * but if it is non-empty a "" is added first so the removal takes that instead. For example,
     * ["red",""] becomes ["red"], while ["red","blue"] stays as is. Any null or "" left after that
     * aborts with a toast.
     */
    private void ok(){
        SpecificationsBean specificationsBean=new SpecificationsBean();

        if (strList1!=null&&strList1.size()!=0) {
            if (strList1.get(strList1.size()-1)!=null&&!strList1.get(strList1.size()-1).equals(""))
                strList1.add("");
            strList1.remove(strList1.size()-1);

            for (int i=0;i<strList1.size();i++){
                if (strList1.get(i)==null||strList1.get(i).equals("")) {
                    // Puts the placeholder back so the list is as it was before the check, and a
                    // second press strips it again.
                    strList1.add("");
                    ToastUtil.showShortToast(context,"请填写颜色");
                    return;
                }
            }
        }


        if (strList3!=null&&strList3.size()!=0) {
            if (strList3.get(strList3.size() - 1)!=null&&!strList3.get(strList3.size() - 1).equals(""))
                strList3.add("");
            strList3.remove(strList3.size() - 1);

            for (int i = 0; i < strList3.size(); i++) {
                if (strList3.get(i) == null || strList3.get(i).equals("")) {
                    // Color was already stripped above, so its placeholder is restored along with
                    // material's before returning.
                    strList1.add("");
                    strList3.add("");
                    ToastUtil.showShortToast(context, "请填写材质");
                    return;
                }
            }
        }


        if (strList2!=null&&strList2.size()!=0) {
            if (strList2.get(strList2.size() - 1)!=null&&!strList2.get(strList2.size()-1).equals(""))
                strList2.add("");
            strList2.remove(strList2.size()-1);

            for (int i=0;i<strList2.size();i++){
                if (strList2.get(i)==null||strList2.get(i).equals("")) {
                    // Color and material were both stripped by now, so the placeholders of all
                    // three lists are restored.
                    strList1.add("");
                    strList2.add("");
                    strList3.add("");
                    ToastUtil.showShortToast(context,"请填写尺寸");
                    return;
                }
            }
        }



        specificationsBean.setColor(strList1);
        specificationsBean.setSize(strList2);
        specificationsBean.setMaterial(strList3);

        // Reuses the launching Intent to carry the result, with fastjson serializing the bean. The
        // caller must match result code 1875 to read "standard".
        Intent intent = getIntent();
        intent.putExtra ("standard", JSON.toJSON(specificationsBean).toString().trim());
        setResult(1875, intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_commodity_specification_ok_btn:
                ok();
                break;
        }
    }
}
