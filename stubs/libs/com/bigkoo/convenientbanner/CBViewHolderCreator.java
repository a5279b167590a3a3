// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner), not served here.
package com.bigkoo.convenientbanner;

/**
 * 为每一页造一个 Holder
 */
public interface CBViewHolderCreator<H extends CBPageAdapter.Holder> {
    H createHolder();
}
