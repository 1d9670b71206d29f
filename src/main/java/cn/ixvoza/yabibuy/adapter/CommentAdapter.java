/*
 * Lists comments in a ListView, each row showing the author's nickname, a friendly form of the
 * creation time, the text, and a nested ChildListView of replies. notifyDataChanged replaces or
 * extends the comment list and triggers a redraw. getView reuses rows through ViewHolder and, for
 * a comment with replies, builds a fresh ReviewItemAdapter over that comment's reply list. Reply
 * rows are numbered from one and show the nickname and content joined by a full-width colon.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.rest.model.MeCommentListItem;
import cn.ixvoza.yabibuy.util.TimeUtil;
import cn.ixvoza.yabibuy.view.ChildListView;

import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements IDataAdapter<List<MeCommentListItem>> {
    private Context mContext;
    private List<MeCommentListItem> mList = new ArrayList<>();
    /**
     * Holds only the reply adapter made by the latest getView call that found replies; each row's
     * nested list keeps its own adapter through setAdapter.
     */
    private ReviewItemAdapter mItemAdapter;


    public CommentAdapter(Context context) {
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
        // Row ids come from the comment's id, not its position.
        return mList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list does not supply layout parameters for the
            // item's root element.
            v = LayoutInflater.from(mContext).inflate(R.layout.review_listview_item, null);  // 得到list指定的item的view
            holder = new ViewHolder((ViewGroup) v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // A null or empty reply list hides the nested list; both branches set the visibility, so a
        // recycled row does not keep the state left by an earlier comment.
        if (mList.get(position).getReplyTo() == null || mList.get(position).getReplyTo().size() == 0) {
            holder.othersLv.setVisibility(View.GONE);   // 设置listview item中的listview不显示
        } else {    // 有回复
            mItemAdapter = new ReviewItemAdapter();
            mItemAdapter.setList(mList.get(position).getReplyTo());
            holder.othersLv.setAdapter(mItemAdapter);   // 其余用户回复给评论的适配器
            holder.othersLv.setVisibility(View.VISIBLE);
        }

        holder.contentTv.setText(mList.get(position).getContent());     // 主要内容
        holder.reviewerTv.setText(mList.get(position).getNickName());   // 评论发表者的用户昵称
        holder.timeTv.setText(TimeUtil.friendlyTime(mList.get(position).getCreatedTime()));   // 评论发表时间

        return v;
    }

    @Override
    public void notifyDataChanged(List<MeCommentListItem> meCommentListItems, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(meCommentListItems);
        notifyDataSetChanged();
    }

    @Override
    public List<MeCommentListItem> getData() {
        return mList;
    }

    // 评论主要内容,评论发表者名称，发表时间，listview
    private class ViewHolder{
        ChildListView othersLv; // 存放其他用户回复给评论的listView
        TextView reviewerTv;    // 评论发表者
        TextView timeTv;        // 评论发表时间
        TextView contentTv;     // 主要评论内容

        /**
         * Looks up the four child views once for each inflated row.
         */
        public ViewHolder(ViewGroup group) {
            reviewerTv = (TextView) group.findViewById(R.id.review_item_name);
            timeTv = (TextView) group.findViewById(R.id.review_item_time);
            contentTv = (TextView) group.findViewById(R.id.review_item_content);

            othersLv = (ChildListView) group.findViewById(R.id.review_item_listview);
        }
    }

    /**
     * 其他用户回复给评论的适配器
     */
    private class ReviewItemAdapter extends BaseAdapter {
        /**
         * Null until setList is called; getCount treats null as zero rows.
         */
        private List<MeCommentListItem> list;   // 其他用户回复给评论的数据集合

        public void setList(List<MeCommentListItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ItemViewHolder ivHolder;
            if (convertView == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.review_item_listview_item, null);
                ivHolder = new ItemViewHolder((ViewGroup) v);
                v.setTag(ivHolder);
            } else {
                v = convertView;
                ivHolder = (ItemViewHolder) convertView.getTag();
            }
            // The nickname and reply text are joined by a full-width colon, so nickname A with
            // content hi shows as A：hi.
            ivHolder.itemContentTv.setText(list.get(position).getNickName() + "：" + list.get(position).getContent());
            // Numbering starts at one: position 0 shows 1.
            ivHolder.itemOrderTv.setText(String.valueOf(position + 1));
            v.setEnabled(false);    // 子项不可点击
            // The listener captures the position from this bind and shows that reply's content in
            // a short toast.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, list.get(position).getContent(), Toast.LENGTH_SHORT).show();
                }
            });
            return v;
        }

        private class ItemViewHolder{   // 其他用户回复的评论内容
            TextView itemOrderTv;
            TextView itemContentTv;

            public ItemViewHolder(ViewGroup group) {
                itemContentTv = (TextView) group.findViewById(R.id.item_other_content);
                itemOrderTv = (TextView) group.findViewById(R.id.item_order);
            }


        }
    }



}
