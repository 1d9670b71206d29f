/*
 * Drives a RecyclerView of trial goods, reusing the DiscountGoodsList entry type, with optional
 * header, footer and empty-state rows. getItemViewType decides each position's type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only item rows with
 * picture, creation time, title and comment count. notifyDataChanged replaces or extends the list
 * and redraws everything.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.rest.model.DiscountGoodsList;
import cn.ixvoza.yabibuy.util.TimeUtil;

import com.shizhefei.mvc.IDataAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验试用适配器
 */
public class ExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DiscountGoodsList.Datum>> {

    // 数据集合
    private List<DiscountGoodsList.Datum> mList = new ArrayList<>();

    /**
     * Each of these adds exactly one row when non-null, and the View object itself becomes that
     * row.
     */
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    // 视图容器
    private LayoutInflater inflater;

    private Context mContext;

    public ExperienceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // Codes 0 to 3 stand for header, footer, item and empty, the same numbering
        // getItemViewType returns; any other value throws a RuntimeException.
        if (viewType == 2) {
            v = inflater.inflate(R.layout.item_experience, parent, false);
            holder = new ItemHolder(v);
        } else if (viewType == 0) {   // 创建顶部headerview
            v = mHeaderView;
            holder = new HeaderHolder(v);
        } else if (viewType == 1) {   // 创建底部footerview
            v = mFooterView;
            holder = new FooterHolder(v);
        } else if (viewType == 3) {
            v = mEmptyView;
            holder = new EmptyHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, footer and empty rows are not bound; they display their views as given.
        if (holder instanceof ItemHolder) {
            final DiscountGoodsList.Datum dataItem = getItem(position);
            // A blank or whitespace-only URL starts no load; the row gets the default image back.
            if (dataItem.getPicUrl().trim().length() != 0) {
                Picasso.with(mContext).load(dataItem.getPicUrl()).placeholder(R.drawable.default_image_small)
                        .error(R.drawable.default_image_small).into(((ItemHolder) holder).proImage);
            } else {
                Picasso.with(mContext).cancelRequest(((ItemHolder) holder).proImage);
                ((ItemHolder) holder).proImage.setImageResource(R.drawable.default_image_small);
            }
            ((ItemHolder) holder).time.setText(TimeUtil.timeConver(dataItem.getCreateTime()));
            ((ItemHolder) holder).title.setText(dataItem.getTitle());
            ((ItemHolder) holder).count.setText(String.valueOf(dataItem.getCommentNum()));
        } else if (holder instanceof HeaderHolder) {
        } else if (holder instanceof FooterHolder) {
        } else if (holder instanceof EmptyHolder) {
        }
    }

    @Override
    public int getItemCount() {
        final int size = mList.size();

        final int count;
        // An empty list with an empty view gives exactly one row and leaves out header and footer;
        // otherwise, for example, 5 entries plus a header and no footer give 6 rows.
        if (size == 0 && mEmptyView != null) {
            count = 1;
        } else {
            count = size + getHeadViewSize() + getFooterViewSize();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        final int size = mList.size();
        final int type;
        // Type 3 covers the single row in the empty case; otherwise, with a header and 5 entries,
        // position 0 is the header, 1 to 5 are items, and 6 would be the footer.
        if (size == 0 && mEmptyView != null) {
            type = 3;
        } else {
            if (position < getHeadViewSize()) {
                type = 0;
            } else if (position >= getHeadViewSize() + mList.size()) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    private int getHeadViewSize() {
        return mHeaderView == null ? 0 : 1;
    }

    private int getFooterViewSize() {
        return mFooterView == null ? 0 : 1;
    }

    private DiscountGoodsList.Datum getItem(int position) {
        // With a header present, position 1 reads mList[0]; without one, positions map directly.
        return mList.get(position - getHeadViewSize());
    }

    public void addHeader(View header) {
        // Announces one inserted row at position 0, where getItemViewType now puts the header.
        this.mHeaderView = header;
        notifyItemInserted(0);
    }

    @Override
    public void notifyDataChanged(List<DiscountGoodsList.Datum> experiences, boolean isRefresh) {
        // A refresh empties the list before adding, so experiences replace the old entries;
        // otherwise they are appended.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(experiences);
        notifyDataSetChanged();
    }

    @Override
    public List<DiscountGoodsList.Datum> getData() {
        return mList;
    }

    /**
     * True when there are no entries, even if the header, footer or empty view still take up rows.
     */
    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the image, time, title and count views once, when the row is created.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView proImage;
        TextView time;
        TextView title;
        TextView count;

        public ItemHolder(View itemView) {
            super(itemView);
            // 体验试用的实体
            proImage = (ImageView) itemView.findViewById(R.id.ex_image);
            time = (TextView) itemView.findViewById(R.id.ex_time);
            title = (TextView) itemView.findViewById(R.id.ex_title);
            count = (TextView) itemView.findViewById(R.id.ex_count);
        }
    }

}
