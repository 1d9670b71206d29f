/*
 * Lists the user's trial applications, one row per MeTrial.Datum, with product image, name,
 * recipient, masked phone, address and a colour-coded status label. Data enters through
 * notifyDataChanged, which replaces or extends the single list mList that the BaseAdapter methods
 * and getView read. Rows are recycled through a ViewHolder stored in the view tag. Tapping a row
 * opens the trial detail screen for that goods id.
 */
package cn.ixvoza.yabibuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.feature.home.trial.TrialDetailActivity;
import cn.ixvoza.yabibuy.rest.model.MeTrial;

import com.shizhefei.mvc.IDataAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MeTrialAdapter extends BaseAdapter implements IDataAdapter<List<MeTrial.Datum>>{

    /**
     * Backing list shared by every adapter method; getData returns this same instance.
     */
    private List<MeTrial.Datum> mList = new ArrayList<>();

    private LayoutInflater inflater;

    private Context mContext;

    public MeTrialAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public void notifyDataChanged(List<MeTrial.Datum> meTrials, boolean isRefresh) {
        // A refresh clears the list so the new page replaces it; otherwise the page is appended,
        // so 10 existing rows plus 10 new ones give getCount 20.
        if (isRefresh)
            mList.clear();
        mList.addAll(meTrials);
        notifyDataSetChanged();
    }

    @Override
    public List<MeTrial.Datum> getData() {
        return mList;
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
        // Every position returns id 0, so this value does not identify a row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs each row's raw status at error level every time the row is bound.
        Log.e("MeTrailAdapter",mList.get(position).getStatus());
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent. A recycled convertView instead reuses the holder from its
            // tag.
            convertView = inflater.inflate(R.layout.me_trial_listview_item,null);
            viewHolder = new ViewHolder((ViewGroup) convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Picasso shows the default ad image while loading and again if the load fails. Calling
        // into on a recycled ImageView replaces any request still pending for it.
        Picasso.with(mContext)
                .load(mList.get(position).getImg())
                .placeholder(R.drawable.default_ad_image)
                .error(R.drawable.default_ad_image)
                .into(viewHolder.productImage);
        viewHolder.productName.setText(mList.get(position).getGoodsName());
        viewHolder.receiver.setText(mList.get(position).getName());
        // mask the middle four digits of the phone number
        String mobile = mList.get(position).getMobile();
        // Keeps the first three characters and everything from index 7 on. For example,
        // 12345678901 becomes 123****8901. This relies on the number having at least seven
        // characters.
        viewHolder.linkPhone.setText(mobile.substring(0,3) + "****" + mobile.substring(7));
        viewHolder.receiveAddress.setText(mList.get(position).getAddress());
        viewHolder.applyStatus.setText(mList.get(position).getStatusCH());
        // The label shows the server's Chinese status text. The three values for applying, applied
        // successfully and application failed pick pink, green and red2 text on matching
        // backgrounds. Other values get no background or colour change here.
        if (mList.get(position).getStatusCH().equals("申请中")) {
            viewHolder.applyStatus.setBackgroundResource(R.drawable.me_apply_ing_bg);
            viewHolder.applyStatus.setTextColor(mContext.getResources().getColor(R.color.pink));
        } else if (mList.get(position).getStatusCH().equals("申请成功")) {
            viewHolder.applyStatus.setBackgroundResource(R.drawable.me_apply_success_bg);
            viewHolder.applyStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (mList.get(position).getStatusCH().equals("申请失败")) {
            viewHolder.applyStatus.setBackgroundResource(R.drawable.me_apply_fail_bg);
            viewHolder.applyStatus.setTextColor(mContext.getResources().getColor(R.color.red2));
        }

        // A new listener is set on each bind so a recycled row opens the item it now shows. The
        // goods id goes under the goodId key.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TrialDetailActivity.class);
                intent.putExtra("goodId",mList.get(position).getGoodsId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView productImage;
        private TextView productName;
        private TextView applyStatus;
        private TextView receiver;
        private TextView linkPhone;
        private TextView receiveAddress;

        /**
         * Looks up the six row views once per inflated row so later binds skip findViewById.
         */
        private ViewHolder(ViewGroup viewGroup) {
            productImage = (ImageView)viewGroup.findViewById(R.id.trial_product_image);
            productName = (TextView)viewGroup.findViewById(R.id.trial_product_name);
            applyStatus = (TextView)viewGroup.findViewById(R.id.trial_apply_status);
            receiver = (TextView)viewGroup.findViewById(R.id.trial_receiver_value);
            linkPhone = (TextView)viewGroup.findViewById(R.id.trial_link_phone_value);
            receiveAddress = (TextView)viewGroup.findViewById(R.id.trial_receive_address_value);
        }
    }
}
