/*
 * Builds the live-wallpaper tab once and keeps it for the fragment's life. The radio listener
 * moves the pager, and the pager listener checks the matching button. The loop between them ends
 * because selecting the page already shown, or checking a button already checked, fires no further
 * change. A header button opens the search screen with no extras.
 */
package com.app.xsxpjx.videowallper.fragment;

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
import com.app.xsxpjx.videowallper.activity.SearchVideoDetaiActivityNative;

/**
 * Tab "动态" (live wallpapers): a two-page ViewPager, 最新 (VideoZuiXinFragment) and 分类
 * (VideoWallPerFragment), kept in step with a two-button RadioGroup, and a search button.
 */
public class SecondVideoFragment extends Fragment {
    /**
     * Cached root view; once set, the fields below are already wired and onCreateView just returns
     * it.
     */
    private View inflate;
    /**
     * Both page instances are made once here and handed out by getItem, so the pager never builds
     * new ones.
     */
    private VideoZuiXinFragment zuiXinFragment;
    private VideoWallPerFragment wallPerFragment;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and both pages are created once and reused on later onCreateView calls.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_second_video, container, false);
            zuiXinFragment = new VideoZuiXinFragment();
            wallPerFragment = new VideoWallPerFragment();
            mViewPager = (ViewPager) inflate.findViewById(R.id.id_content);
            mRadioGroup = (RadioGroup) inflate.findViewById(R.id.radio_shenghe);
            mRadioButton1 = (RadioButton) inflate.findViewById(R.id.rb_1);
            mRadioButton2 = (RadioButton) inflate.findViewById(R.id.rb_2);
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id other than rb_1 maps to page 1; for example, checking rb_2 gives 1,
                    // so the pager shows 分类.
                    mViewPager.setCurrentItem(checkedId == R.id.rb_1 ? 0 : 1);
                }
            });
            // Uses the child fragment manager because the pages live inside this fragment, not
            // directly in the activity.
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the held fields rather than new fragments, so each page keeps the
                    // instance created above.
                    return position == 0 ? zuiXinFragment : wallPerFragment;
                }

                @Override
                public int getCount() {
                    // Fixed at two, matching the two radio buttons.
                    return 2;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // From pager to radio, so a swipe moves the checked button too.
                    (position == 0 ? mRadioButton1 : mRadioButton2).setChecked(true);
                }
            });
            inflate.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchVideoDetaiActivityNative.class));
                }
            });
        }
        return inflate;
    }
}
