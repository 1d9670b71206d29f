/*
 * Base activity for every screen: it stores itself in the activity field right after the framework
 * onCreate and offers a shared title-bar setup and a short toast.
 */
package cn.ixvoza.yabibuy.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvoza.yabibuy.R;

/**
 * 所有界面的基类：activity 在 super.onCreate 之后即可使用（子类用它做 Context 和 ButterKnife.bind）
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * 布局里的标题栏：返回键关闭界面，标题显示 title
     */
    protected void initActionBar(String title) {
        // The content view must be set first and must contain both the back button and the title
        // ids, because findViewById returns null for an id it cannot find.
        findViewById(R.id.action_bar_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.action_bar_textview_title)).setText(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
