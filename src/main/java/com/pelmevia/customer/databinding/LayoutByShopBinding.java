/*
 * Typed view holder for the layout_by_shop layout. The constructor walks the inflated tree once,
 * using the ids listed in sViewsWithIds, and casts each slot of the returned array to a public
 * field, so callers reach views without findViewById. The layout declares no binding variables or
 * expressions. So setVariable ignores its input, and a rebind only clears the dirty flag. Use
 * inflate to create the view tree, or bind to wrap a root that has already been inflated and
 * carries this layout's tag.
 */
package com.pelmevia.customer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.sku.view.KeyboardListenLayout;
import com.pelmevia.customer.views.sku.view.SkuSelectScrollView;

public class LayoutByShopBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is the root,
     * which has no entry here. Ids fill slots 1 to 11, so the array needs 12 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView btnSkuQuantityMinus;
    @NonNull
    public final TextView btnSkuQuantityPlus;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etSkuQuantityInput;
    @NonNull
    public final ImageView ivSkuLogo;
    @NonNull
    public final KeyboardListenLayout layoutKeyboard;
    @NonNull
    public final LinearLayout llSkuPrice;
    /**
     * The root LinearLayout. It is private because it only anchors the binding, not callers.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SkuSelectScrollView scrollSkuList;
    @NonNull
    public final TextView tvSkuQuantityLabel;
    @NonNull
    public final TextView tvSkuSellingPrice;
    @NonNull
    public final TextView tvTitle;
    /**
     * Starts at -1 so a new binding reports pending bindings at once. invalidateAll sets it to 1
     * and executeBindings resets it to 0. Every read and write holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.layout_keyboard, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.ll_sku_price, 3);
        sViewsWithIds.put(R.id.tv_sku_selling_price, 4);
        sViewsWithIds.put(R.id.tv_sku_quantity_label, 5);
        sViewsWithIds.put(R.id.btn_sku_quantity_minus, 6);
        sViewsWithIds.put(R.id.et_sku_quantity_input, 7);
        sViewsWithIds.put(R.id.btn_sku_quantity_plus, 8);
        sViewsWithIds.put(R.id.scroll_sku_list, 9);
        sViewsWithIds.put(R.id.btn_submit, 10);
        sViewsWithIds.put(R.id.iv_sku_logo, 11);
    }

    public LayoutByShopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 12 must equal the root plus the number of ids in the static block. If a view is
        // added to the map without raising the count, its index falls outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnSkuQuantityMinus = (TextView) bindings[6];
        this.btnSkuQuantityPlus = (TextView) bindings[8];
        this.btnSubmit = (Button) bindings[10];
        this.etSkuQuantityInput = (EditText) bindings[7];
        this.ivSkuLogo = (ImageView) bindings[11];
        this.layoutKeyboard = (KeyboardListenLayout) bindings[1];
        this.llSkuPrice = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done. setRootTag then attaches this
        // binding to the root so it can be found from the view later.
        this.mboundView0.setTag(null);
        this.scrollSkuList = (SkuSelectScrollView) bindings[9];
        this.tvSkuQuantityLabel = (TextView) bindings[5];
        this.tvSkuSellingPrice = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. Because executeBindings writes nothing,
        // the only effect is that the flag is reset.
        invalidateAll();
    }

    @NonNull
    public static LayoutByShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutByShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding. When attachToRoot is false,
        // the parent is used only for layout parameters.
        return (LayoutByShopBinding) DataBindingUtil.inflate(inflater, R.layout.layout_by_shop, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutByShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutByShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not applied until the view
        // is added to a container.
        return bind(inflater.inflate(R.layout.layout_by_shop, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutByShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutByShopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/layout_by_shop_0" is accepted. A null tag or any other tag
        // fails equals and throws, instead of mapping views by the wrong ids.
        if (!"layout/layout_by_shop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutByShopBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is reported as accepted and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and cleared under the lock. Nothing uses the old value, because
            // the layout has no expressions to evaluate.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
