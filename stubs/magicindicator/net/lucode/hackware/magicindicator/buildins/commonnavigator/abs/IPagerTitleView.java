// Stands in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A page title; it is a View that shows whether its page is selected.
 */
public interface IPagerTitleView {
    void onSelected(boolean selected);

    /** Left edge of the title's text within the view. */
    int getContentLeft();

    /** Right edge of the title's text within the view. */
    int getContentRight();
}
