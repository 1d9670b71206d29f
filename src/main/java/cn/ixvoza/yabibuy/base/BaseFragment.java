/*
 * Base fragment that caches its host activity on attach so subclasses and showToast can use it as
 * a Context.
 */
package cn.ixvoza.yabibuy.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 所有Fragment的基类：activity 在 onAttach 时取得，onCreate / onCreateView 中可用
 */
public class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Works only after onAttach; before that the activity field is still null.
     */
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
