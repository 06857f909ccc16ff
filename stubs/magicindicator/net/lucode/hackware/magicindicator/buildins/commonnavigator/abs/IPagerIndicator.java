// Stands in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Marks the selected title; it is a View laid over the row of titles.
 */
public interface IPagerIndicator {
    void onPageSelected(View title);
}
