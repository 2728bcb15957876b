/*
 * Hosts two fragments in a two-page ViewPager, each created for the id passed in as "toyxiangid".
 * A two-button RadioGroup is kept in step with the visible page in both directions: checking a
 * button moves the pager, and selecting a page checks the matching button. The back view finishes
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
import com.app.xsxpjx.fragment.androidbzReFragment;
import com.app.xsxpjx.fragment.androidbzZXFragment;
import com.brimedor.utils.SharedPreUtils;

public class AndroidSecondActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private String order;
    private androidbzZXFragment meizuzuixinfragment;
    private androidbzReFragment meizuzuirefragment;

    private RadioButton mRadioButton1, mRadioButton2;
    private String mzid;

    private LinearLayout ll_ad_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_post_meizu);
        SharedPreUtils.getBoolean("cancelad");
        ll_ad_fullscreen = findViewById(R.id.ll_ad_fullscreen);

        Intent intent = getIntent();
        // Null if the extra is absent, and passed unchanged to both newInstance calls.
        mzid = intent.getStringExtra("toyxiangid");
        order = intent.getStringExtra("order");


        // Both fragments are built once here and handed to the adapter below, so each page always
        // gets the same instance for this id.
        meizuzuixinfragment = androidbzZXFragment.newInstance(mzid);
        meizuzuirefragment = androidbzReFragment.newInstance(mzid);

        mViewPager = (ViewPager) findViewById(R.id.id_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_shenghe);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_1);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rb_1 goes to page 1.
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
                // Any position other than 0 returns the second fragment, and a getCount of 2
                // limits positions to 0 and 1.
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
                // Page 0 checks rb_1 and page 1 checks rb_2, the inverse of the radio listener
                // above, so swipes and taps leave both controls showing the same tab.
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
