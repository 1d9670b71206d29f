/*
 * Drives a RecyclerView of discount goods with optional header, footer and empty-state views
 * around the item rows. getItemViewType maps each position to a type code, and onCreateViewHolder
 * turns each code into a holder: item rows are inflated from a layout, while header, footer and
 * empty holders wrap the stored View objects as they are. Only item rows are bound with data,
 * after shifting the position past the header. New data comes in through notifyDataChanged.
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
 * 首页优惠商品列表适配器
 */
public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DiscountGoodsList.Datum>> {


    // 数据集合
    private List<DiscountGoodsList.Datum> goods = new ArrayList<>();

    /**
     * Header, footer and empty view each count as at most one row, present only when the field is
     * non-null.
     */
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    // 视图容器
    private LayoutInflater inflater;

    private Context mContext;

    public DiscountAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // Type codes are 0 header, 1 footer, 2 item and 3 empty; they must match what
        // getItemViewType returns, and any other code throws.
        if (viewType == 2) {
            v = inflater.inflate(R.layout.item_discount_good, parent, false);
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
        // Only item holders receive data; header, footer and empty views are shown as supplied.
        if (holder instanceof ItemHolder) {
            final DiscountGoodsList.Datum dataItem = getItem(position);
            // When the URL is null or blank, no load is started and a recycled row gets the
            // default image back instead of the previous item's picture.
            if (dataItem.getPicUrl() != null
                    &&dataItem.getPicUrl().trim().length() != 0) {
                Picasso.with(mContext).load(dataItem.getPicUrl()).placeholder(R.drawable.default_image_small)
                        .error(R.drawable.default_image_small).into(((ItemHolder) holder).goodImg);
            } else {
                Picasso.with(mContext).cancelRequest(((ItemHolder) holder).goodImg);
                ((ItemHolder) holder).goodImg.setImageResource(R.drawable.default_image_small);
            }
            ((ItemHolder) holder).typeFrom.setText(String.format(mContext.getResources().getString(R.string.type_from),"优惠",dataItem.getSource()));
            ((ItemHolder) holder).time.setText(TimeUtil.timeConver(dataItem.getCreateTime()));
            ((ItemHolder) holder).title.setText(dataItem.getTitle());
            ((ItemHolder) holder).point.setText(dataItem.getKeyPoint());
            ((ItemHolder) holder).count.setText(String.valueOf(dataItem.getCommentNum()));

        } else if (holder instanceof HeaderHolder) {
        } else if (holder instanceof FooterHolder) {
        } else if (holder instanceof EmptyHolder) {
        }
    }

    @Override
    public int getItemCount() {
        final int size = goods.size();

        final int count;
        // With no goods and an empty view set, the empty view is the only row and header and
        // footer are left out; otherwise the count is goods plus one for each present header or
        // footer, so 10 goods with both give 12.
        if (size == 0 && mEmptyView != null) {
            count = 1;
        } else {
            count = size + getHeadViewSize() + getFooterViewSize();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        final int size = goods.size();
        final int type;
        // Example with a header and 10 goods: position 0 is type 0, positions 1 to 10 are type 2,
        // and position 11, which exists only with a footer, is type 1.
        if (size == 0 && mEmptyView != null) {
            type = 3;
        } else {
            if (position < getHeadViewSize()) {
                type = 0;
            } else if (position >= getHeadViewSize() + goods.size()) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    /**
     * 返回headview数量
     */
    private int getHeadViewSize() {
        return mHeaderView == null ? 0 : 1;
    }

    /**
     * 返回footerview数量
     */
    private int getFooterViewSize() {
        return mFooterView == null ? 0 : 1;
    }

    private DiscountGoodsList.Datum getItem(int position) {
        // Subtracts the header row so the list index lines up: with a header, position 1 reads
        // goods[0].
        return goods.get(position - getHeadViewSize());
    }

    /**
     * Reports one insertion at position 0, where getItemViewType now places the header.
     */
    public void addHeader(View header) {
        this.mHeaderView = header;
        notifyItemInserted(0);
    }

    @Override
    public void notifyDataChanged(List<DiscountGoodsList.Datum> data, boolean isRefresh) {
        // isRefresh clears the goods so data replaces them; otherwise it is appended, and the
        // whole list is redrawn either way.
        if (isRefresh) {
            goods.clear();
        }
        goods.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<DiscountGoodsList.Datum> getData() {
        return goods;
    }

    /**
     * Checks the goods alone, ignoring header, footer and empty views, so it can be true while
     * getItemCount is not zero.
     */
    @Override
    public boolean isEmpty() {
        return goods.isEmpty();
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
     * Caches the child views of one inflated item row so binding skips the lookups.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView goodImg;
        TextView typeFrom;
        TextView time;
        TextView title;
        TextView point;
        TextView count;

        public ItemHolder(View itemView) {
            super(itemView);

            goodImg = (ImageView) itemView.findViewById(R.id.iv_good);
            typeFrom = (TextView) itemView.findViewById(R.id.tv_type_from);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            point = (TextView) itemView.findViewById(R.id.tv_point);
            count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
