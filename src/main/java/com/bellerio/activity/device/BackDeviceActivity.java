/*
 * Lets a user return a device, identified by the hardware string from the launch intent, either by
 * courier or by handing it in at a shop. A radio group switches between a courier panel and a shop
 * panel. The courier panel's return address, contact and phone come from a dictionary request. The
 * shop panel is filled when an EventBus message delivers the chosen shop. The confirm click checks
 * the active mode and posts the return request, sending empty strings for the other mode's fields.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so shop messages
 * are received only between those calls.
 */
package com.bellerio.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.DictionBean;
import com.bellerio.bean.YzClubBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDictionList;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackDeviceActivity extends BaseActivity {
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rg_types)
    RadioGroup rgTypes;
    @BindView(R.id.et_kd_company_name)
    EditText etKdCompanyName;
    @BindView(R.id.et_kd_no)
    EditText etKdNo;
    @BindView(R.id.tv_kd_address)
    TextView tvKdAddress;
    @BindView(R.id.tv_kd_contact_person)
    TextView tvKdContactPerson;
    @BindView(R.id.tv_kd_phone)
    TextView tvKdPhone;
    @BindView(R.id.layout_kuaidi)
    LinearLayout layoutKuaidi;
    @BindView(R.id.tv_md_shopname)
    TextView tvMdShopname;
    @BindView(R.id.tv_md_address)
    TextView tvMdAddress;
    @BindView(R.id.tv_md_people)
    TextView tvMdPeople;
    @BindView(R.id.tv_md_phone)
    TextView tvMdPhone;
    @BindView(R.id.layout_mendian)
    LinearLayout layoutMendian;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * The hardware string travels under the "machine_hardware" extra, which onCreate reads back by
     * the same key, so the two keys must change together.
     */
    public static void start(Context context, String machine_hardware) {
        Intent intent = new Intent(context, BackDeviceActivity.class);
        intent.putExtra("machine_hardware", machine_hardware);
        context.startActivity(intent);
    }

    /**
     * Device identifier shown in the header and sent with the return request; null if the
     * launching intent had no such extra.
     */
    private String machine_hardware;
    /**
     * Stays null until a SELECT_BACK_SHOPS message arrives; the confirm and address clicks both
     * check it before use.
     */
    private YzClubBean mSelectShop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_device_back);
        setPageTitle("设备归还");

        machine_hardware = getIntent().getStringExtra("machine_hardware");

        // This listener only toggles panel visibility; the confirm handler reads rb1 directly, so
        // any state other than rb1 checked is submitted as a shop return.
        rgTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    layoutKuaidi.setVisibility(View.VISIBLE);
                    layoutMendian.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_2) {
                    layoutKuaidi.setVisibility(View.GONE);
                    layoutMendian.setVisibility(View.VISIBLE);
                }
            }
        });

        // Registration lets messEvent receive shop messages; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        tvDeviceNum.setText("设备号：" + machine_hardware);

        // Entries are matched by case-insensitive type: ADDRESS, CONTACT and MOBILE fill the
        // courier address, contact and phone, and other types are ignored. If a type repeats, the
        // last entry wins. A null or empty list leaves the three fields as they were.
        SimpleObsever<RspBase<RspDictionList>> obsever =
                Api.reqDictionList("RETURN_ADDRESS")
                        .subscribeWith(
                                new SimpleObsever<RspBase<RspDictionList>>() {
                                    @Override
                                    public void onReqSucess(RspBase<RspDictionList> rspDictionListRspBase) {
                                        super.onReqSucess(rspDictionListRspBase);
                                        List<DictionBean> dictionBeanList =
                                                rspDictionListRspBase.getResult_info().getDiction_list();
                                        if (dictionBeanList != null && dictionBeanList.size() > 0) {
                                            for (DictionBean bean : dictionBeanList) {
                                                if ("ADDRESS".equalsIgnoreCase(bean.getType())) {
                                                    tvKdAddress.setText(bean.getValue());
                                                } else if ("CONTACT".equalsIgnoreCase(bean.getType())) {
                                                    tvKdContactPerson.setText(bean.getValue());
                                                } else if ("MOBILE".equalsIgnoreCase(bean.getType())) {
                                                    tvKdPhone.setText(bean.getValue());
                                                }
                                            }
                                        }
                                    }
                                });
        addSubscribe(obsever);
    }


    // 8: a return shop was picked
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messEvent(MsgEvent messEvent) {
        // Other message types are ignored. The bundle's "shopInfo" entry is cast to YzClubBean.
        // The address is a plain join of province, city, area and street with no separators, e.g.
        // "A" + "B" + "C" + "D" gives "ABCD".
        if (messEvent.getMsgType() == MsgEvent.SELECT_BACK_SHOPS) {
            mSelectShop = (YzClubBean) messEvent.getBundle().getSerializable("shopInfo");
            tvMdShopname.setText(mSelectShop.getShop_name());
            tvMdPeople.setText(mSelectShop.getShop_name());
            tvMdAddress.setText(mSelectShop.getProvince_name() + mSelectShop.getCity_name() + mSelectShop.getArea_name() + mSelectShop.getAddress());
            tvMdPhone.setText(mSelectShop.getService_phone());
        }
    }


    /**
     * The view id picks the branch. The confirm button submits, the shop-name row opens the shop
     * picker, and the shop address opens the address screen.
     */
    @OnClick({R.id.btn_confirm, R.id.layout_md_name,R.id.tv_md_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                String return_type;
                String retrun_shop_id = "";
                String retrun_logistics_id = "";
                String retrun_logistics_name = "";
                // Courier mode sends type "1" with tracking number and company name. The company
                // name is checked first, so with both empty only that prompt appears. Each failed
                // check breaks out of the switch before any request is built.
                if (rb1.isChecked()) {
                    return_type = "1";
                    retrun_logistics_id = etKdNo.getText().toString();
                    retrun_logistics_name = etKdCompanyName.getText().toString();
                    if (TextUtils.isEmpty(retrun_logistics_name)) {
                        ToastUtils.showShort("请输入快递公司名");
                        break;
                    } else if (TextUtils.isEmpty(retrun_logistics_id)) {
                        ToastUtils.showShort("请输入快递单号");
                        break;
                    }
                } else {
                    // Shop mode sends type "2" with the selected shop's id; with no shop chosen
                    // the user is prompted and nothing is sent.
                    return_type = "2";
                    if (mSelectShop == null) {
                        ToastUtils.showShort("请选择归还门店");
                        break;
                    }
                    retrun_shop_id = mSelectShop.getShop_id();
                }
                // Loading is shown on subscribe and hidden in doFinally, so it clears on success,
                // error or disposal alike. The request is disposed with the screen.
                addSubscribe(Api.reqMachineReturn(machine_hardware, return_type, retrun_shop_id, retrun_logistics_id, retrun_logistics_name)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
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
                                ToastUtils.showShort("提交成功");
                            }
                        }));

                break;
            case R.id.layout_md_name:
                // Passes the current selection, possibly null, to the picker under the tag "back".
                new SelectShopFragment().show(getSupportFragmentManager(), "back", mSelectShop);
                break;
            case R.id.tv_md_address:
                // Tapping the address before a shop is chosen does nothing.
                if (mSelectShop!=null){
                    ShopAddressActivity.start(this,mSelectShop);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; without it the bus would keep delivering to, and
        // holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
