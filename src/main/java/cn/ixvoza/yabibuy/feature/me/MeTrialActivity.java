/*
 * My-trials screen: it sets the title bar and fills the pager from MeTrialPagerAdapter through
 * this activity's support fragment manager; resume and pause are reported to analytics.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.adapter.MeTrialPagerAdapter;
import cn.ixvoza.yabibuy.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的试用：MeTrialPagerAdapter 的四页（全部 / 申请中 / 申请成功 / 申请失败）
 */
public class MeTrialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_trial);
        initActionBar("我的试用");

        ViewPager viewPager = (ViewPager) findViewById(R.id.me_trial_pager);
        // The pages and their order come from the adapter, not from this screen.
        viewPager.setAdapter(new MeTrialPagerAdapter(getSupportFragmentManager()));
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
