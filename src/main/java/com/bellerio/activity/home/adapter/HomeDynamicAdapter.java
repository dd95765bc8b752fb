/*
 * Adapter over DynamicItem rows that inflates the same item_dynamic layout as HomeAdapter. Its
 * holder binds twelve views through ButterKnife and registers four of them for child clicks.
 * Convert sets no views from the item.
 */
package com.bellerio.activity.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.bean.DynamicItem;
import com.bellerio.view.like.LikeAnimationView;

public class HomeDynamicAdapter extends BaseQuickAdapter<DynamicItem, HomeDynamicAdapter.ItemViewHolder> {


    /**
     * Passes no initial list to BaseQuickAdapter and uses the same row layout as HomeAdapter.
     */
    public HomeDynamicAdapter() {
        super(R.layout.item_dynamic, null);
    }

    @Override
    protected void convert(ItemViewHolder helper, DynamicItem item) {
    }

    /**
     * This holder has no image container, picture slots or targets array, so none of HomeAdapter's
     * picture-loading state exists here.
     */
    class ItemViewHolder extends BaseViewHolder {

        @BindView(R.id.dynamic_riv_head)
        RoundedImageView dynamicRivHead;
        @BindView(R.id.dynamic_tv_nick_name)
        TextView dynamicTvNickName;
        @BindView(R.id.dynamic_tv_follow)
        TextView dynamicTvFollow;
        @BindView(R.id.dynamic_follow_del)
        ImageView dynamicFollowDel;
        @BindView(R.id.dynamic_tv_position)
        TextView dynamicTvPosition;
        @BindView(R.id.dynamic_tv_content)
        TextView dynamicTvContent;
        @BindView(R.id.dynamic_tv_time)
        TextView dynamicTvTime;
        @BindView(R.id.dynamic_tv_comment_num)
        TextView dynamicTvCommentNum;
        @BindView(R.id.ivLikeView)
        LikeAnimationView dynamicIvPraiseIcon;
        @BindView(R.id.dynamic_tv_praise_num)
        TextView dynamicTvPraiseNum;
        @BindView(R.id.dynamic_follow_add)
        ImageView dynamicFollowAdd;
        @BindView(R.id.ll_dynamic_follow)
        LinearLayout llDynamicFollow;


        /**
         * Binding runs before the click registrations. Only the follow group, like view, avatar
         * and nickname are registered, so taps on the delete icon are not sent to the adapter from
         * this holder.
         */
        public ItemViewHolder(View view) {
            super(view);
            // The returned Unbinder is not kept, so the bound views stay referenced for as long as
            // the holder exists.
            ButterKnife.bind(this, view);
            addOnClickListener(R.id.ll_dynamic_follow);
            addOnClickListener(R.id.ivLikeView);
            addOnClickListener(R.id.dynamic_riv_head);
            addOnClickListener(R.id.dynamic_tv_nick_name);
        }
    }
}
