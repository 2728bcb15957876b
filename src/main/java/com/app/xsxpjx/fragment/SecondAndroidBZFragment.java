/*
 * Hosts two child pages in a ViewPager, with AndroidFenleiFragment at index 0 and
 * Android360HPFragment at index 1. A two-button RadioGroup is kept in step with the pager: a
 * button press changes the page, and a swipe checks the matching button. A search button opens
 * SearchAndroidSPBZActivity. It is made visible when either SplashActivity.istime or
 * SplashActivity.isverson is set. The view and both child fragments are built once and reused on
 * later onCreateView calls.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.activity.SearchAndroidSPBZActivity;
import com.app.xsxpjx.beans.OpenModle;
import com.app.xsxpjx.utils.TimeControlUtils;

public class SecondAndroidBZFragment extends Fragment {
    private View inflate;
    private AndroidFenleiFragment fenleiFragment;
    private Android360HPFragment hpFragment;
    private OpenModle open;
    private FragmentTransaction fragmentTransaction;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, including calls that return the cached view.
        TimeControlUtils.CancerAd1(getActivity());
        if (inflate==null){
            inflate = inflater.inflate(R.layout.layout_second_bz, container, false);
            open = OpenModle.getOpen();
            hpFragment=new Android360HPFragment();
            fenleiFragment=new AndroidFenleiFragment();
            mViewPager = (ViewPager)inflate.findViewById(R.id.id_content);
            mRadioGroup = (RadioGroup)inflate. findViewById(R.id.radio_shenghe);
            mRadioButton1 = (RadioButton)inflate. findViewById(R.id.rb_1);
            mRadioButton2 = (RadioButton)inflate. findViewById(R.id.rb_2);
            // rb_1 selects page 0, and any other checked id, including none, selects page 1.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (group.getCheckedRadioButtonId()==R.id.rb_1){
                        mViewPager.setCurrentItem(0);
                    }else {
                        mViewPager.setCurrentItem(1);
                    }

                }
            });
            // Uses the child fragment manager because the pages are nested in this fragment.
            // getItem hands back the two pre-built instances rather than new ones. The count must
            // stay 2 to match the two radio buttons.
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    if (position==0){
                        return fenleiFragment;
                    }else {
                        return hpFragment;
                    }
                }
                @Override
                public int getCount() {
                    return 2;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position==0){
                        mRadioButton1.setChecked(true);
                    }else {
                        mRadioButton2.setChecked(true);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            TextView tv_share = (TextView)inflate. findViewById(R.id.tv_share);
            // When neither flag is set, the button keeps the visibility given in the layout.
            if (SplashActivity.istime||SplashActivity.isverson){
                tv_share.setVisibility(View.VISIBLE);
            }
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),SearchAndroidSPBZActivity.class));
                }
            });

        }


        return inflate;
    }

    /**
     * Builds a plain-text message with the app's download link and opens the system share chooser
     * through ShareCompat.
     */
    private void share() {
        String shareText = "分享内容来自《相声小品精选》APP下载:" +
                "https://a.app.qq.com/o/simple.jsp?pkgname=" +
                "com.app.xsxpjx";
        ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText(shareText)
                .startChooser();
    }

}
