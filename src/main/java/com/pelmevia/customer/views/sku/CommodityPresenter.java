/*
 * Runs a bottom-sheet dialog where the customer picks product variants and a quantity, then
 * reports the choice through Callback. showDialog builds the dialog and inflates the layout, and
 * updateSku then fills the views from the GoodDetailBean and wires the quantity buttons, the
 * keyboard Done action, the variant list and the submit button. A variant choice builds a key from
 * the non-zero option values and finds the SkuList entry with that key. That entry's id, image,
 * price, option text and stock are copied into the presenter's fields and the bean. Quantity edits
 * are clamped against the current stock, with -1 giving no upper bound, and changes are pushed
 * back through setGoodInfo. Submitting passes the quantity and goods id to addCart and closes the
 * dialog.
 */
package com.pelmevia.customer.views.sku;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.good.GoodDetailBean;
import com.pelmevia.common.entity.v3.store.SelectedVariant;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.customer.R;
import com.pelmevia.customer.databinding.LayoutByShopBinding;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.sku.option.MultiOption;
import com.pelmevia.customer.views.sku.option.SingleOption;
import com.pelmevia.customer.views.sku.view.InputManagerHelper;
import com.pelmevia.customer.views.sku.view.MyDialog;
import com.pelmevia.customer.views.sku.view.OnOptionListener;
import com.pelmevia.customer.views.sku.view.OnSkuListener;

import java.util.List;

/**
 * binding is null until showDialog runs, so every method that touches views assumes showDialog
 * came first.
 */
public class CommodityPresenter implements CcommodityPresenterInf, View.OnClickListener {
	private Activity mActivity;
	/**
	 * A SKU match overwrites this bean's stock, so later quantity checks, and any caller holding
	 * the same object, see the SKU's stock.
	 */
	private GoodDetailBean goodsBean;
	private LayoutByShopBinding binding;
	private MyDialog mBottomSheetDialog;
	/**
	 * Parsed with Integer.parseInt in updateSku, so it must hold digits; it is the starting text
	 * of the quantity field.
	 */
	private String quantity = "1";
	private List<SingleOption> singleOptionList;
	private List<MultiOption> multiOptionList;
	public final int ADDR_REQUEST_CODE = 250;
	public final int NOT_LOGIN_REQUEST_CODE = 1296;
	private int choseType;
	private Callback callback;
	/**
	 * Set only when a SKU key matches; submit sends it whenever the bean has preselected variants.
	 */
	private String goodsId = "";
	/**
	 * Option text of the last matched SKU, empty until one matches.
	 */
	private String optionStr = "";
	private String productPrice = "";

	/**
	 * Only stores the values; they reach the screen on the next updateSku, run by showDialog or
	 * setProduct.
	 */
	public void updateData(List<SingleOption> singleOptionList, String quantity, int choseType) {
		this.singleOptionList = singleOptionList;
		this.quantity = quantity;
		this.choseType = choseType;
	}

	public CommodityPresenter(Activity mActivity, GoodDetailBean goodsBean, Callback callback) {
		this.mActivity = mActivity;
		this.goodsBean = goodsBean;
		this.callback = callback;
	}

	/**
	 * Must follow showDialog, because updateSku writes into binding.
	 */
	public void setProduct(GoodDetailBean goodsBean) {
		this.goodsBean = goodsBean;
		updateSku();
	}

	/**
	 * Implemented by the host screen, which hears about selections and quantity changes and
	 * receives the final add-to-cart request.
	 */
	public interface Callback {
		public void singleOption(List<SingleOption> singleOptionList);

		public void setGoodInfo(String attr, String price, String stock);

		public void addCart(int count, String goodsId);

		void updateProduct(List<SelectedVariant> selected);
	}

