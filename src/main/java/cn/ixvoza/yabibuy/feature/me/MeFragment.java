/*
 * On each resume, decides from stored preferences whether a user is signed in. If so, it shows the
 * saved name and avatar; if not, it clears the stored login data and shows the login entry. Four
 * rows open the review, trial, login and settings screens. Page start and end go to the analytics
 * SDK under `mPageName`.
 */
package cn.ixvoza.yabibuy.feature.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseFragment;
import cn.ixvoza.yabibuy.util.PreferencesUtils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment {

    private final String mPageName = "MeFragment";

    @Bind(R.id.user_photo)
    CircleImageView userPhoto;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.login)
    TextView login;

    @OnClick(R.id.me_review)
    void onReviewClick() {
        Intent intent = new Intent(getActivity(), MeReviewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_trial)
    void onTrialClick() {
        Intent intent = new Intent(getActivity(), MeTrialActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login)
    void onLoginClick() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_set)
    void onSetClick() {
        Intent intent = new Intent(getActivity(), SetActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        // Views are only bound here; their state is set by `checkIsLogin` from `onResume`, which
        // runs after this.
        return view;
    }

    /**
     * 判断当前用户是否已登陆，未登陆则清空登录信息并显示登陆入口
     */
    public void checkIsLogin() {
        // A token alone is not enough: `isCompleted` must also be true, and ImproveActivity sets
        // it when the profile save returns code 1. A token with an incomplete profile falls to the
        // else branch and is wiped.
        if (!"".equals(PreferencesUtils.getString(getActivity(), "AUTH_TOKEN", ""))
                &&PreferencesUtils.getBoolean(activity,"isCompleted")
                ){
            userName.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            //设置用户头像，用户名
            userName.setText(PreferencesUtils.getString(getActivity(), "USER_NAME"));
            // With no stored `HEAD_IMG`, the avatar is not touched and keeps whatever image it
            // showed before.
            if (!PreferencesUtils.getString(getActivity(), "HEAD_IMG", "").isEmpty()) {
                Picasso.with(activity)
                        .load(PreferencesUtils.getString(getActivity(), "HEAD_IMG", ""))
                        .placeholder(R.drawable.me_default_head)
                        .error(R.drawable.me_default_head)
                        .into(userPhoto);
            }
        } else {
            // Clears the token, name and avatar URL so later checks see a logged-out user.
            PreferencesUtils.putString(activity,"AUTH_TOKEN","");
            PreferencesUtils.putString(activity,"USER_NAME","");
            PreferencesUtils.putString(activity,"HEAD_IMG","");

            // The avatar is reset here so that an image loaded by Picasso for an earlier login
            // does not stay on screen.
            userPhoto.setImageResource(R.drawable.me_default_head);
            userName.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Runs on every resume, so returning from LoginActivity or another screen refreshes the
        // name, avatar and login views.
        checkIsLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
