/*
 * Lets the user withdraw money to a chosen bank card from one of three balances: a regional
 * royalty amount, a shop withdrawal balance or a wallet balance. The "from" intent extra picks
 * which one. Creation starts the matching load request, and its parsed result fills one bean and
 * the displayed available amount. The bank card comes back from SelectCardActivity through
 * onActivityResult. Pressing OK checks the typed amount against the loaded balance and sends a
 * "cost" request, whose fee is shown in a CashDailog. The actual "cash" request is sent from the
 * CashMyMoney or CashAllMoney event subscribers; on success it posts a wallet refresh event and
 * closes the screen.
 */
package com.pelmevia.customer.activitys.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.wallet.WalletDatailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.business.ShopCashService;
import com.pelmevia.customer.business.WalletService;
import com.pelmevia.customer.dialogs.CashDailog;
import com.pelmevia.customer.entitys.BankInfoBean;
import com.pelmevia.customer.entitys.CashBean;
import com.pelmevia.customer.entitys.StatisticsBean;
import com.pelmevia.customer.entitys.WithdrawalsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private TextView title_right_text;
    private RelativeLayout bank_card_info_rel;
    private Button ok_btn;
    private TextView activity_withdraw_cash_ketixian_tv;
    private EditText activity_withdraw_cash_money_edt;
    private TextView activity_withdraw_cash_ketixian_all_tv;
    private TextView bank_card_info_rel_no_card_tv;
    private RelativeLayout bank_card_info_rel_rl;
    private ImageView bank_logo_iv;
    private TextView bank_number_tv;
    /**
     * Card returned by SelectCardActivity. It is null until a card is picked, and every confirm
     * method refuses to send a request while it is null.
     */
    private BankInfoBean bankInfoBean;
    /**
     * Caller tag from the intent, compared against three fixed names throughout. The caller must
     * set it, because it is dereferenced without a null check.
     */
    private String from;
    /**
     * Each of the three source beans is filled only by the load request that matches from. The
     * other two stay null for the life of the screen.
     */
    private StatisticsBean statisticsBean;
    private WithdrawalsBean withdrawalsBean;
    /**
     * Latest fee or limit result from a "cost" or status 301 response. CashAllMoney reads its
     * surplus, so that handler depends on one of those responses having arrived first.
     */
    private CashBean cashBean;
    /**
     * Passed on unchanged as the "from" extra to AboutUsActivity when the title's right text is
     * tapped.
     */
    private String cash_declaration;
    private WalletDatailsBean walletDatailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        initView();
        // Runs after initView because it attaches listeners to the views that initView looks up.
        initListener();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        cash_declaration = getIntent().getStringExtra("cash_declaration");
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("提现");
        title_center_text.setVisibility(View.VISIBLE);

        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText("提现说明");
        title_right_text.setVisibility(View.VISIBLE);

        bank_card_info_rel = (RelativeLayout) findViewById(R.id.bank_card_info_rel);

        ok_btn = (Button) findViewById(R.id.ok_btn);

        activity_withdraw_cash_ketixian_tv = (TextView) findViewById(R.id.activity_withdraw_cash_ketixian_tv);
        activity_withdraw_cash_ketixian_all_tv = (TextView) findViewById(R.id.activity_withdraw_cash_ketixian_all_tv);

        bank_card_info_rel_no_card_tv = (TextView) findViewById(R.id.bank_card_info_rel_no_card_tv);

        bank_card_info_rel_rl = (RelativeLayout) findViewById(R.id.bank_card_info_rel_rl);

        bank_logo_iv = (ImageView) findViewById(R.id.bank_logo_iv);

        bank_number_tv = (TextView) findViewById(R.id.bank_number_tv);

        activity_withdraw_cash_money_edt = (EditText) findViewById(R.id.activity_withdraw_cash_money_edt);

        // Starts in the no-card state. The setBank call below repeats this while bankInfoBean is
        // still null.
        bank_card_info_rel_no_card_tv.setVisibility(View.VISIBLE);
        bank_card_info_rel_rl.setVisibility(View.GONE);
        // Exactly one load request starts here. For an unknown from value nothing loads, so
        // balance() stays null and OK stops after the empty-amount check.
        if (from.equals("BusinessStatisticsActivity")) {
            statistics();
        } else if (from.equals("WithdrawCashManagerActivity")) {
            lists();
        } else if (from.equals("WalletFragment")) {
            get();
        }
        setBank();
    }

    /**
     * Called from each load request's success callback, after the matching bean is set, to show
     * that source's available balance.
     */
    private void initData() {
        if (from.equals("BusinessStatisticsActivity")) {
            activity_withdraw_cash_ketixian_tv.setText("可提现余额￥" + statisticsBean.getRoyalty_amount() + "元，");
        } else if (from.equals("WithdrawCashManagerActivity")) {
            activity_withdraw_cash_ketixian_tv.setText("可提现余额￥" + withdrawalsBean.getBalance() + "元，");
        } else if (from.equals("WalletFragment")) {
            activity_withdraw_cash_ketixian_tv.setText("可提现余额￥" + walletDatailsBean.getBalance() + "元，");
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        bank_card_info_rel.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        activity_withdraw_cash_ketixian_all_tv.setOnClickListener(this);

        // Normalises typed amounts as they change. Each setText re-enters onTextChanged, but the
        // rewritten text already passes every check, so the recursion stops after one level.
        activity_withdraw_cash_money_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. Example: "12.345" has its point at
                    // index 2, and 6 - 1 - 2 = 3 > 2, so it is cut to subSequence(0, 5) = "12.34"
                    // and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        activity_withdraw_cash_money_edt.setText(s);
                        activity_withdraw_cash_money_edt.setSelection(s.length());
                    }
                }

                // True only when the whole trimmed text is a single ".". It becomes "0." with the
                // cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_withdraw_cash_money_edt.setText(s);
                    activity_withdraw_cash_money_edt.setSelection(2);
                }

                // Forbids a leading zero followed by anything other than a point. Example: "05"
                // becomes "0", while "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    activity_withdraw_cash_money_edt.setText(s.subSequence(0, 1));
                    activity_withdraw_cash_money_edt.setSelection(1);
                    // Stops here because the text was just replaced with a single "0".
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows either the no-card hint or the card's logo and number, depending only on whether
     * bankInfoBean is set.
     */
    private void setBank() {
        if (bankInfoBean == null) {
            bank_card_info_rel_no_card_tv.setVisibility(View.VISIBLE);
            bank_card_info_rel_rl.setVisibility(View.GONE);
        } else {
            PicUtil.displayImage(bankInfoBean.getBank_logo(), bank_logo_iv);
            bank_number_tv.setText(bankInfoBean.getNumbers());

            bank_card_info_rel_no_card_tv.setVisibility(View.GONE);
            bank_card_info_rel_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1875 is the request code used when opening SelectCardActivity. Only result code 326
        // carries a card, in the "bankInfoBeen" extra; other results keep the current card.
        if (requestCode == 1875 && resultCode == 326) {
            bankInfoBean = (BankInfoBean) data.getSerializableExtra("bankInfoBeen");
            setBank();
        }
    }

    /**
     * 区域商用户统计
     */
    private void statistics() {
        RegionalService.statistics(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "", "", "1", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The response is JSON with status, result and msg. Status 200 parses result
                    // into statisticsBean and updates the balance text; any other status only
                    // toasts msg.
                    if (jsonObject.optInt("status") == 200) {
                        statisticsBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<StatisticsBean>() {
                        }.getType());
                        initData();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, leaving statisticsBean null, so the amount
                    // checks that call balance() do nothing.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored. The bean stays null, so OK and the all-amount link
            // stop silently.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 商户提现管理
     */
    private void lists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ShopCashService.lists(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(), user_id, "1", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Same status handling as statistics(), filling withdrawalsBean from the shop
                    // withdrawal list.
                    if (jsonObject.optInt("status") == 200) {
                        withdrawalsBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<WithdrawalsBean>() {
                        }.getType());

                        initData();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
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

    /**
     * 钱包
     */
    private void get() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        WalletService.get(context, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Same status handling as statistics(), filling walletDatailsBean.
                    if (jsonObject.optInt("status") == 200) {
                        walletDatailsBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<WalletDatailsBean>() {
                        }.getType());

                        initData();
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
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

    /**
     * 区域商提现
     */
    private void regionalConfirmCash(String money, String operation) {
        // Both guards run before any request. Without a card the user gets a toast; an amount that
        // parses to 0, such as "0." or "0.00", shows dialog type 3 with "0".
        if (bankInfoBean == null) {
            ToastUtil.showShortToast(context, "请选择银行卡");
            return;
        }
        if (Double.parseDouble(money) == 0) {
            new CashDailog(context, "0", 3).show();
            return;
        }

        // With operation "cost" the request only asks for the fee; with "cash" it performs the
        // withdrawal. The callback branches on the same value.
        RegionalService.confirm_cash(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), bankInfoBean.getBank(), bankInfoBean.getBank_name(), bankInfoBean.getName(), bankInfoBean.getNumbers(), bankInfoBean.getId_card(), money, operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        if (operation.equals("cost")) {
                            cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                            }.getType());
                            // The fee comes from the CashBean service field and is shown in dialog
                            // type 2.
                            new CashDailog(context, String.valueOf(cashBean.getService()), 2).show();
                        } else if (operation.equals("cash")) {
                            // Posts with tag "WalletFragmentUpData" so subscribers to that tag
                            // refresh before this screen closes.
                            EventBus.getDefault().post("WalletFragmentUpData", "WalletFragmentUpData");
                            finish();
                        }
                    } else if (jsonObject.optInt("status") == 301) {
                        cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                        }.getType());
                        if (!cashBean.is_cash()) {
                            if (cashBean.getSurplus() <= 0) {
                                new CashDailog(context, "0", 1).show();
                            } else {
                                new CashDailog(context, String.valueOf(cashBean.getSurplus()), 3).show();
                            }
                        }
                    }

                    // Runs after every parsed response, including status 200 after finish(), so
                    // msg is toasted in all three status cases.
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 商提现
     */
    private void shopConfirmCash(String money, String operation) {
        if (bankInfoBean == null) {
            ToastUtil.showShortToast(context, "请选择银行卡");
            return;
        }
        if (Double.parseDouble(money) == 0) {
            new CashDailog(context, "0", 3).show();
            return;
        }

        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // Same guards and response handling as regionalConfirmCash, with the shop id sent ahead of
        // the user id.
        ShopCashService.confirm_cash(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(), user_id, bankInfoBean.getBank(), bankInfoBean.getBank_name(), bankInfoBean.getName(), bankInfoBean.getNumbers(), bankInfoBean.getId_card(), money, operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        if (operation.equals("cost")) {
                            cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                            }.getType());
                            new CashDailog(context, String.valueOf(cashBean.getService()), 2).show();
                        } else if (operation.equals("cash")) {
                            EventBus.getDefault().post("WalletFragmentUpData", "WalletFragmentUpData");
                            finish();
                        }
                    } else if (jsonObject.optInt("status") == 301) {
                        cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                        }.getType());
                        if (!cashBean.is_cash()) {
                            if (cashBean.getSurplus() <= 0) {
                                new CashDailog(context, "0", 1).show();
                            } else {
                                new CashDailog(context, String.valueOf(cashBean.getSurplus()), 3).show();
                            }
                        }
                    }

                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 钱包提现
     */
    private void walletConfirmCash(String money, String operation) {
        if (bankInfoBean == null) {
            ToastUtil.showShortToast(context, "请选择银行卡");
            return;
        }
        if (Double.parseDouble(money) == 0) {
            new CashDailog(context, "0", 3).show();
            return;
        }
        // Same guards and response handling as the other confirm methods. In this call the amount
        // is passed before the id card number.
        WalletService.confirm_cash(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), bankInfoBean.getBank(), bankInfoBean.getBank_name(), bankInfoBean.getName(), bankInfoBean.getNumbers(), money, bankInfoBean.getId_card(), operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        if (operation.equals("cost")) {
                            cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                            }.getType());
                            new CashDailog(context, String.valueOf(cashBean.getService()), 2).show();
                        } else if (operation.equals("cash")) {
                            EventBus.getDefault().post("WalletFragmentUpData", "WalletFragmentUpData");
                            finish();
                        }
                    } else if (jsonObject.optInt("status") == 301) {
                        cashBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CashBean>() {
                        }.getType());
                        if (!cashBean.is_cash()) {
                            if (cashBean.getSurplus() <= 0) {
                                new CashDailog(context, "0", 1).show();
                            } else {
                                // Unlike the regional and shop paths, a positive surplus here
                                // opens dialog type 4.
                                new CashDailog(context, String.valueOf(cashBean.getSurplus()), 4).show();
                            }
                        }
                    }

                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    @Subscriber(tag = "CashMyMoney")
    public void CashMyMoney(String cash) {
        // Runs on an EventBus post tagged CashMyMoney. It re-reads the typed amount and re-checks
        // it against the loaded balance before sending the real "cash" request. Example: 150.5
        // against a balance of 100 shows dialog type 1 and sends nothing.
        String money = activity_withdraw_cash_money_edt.getText().toString().trim();
        if (from.equals("BusinessStatisticsActivity")) {
            if (Double.parseDouble(money) > Double.parseDouble(statisticsBean.getRoyalty_amount())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            regionalConfirmCash(money, "cash");
        } else if (from.equals("WithdrawCashManagerActivity")) {
            if (Double.parseDouble(money) > Double.parseDouble(withdrawalsBean.getBalance())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            shopConfirmCash(money, "cash");
        } else if (from.equals("WalletFragment")) {
            if (Double.parseDouble(money) > Double.parseDouble(walletDatailsBean.getBalance())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            walletConfirmCash(money, "cash");
        }
    }

    @Subscriber(tag = "CashAllMoney")
    public void CashAllMoney(String cash) {
        // Runs on a post tagged CashAllMoney. It withdraws cashBean's surplus instead of the typed
        // amount, and needs cashBean set by an earlier "cost" or 301 response. A surplus above the
        // source balance shows dialog type 1.
        if (from.equals("BusinessStatisticsActivity")) {
            if (cashBean.getSurplus() > Double.parseDouble(statisticsBean.getRoyalty_amount())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            regionalConfirmCash(cashBean.getSurplus() + "", "cash");
        } else if (from.equals("WithdrawCashManagerActivity")) {
            if (cashBean.getSurplus() > Double.parseDouble(withdrawalsBean.getBalance())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            shopConfirmCash(cashBean.getSurplus() + "", "cash");
        } else if (from.equals("WalletFragment")) {
            if (cashBean.getSurplus() > Double.parseDouble(walletDatailsBean.getBalance())) {
                new CashDailog(context, "0", 1).show();
                return;
            }
            walletConfirmCash(cashBean.getSurplus() + "", "cash");
        }
    }

    @Subscriber(tag = "maxMoney")
    public void maxMoney(String money) {
        // Fills the amount field. The text watcher then applies its decimal and leading-zero rules
        // to the new text.
        activity_withdraw_cash_money_edt.setText(money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from", cash_declaration));
                break;
            case R.id.bank_card_info_rel:
                // The request code 1875 must match the check in onActivityResult, or the chosen
                // card is dropped.
                startActivityForResult(new Intent(context, SelectCardActivity.class), 1875);
                break;
            case R.id.ok_btn:
                String money = activity_withdraw_cash_money_edt.getText().toString().trim();
                // An empty amount stops with a toast before any parsing.
                if (money == null || money.equals("")) {
                    ToastUtil.showShortToast(context, "请填写提现金额");
                    return;
                }
                // balance() returns null until the source bean has loaded; the tap is then ignored
                // without a message.
                String balance = balance();
                if (balance == null) {
                    return;
                }
                // Example: an amount of 150.5 against a balance of "100" shows dialog type 1 and
                // sends no request.
                if (Double.parseDouble(money) > Double.parseDouble(balance)) {
                    new CashDailog(context, "0", 1).show();
                    return;
                }
                // This first request only asks for the fee. Any from value other than the first
                // two takes the wallet path here, although the loading branches accept only three
                // exact names.
                if (from.equals("BusinessStatisticsActivity")) {
                    regionalConfirmCash(money, "cost");
                } else if (from.equals("WithdrawCashManagerActivity")) {
                    shopConfirmCash(money, "cost");
                } else {
                    walletConfirmCash(money, "cost");
                }
                break;
            case R.id.activity_withdraw_cash_ketixian_all_tv:
                String all = balance();
                if (all == null) {
                    return;
                }
                // A zero balance such as "0" or "0.00" shows dialog type 1 instead of filling the
                // field; otherwise the full balance is copied into the amount field.
                if (Double.parseDouble(all) != 0) {
                    activity_withdraw_cash_money_edt.setText(all);
                } else {
                    new CashDailog(context, "0", 1).show();
                }
                break;
        }
    }

    /**
     * The balance of the active source, or null while its details have not loaded (or for an
     * unknown source).
     */
    private String balance() {
        if (from.equals("BusinessStatisticsActivity")) {
            return statisticsBean == null ? null : statisticsBean.getRoyalty_amount();
        } else if (from.equals("WithdrawCashManagerActivity")) {
            return withdrawalsBean == null ? null : withdrawalsBean.getBalance();
        } else if (from.equals("WalletFragment")) {
            return walletDatailsBean == null ? null : walletDatailsBean.getBalance();
        }
        return null;
    }
}
