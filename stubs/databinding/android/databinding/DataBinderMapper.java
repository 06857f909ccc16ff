// Stands in for the mapper that the data binding compiler generates for an app; the runtime
// itself (com.android.databinding:library) is served.
package android.databinding;

import android.view.View;

/**
 * Finds the binding class of an inflated data binding layout, as the runtime's DataBindingUtil
 * asks. The compiler names it after the layout: layout_by_shop is bound by
 * <app package>.databinding.LayoutByShopBinding, and the layout's root carries the tag
 * "layout/layout_by_shop_0". Only the path the app takes is here: DataBindingUtil.inflate of a
 * layout with no parent to attach to.
 */
class DataBinderMapper {
    /** The app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        Object tag = view.getTag();
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        StringBuilder className = new StringBuilder(view.getContext().getPackageName()).append(".databinding.");
        for (String word : name.split("_")) {
            className.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        className.append("Binding");
        try {
            return (ViewDataBinding) Class.forName(className.toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding for layout " + name, e);
        }
    }
}
