package com.app.xsxpjx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.xsxpjx.R;

/**
 * Tab "文章": a ViewPager with one radio button per page, hosting HomeFragment, LizhiFragment,
 * ChunwanFragment, VedioFragment, MyThreeFragment and AndroidFenleiHPFragment.
 */
public class ArticalFragment1 extends Fragment {
    /**
     * The button order is the page order in getItem, and getCount uses this length. A new page
     * needs both a button here and a case there.
     */
    private static final int[] BUTTONS = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6};
    private View inflate;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept once built, so when the view is asked for again the pager, adapter and
        // listeners are not set up a second time.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_artical1, container, false);
            mViewPager = (ViewPager) inflate.findViewById(R.id.id_content);
            mRadioGroup = (RadioGroup) inflate.findViewById(R.id.radio_shenghe);
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < BUTTONS.length; i++) {
                        // Checking a button moves the pager. When onPageSelected checks the
                        // button, this asks for the page already shown, which the pager ignores,
                        // so the two listeners do not loop.
                        if (BUTTONS[i] == checkedId) mViewPager.setCurrentItem(i);
                    }
                }
            });
            // A page is built when the pager first needs it, so each page loads its data only
            // when it comes near the screen.
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                // The state adapter drops far pages and calls this again when they come back, so a
                // returning page is a new instance.
                @Override
                public Fragment getItem(int position) {
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new LizhiFragment();
                        case 2:
                            return new ChunwanFragment();
                        case 3:
                            return new VedioFragment();
                        case 4:
                            return new MyThreeFragment();
                        default:
                            // Position 5, the last button.
                            return new AndroidFenleiHPFragment();
                    }
                }

                @Override
                public int getCount() {
                    return BUTTONS.length;
                }
            });
            // A swipe checks the matching button, so the radio group follows the pager.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ((RadioButton) inflate.findViewById(BUTTONS[position])).setChecked(true);
                }
            });
        }
        return inflate;
    }
}
