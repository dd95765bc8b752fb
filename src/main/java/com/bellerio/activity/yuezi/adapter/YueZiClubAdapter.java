/*
 * Turns each YzClubBean into a row of the item_yuezi_club layout. BaseQuickAdapter creates an
 * ItemViewHolder for each row, and that holder's constructor binds the row's views through
 * ButterKnife. convert then fills the image, recommend badge, name, address, distance and average
 * price from the bean.
 */
package com.bellerio.activity.yuezi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellerio.R;
import com.bellerio.bean.YzClubBean;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.PriceUtil;

public class YueZiClubAdapter extends BaseQuickAdapter<YzClubBean,YueZiClubAdapter.ItemViewHolder> {

    public YueZiClubAdapter() {
        super(R.layout.item_yuezi_club);
    }

    @Override
    protected void convert(ItemViewHolder helper, YzClubBean item) {
        // The image URL is loaded into the display view using the row's own context.
        GlideImageLoader.displayImage(helper.itemView.getContext(),item.getTitle_imageurl(),helper.clubIvDisplay);

        // Only an other_flag of "1" shows the badge; INVISIBLE rather than GONE keeps its space in
        // the row layout.
        if("1".equals(item.getOther_flag())){
            helper.ivRecommend.setVisibility(View.VISIBLE);
        }else{
            helper.ivRecommend.setVisibility(View.INVISIBLE);
        }

        helper.clubTvAddress.setText(item.getAddress());
        helper.clubTvName.setText(item.getShop_name());
        if(!TextUtils.isEmpty(item.getDistance())){
            // Distance is divided by 1000 and shown as km, so it is taken as metres; "1534"
            // becomes 1.534 before formatting. An empty value leaves the view empty.
            double distance = Double.parseDouble(item.getDistance().trim());
            distance = distance/1000;
            helper.clubTvDistance.setText(PriceUtil.formatWithTwo(distance)+"km");
        }else{
            helper.clubTvDistance.setText("");
        }

        // avg_price is passed straight to PriceUtil.formatPriceFen, and the formatted string
        // becomes the price text.
        helper.clubTvPrice.setText(PriceUtil.formatPriceFen(item.getAvg_price()));

    }

    class ItemViewHolder extends BaseViewHolder{

        @BindView(R.id.club_iv_display) ImageView clubIvDisplay;
        @BindView(R.id.club_iv_recommend) ImageView ivRecommend;
        @BindView(R.id.club_tv_name) TextView clubTvName;
        @BindView(R.id.club_tv_price) TextView clubTvPrice;
        @BindView(R.id.club_tv_price_type) TextView clubTvPriceType;
        @BindView(R.id.club_tv_address) TextView clubTvAddress;
        @BindView(R.id.club_tv_distance) TextView clubTvDistance;

        public ItemViewHolder(View view) {
            super(view);
            // Binding here fills the view fields before convert is ever called for this holder.
            ButterKnife.bind(this,view);
        }
    }
}
