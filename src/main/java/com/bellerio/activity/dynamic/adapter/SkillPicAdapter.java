/*
 * Binds picked media into a grid of square thumbnails whose last item serves as an add button
 * showing addImgRes instead of a loaded picture. Cell size comes from screen width and spanCount,
 * and both setters are read in convert, so they take effect on the next bind. Each other cell
 * shows a delete icon registered as a child click target for the adapter's listener.
 */
package com.bellerio.activity.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellerio.R;

public class SkillPicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private int spanCount = 3;
    private int addImgRes = R.drawable.bt_photo_video;

    public SkillPicAdapter() {
        super(R.layout.item_picture, null);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setAddImgRes(int addImgRes) {
        this.addImgRes = addImgRes;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // Width of one square cell: screen width minus a 16dp gap on each side of every column
        // (spanCount+1 gaps), split evenly; e.g. 1080px, spanCount 3, density 3 gives (1080-192)/3
        // = 296px.
        int imageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16 * (spanCount + 1))) / spanCount;
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageView ivDel = helper.getView(R.id.iv_del);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ivPic.getLayoutParams();
        // The 8dp side margins on each cell add up to the 16dp gaps reserved in the width formula.
        margin.setMargins(SizeUtils.dp2px(8), SizeUtils.dp2px(10), SizeUtils.dp2px(8), 0);
        margin.height = imageWidth;
        margin.width = imageWidth;
        ivPic.setLayoutParams(margin);
        String path;
        if (item.isCut() && !item.isCompressed()) {
            // 裁剪过
            path = item.getCutPath();
        } else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = item.getCompressPath();
        } else {
            // 原图
            path = item.getPath();
        }
        // The last position always shows the add image and no delete button, and its item's path
        // is never loaded. A reused holder may come from a hidden add slot, so the cell is shown
        // first.
        ivPic.setVisibility(View.VISIBLE);
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            ivDel.setVisibility(View.GONE);
            ivPic.setImageResource(addImgRes);
            // With four items, three thumbnails plus this slot, the add cell is hidden.
            if (getItemCount() == 4) {
                ivPic.setVisibility(View.GONE);
            }
        } else {
            ivDel.setVisibility(View.VISIBLE);
            // Lets the adapter's item-child click listener receive taps on the delete icon.
            helper.addOnClickListener(R.id.iv_del);
            // Shows a placeholder while loading and caches both source and transformed images on
            // disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(ivPic);
        }
    }
}
