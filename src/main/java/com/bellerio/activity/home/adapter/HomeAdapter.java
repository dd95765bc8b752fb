/*
 * Fills each row of the item_dynamic layout from a DynamicItem: avatar, nickname, text, position,
 * relative time, comment and like counts, like icon, follow or delete controls, and up to three
 * pictures. Convert first chooses between the follow and delete controls, then sets the text
 * fields, and last starts the picture loads. Pictures arrive through Glide as bitmaps in
 * SimpleTarget callbacks. A single picture is scaled to keep its ratio, while two or three are
 * cropped square and scaled. The holder keeps those targets in its targets array, so a later bind
 * of the same holder can clear loads still pending for the previous post.
 */
package com.bellerio.activity.home.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.bean.DynamicImgItem;
import com.bellerio.bean.DynamicItem;
import com.bellerio.config.LoginManager;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.MyUtils;
import com.bellerio.view.like.LikeAnimationView;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<DynamicItem, HomeAdapter.ItemViewHolder> {

    /**
     * Passes no initial list to BaseQuickAdapter, and every row uses the item_dynamic layout.
     */
    public HomeAdapter() {
        super(R.layout.item_dynamic, null);
    }

    @Override
    protected void convert(final ItemViewHolder helper, final DynamicItem item) {

        // Runs first so the follow or delete controls match this post before any picture load
        // starts.
        showGuanZhuOrShanchu(helper, item);
        GlideImageLoader.displayImage(helper.itemView.getContext(), item.getHead_image_url(), helper.dynamicRivHead);
        helper.dynamicTvNickName.setText(item.getNick_name());
        helper.dynamicTvContent.setText(item.getDynamic_content());
        helper.dynamicTvContent.setLineSpacing(0, 1.5f);
        helper.dynamicTvPosition.setText(item.getPosition());
        helper.dynamicTvTime.setText(MyUtils.calculateTime(item.getCreate_time()));
        helper.dynamicTvCommentNum.setText(item.getNum_comment());
        helper.dynamicTvPraiseNum.setText(item.getNum_good());
        // The liked icon is used only when is_dianzan equals "1". Writing "1".equals(...) means a
        // null value shows the unliked icon instead of throwing.
        helper.dynamicIvPraiseIcon.setLiveResId("1".equals(item.getIs_dianzan()) ? R.drawable.ic_praise_sel : R.drawable.ic_praise);
        showDyImgs(helper, item);
    }

    private void showGuanZhuOrShanchu(ItemViewHolder helper, DynamicItem item) {
        //如果是自己，显示删除图标 否者显示关注
        if (LoginManager.get().getUserId().equals(item.getUser_id())) {
            // The poster is the logged-in user, so only the delete icon shows and the whole follow
            // group is hidden.
            helper.dynamicFollowDel.setVisibility(View.VISIBLE);
            helper.llDynamicFollow.setVisibility(View.GONE);
        } else {
            helper.dynamicFollowDel.setVisibility(View.GONE);
            helper.llDynamicFollow.setVisibility(View.VISIBLE);
            // An is_guanzhu value of "1" shows "已关注" and hides the add icon. Any other value,
            // including null, shows "关注" with the add icon.
            helper.dynamicTvFollow.setText("1".equals(item.getIs_guanzhu()) ? "已关注" : "关注");
            helper.dynamicFollowAdd.setVisibility("1".equals(item.getIs_guanzhu()) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 1.若1张图片，高大于等于宽时宽度为可用宽度的1/3，宽大于高时为2/3，高度按原图比例计算
     * 2.若2张或3张图片，每张裁剪成1:1，边长为可用宽度的1/3
     */


    private void showDyImgs(final ItemViewHolder helper, final DynamicItem item) {

        // The size checks below cover 0, 1, 2 and 3 pictures. A longer list matches no branch, so
        // the three slots keep the visibility and bitmaps set by an earlier bind.
        final List<DynamicImgItem> dynamicImgItems = item.getDynamic_att_list();
        // A reused holder drops the loads still pending for its earlier post.
        for (SimpleTarget t : helper.targets) Glide.with(helper.itemView.getContext()).clear(t);
        // This is a separate if, not part of the chain below. A size of 0 matches none of those
        // branches, so only this hiding step runs.
        if (dynamicImgItems.size() == 0) {
            helper.ivOne.setVisibility(View.GONE);
            helper.ivTwo.setVisibility(View.GONE);
            helper.ivThree.setVisibility(View.GONE);
        }
        // One picture uses only ivOne. Its size comes from the picture's own shape rather than a
        // fixed square.
        if (dynamicImgItems.size() == 1) {
            helper.ivOne.setVisibility(View.VISIBLE);
            helper.ivTwo.setVisibility(View.GONE);
            helper.ivThree.setVisibility(View.GONE);
            // Runs once Glide delivers the bitmap. The width is a fraction of the screen width
            // less 15dp on each side, and the height keeps the original ratio.
            final SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Log.i("bitmap", "w:" + resource.getWidth() + ",h:" + resource.getHeight());
                    int margin = SizeUtils.dp2px(15);
                    // For example, a 1080px screen at density 3 gives a margin of 45, so imgW =
                    // 1080 - 90 = 990.
                    int imgW = ScreenUtils.getScreenWidth() - margin * 2;

                    //新宽度为可用宽度的1/3或者2:3，高度按原图比例计算
                    //height = width * heightRatio / widthRatio
                    int bmW = resource.getWidth();
                    int bmH = resource.getHeight();
                    //如果图片是长图
                    if (bmH >= bmW) {
                        // A tall or square picture gets a third of the width. A 600x900 picture
                        // gives newBmW = 990 * 1 / 3 = 330 and newBmH = 900 * 330 / 600 = 495.
                        int newBmW = imgW * 1 / 3;
                        // Multiplying before dividing keeps integer truncation to a single step.
                        int newBmH = bmH * newBmW / bmW;
                        Bitmap bitmapNew = ImageUtils.scale(resource, newBmW, newBmH);
                        helper.ivOne.setImageBitmap(bitmapNew);
                    } else {
                        // A wide picture gets two thirds of the width. An 1200x800 picture gives
                        // newBmW = 660 and newBmH = 800 * 660 / 1200 = 440.
                        int newBmW = imgW * 2 / 3;
                        int newBmH = bmH * newBmW / bmW;
                        Bitmap bitmapNew = ImageUtils.scale(resource, newBmW, newBmH);
                        helper.ivOne.setImageBitmap(bitmapNew);
                    }
                }
            };
            // Glide's into returns the target it was given, which is stored in slot 0 so the
            // clearing loop at the next bind can cancel it.
            helper.targets[0] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(0).
                    getFile_image_url()).into(target);
        } else if (dynamicImgItems.size() == 2) {
            helper.ivOne.setVisibility(View.VISIBLE);
            helper.ivTwo.setVisibility(View.VISIBLE);
            helper.ivThree.setVisibility(View.GONE);
            // With two pictures each slot is cropped square by getSquareBitmap. The two loads
            // finish independently, in either order.
            final SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmapNew = getSquareBitmap(resource);
                    helper.ivOne.setImageBitmap(bitmapNew);
                }
            };
            helper.targets[0] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(0).
                    getFile_image_url()).into(target);

            final SimpleTarget target2 = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmapNew = getSquareBitmap(resource);
                    helper.ivTwo.setImageBitmap(bitmapNew);
                }
            };
            // Slot 1 is filled only in the two- and three-picture branches. Otherwise it keeps an
            // earlier target, which the clearing loop at the next bind clears again.
            helper.targets[1] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(1).
                    getFile_image_url()).into(target2);


        } else if (dynamicImgItems.size() == 3) {

            // With three pictures all slots show, and each gets its own square load exactly like
            // the two-picture case.
            helper.ivOne.setVisibility(View.VISIBLE);
            helper.ivTwo.setVisibility(View.VISIBLE);
            helper.ivThree.setVisibility(View.VISIBLE);

            final SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmapNew = getSquareBitmap(resource);
                    helper.ivOne.setImageBitmap(bitmapNew);
                }
            };

            helper.targets[0] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(0).
                    getFile_image_url()).into(target);

            final SimpleTarget target2 = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmapNew = getSquareBitmap(resource);
                    helper.ivTwo.setImageBitmap(bitmapNew);
                }
            };
            helper.targets[1] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(1).
                    getFile_image_url()).into(target2);

            final SimpleTarget target3 = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmapNew = getSquareBitmap(resource);
                    helper.ivThree.setImageBitmap(bitmapNew);
                }
            };
            // Slot 2 is written only here, so targets[2] changes only when a post with three
            // pictures is bound.
            helper.targets[2] = Glide.with(helper.itemView.getContext()).asBitmap().load(dynamicImgItems.get(2).
                    getFile_image_url()).into(target3);
        }
    }

    /**
     * Crops the top-left square whose side is the shorter edge, then scales it to imgW / 3 on each
     * side. For example, 800x1200 is clipped to 800x800 from (0,0) and then scaled to 330x330 when
     * imgW is 990.
     */
    @NonNull
    private Bitmap getSquareBitmap(@NonNull Bitmap resource) {

        int bmW = resource.getWidth();
        int bmH = resource.getHeight();
        int margin = SizeUtils.dp2px(15);
        // Uses the same available-width formula as the single-picture callback, so the two stay in
        // step only if both are changed together.
        int imgW = ScreenUtils.getScreenWidth() - margin * 2;
        // clipW and clipH both come out as the smaller of width and height, which makes the crop
        // square. For example, 1200x800 gives 800 for both.
        int clipW = bmH >= bmW ? bmW : bmH;
        // The scale call below recycles the cropped copy only when clip returned a different
        // bitmap, so the bitmap delivered by Glide is not recycled by that call.
        int clipH = bmH < bmW ? bmH : bmW;
        //裁剪图片
        Bitmap bitmapPreNew = ImageUtils.clip(resource, 0, 0, clipW, clipH); // 按照 1:1
        //缩放图片
        return ImageUtils.scale(bitmapPreNew, imgW / 3, imgW / 3, bitmapPreNew != resource);//压缩后图片的宽高均为 (imgW / 3)
    }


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
        @BindView(R.id.dynamic_ll_img_grid)
        LinearLayout llImgContain;
        @BindView(R.id.dy_iv_one)
        ImageView ivOne;
        @BindView(R.id.dy_iv_two)
        ImageView ivTwo;
        @BindView(R.id.dy_iv_three)
        ImageView ivThree;
        /** The picture loads of the post this holder shows, one per image slot. */
        final SimpleTarget[] targets = new SimpleTarget[3];

        /**
         * Binding comes before the click registrations. The registrations send taps on the follow
         * group, like icon, avatar, nickname, image grid and delete icon to the adapter's
         * item-child click handling.
         */
        public ItemViewHolder(View view) {
            super(view);
            // The Unbinder returned here is not kept, so these fields stay bound for the life of
            // the holder.
            ButterKnife.bind(this, view);
            addOnClickListener(R.id.ll_dynamic_follow);
            addOnClickListener(R.id.ivLikeView);
            addOnClickListener(R.id.dynamic_riv_head);
            addOnClickListener(R.id.dynamic_tv_nick_name);
            addOnClickListener(R.id.dynamic_ll_img_grid);
            addOnClickListener(R.id.dynamic_follow_del);
        }
    }
}
