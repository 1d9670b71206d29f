/*
 * Two-page review screen: onCreate sets the title and gives the pager an anonymous
 * FragmentPagerAdapter whose positions map to the two list fragments and their tab titles.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的点评：两页，"我的点评"（MeCommentFragment）和"回复我的"（OtherCommentMeFragment）
 */
public class MeReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_review);
        initActionBar("我的点评");

        ViewPager viewPager = (ViewPager) findViewById(R.id.me_review_pager);
        // FragmentPagerAdapter calls getItem only when the fragment for that position is not
        // already in the fragment manager, so each page is created once rather than on every
        // swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return MeCommentFragment.newInstance();
                }
                return OtherCommentMeFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 gets the second title, matching getItem.
                return position == 0 ? "我的点评" : "回复我的";
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
