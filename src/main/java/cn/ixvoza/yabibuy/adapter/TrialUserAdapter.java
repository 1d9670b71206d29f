/*
 * List adapter that the MVC helper fills page by page through notifyDataChanged, while getView
 * shows each datum's name in the platform single-line row and reuses convertView when one is
 * passed in.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvoza.yabibuy.rest.model.TrialUsers;

import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用申请人名单，每行只显示名字（系统的 simple_list_item_1 行布局）
 */
public class TrialUserAdapter extends BaseAdapter implements IDataAdapter<List<TrialUsers.Datum>> {

    /**
     * Backing rows; getData hands out this same list, so callers see later pages appended to it.
     */
    private List<TrialUsers.Datum> items = new ArrayList<>();

    private LayoutInflater inflater;

    public TrialUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TrialUsers.Datum getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return convertView;
    }

    @Override
    public void notifyDataChanged(List<TrialUsers.Datum> data, boolean isRefresh) {
        // 刷新时替换，加载更多时追加
        if (isRefresh)
            items.clear();
        // With isRefresh false, a page of 20 after a first page of 20 gives 40 rows; with
        // isRefresh true the list holds only the new 20.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<TrialUsers.Datum> getData() {
        return items;
    }
}
