/*
 * Supplies the pages of a convenientbanner carousel. createView builds one stretched ImageView per
 * holder, and UpdateUI loads a banner's image into it with Picasso. UpdateUI also wires a click
 * that opens a native detail screen or an in-app browser screen. createView must run before
 * UpdateUI, because the image load and the click handler use the view and context it stores.
 */
package cn.ixvoza.yabibuy.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.feature.experience.ExperienceDetailActivity;
import cn.ixvoza.yabibuy.feature.home.discount.BuyActivity;
import cn.ixvoza.yabibuy.feature.home.discount.DiscountDetailActivity;
import cn.ixvoza.yabibuy.rest.model.DiscountBanner;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.squareup.picasso.Picasso;

public class NetworkImageHolderView implements CBPageAdapter.Holder<DiscountBanner.Datum> {

    private Context mContext;
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        mContext = context;
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the page bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final DiscountBanner.Datum data) {

        // A blank URL skips the load, so the view keeps whatever it showed before. Both the
        // placeholder and the error image fall back to the default ad image.
        if (data.getImgUrl().trim().length() != 0) {
            Picasso.with(context)
                    .load(data.getImgUrl())
                    .placeholder(R.drawable.default_ad_image)
                    .error(R.drawable.default_ad_image)
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 去掉查询参数后的页面地址，没有参数时即为整个链接
                String link = data.getLinkUrl();
                int queryStart = link.lastIndexOf("?");
                // Only the part before the question mark is compared, so any query string still
                // matches the two known detail pages.
                String page = queryStart >= 0 ? link.substring(0, queryStart) : link;

                if (page.equalsIgnoreCase("http://shop.example/discount_info.html")) {
                    String linkUrl = data.getLinkUrl();
                    int idEnd = linkUrl.indexOf("&");
                    // This skips the question mark and the next three characters, then stops at
                    // the first ampersand or at the end. For example,
                    // ...discount_info.html?id=25&from=x yields "25", which parseInt turns into
                    // the goodId extra.
                    String id = linkUrl.substring(linkUrl.lastIndexOf("?") + 4, idEnd >= 0 ? idEnd : linkUrl.length());
                    Intent intent = new Intent(mContext, DiscountDetailActivity.class);
                    intent.putExtra("goodId", Integer.parseInt(id));
                    mContext.startActivity(intent);
                } else if (page.equalsIgnoreCase("http://shop.example/experience_info.html")) {
                    String linkUrl = data.getLinkUrl();
                    int idEnd = linkUrl.indexOf("&");
                    String id = linkUrl.substring(linkUrl.lastIndexOf("?") + 4, idEnd >= 0 ? idEnd : linkUrl.length());
                    Intent intent = new Intent(mContext, ExperienceDetailActivity.class);
                    intent.putExtra("goodId", Integer.parseInt(id));
                    mContext.startActivity(intent);
                } else {
                    // Any other link is passed whole as buyUrl.
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    intent.putExtra("buyUrl", data.getLinkUrl());
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
