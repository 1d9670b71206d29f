/*
 * ListView that intercepts every touch, so the views inside its rows receive no touch events.
 */
package cn.ixvoza.yabibuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 行里放着ChildListView的外层列表。ChildListView只做展示（不滚动、子项不可点），
 * 所以触摸全部由外层自己处理：滑动列表，点在回复区域上也算点了整行。
 */
public class ParentListView extends ListView {

    public ParentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event routes the whole gesture to this list's own onTouchEvent.
        return true;
    }
}
