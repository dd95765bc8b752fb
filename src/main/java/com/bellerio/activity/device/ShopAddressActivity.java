/*
 * Shows one shop taken from the "Info" intent extra: a 2D map with a marker at the shop's
 * coordinates, plus its picture, name, full address and distance. The button hands the route off
 * to an installed Baidu or AMap app, asking which one when both are present. The map view's
 * lifecycle is forwarded from the activity's lifecycle callbacks.
 */
package com.bellerio.activity.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.YzClubBean;
import com.bellerio.util.GlideUtil;

/**
 *  * 类描述：  商家地址界面
 */
public class ShopAddressActivity  extends BaseActivity {
    YzClubBean mBean;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    private AMap aMap;
    private MarkerOptions markerOption;

    /**
     * Passes the shop as a Serializable extra under "Info", which onCreate reads back and uses
     * without a null check.
     */
    public static void start(Context context ,YzClubBean shop){
        Intent intent=new Intent(context,ShopAddressActivity.class);
        intent.putExtra("Info",shop);
        context.startActivity(intent);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_shop_map);
        setPageTitle("商户地址");

        // MapView needs the activity's lifecycle forwarded to it, starting here with the saved
        // state, before getMap is called.
        mapView.onCreate(savedInstanceState);
        mBean= (YzClubBean) getIntent().getSerializableExtra("Info");
        // aMap is null on each new instance, so this setup runs once per creation.
        if(aMap==null){

            aMap = mapView.getMap();
            // Latitude and longitude are stored as strings. Double.parseDouble throws on null or
            // non-numeric values.
            LatLng latlng = new LatLng( Double.parseDouble(mBean.getLatitude()), Double.parseDouble(mBean.getLongitude()));
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0f)).position(latlng).draggable(true);

            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition (
                    latlng,
                    18, // 设置地图的缩放级别
                    0, // 设置当前地图的倾斜角度
                    30 // 设置地图的旋转角度
            )));
            aMap.addMarker(markerOption);

            Glide.with(this).applyDefaultRequestOptions(GlideUtil.getDefaultLong()).load(mBean.getTitle_imageurl()).into(ivPic);

            tvName.setText(mBean.getShop_name());
            // The four address parts are joined with no separators.
            tvAddress.setText(mBean.getProvince_name()+mBean.getCity_name()+mBean.getArea_name()+mBean.getAddress());
            // Uses the same conversion as the shop list, so a missing distance reads "0.0".
            tvDistance.setText("距您："+ SelectShopFragment.convertDistance(mBean.getDistance())+"公里");


        }
    }


    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        if(mBean!=null){
            // Each map app is detected by checking whether its package is installed.
            boolean isInstallBaidu=AppUtils.isInstallApp("com.baidu.BaiduMap");
            boolean isInstallGaode=AppUtils.isInstallApp("com.autonavi.minimap");
            if(isInstallBaidu && isInstallGaode) {
                // The dialog opens with the first item preselected. Index 0 maps to Baidu and any
                // other index to AMap.
                new MaterialDialog.Builder(this).items("百度地图", "高德地图") .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {

                        if(which==0) {
                            goBaidu();
                        }else{
                            goGaoDe();
                        }

                        return false;
                    }
                }).show();
            }else if(isInstallBaidu) {
                goBaidu();
            }else if(isInstallGaode) {
                goGaoDe();
            }else {
                // Shown when neither map app is installed.
                ToastUtils.showShort("请先安装百度地图或者高德地图客户端");
            }
        }
    }

    private void goBaidu(){
        // Opens Baidu Maps driving directions to the shop's coordinates, labelled with the shop
        // name.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + mBean.getLatitude() + "," + mBean.getLongitude() + "|name:" + mBean.getShop_name() + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    private void goGaoDe(){
        // Opens an AMap route plan to the shop's coordinates. The destination is labelled with the
        // street address, not the shop name.
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + mBean.getLatitude() + "&dlon=" + mBean.getLongitude() + "&dname=" + mBean.getAddress() + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }


    @Override
    protected void onResume () {
        super.onResume();
        // Each lifecycle hand-off checks mapView for null before forwarding.
        if(mapView!=null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause () {
        super.onPause();
        if(mapView!=null) {
            mapView.onPause();
        }
    }
    @Override
    protected void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);
        if(mapView!=null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        if(mapView!=null){
            mapView.onDestroy();
        }
    }
}
