// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner carousel
// library): returns a new Holder for each page the carousel builds.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {

    /** @return a new {@link Holder} */
    Object createHolder();
}
