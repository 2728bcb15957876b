// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner carousel
// library): a tap on a page, with the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