	@Override
	public void showDialog() {
		// Each call makes a new dialog and binding, replacing the earlier ones.
		mBottomSheetDialog = new MyDialog(mActivity, R.style.GoodDialog);
		mBottomSheetDialog.outDuration(100);
		mBottomSheetDialog.inDuration(100);
		mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
		binding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.layout_by_shop, null, false);
		mBottomSheetDialog.setContentView(binding.getRoot());
		// Clearing these flags lets the dialog window take focus so the quantity field can get the
		// soft keyboard; the soft-input mode keeps the keyboard hidden at first and resizes the
		// window when it opens.
		mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
				.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mBottomSheetDialog.show();
		// Runs after setContentView, so binding exists when the views are filled.
		updateSku();
	}

	private int dp2px(float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources()
				.getDisplayMetrics()));
	}

	private void updateSku() {
		// Resets the views to the base product; the preselected-variant block at the end may then
		// replace price, image and title.
		binding.scrollSkuList.setSkuList(goodsBean);
		binding.scrollSkuList.setOption(singleOptionList);
		binding.tvTitle.setText(goodsBean.getName());
		GlideImageHelper.loadImageFromGlide(mActivity, goodsBean.getImg().get(0),
				binding.ivSkuLogo);
		binding.tvSkuSellingPrice.setText("￥" + goodsBean.getSale_price());
		binding.etSkuQuantityInput.setText(quantity);
		productPrice = goodsBean.getSale_price();
		//判断当前数量是否可以增加与减少
		if (Integer.parseInt(quantity) > 1) {
			binding.btnSkuQuantityMinus.setClickable(true);

		} else {
			binding.btnSkuQuantityMinus.setClickable(false);

		}
		// With stock "5" and quantity "5", plus becomes unclickable; these first states use
		// setClickable, while later changes go through setEnabled in updateQuantityOperator.
		if (Integer.parseInt(quantity) < Integer.parseInt(goodsBean.getStock())) {
			binding.btnSkuQuantityPlus.setClickable(true);

		} else {
			binding.btnSkuQuantityPlus.setClickable(false);
		}


		//确定
		binding.btnSubmit.setOnClickListener(this);
		//减少数量
		binding.btnSkuQuantityMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = Utils.toInt(binding.etSkuQuantityInput.getText().toString());

				// The minus button never takes the quantity below 1, nor changes a cleared one.
				if (i <= 1) {
					return;
				} else {
					i--;
					String s = String.valueOf(i);
					binding.etSkuQuantityInput.setText(s);
					binding.etSkuQuantityInput.setSelection(s.length());
					updateQuantityOperator(i);
					updateOption();
				}

			}
		});
		//增加数量

		binding.btnSkuQuantityPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = binding.etSkuQuantityInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					return;
				}
				if (goodsBean == null) {
					return;
				}
				int i = Integer.parseInt(str);
				// A stock of -1 means no upper bound, so the quantity rises with no comparison.
				if (Integer.parseInt(goodsBean.getStock()) == -1) {
					i++;
					String s = String.valueOf(i);
					binding.etSkuQuantityInput.setText(s);
					binding.etSkuQuantityInput.setSelection(s.length());
					updateQuantityOperator(i);
				} else if (i < Integer.parseInt(goodsBean.getStock())) {
					i++;
					String s = String.valueOf(i);
					binding.etSkuQuantityInput.setText(s);
					binding.etSkuQuantityInput.setSelection(s.length());
					updateQuantityOperator(i);
				}

				// Runs even when the quantity did not change, so the host still gets the current
				// value.
				updateOption();
			}
		});
		InputManagerHelper.attachToActivity(mActivity).bind(binding.layoutKeyboard, binding.etSkuQuantityInput)
				.offset(1);

		binding.scrollSkuList.setListener(new OnSkuListener() {
			@Override
			public void onSelect(List<SelectedVariant> selected) {
				// The host gets the raw selection before the lookup, so it hears about it even
				// when no SKU matches.
				callback.updateProduct(selected);
				String str = "";
				for (SelectedVariant selectedVariant :
						selected) {
					// Options with value id 0 are left out. Example: selections 3:7, 5:0 and 4:9
					// build "|3:7|4:9|"; with none non-zero the key is just "|".
					if (selectedVariant.getOption_value_id() == 0) {
						continue;
					} else {
						str += "|" + selectedVariant.getOption_id() + ":" + selectedVariant.getOption_value_id();
					}

				}
				str += "|";
				for (SkuList skuList :
						goodsBean.getSkus()) {
					// Only the first entry whose key equals the built string is used; the break
					// below ends the search.
					if (skuList.getKey().equals(str)) {
						goodsId = skuList.getGoods_id();
						GlideImageHelper.loadImageFromGlide(mActivity, skuList.getSubimg(),
								binding.ivSkuLogo);
						binding.tvSkuSellingPrice.setText("￥" + skuList.getPrice());
						binding.tvTitle.setText(goodsBean.getName() + " " + skuList.getOption_txt());
						optionStr = skuList.getOption_txt();
						// The plus button, the Done handler and updateQuantityOperator now clamp
						// against this SKU's stock.
						goodsBean.setStock(skuList.getStock());

						productPrice = skuList.getPrice().toString();
						// If the typed quantity is above the SKU stock, stock 0 resets it to 1 and
						// stock -1 leaves it alone, since any positive count is above -1. Any
						// other stock becomes the quantity, so 8 with stock 5 becomes 5.
						if (Utils.toInt(binding.etSkuQuantityInput.getText().toString()) > Integer.parseInt
								(skuList.getStock())) {
							if (Integer.parseInt(skuList.getStock()) == -1 || Integer.parseInt(skuList.getStock()) == 0) {
								if (Integer.parseInt(skuList.getStock()) == 0) {
									binding.etSkuQuantityInput.setText("1");
									updateQuantityOperator(1);
								}

							} else {
								binding.etSkuQuantityInput.setText(skuList.getStock());
								updateQuantityOperator(Integer.parseInt(skuList.getStock()));
							}

						}
						// Stock -1 or above 0 keeps submit active; stock 0 greys it out with the
						// no-stock label.
						if (Integer.parseInt(skuList.getStock()) == -1 || Integer.parseInt(skuList.getStock()) > 0) {
							binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
							binding.btnSubmit.setText("确定");
							binding.btnSubmit.setClickable(true);
						} else if (Integer.parseInt(skuList.getStock()) == -1) {
							binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
							binding.btnSubmit.setText("确定");
							binding.btnSubmit.setClickable(true);
						} else {
							binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.color_88));
							binding.btnSubmit.setText("暂无库存");
							binding.btnSubmit.setClickable(false);
						}
						callback.setGoodInfo(skuList.getOption_txt(), productPrice, binding.etSkuQuantityInput.getText()
								.toString());

						break;
					}
					// Runs for each entry whose key differs. A later match resets the button, so
					// it stays disabled only when no entry matches, and an empty SKU list leaves
					// it unchanged.
					binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.color_88));
					binding.btnSubmit.setText("暂无库存");
					binding.btnSubmit.setClickable(false);
				}
			}
		});
		binding.scrollSkuList.setOptionListener(new OnOptionListener() {

			@Override
			public void onSingleSelect(List<SingleOption> option) {
				// Single-option choices go straight to the host.
				callback.singleOption(option);
			}
		});

		//键盘监听事件
		binding.etSkuQuantityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only Done is handled, and every branch returns false, so the event is never
				// marked as consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (goodsBean == null) {
						return false;
					}
					String str = binding.etSkuQuantityInput.getText().toString();
					//判断EditText的文本内容是否为空
					if (TextUtils.isEmpty(str)) {
						return false;
					}
					int i = Integer.parseInt(str);

					// With stock -1 the typed value is kept unless it is below 1, in which case
					// the text becomes 1.
					if (Integer.parseInt(goodsBean.getStock()) == -1) {
						if (i < 1) {
							binding.etSkuQuantityInput.setText("1");
							binding.etSkuQuantityInput.setSelection(1);
							updateQuantityOperator(i);
						} else {
							binding.etSkuQuantityInput.setSelection(str.length());
							updateQuantityOperator(i);
						}
					} else if (i <= 1) {
						binding.etSkuQuantityInput.setText("1");
						binding.etSkuQuantityInput.setSelection(1);
						updateQuantityOperator(1);
					} else if (i >= Integer.parseInt(goodsBean.getStock())) {
						String s1 = String.valueOf(goodsBean.getStock());
						binding.etSkuQuantityInput.setText(s1);
						binding.etSkuQuantityInput.setSelection(s1.length());
						updateQuantityOperator(Integer.parseInt(goodsBean.getStock()));
					} else {
						binding.etSkuQuantityInput.setSelection(str.length());
						updateQuantityOperator(i);
					}
					updateOption();
					return false;

				} else {

					return false;
				}
			}

		});
		// Applies variants already chosen in the bean, using the same key and lookup as onSelect
		// but without calling updateProduct; with no preselection the base values set above stay.
		if(goodsBean.getSelected().size()>0){
			String str1 = "";
			for (SelectedVariant selectedVariant :
					goodsBean.getSelected()) {
				if (selectedVariant.getOption_value_id() == 0) {
					continue;
				} else {
					str1 += "|" + selectedVariant.getOption_id() + ":" + selectedVariant.getOption_value_id();

				}
			}
			str1 += "|";
			for (SkuList skuList :
					goodsBean.getSkus()) {
				if (skuList.getKey().equals(str1)) {
					goodsId = skuList.getGoods_id();
					GlideImageHelper.loadImageFromGlide(mActivity, skuList.getSubimg(),
							binding.ivSkuLogo);
					binding.tvSkuSellingPrice.setText("￥" + skuList.getPrice());
					binding.tvTitle.setText(goodsBean.getName() + " " + skuList.getOption_txt());
					optionStr = skuList.getOption_txt();
					goodsBean.setStock(skuList.getStock());

					productPrice = skuList.getPrice().toString();
					if (Integer.parseInt(binding.etSkuQuantityInput.getText().toString()) > Integer.parseInt
							(skuList.getStock())) {
						if (Integer.parseInt(skuList.getStock()) == -1 || Integer.parseInt(skuList.getStock()) == 0) {
							if (Integer.parseInt(skuList.getStock()) == 0) {
								binding.etSkuQuantityInput.setText("1");
								updateQuantityOperator(1);
							}

						} else {
							binding.etSkuQuantityInput.setText(skuList.getStock());
							updateQuantityOperator(Integer.parseInt(skuList.getStock()));
						}

					}
					if (Integer.parseInt(skuList.getStock()) == -1 || Integer.parseInt(skuList.getStock()) > 0) {
						binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
						binding.btnSubmit.setText("确定");
						binding.btnSubmit.setClickable(true);
					} else if (Integer.parseInt(skuList.getStock()) == -1) {
						binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
						binding.btnSubmit.setText("确定");
						binding.btnSubmit.setClickable(true);
					} else {
						binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.color_88));
						binding.btnSubmit.setText("暂无库存");
						binding.btnSubmit.setClickable(false);
					}
					callback.setGoodInfo(skuList.getOption_txt(), productPrice, binding.etSkuQuantityInput.getText()
							.toString());

					break;
				}
				// As in onSelect, each non-matching entry disables submit until a match resets it.
				binding.btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.color_88));
				binding.btnSubmit.setText("暂无库存");
				binding.btnSubmit.setClickable(false);

			}

		}

	}

	/**
	 * Until a SKU matches, optionStr is empty and productPrice is the base sale price.
	 */
	private void updateOption() {
		callback.setGoodInfo(optionStr, productPrice, binding.etSkuQuantityInput.getText().toString());
	}

	/**
	 * Sets the button states for quantity i against the bean's current stock. With stock 5, i=1
	 * disables minus, i=3 enables both and i=5 disables plus; with stock -1, any i above 1 enables
	 * both.
	 */
	private void updateQuantityOperator(int i) {
		// Without a bean, both buttons and the input are disabled.
		if (goodsBean == null) {
			binding.btnSkuQuantityMinus.setEnabled(false);
			binding.btnSkuQuantityPlus.setEnabled(false);
			binding.etSkuQuantityInput.setEnabled(false);
			return;
		}
		if (i <= 1) {
			binding.btnSkuQuantityMinus.setEnabled(false);
			binding.btnSkuQuantityPlus.setEnabled(true);
		} else if (i >= Integer.parseInt(goodsBean.getStock())) {
			if (Integer.parseInt(goodsBean.getStock()) == -1) {
				binding.btnSkuQuantityMinus.setEnabled(true);
				binding.btnSkuQuantityPlus.setEnabled(true);
			} else {
				binding.btnSkuQuantityMinus.setEnabled(true);
				binding.btnSkuQuantityPlus.setEnabled(false);
			}

		} else {
			binding.btnSkuQuantityMinus.setEnabled(true);
			binding.btnSkuQuantityPlus.setEnabled(true);
		}
		// Re-enables the input, which the null-bean branch may have disabled on an earlier call.
		binding.etSkuQuantityInput.setEnabled(true);
	}


	/**
	 * Only the submit button is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// An empty quantity shows a toast and leaves the dialog open.
				if (binding.etSkuQuantityInput.getText().toString().equals("")) {
					ToastUtil.showShortToast(mActivity, "购买数量不能为空");
					return;
				}

				// With no preselected variants the base product id is sent; otherwise the id from
				// the last SKU match is sent.
				if (goodsBean.getSelected().size() == 0) {
					goodsId = goodsBean.getGoods_id();
				} else {
					goodsId = goodsId;
				}
				callback.addCart(Integer.parseInt(binding.etSkuQuantityInput.getText().toString()), goodsId);
				// The dialog closes only after addCart has been called.
				mBottomSheetDialog.dismiss();
				break;
			default:
				break;
		}

	}
}
