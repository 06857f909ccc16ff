// Stands in for the interface that the data binding compiler generates for an app; the runtime
// itself (com.android.databinding:library) is served.
package android.databinding;

/**
 * Would give the instance binding adapters of the app's layouts; the app's one binding
 * (LayoutByShopBinding) binds no values, so there are none.
 */
public interface DataBindingComponent {
}
