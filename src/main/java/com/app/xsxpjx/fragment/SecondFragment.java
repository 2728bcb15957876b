/*
 * Hosts two pages, a StarFragment1 and a MyADWebFragment1, in a ViewPager with a two-button
 * RadioGroup above it, and opens SearchVideoActivity from the tv_share view. The radio group and
 * the pager keep each other in step: checking rb_1 or rb_2 moves the pager to page 0 or 1, and
 * swiping to a page checks the matching button. The view, both child fragments and every listener
 * are built only on the first onCreateView, and later calls return that same view.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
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
import com.app.xsxpjx.activity.SearchVideoActivity;

public class SecondFragment extends Fragment {
    private View inflate;
    private ViewPager mViewPager;
    private StarFragment1 starFragment;
    private MyADWebFragment1 webFragment;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1,mRadioButton2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so later calls skip all setup and return the first
        // view with its adapter and listeners.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_second, container, false);
            starFragment = new StarFragment1();
            webFragment = new MyADWebFragment1();

            mViewPager = (ViewPager) inflate.findViewById(R.id.id_content);
            mRadioGroup= (RadioGroup) inflate.findViewById(R.id.radio_shenghe);
            mRadioButton1= (RadioButton) inflate.findViewById(R.id.rb_1);
            mRadioButton2= (RadioButton) inflate.findViewById(R.id.rb_2);
            inflate.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });


            // Any checked id other than rb_1, including rb_2, selects page 1, so a third button
            // would also land on the web page.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (radioGroup.getCheckedRadioButtonId()==R.id.rb_1){
                        mViewPager.setCurrentItem(0);
                    }else {
                        mViewPager.setCurrentItem(1);

                    }


                }
            });


            // The child fragment manager is used because the two pages are fragments nested inside
            // this one.
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    // Each request gets one of the two instances created above, and any position
                    // other than 0 gives the web page.
                    if (position == 0) {
                        return starFragment;
                    } else {
                        return webFragment;

                    }

                }

                @Override
                public int getCount() {
                    return 2;
                }


            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    if(position==0){
                        mRadioButton1.setChecked(true);
                    }else {
                        mRadioButton2.setChecked(true);

                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });
        }
        return inflate;
    }
    private void openSearch() {
        Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
        startActivity(intent);
    }

}
