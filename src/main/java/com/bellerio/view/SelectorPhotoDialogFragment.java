/*
 * Bottom-sheet photo source picker with album, camera and cancel buttons, each of which closes the
 * sheet. The album and camera buttons launch PictureSelector from the host Activity with request
 * code CHOOSE_REQUEST, in one of two modes decided by whether setPicAdapter was called. With an
 * adapter, the adapter's current items minus the last are passed as preselected media. Without
 * one, a single image is taken and cropped square under a circular dimmed layer.
 */
package com.bellerio.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellerio.R;
import com.bellerio.activity.dynamic.adapter.SkillPicAdapter;

import java.util.ArrayList;

public class SelectorPhotoDialogFragment extends BottomSheetDialogFragment {

    Button btnCamera;
    Button btnAlbum;
    Button btnCancel;
    View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Before the fragment has a context, the default dialog is used; otherwise it uses a
        // BottomSheetDialog themed with TransparentBottomSheetStyle.
        return getContext() == null ? super.onCreateDialog(savedInstanceState)
                : new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    /**
     * Read at click time: non-null selects the multi-pick path, and null selects the single
     * cropped-image path.
     */
    SkillPicAdapter mPicAdapter;

    public void setPicAdapter(SkillPicAdapter mPicAdapter) {
        this.mPicAdapter = mPicAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and kept in the field, which initView searches for the
        // buttons.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selector_photo, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the view field is already set.
        initView();
    }

    private void initView() {
        btnAlbum = view.findViewById(R.id.select_photo_dialog_btn_album);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicAdapter != null) {
                    // 1. 获取老的数据
                    ArrayList<LocalMedia> oldDatas = new ArrayList<>();
                    // Copied so that dropping the last item leaves the adapter's own list
                    // untouched.
                    oldDatas.addAll(mPicAdapter.getData());
                    // 2. 把最后一个元素去除(这里只有一个元素无法出现 size <= 0 的情况)
                    oldDatas.remove(oldDatas.size() - 1);
                    dismissAllowingStateLoss();
                    // Example: an adapter holding 3 items opens the gallery with 2 of them
                    // preselected and a cap of 3.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(false)// 是否绘制照相按钮
                            .maxSelectNum(3)// 最多选择的图片数量
                            .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.SINGLE 单选 PictureConfig.MULTIPLE
                            .previewImage(true)// 图片预览
                            .selectionMedia(oldDatas)// 设置选择过的图片列表
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // Single mode: one image, cropped to a 1:1 ratio, with rotate and scale
                    // allowed in the crop screen.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(false)// 是否绘制照相按钮
                            .maxSelectNum(1)// 最多选择的图片数量
                            .selectionMode(PictureConfig.SINGLE)//PictureConfig.SINGLE 单选 PictureConfig.MULTIPLE
                            .enableCrop(true)// 是否裁剪
                            .withAspectRatio(1, 1) //裁剪比例
                            .circleDimmedLayer(true)// 圆形背景层
                            .showCropFrame(false)// 是否显示裁剪框
                            .showCropGrid(false)// 是否显示裁剪网格
                            .rotateEnabled(true) // 裁剪是否可旋转图片
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });

        btnCamera = view.findViewById(R.id.select_photo_dialog_btn_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicAdapter != null) {
                    ArrayList<LocalMedia> oldData = new ArrayList<>();
                    oldData.addAll(mPicAdapter.getData());
                    // Same trimming as the album path; an adapter with only one item gives an
                    // empty preselection.
                    oldData.remove(oldData.size() - 1);
                    dismissAllowingStateLoss();
                    // Camera capture reuses the trimmed list as preselected media but sets no
                    // count limit or crop.
                    PictureSelector.create(getActivity())
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMedia(oldData).forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // Without an adapter, the photo is saved with a .png suffix and cropped 1:1,
                    // like the album's single mode.
                    PictureSelector.create(getActivity())
                            .openCamera(PictureMimeType.ofImage())
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .enableCrop(true)// 是否裁剪
                            .circleDimmedLayer(true)// 圆形背景层
                            .showCropFrame(false)// 是否显示裁剪框
                            .showCropGrid(false)// 是否显示裁剪网格
                            .withAspectRatio(1, 1) //裁剪比例
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });

        btnCancel = view.findViewById(R.id.select_photo_dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
