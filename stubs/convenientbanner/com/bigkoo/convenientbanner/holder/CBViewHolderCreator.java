// Stands in for ConvenientBanner (com.bigkoo:convenientbanner), which Maven Central does not serve.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<VH extends Holder> {
    VH createHolder();
}
