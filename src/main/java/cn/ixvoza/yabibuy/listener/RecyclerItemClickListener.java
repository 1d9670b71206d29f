/*
 * Turns taps on RecyclerView rows into callbacks. Every touch event passes through
 * onInterceptTouchEvent, where the row under the finger is looked up and the gesture detector
 * decides whether the event ends a single tap. When it does, the listener gets the row view and
 * its adapter position; the event itself is never intercepted.
 */
package cn.ixvoza.yabibuy.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的单击：轻点一行时回调这一行的View和它在adapter中的位置（含头部）
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;

    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With this override, the detector's onTouchEvent returns true on the finger-up of
                // a tap, and that is the only signal the listener uses.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition gives NO_POSITION (-1) for a row that is being removed, and
            // that value is passed on as it is.
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // 不拦截，滑动和行内控件照常处理
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
