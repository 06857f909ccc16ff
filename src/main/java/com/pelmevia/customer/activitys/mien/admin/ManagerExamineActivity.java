/*
 * Shows one regional-manager applicant's submitted details for review and routes the reviewer to
 * approve, refuse, or view that applicant's shop. onCreate binds the views and starts the details
 * request from initView, then wires the click handlers in initListener. The request is
 * asynchronous, so regionalDetails stays null until a status-200 response is parsed; only then
 * does initData fill the fields and hide rows that have no value. All three action screens receive
 * that same regionalDetails object as an extra. A bus subscriber with the tag
 * "ManagerExamineActivityFinish" closes this screen when another screen posts to that tag.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.RegionalDetailsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Implements View.OnClickListener itself, so one onClick serves every clickable view and
 * dispatches on view id.
 */
public class ManagerExamineActivity extends BaseActivity implements View.OnClickListener {


	private TextView title_center_text;
	private ImageView title_back_img;
	/**
	 * Applicant id taken from the launching intent and sent together with the logged-in user's id
	 * to pick which applicant's details are loaded.
	 */
	private String regional_user_id;
	/**
	 * Null until a successful details response arrives. It is handed unchanged to the approve,
	 * refuse and shop screens, so a click before loading finishes passes null.
	 */
	private RegionalDetailsBean regionalDetails;

	private TextView activity_manager_examine_name_tv;
	private TextView activity_manager_examine_age_tv;
	private TextView activity_manager_examine_phone_tv;
	private TextView activity_manager_examine_mail_tv;
	private TextView activity_manager_examine_contacts_tv;
	private TextView activity_manager_examine_contacts_phone_tv;
	private TextView activity_manager_examine_political_outlook_tv;
	private TextView activity_manager_examine_marital_status_tv;
	private TextView activity_manager_examine_highest_education_tv;
	private TextView activity_manager_examine_major_tv;
	private TextView activity_manager_examine_achievement_tv;
	private ImageView activity_manager_examine_jinzhao_iv;
	private ImageView activity_manager_examine_zhengmian_iv;
	private ImageView activity_manager_examine_fanmian_iv;
	private ImageView activity_manager_examine_shouchi_iv;

	/**
	 * These row containers are shown or hidden as a whole depending on whether their field has a
	 * value, so an empty field leaves no blank labelled row.
	 */
	private LinearLayout activity_manager_examine_mail_rl;
	private LinearLayout activity_manager_examine_political_outlook_rl;
	private LinearLayout activity_manager_examine_marital_status_rl;
	private LinearLayout activity_manager_examine_highest_education_rl;
	private LinearLayout activity_manager_examine_major_rl;
	private LinearLayout activity_manager_examine_achievement_rl;
	/**
	 * Clickable row that opens the applicant's shop view rather than showing data itself.
	 */
	private RelativeLayout activity_manager_examine_business_management_rl;

