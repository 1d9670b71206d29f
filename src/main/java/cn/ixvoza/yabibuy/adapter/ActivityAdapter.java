/*
 * Feeds a ListView with activity entries, each row showing a picture, a name and a status label
 * whose background colour depends on the status text. Data arrives through the IDataAdapter
 * callback notifyDataChanged, which replaces or extends the backing list before asking the list to
 * redraw. getView reuses rows through a ViewHolder stored in each row view's tag.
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
import cn.ixvoza.yabibuy.rest.model.ActivityGoodsList;

import com.shizhefei.mvc.IDataAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter implements IDataAdapter<List<ActivityGoodsList.Datum>> {

    private List<ActivityGoodsList.Datum> items = new ArrayList<>();

    private LayoutInflater inflater; // 视图容器

    private Context mContext;
    public ActivityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ActivityGoodsList.Datum getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a fresh row view is inflated and has its children looked up; a recycled one gets
        // its holder back from the tag, so the findViewById calls run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_act);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.status = (TextView) convertView.findViewById(R.id.tv_online_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty or whitespace-only URL skips Picasso and sets the default image directly.
        if (items.get(position).getPicUrl().trim().length() != 0) {
            Picasso.with(mContext).load(items.get(position).getPicUrl()).placeholder(R.drawable.default_ad_image)
                    .error(R.drawable.default_ad_image).into(holder.pic);
        } else {
            holder.pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_ad_image));
        }
        // Not-started and ended entries share the black_1 background and ongoing ones get pink;
        // any other status text leaves the background unchanged.
        switch (items.get(position).getStatusCN()){
            case "未开始":
                holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.black_1));
                break;
            case "进行中":
                holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
                break;
            case "已结束":
                holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.black_1));
                break;
            default:
                break;
        }
        holder.status.setText(items.get(position).getStatusCN());
        holder.title.setText(items.get(position).getName());
        return convertView;
    }

    @Override
    public void notifyDataChanged(List<ActivityGoodsList.Datum> data, boolean isRefresh) {
        // On refresh the old entries are dropped so data replaces them; otherwise data is appended
        // after the current entries.
        if (isRefresh) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public List<ActivityGoodsList.Datum> getData() {
        return items;
    }

    public final class ViewHolder {
        public ImageView pic;
        public TextView title;
        public TextView status;
    }

}
