/*
 * Shows a list of CKProductBean products, one item_chankang_project row per bean. BaseQuickAdapter
 * creates an ItemViewHolder for each row, and that constructor binds the view fields. It then
 * calls convert with the row's bean to fill in the image, name, both prices, sales count, score
 * text and star mark. convert writes every view on each call, so a reused row keeps nothing from
 * the item it showed before.
 */
package com.bellerio.activity.chankang.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.bean.CKProductBean;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.PriceUtil;
import com.bellerio.view.StarBar;

public class ChanKangProjectAdapter extends BaseQuickAdapter<CKProductBean, ChanKangProjectAdapter.ItemViewHolder> {
    public ChanKangProjectAdapter() {
        // Only the row layout is given here; list data reaches the adapter later through the
        // BaseQuickAdapter methods.
        super(R.layout.item_chankang_project);
    }

    @Override
    protected void convert(ItemViewHolder helper, CKProductBean item) {
        // The bean's list image URL is loaded into the rounded image view through
        // GlideImageLoader, using the row's context.
        GlideImageLoader.displayImage(helper.itemView.getContext(), item.getList_image_url(), helper.ckProjectRivItemContent);
        helper.tvProductName.setText(item.getProduct_name());
        // Both prices go through PriceUtil.formatPriceFen and get a ¥ prefix.
        helper.tvOldPrice.setText("¥" + PriceUtil.formatPriceFen(item.getPrice_old()));
        //中划线
        helper.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.tvPrice.setText("¥" + PriceUtil.formatPriceFen(item.getPrice_now()));
        helper.tvSaleNum.setText("已售" + item.getNum_saled() + "件");
        // The score text is shown as written, plus ".0分". For example, a score of "4" reads "4.0分"
        // and sets a star mark of 4.0.
        helper.tvRateNum.setText(item.getScore_avg() + ".0分");
        // A product with no score yet shows no stars; non-numeric text still throws.
        helper.starBar.setStarMark(TextUtils.isEmpty(item.getScore_avg()) ? 0 : Float.parseFloat(item.getScore_avg()));
    }

    /**
     * Row holder. The annotated fields stay null until ButterKnife.bind in the constructor fills
     * them, and convert expects them to be filled.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.ck_project_riv_item_content)
        RoundedImageView ckProjectRivItemContent;
        @BindView(R.id.ck_tv_name)
        TextView tvProductName;
        @BindView(R.id.ck_tv_price)
        TextView tvPrice;
        @BindView(R.id.ck_tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.ck_tv_sale_num)
        TextView tvSaleNum;
        @BindView(R.id.ck_tv_rate_num)
        TextView tvRateNum;
        @BindView(R.id.ck_star_bar)
        StarBar starBar;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
