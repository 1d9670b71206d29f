/*
 * Supplies three home-screen pages to a ViewPager: discount, trial and activity fragments, each
 * built through its newInstance with two empty strings, with page titles matched by position.
 */
package cn.ixvoza.yabibuy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvoza.yabibuy.feature.home.active.ActivityFragment;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountFragment;
import cn.ixvoza.yabibuy.feature.home.trial.TrialFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must agree with getItem and getPageTitle, which cover positions 0 to 2 and return null for
     * any other position.
     */
    final int PAGE_COUNT = 3;

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "优惠";
            case 1:
                return "试用";
            case 2:
                return "活动";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return DiscountFragment.newInstance("","");
            case 1:
                return TrialFragment.newInstance("","");
            case 2:
                return ActivityFragment.newInstance("","");
        }
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
