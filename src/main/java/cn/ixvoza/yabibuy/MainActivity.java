/*
 * Hosts the three bottom tabs. onCreate binds the views, gives the home ViewPager its pager
 * adapter, routes all three tab clicks through one shared listener and then selects the home tab.
 * selectTab is the one place that changes what is shown: it recolours the three labels, shows
 * either the home pager or the main_content container, and for the other two tabs commits a fresh
 * fragment into main_content. onResume and onPause report the screen to the analytics agent.
 */
package cn.ixvoza.yabibuy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ixvoza.yabibuy.adapter.HomeFragmentPagerAdapter;
import cn.ixvoza.yabibuy.base.BaseActivity;
import cn.ixvoza.yabibuy.feature.experience.ExperienceFragment;
import cn.ixvoza.yabibuy.feature.me.MeFragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 启动页，底部三个标签：首页（优惠 / 试用 / 活动 三页的ViewPager）、经验、我的。
 * 首页的ViewPager直接放在布局里；经验和我的放进 main_content，点标签时换成新的Fragment。
 */
public class MainActivity extends BaseActivity {

    private ViewPager homePager;
    private View content;
    private TextView tabHome;
    private TextView tabExperience;
    private TextView tabMe;

    /**
     * One listener serves all three tabs; selectTab tells them apart by comparing the clicked view
     * with the stored fields.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homePager = (ViewPager) findViewById(R.id.main_home_pager);
        content = findViewById(R.id.main_content);
        tabHome = (TextView) findViewById(R.id.tab_home);
        tabExperience = (TextView) findViewById(R.id.tab_experience);
        tabMe = (TextView) findViewById(R.id.tab_me);

        homePager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager()));
        tabHome.setOnClickListener(tabClickListener);
        tabExperience.setOnClickListener(tabClickListener);
        tabMe.setOnClickListener(tabClickListener);
        // Selecting home here puts the first screen into a known state: pink home label, pager
        // visible, content container hidden.
        selectTab(tabHome);
    }

    private void selectTab(View tab) {
        // Each label is compared by identity with the clicked view, so exactly one of the three
        // turns pink when the view is one of them.
        tabHome.setTextColor(getResources().getColor(tab == tabHome ? R.color.pink : R.color.black_1));
        tabExperience.setTextColor(getResources().getColor(tab == tabExperience ? R.color.pink : R.color.black_1));
        tabMe.setTextColor(getResources().getColor(tab == tabMe ? R.color.pink : R.color.black_1));
        if (tab == tabHome) {
            homePager.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            homePager.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // A new fragment instance is made on every tap, and replace drops whatever fragment
            // main_content held, so returning to a tab rebuilds its page.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, tab == tabExperience ? new ExperienceFragment() : new MeFragment())
                    .commit();
        }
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