	private Button activity_manager_examine_ok_btn;
	private Button activity_manager_examine_cancel_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_examine);
		// initView must run first: initListener sets listeners on views that initView looks up,
		// and would throw on null fields if the order were swapped.
		initView();
		initListener();

	}

	private void initView() {
		Intent intent = getIntent();
		// Null if the launcher did not supply the extra; it is passed to the request as is.
		regional_user_id = intent.getStringExtra("regional_user_id");
		title_center_text = findViewById(R.id.title_center_text);
		title_back_img = findViewById(R.id.title_back_img);
		title_center_text.setText("区域经理审核");
		title_center_text.setVisibility(View.VISIBLE);
		title_back_img.setVisibility(View.VISIBLE);

		activity_manager_examine_name_tv = findViewById(R.id.activity_manager_examine_name_tv);
		activity_manager_examine_age_tv = findViewById(R.id.activity_manager_examine_age_tv);
		activity_manager_examine_phone_tv = findViewById(R.id.activity_manager_examine_phone_tv);
		activity_manager_examine_mail_tv = findViewById(R.id.activity_manager_examine_mail_tv);
		activity_manager_examine_contacts_tv = findViewById(R.id.activity_manager_examine_contacts_tv);
		activity_manager_examine_contacts_phone_tv = findViewById(R.id.activity_manager_examine_contacts_phone_tv);
		activity_manager_examine_political_outlook_tv = findViewById(R.id.activity_manager_examine_political_outlook_tv);
		activity_manager_examine_marital_status_tv = findViewById(R.id.activity_manager_examine_marital_status_tv);
		activity_manager_examine_highest_education_tv = findViewById(R.id.activity_manager_examine_highest_education_tv);
		activity_manager_examine_major_tv = findViewById(R.id.activity_manager_examine_major_tv);
		activity_manager_examine_achievement_tv = findViewById(R.id.activity_manager_examine_achievement_tv);
		activity_manager_examine_jinzhao_iv = findViewById(R.id.activity_manager_examine_jinzhao_iv);
		activity_manager_examine_zhengmian_iv = findViewById(R.id.activity_manager_examine_zhengmian_iv);
		activity_manager_examine_fanmian_iv = findViewById(R.id.activity_manager_examine_fanmian_iv);
		activity_manager_examine_shouchi_iv = findViewById(R.id.activity_manager_examine_shouchi_iv);

		activity_manager_examine_mail_rl = findViewById(R.id.activity_manager_examine_mail_rl);
		activity_manager_examine_political_outlook_rl = findViewById(R.id.activity_manager_examine_political_outlook_rl);
		activity_manager_examine_marital_status_rl = findViewById(R.id.activity_manager_examine_marital_status_rl);
		activity_manager_examine_highest_education_rl = findViewById(R.id.activity_manager_examine_highest_education_rl);
		activity_manager_examine_major_rl = findViewById(R.id.activity_manager_examine_major_rl);
		activity_manager_examine_achievement_rl = findViewById(R.id.activity_manager_examine_achievement_rl);
		activity_manager_examine_business_management_rl = findViewById(R.id.activity_manager_examine_business_management_rl);
		activity_manager_examine_ok_btn = findViewById(R.id.activity_manager_examine_ok_btn);
		activity_manager_examine_cancel_btn = findViewById(R.id.activity_manager_examine_cancel_btn);

		// Issued only after every view is bound, so the response callback can fill them directly.
		regional_details();

	}

	/**
	 * Requires regionalDetails to be non-null; it is called only from the status-200 branch of the
	 * details callback.
	 */
	private void initData() {
		activity_manager_examine_name_tv.setText(regionalDetails.getName());
		activity_manager_examine_age_tv.setText(regionalDetails.getAge());
		activity_manager_examine_phone_tv.setText(regionalDetails.getPhone());

		if (regionalDetails.getEmail() != null && !regionalDetails.getEmail().equals("")){
			activity_manager_examine_mail_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_mail_rl.setVisibility(View.GONE);
		}
		activity_manager_examine_mail_tv.setText(regionalDetails.getEmail());
		activity_manager_examine_contacts_tv.setText(regionalDetails.getUrgent_name());
		activity_manager_examine_contacts_phone_tv.setText(regionalDetails.getUrgent_phone());
		//教育背景
		if (regionalDetails.getPolitical_outlook() != null && !regionalDetails.getPolitical_outlook().equals("")){
			activity_manager_examine_political_outlook_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_political_outlook_rl.setVisibility(View.GONE);
		}
		if (regionalDetails.getMarital_status() != null && !regionalDetails.getMarital_status().equals("")){
			activity_manager_examine_marital_status_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_marital_status_rl.setVisibility(View.GONE);
		}
		if (regionalDetails.getHighest_education() != null && !regionalDetails.getHighest_education().equals("")){
			activity_manager_examine_highest_education_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_highest_education_rl.setVisibility(View.GONE);
		}
		// The row named for the major is shown and filled from getSchool, so its visibility and
		// its text both follow that one field.
		if (regionalDetails.getSchool() != null && !regionalDetails.getSchool().equals("")){
			activity_manager_examine_major_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_major_rl.setVisibility(View.GONE);
		}

		activity_manager_examine_political_outlook_tv.setText(regionalDetails.getPolitical_outlook());
		activity_manager_examine_marital_status_tv.setText(regionalDetails.getMarital_status());
		activity_manager_examine_highest_education_tv.setText(regionalDetails.getHighest_education());
		activity_manager_examine_major_tv.setText(regionalDetails.getSchool());

		//工作
		//工作经验
		if (regionalDetails.getWork_experience() != null && !regionalDetails.getWork_experience().equals("")){
			activity_manager_examine_achievement_rl.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_achievement_rl.setVisibility(View.GONE);
		}
		activity_manager_examine_achievement_tv.setText(regionalDetails.getWork_experience());

		//-----------------------------图片
		//近照
		if (regionalDetails.getPhoto() != null && !regionalDetails.getPhoto().equals("")){
			activity_manager_examine_jinzhao_iv.setVisibility(View.VISIBLE);
		}else{
			activity_manager_examine_jinzhao_iv.setVisibility(View.GONE);
		}
		PicUtil.displayImage(regionalDetails.getPhoto(), activity_manager_examine_jinzhao_iv);
		//正面照
		PicUtil.displayImage(regionalDetails.getCard_just(), activity_manager_examine_zhengmian_iv);

		//反面照
		PicUtil.displayImage(regionalDetails.getCard_back(), activity_manager_examine_fanmian_iv);
		//手持照
		PicUtil.displayImage(regionalDetails.getHand_card_just(), activity_manager_examine_shouchi_iv);

	}

	/**
	 * All four targets route to this activity's onClick. Each case there starts a screen or
	 * finishes this one.
	 */
	private void initListener() {
		title_back_img.setOnClickListener(this);
		activity_manager_examine_ok_btn.setOnClickListener(this);
		activity_manager_examine_business_management_rl.setOnClickListener(this);
		activity_manager_examine_cancel_btn.setOnClickListener(this);
	}

	/**
	 * 区域经理信息审核
	 */
	private void regional_details(){
		// Identifies the request by the logged-in user's id and the applicant id from the intent.
		// The handler fills the screen only on a status-200 body.
		ManagerSevice.regional_details(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),regional_user_id, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.optInt("status");
					// Any other status leaves the fields unset and regionalDetails null, with no
					// message shown.
					if (status == 200) {
						// "result" is parsed as a single object, not a list, into the field the
						// action buttons forward.
						regionalDetails = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<RegionalDetailsBean>() {
						}.getType());
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}

	//关闭当前Activity
	@Subscriber(tag = "ManagerExamineActivityFinish")
	public void ManagerExamineActivityFinish(String str){
		finish();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()){
			case R.id.title_back_img:
				finish();
				break;
			case R.id.activity_manager_examine_ok_btn:
				// The "from" extra tells the shop-examine screen that it was opened from this
				// review step.
				intent = new Intent(this, ManagerShopExamineActivity.class);
				intent.putExtra("from", "ManagerExamineActivity");
				// This putExtra overload compiles only because RegionalDetailsBean is Serializable
				// or Parcelable, so the receiver gets the object through the intent.
				intent.putExtra("regionalDetails", regionalDetails);
				startActivity(intent);
				break;
			case R.id.activity_manager_examine_business_management_rl:
				intent = new Intent(this, ManagerShopShowActivity.class);
				intent.putExtra("regionalDetails", regionalDetails);
				startActivity(intent);
				break;
			case R.id.activity_manager_examine_cancel_btn:
				// Cancel does not close this screen. It opens the refusal screen with the same
				// applicant details.
				intent = new Intent(this, GroundsRefusalActivity.class);
				intent.putExtra("regionalDetails", regionalDetails);
				startActivity(intent);
				break;
		}
	}
}
