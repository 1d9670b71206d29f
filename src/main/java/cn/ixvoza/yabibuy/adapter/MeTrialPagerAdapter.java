/*
 * Supplies four tabs of the user's trial applications, each a MeTrialFragment created with a
 * status string. getPageTitle and getItem switch on the same positions, so title and argument stay
 * paired: 0 is all with an empty string, 1 applying with APPLYING, 2 success with APPLYSUCCESS, 3
 * failure with APPLYFAIL.
 */
package cn.ixvoza.yabibuy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixvoza.yabibuy.feature.me.MeTrialFragment;

public class MeTrialPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in both switches. Positions outside 0 to 3 fall through to a null title
     * and a null fragment.
     */
    final int PAGE_COUNT = 4;

    public MeTrialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "申请中";
                break;
            case 2:
                title = "申请成功";
                break;
            case 3:
                title = "申请失败";
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        MeTrialFragment fragment = null;
        switch (position) {
            case 0:
                fragment = MeTrialFragment.newInstance("");
                break;
            case 1:
                fragment = MeTrialFragment.newInstance("APPLYING");
                break;
            case 2:
                fragment = MeTrialFragment.newInstance("APPLYSUCCESS");
                break;
            case 3:
                fragment = MeTrialFragment.newInstance("APPLYFAIL");
                break;
        }
        return fragment;
    }
}
