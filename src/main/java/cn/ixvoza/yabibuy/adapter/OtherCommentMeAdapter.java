/*
 * Feeds a ListView with comments other users made to the current user, one row per
 * MeCommentListItem. notifyDataChanged replaces or extends mList, which the BaseAdapter methods
 * and getView all read. getView recycles rows through a ViewHolder kept in the view tag. It puts
 * the other user's name, friendly time and content on top, the first replyTo entry in the user's
 * own line, and the subject title below. Tapping the title opens the detail screen chosen by the
 * item's type.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.feature.experience.ExperienceDetailActivity;
import cn.ixvoza.yabibuy.feature.home.active.ActiveDetailActivity;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountDetailActivity;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
import cn.ixvoza.yabibuy.util.TimeUtil;

import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherCommentMeAdapter extends BaseAdapter implements IDataAdapter<List<MeCommentListItem>> {

    /**
     * Backing list for every read; getData returns this same instance, not a copy.
     */
    private List<MeCommentListItem> mList = new ArrayList<>();

    private LayoutInflater mInflater;

    private Context mContext;

    public OtherCommentMeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' own ids.
        return mList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent. A recycled convertView reuses the holder already stored in
            // its tag.
            convertView = mInflater.inflate(R.layout.review_me_listview_item, null);
            viewHolder = new ViewHolder((ViewGroup) convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.otherNameTv.setText(mList.get(position).getNickName());
        viewHolder.timeTv.setText(TimeUtil.friendlyTime(mList.get(position).getCreatedTime()));
        viewHolder.otherReviewTv.setText(mList.get(position).getContent());
        // Only the first replyTo entry is shown in the user's own line, as "nickname：content".
        // Without one the line is cleared, because a recycled view may still hold another row's.
        if (mList.get(position).getReplyTo() != null && mList.get(position).getReplyTo().size() > 0)
            viewHolder.meReviewTv.setText(mList.get(position).getReplyTo().get(0).getNickName() + "：" + mList.get(position).getReplyTo().get(0).getContent());
        else
            viewHolder.meReviewTv.setText("");

        viewHolder.originalTv.setText(mList.get(position).getSubjectTitle());
        // The listener reads mList at click time through the captured position. A type other than
        // experience, discount or activity returns before the null Intent is touched, so nothing
        // opens.
        viewHolder.originalTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (mList.get(position).getType().equals("experience")) {
                    intent = new Intent(mContext,ExperienceDetailActivity.class);
                } else if (mList.get(position).getType().equals("discount")) {
                    intent = new Intent(mContext, DiscountDetailActivity.class);
                } else if (mList.get(position).getType().equals("activity")) {
                    intent = new Intent(mContext, ActiveDetailActivity.class);

                } else {
                    return;
                }
                // Each detail screen gets the subject id under the goodId key.
                intent.putExtra("goodId",mList.get(position).getSubjectId());

                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataChanged(List<MeCommentListItem> meCommentListItems, boolean isRefresh) {
        // A refresh clears before adding, so the page replaces the rows; otherwise it is appended,
        // so 15 rows plus 5 gives getCount 15 + 5 = 20.
        if (isRefresh)
            mList.clear();
        mList.addAll(meCommentListItems);
        notifyDataSetChanged();
    }

    /**
     * Changes made through the returned list show up in getView, but only after
     * notifyDataSetChanged redraws the rows.
     */
    public List<MeCommentListItem> getData() {
        return mList;
    }

    /**
     * Caches the five text views of one inflated row so rebinding skips findViewById.
     */
    private class ViewHolder {
        private TextView otherNameTv;
        private TextView timeTv;
        private TextView meReviewTv;
        private TextView originalTv;
        private TextView otherReviewTv;

        public ViewHolder(ViewGroup convertView) {
            otherNameTv = (TextView) convertView.findViewById(R.id.review_item_other_name);
            timeTv = (TextView) convertView.findViewById(R.id.review_item_time);
            meReviewTv = (TextView) convertView.findViewById(R.id.review_item_my_content);
            otherReviewTv = (TextView) convertView.findViewById(R.id.review_item_other_content);
            originalTv = (TextView) convertView.findViewById(R.id.review_item_original);

        }
    }
}
