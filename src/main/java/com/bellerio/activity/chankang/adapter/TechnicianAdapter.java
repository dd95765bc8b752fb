/*
 * Shows a list of TechnicianBean entries, one item_technician row per bean. BaseQuickAdapter
 * creates an ItemViewHolder per row, whose constructor binds the view fields, then calls convert
 * with the bean for that position. convert sets the head image, name, age text, birth place, order
 * count, price, score text and star mark. It sets each of these on every call, so reused rows show
 * only the current technician's values.
 */
package com.bellerio.activity.chankang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.bean.TechnicianBean;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.PriceUtil;
import com.bellerio.view.StarBar;

public class TechnicianAdapter extends BaseQuickAdapter<TechnicianBean, TechnicianAdapter.ItemViewHolder> {
    public TechnicianAdapter() {
        // Only the row layout is fixed here; the technician list is supplied later through
        // BaseQuickAdapter.
        super(R.layout.item_technician);
    }

    @Override
    protected void convert(ItemViewHolder helper, TechnicianBean item) {
        // The head image URL is loaded into the rounded image view through GlideImageLoader, using
        // the row's context.
        GlideImageLoader.displayImage(helper.itemView.getContext(), item.getHead_image_url(), helper.techRivHead);
        helper.techTvAge.setText("30岁");
        helper.techTvName.setText(item.getTechnician_name());
        // Province and city names are joined with no separator, e.g. "广东" and "深圳" give "广东深圳".
        helper.techTvCity.setText(item.getBirth_province_name() + item.getBirth_city_name());
        // For example, num_saled 12 reads "接单12次".
        helper.techTvOrderNum.setText("接单" + item.getNum_saled() + "次");
        // The price goes through PriceUtil.formatPriceFen and gets a ¥ prefix.
        helper.techTvPrice.setText("¥" + PriceUtil.formatPriceFen(item.getPrice_now()));
        // A score of "5" reads "5.0分" and, below, sets a star mark of 5.0.
        helper.techTvRateNum.setText(item.getScore_avg() + ".0分");
        // Null or empty scores show no stars, so a recycled row does not keep the last mark.
        // Non-numeric text still throws.
        if (!TextUtils.isEmpty(item.getScore_avg()))
            helper.techStarBar.setStarMark(Float.parseFloat(item.getScore_avg()));
        else
            helper.techStarBar.setStarMark(0);
    }

    /**
     * Row holder. Its fields are null until ButterKnife.bind in the constructor fills them, and
     * convert relies on them.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.tech_riv_head)
        RoundedImageView techRivHead;
        @BindView(R.id.tech_tv_name)
        TextView techTvName;
        @BindView(R.id.tech_iv_official)
        ImageView techIvOfficial;
        @BindView(R.id.tech_tv_city)
        TextView techTvCity;
        @BindView(R.id.tech_tv_age)
        TextView techTvAge;
        @BindView(R.id.tech_tv_order_num)
        TextView techTvOrderNum;
        @BindView(R.id.tech_tv_price)
        TextView techTvPrice;
        @BindView(R.id.tech_starBar)
        StarBar techStarBar;
        @BindView(R.id.tech_tv_rate_num)
        TextView techTvRateNum;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
