/*
 * Hosts two fragments in a two-page ViewPager, both created from the "toyxiangid" extra, with a
 * two-button RadioGroup acting as tabs. The pager and the buttons drive each other: a checked
 * button selects its page, and a selected page checks its button. onCreate first calls
 * TimeControlUtils.CancerAd1 with this activity, then sets up the views. The back view finishes
 * the activity.
 */
package com.app.xsxpjx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.xsxpjx.R;
import com.app.xsxpjx.fragment.androidbzhpZRFragment;
import com.app.xsxpjx.fragment.androidbzhpZXFragment;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.brimedor.utils.SharedPreUtils;

public class AndroidSecondHPActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private String order;
    private androidbzhpZXFragment meizuzuixinfragment;
    private androidbzhpZRFragment meizuzuirefragment;

    private RadioButton mRadioButton1, mRadioButton2;
    private String mzid;

    private LinearLayout ll_ad_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_post_meizu);
        TimeControlUtils.CancerAd1(this);
        SharedPreUtils.getBoolean("cancelad");
        ll_ad_fullscreen = findViewById(R.id.ll_ad_fullscreen);


        Intent intent = getIntent();
        // Null if the extra is absent, and passed as is to both fragment factories.
        mzid = intent.getStringExtra("toyxiangid");
        order = intent.getStringExtra("order");


        // Created once per activity, so the adapter below returns these same two instances for
        // every request of a position.
        meizuzuixinfragment = androidbzhpZXFragment.newInstance(mzid);
        meizuzuirefragment = androidbzhpZRFragment.newInstance(mzid);

        mViewPager = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only rb_1 maps to page 0; any other checked id maps to page 1.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_1) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });

        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Position 0 yields the first fragment and any other position the second, while
                // getCount keeps positions to 0 and 1.
                if (i == 0) {

                    return meizuzuixinfragment;

                } else {

                    return meizuzuirefragment;

                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors the radio listener, so a swipe updates the checked button the same way a
                // tap updates the page.
                if (i == 0) {
                    mRadioButton1.setChecked(true);
                } else {
                    mRadioButton2.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
