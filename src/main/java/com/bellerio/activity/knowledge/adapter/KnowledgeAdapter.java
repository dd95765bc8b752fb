package com.bellerio.activity.knowledge.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellerio.R;
import com.bellerio.bean.DynamicItem;

public class KnowledgeAdapter extends BaseQuickAdapter<DynamicItem, KnowledgeAdapter.ItemViewHolder> {

    public KnowledgeAdapter() {
        // No initial data; rows arrive through setNewData and addData.
        super(R.layout.item_knowledge, null);
    }

    @Override
    protected void convert(ItemViewHolder helper, DynamicItem item) {
        helper.tvText.setText(item.getDynamic_title());
        // create_time must have at least 10 characters or substring throws. For example, it keeps
        // "yyyy-MM-dd" out of "yyyy-MM-dd HH:mm:ss".
        helper.tvDate.setText(item.getCreate_time().substring(0,10));
        helper.tvPinglun.setText(item.getNum_comment() + "人评论");
        // Tied to ivPic, so binding the row again cancels a load still running for its last item.
        BitmapImageViewTarget target = new BitmapImageViewTarget(helper.ivPic) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Corners are rounded on the bitmap itself, with a 10dp radius. Null clears the view.
                Bitmap img = resource == null ? null : ImageUtils.toRoundCorner(resource, SizeUtils.dp2px(10));
                helper.ivPic.setImageBitmap(img);
            }
        };

        // The attachment list must be non-null. Only the first attachment is shown, and when the
        // list is empty ivPic is cleared.
        if (item.getDynamic_att_list().size() != 0) {
            Glide.with(mContext).asBitmap().load(item.getDynamic_att_list().get(0).getFile_image_url()).into(target);
        } else {
            Glide.with(mContext).clear(helper.ivPic);
        }

    }

    /**
     * Fields are filled by ButterKnife when the holder is constructed.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.know_tv_text)
        TextView tvText;

        @BindView(R.id.know_tv_date)
        TextView tvDate;

        @BindView(R.id.know_tv_ping)
        TextView tvPinglun;

        @BindView(R.id.know_iv_pic)
        ImageView ivPic;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
