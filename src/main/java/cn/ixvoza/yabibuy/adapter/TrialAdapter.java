/*
 * Shows the list of trial goods, one row per TrialGoodsList.Datum, with picture, name, a count and
 * an online-status label. notifyDataChanged fills the single items list, which getCount, getItem,
 * getItemId and getView read. getView inflates a row once, caches its four views in a ViewHolder
 * held in the view tag, and rebinds them on every call.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.rest.model.TrialGoodsList;

import com.shizhefei.mvc.IDataAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TrialAdapter extends BaseAdapter implements IDataAdapter<List<TrialGoodsList.Datum>> {
    private List<TrialGoodsList.Datum> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public TrialAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TrialGoodsList.Datum getItem(int position) {
        // Returns the typed Datum, which getView uses to read the count without a cast.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the goods' own ids.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the list parent without attaching, so the row's layout parameters
            // from item_trail are applied while the list adds the view itself.
            convertView = inflater.inflate(R.layout.item_trail, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_act);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_online_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A blank or whitespace-only image URL skips Picasso and shows the default image directly,
        // after cancelling a load still pending for this recycled row.
        if (items.get(position).getImg().trim().length() != 0)
            Picasso.with(mContext)
                    .load(items.get(position).getImg())
                    .placeholder(R.drawable.default_ad_image)
                    .error(R.drawable.default_ad_image)
                    .into(viewHolder.pic);
        else {
            Picasso.with(mContext).cancelRequest(viewHolder.pic);
            viewHolder.pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_ad_image));
        }

        // Not started and ended both use the black_1 background, and applying uses pink. Any other
        // status leaves the background unchanged.
        switch (items.get(position).getOnlineStatusCH()) {
            case "未开始":
                viewHolder.status.setBackgroundColor(mContext.getResources().getColor(R.color.black_1));
                break;
            case "已结束":
                viewHolder.status.setBackgroundColor(mContext.getResources().getColor(R.color.black_1));
                break;
            case "申请中":
                viewHolder.status.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                break;
            default:
                break;
        }
        // The label text is the status string itself, whichever branch ran.
        viewHolder.status.setText(items.get(position).getOnlineStatusCH());

        viewHolder.title.setText(items.get(position).getName());
        // trail_count is a format resource filled with this item's count.
        viewHolder.count.setText(String.format(mContext.getResources().getString(R.string.trail_count), getItem(position).getCount()));

        return convertView;
    }

    @Override
    public void notifyDataChanged(List<TrialGoodsList.Datum> data, boolean isRefresh) {
        // A refresh clears first so the page replaces the rows; otherwise it is appended, so 10
        // rows plus 10 gives getCount 20.
        if (isRefresh)
            items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter reads, not a copy.
     */
    public List<TrialGoodsList.Datum> getData() {
        return items;
    }

    /**
     * Fields are public and filled directly in getView right after inflation, not by a
     * constructor.
     */
    public final class ViewHolder {
        public ImageView pic;
        public TextView title;
        public TextView count;
        public TextView status;
    }
}
