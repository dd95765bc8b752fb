/*
 * Builds a post from the text box, the picked pictures and the city from the shared LocationUtil,
 * then on publish uploads the pictures and sends the post. The picture adapter's data is the
 * pictures followed by one empty LocalMedia as the add cell. onCreate, onActivityResult and the
 * delete handler keep that layout, and publish relies on it by skipping the last item. The upload
 * and the send run as one Rx chain whose loading dialog, success and error handling come back on
 * the main thread.
 */
package com.bellerio.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.dynamic.adapter.SkillPicAdapter;
import com.bellerio.bean.ImgBean;
import com.bellerio.bean.JsonBodyBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.OSSUtils;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.bellerio.view.SelectorPhotoDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a dynamic: text, up to 3 pictures and the current city. The pictures are uploaded
 * first and their URLs go to the server in json_body.
 */
public class DynamicPublishActivity extends BaseActivity {

    /**
     * Cap on the text box, enforced by a length filter that truncates typed or pasted input at 500
     * characters.
     */
    public static final int MAX_CONTENT_LENGTH = 500;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_position)
    TextView tvPosition;

    SkillPicAdapter mPicAdapter;
    SelectorPhotoDialogFragment selectorPhotoDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_dynamic_publish);
        setPageTitle("发布动态");
        etContent.setFilters(new InputFilter[]{new LengthFilter(MAX_CONTENT_LENGTH)});

        // The adapter's last item is always the add cell, so the data starts with that item alone.
        mPicAdapter = new SkillPicAdapter();
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        mPicAdapter.bindToRecyclerView(rvPic);
        mPicAdapter.setNewData(withAddItem(new ArrayList<LocalMedia>()));
        mPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the add cell, opens the picker dialog; taps on picture cells
                // do nothing here.
                if (position == adapter.getItemCount() - 1) {
                    selectorPhotoDialogFragment = new SelectorPhotoDialogFragment();
                    selectorPhotoDialogFragment.setPicAdapter(mPicAdapter);
                    selectorPhotoDialogFragment.show(getSupportFragmentManager(), "selectPhoto");
                }
            }
        });
        mPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // Removing from getData changes the adapter's list in place, so a full notify
                    // is needed to redraw.
                    mPicAdapter.getData().remove(position);
                    mPicAdapter.notifyDataSetChanged();
                }
            }
        });

        // A null location or city leaves the position text empty, and publish sends it as it
        // stands.
        AMapLocation location = MainApplication.getInstance().getLocationUtil().getLoaction();
        tvPosition.setText(location != null && location.getCity() != null ? location.getCity() : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the whole selection (the earlier pictures included), so it replaces the data.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Copied into a new list so the add cell is appended to a list owned here, not to the
            // one the picker returned.
            mPicAdapter.setNewData(withAddItem(new ArrayList<>(PictureSelector.obtainMultipleResult(data))));
        }
    }

    private List<LocalMedia> withAddItem(List<LocalMedia> pictures) {
        // An empty path marks the add cell; it is never uploaded because publish stops before the
        // last item.
        pictures.add(new LocalMedia(""));
        return pictures;
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked(View view) {
        publish();
    }

    private void publish() {
        final String content = etContent.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty and nothing is sent.
        if ("".equals(content)) {
            displayToast("请输入动态内容");
            return;
        }
        final String position = tvPosition.getText().toString();
        ArrayList<String> picPaths = new ArrayList<>();
        List<LocalMedia> data = mPicAdapter.getData();
        // Stops one short of the size to leave out the add cell: data of [a, b, add] gives two
        // paths, and data of just the add cell gives none.
        for (int i = 0; i < data.size() - 1; i++) {
            LocalMedia media = data.get(i);
            // The same file the grid shows: the compressed copy, else the cropped one, else the original.
            picPaths.add(media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath());
        }
        // The uploads and the request call in apply run on the computation scheduler, since the
        // subscribeOn nearest the source decides where just emits; results come back on the main
        // thread.
        SimpleObsever<RspBase> obsever = Observable.just(picPaths)
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function<ArrayList<String>, ObservableSource<RspBase>>() {
                    @Override
                    public ObservableSource<RspBase> apply(ArrayList<String> paths) throws Exception {
                        String imgUrls = "";
                        // With no pictures imgUrls stays the empty string; otherwise each uploaded
                        // URL becomes an ImgBean of file type "1", listed in a JsonBodyBean and
                        // sent as Gson JSON.
                        if (paths.size() > 0) {
                            List<ImgBean> imgs = new ArrayList<>();
                            // An exception thrown by the upload ends the chain in onError, so the
                            // post is not sent.
                            for (String url : OSSUtils.getInstance().uploadMultImages(paths, null)) {
                                ImgBean img = new ImgBean();
                                img.setFile_image_url(url);
                                img.setFile_type("1");
                                imgs.add(img);
                            }
                            JsonBodyBean jsonBody = new JsonBodyBean();
                            jsonBody.setImage_url_list(imgs);
                            imgUrls = new Gson().toJson(jsonBody);
                        }
                        return Api.reqSendDynamic(content, imgUrls, position);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Loading shows when the chain is subscribed, and doFinally hides it after
                        // success, error or disposal.
                        showLoading("正在发布...");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        displayToast("发布成功");
                        // Success notifies listeners through both EventBus and ListenerCenter
                        // before closing the page.
                        EventBus.getDefault().post(new MsgEvent(MsgEvent.PUBLIC_DYNAMIC_SUCCESS));
                        ListenerCenter.getInstance().sendPostEvent(ListenerCode.DYNAMIC_UPDATE, null);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        displayToast("发布失败，请重试");
                    }
                });
        addSubscribe(obsever);
    }
}
