/*
 * Lets the user pick a nearby classic or dual-mode Bluetooth device and hands that choice on over
 * EventBus. onCreate registers a broadcast receiver and turns Bluetooth on. Once the permissions
 * are granted, it posts FIND_SPP_DEVICE to the handler, whose worker thread waits for the adapter
 * and starts discovery. Each ACTION_FOUND broadcast adds a new device to DeviceAdapter, and
 * tapping a row stores its position. Confirm then posts the chosen device in a SELECT_BLUETOOTH
 * MsgEvent and closes the screen. onDestroy unregisters the receiver and stops a running
 * discovery.
 */
package com.bellerio.activity.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.config.MsgEvent;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddDeviceActivity extends BaseActivity {
    /**
     * Handler message codes. FIND_SPP_DEVICE starts discovery; FIND_BLE_DEVICE carries a
     * BluetoothDevice in msg.obj and only logs its name.
     */
    private static final int FIND_SPP_DEVICE = 1;
    private static final int FIND_BLE_DEVICE = 2;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DeviceAdapter mAdapter;
    /**
     * This is null when the device has no Bluetooth; the handler, openBT and onDestroy each check
     * for that.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * A Handler built without a Looper uses the thread that creates the activity, the main thread,
     * so the waiting loop below runs on a separate thread to keep the UI free.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIND_SPP_DEVICE:  //搜索经典蓝牙设备
                    if (null != mBluetoothAdapter) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // enable() in openBT returns before the adapter is on. This
                                    // loop therefore polls once a second, at most 10 times (about
                                    // 10 s), then calls startDiscovery whether or not the adapter
                                    // came up.
                                    int times = 0;
                                    //如果蓝牙没打开 就加一秒延时 直到10秒
                                    while (!mBluetoothAdapter.isEnabled() && times < 10) {
                                        times++;
                                        Thread.sleep(1000);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //开始搜索设备
                                mBluetoothAdapter.startDiscovery();
                            }
                        }).start();
                    }
                    break;
                case FIND_BLE_DEVICE:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    String name = device.getName();
                    Log.e("TAG", "name: " + name);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_device_add);
        setPageTitle("添加设备");
        // The banner keeps a 500:174 width-to-height ratio. On a 1080-px-wide screen its height is
        // 1080*174/500 = 375 after integer division.
        iv_top_bg.getLayoutParams().height = ScreenUtils.getScreenWidth() * 174 / 500;

        // The adapter must exist before the receiver is registered below, because the receiver
        // adds found devices to mAdapter. The receiver is registered before openBT so that no
        // ACTION_FOUND from the new search is missed.
        mAdapter = new DeviceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        //注册广播
        registerBroadcastReceiver();
        //打开蓝牙
        openBT();
    }

    /**
     * Stores the device under the key "blueDevice", posts the event on the default EventBus and
     * closes this screen. Whatever subscribes to SELECT_BLUETOOTH handles the device from there.
     */
    public void addDeviceToServer(BluetoothDevice bluetoothDevice) {
        //发送消息,添加新的设备
        MsgEvent event = new MsgEvent(MsgEvent.SELECT_BLUETOOTH);
        event.getBundle().putParcelable("blueDevice", bluetoothDevice);
        EventBus.getDefault().post(event);
        finish();
    }

    public static String getMachineHardware(BluetoothDevice device) {
        return device.getName();
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (mAdapter != null) {
                    // selectIndex starts at -1, so pressing confirm before tapping any row lands
                    // here.
                    if (mAdapter.getSelectIndex() < 0) {
                        displayToast("请选择要连接的蓝牙设备");
                        break;
                    }
                    // Catches a stored position past the end of the list, e.g. position 3 when
                    // only 3 devices are held.
                    if (mAdapter.getSelectIndex() >= mAdapter.getItemCount()) {
                        displayToast("数据异常");
                        break;
                    }
                    addDeviceToServer(mAdapter.getItem(mAdapter.getSelectIndex()));
                }
                break;
        }
    }

    private void openBT() {
        if (mBluetoothAdapter == null) {//不支持蓝牙功能
            displayToast("请先开启蓝牙");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                ////直接打开蓝牙
                mBluetoothAdapter.enable();
            }
            //取消搜索
            if (mBluetoothAdapter.isDiscovering()) {
                // A search that is already running is stopped, and this call starts no new one.
                mBluetoothAdapter.cancelDiscovery();
                displayToast("已取消搜索蓝牙设备");
            } else {
                RxPermissions rxPermissions = new RxPermissions(AddDeviceActivity.this);
                // request emits a single Boolean, which is true only when all three permissions
                // are granted. On false, no message is sent and no search starts.
                rxPermissions.request(Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    handler.sendEmptyMessage(FIND_SPP_DEVICE);
                                    displayToast("正在搜索蓝牙设备");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        // Four actions are registered, but onReceive acts only on ACTION_FOUND; the other three
        // arrive and are ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//搜索到新的设备
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//绑定状态有更新
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//搜索模式变化
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态变化
        this.registerReceiver(receiver, intentFilter);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getType needs API 18, so on older versions every found device is kept. From API 18
            // on, devices that are neither classic nor dual mode, such as low-energy-only or
            // unknown ones, are dropped.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 找到设备后获取其设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //只保留经典蓝牙和双模设备
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC
                        && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
                    Log.i("非SPP", "过滤掉");
                } else if (!mAdapter.getData().contains(device)) {
                    // contains uses BluetoothDevice.equals, which compares addresses, so a device
                    // reported again during the same search is listed once.
                    String machineHardware = getMachineHardware(device);
                    Log.e("TAG", "machineHardware: " + machineHardware);
                    mAdapter.addData(device);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter = null;
        }
    }

    /**
     * Holds the found devices with single selection; selectIndex is a list position, and -1 means
     * nothing is chosen.
     */
    class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
        private int selectIndex = -1;

        public DeviceAdapter() {
            super(R.layout.item_blue_device,null);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // notifyDataSetChanged rebinds every row, so the old row loses its mark and
                    // the new one gains it.
                    selectIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        @Override
        protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            helper.setText(R.id.tv_name, item.getName());
            // iv_select is visible only on the row whose position equals selectIndex and is gone
            // on every other row.
            helper.setGone(R.id.iv_select, selectIndex == helper.getAdapterPosition());
        }
    }
}
