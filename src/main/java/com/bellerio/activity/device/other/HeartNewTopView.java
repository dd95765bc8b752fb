/*
 * Shows a header panel that connects to a Bluetooth heart-rate device, samples its readings into a
 * chart and uploads recorded sessions. A SELECT_BLUETOOTH event on EventBus binds
 * SPPBluetoothService. Once bound, the service callback posts messages to a main-thread Handler,
 * and a status of "0" starts a DataThread. That thread's Timer snapshots the latest readings every
 * 500 ms, adds them to the chart and the Listener while recording, and requests a REFRESH.
 * clickStart toggles recording through the service; a record-finished status then offers an upload
 * through sendUploadReq. The owner must call onDestroy to cancel the service, unbind it, stop the
 * timer and unregister from EventBus.
 */
package com.bellerio.activity.device.other;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.taltavel.lmtpdecorder.help.Utils;
import com.bellerio.R;
import com.bellerio.activity.device.AddDeviceActivity;
import com.bellerio.activity.device.BackDeviceActivity;
import com.bellerio.activity.device.HeartNewActivity;
import com.bellerio.activity.device.service.BluetoothBaseService;
import com.bellerio.activity.device.service.SPPBluetoothService;
import com.bellerio.bean.req.ReqSumiitHeartRate;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.ICallBack;
import com.bellerio.util.OSSUtils;
import com.bellerio.view.DialogSelectTime;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The view must be inflated inside a HeartNewActivity, because init casts getContext() to that
 * class and throws ClassCastException for any other context.
 */
public class HeartNewTopView extends LinearLayout {
    @BindView(R.id.tv_device_num)
    TextView tv_device_num;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_fhr)
    TextView tv_fhr;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.tv_heart_move)
    TextView tvHeartMove;
    @BindView(R.id.iv_add_data)
    ImageView iv_add_data;
    @BindView(R.id.fhrview)
    FhrView mFhrView;
    @BindView(R.id.layout_head_hear_rate)
    LinearLayout layout_head_hear_rate;

    @BindView(R.id.layout_head_hear_move)
    LinearLayout layout_head_hear_move;
    @BindView(R.id.tv_device_back)
    TextView tv_device_back;
    /**
     * The latest reading fields are written on the main thread by the MSG_SERVICE_DATA branch and
     * read by the Timer thread on each tick, so a tick uses whatever values arrived last.
     */
    private int tocoWave;
    private int afmWave;
    private int heartRate;
    /**
     * Nothing shown reassigns this, so onServiceConnected always takes the "spp" branch to obtain
     * the service.
     */
    private String device_type = "spp";
    /**
     * These are Handler message codes; REFRESH is public and is the code the timer posts every
     * tick.
     */
    private final int MSG_SERVICE_INFOR = 1;
    private final int MSG_SERVICE_STATUS = 2;
    private final int MSG_SERVICE_DATA = 3;
    public final int REFRESH = 4;


    public static final int TYPE_HEART_RATE = 1;    //胎心图
    public static final int TYPE_HEART_MOVE = 2;    //胎动图
    /**
     * Starting at -1 makes the first setSelect call from init differ from the stored value, so the
     * tab and visibility state are applied once.
     */
    private int selectType = -1;

    private HeartNewActivity mActivity;
    private DataThread dataThread;
    Disposable dataDispose;

    private ICallBack<Integer> mCallBack;
    private DialogSelectTime selectTime;

    private BluetoothDevice mBtDevice;
    /**
     * Set as soon as binding is requested, not when the connection completes, and cleared by
     * unbindBluetoothService.
     */
    public boolean serviceBindFlag = false;
    private BluetoothBaseService mBluetoothBaseService = null;
    /**
     * isRecord becomes true on the first connection and decides whether REFRESH shows the running
     * timing text or "00:00".
     */
    private boolean isListen = false;
    private boolean isRecord = false;
    /**
     * The same list instance is handed to mFhrView in init, so the chart reads the samples held
     * here.
     */
    private LinkedList<Listener.TimeData> dataList = new LinkedList<Listener.TimeData>();
    /**
     * Packed status flags for the current sample, rebuilt on each dispData call and copied into
     * every TimeData the timer creates.
     */
    private byte status1 = 0;

    private String machine_hardware;

    /**
     * Gates the timer: samples are added to the chart and the Listener only while this is true; it
     * is cleared on stop or when the service reports record-finished.
     */
    private boolean isRecordIngHeartRate = false;
    /**
     * Start time of the current recording in milliseconds; showUploadHeartRateDlg uses it as the
     * begin time of the submitted data.
     */
    private long bgTimeHeartRate;
    /**
     * Kept after a recording ends, so a later upload of type "1" still attaches the last
     * recording's audio.
     */
    private String audioFilePath;

    public void setCallBack(ICallBack<Integer> callBack) {
        this.mCallBack = callBack;
    }

    public HeartNewTopView(Context context) {
        super(context);
        init(context);
    }

    public HeartNewTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartNewTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before ButterKnife.bind, otherwise the @BindView fields cannot be
        // found and stay null.
        LayoutInflater.from(context).inflate(R.layout.layout_heart_top, this);
        ButterKnife.bind(this, this);
        // Paired with unregister in onDestroy; the view must be destroyed that way or it stays
        // registered.
        EventBus.getDefault().register(this);

        mFhrView.setDataList(dataList);
        mActivity = (HeartNewActivity) getContext();
        setSelect(TYPE_HEART_RATE);
    }

    /**
     * The widgets are updated only when the type changes, but the activity is told the current
     * type on every call, even a repeated one.
     */
    private void setSelect(int type) {
        if (selectType != type) {
            selectType = type;
            tvHeartRate.setSelected(selectType == TYPE_HEART_RATE);
            tvHeartMove.setSelected(selectType == TYPE_HEART_MOVE);

            layout_head_hear_rate.setVisibility(selectType == TYPE_HEART_RATE ? View.VISIBLE : View.GONE);
            layout_head_hear_move.setVisibility(selectType == TYPE_HEART_MOVE ? View.VISIBLE : View.GONE);
            // The manual add button is shown only on the movement tab; clickAddData is reachable
            // only from there.
            iv_add_data.setVisibility(selectType == TYPE_HEART_MOVE ? View.VISIBLE : View.GONE);
        }
        mActivity.setSelectType(selectType);
    }

    /*************** 接收到选定的胎心设备 **************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MsgEvent event) {

        switch (event.getMsgType()) {
            case MsgEvent.SELECT_BLUETOOTH:
                // The device arrives as a Parcelable under "blueDevice"; the service needs it in
                // onServiceConnected, which runs after this assignment.
                mBtDevice = event.getBundle().getParcelable("blueDevice");
                // The bind flag is set at once, before onServiceConnected runs.
                mActivity.bindService(new Intent(mActivity, SPPBluetoothService.class), mSCon, Context.BIND_AUTO_CREATE);
                // The hardware id derived from the device becomes the key for uploads and for the
                // back-device screen, and its presence is the "connected" test in clickAddData and
                // clickBackDevice.
                machine_hardware = AddDeviceActivity.getMachineHardware(mBtDevice);
                tv_device_num.setText("设备号：" + machine_hardware);
                serviceBindFlag = true;
                mActivity.setMachineHardware(machine_hardware);
                mActivity.refresh();
                break;
        }
    }

    @OnClick(R.id.iv_add_data)
    public void clickAddData() {
        // An empty hardware id means no device has been selected yet, so the user is sent to
        // AddDeviceActivity instead of getting the dialog.
        if (TextUtils.isEmpty(machine_hardware)) {
            ToastUtils.showShort("请先连接胎心设备");
            mActivity.startActivity(new Intent(mActivity, AddDeviceActivity.class));
        } else {
            DlgAddHeartMove dlgAddHeartMove = new DlgAddHeartMove(mActivity, new ICallBack<ReqSumiitHeartRate.ItemData>() {
                @Override
                public void call(ReqSumiitHeartRate.ItemData itemData) {
                    // Manually entered entries are submitted with data type "2", which never
                    // uploads audio in sendUploadReq.
                    String jsonBody = ReqSumiitHeartRate.createSubmitData(itemData);

                    sendUploadReq(jsonBody, "2", machine_hardware);
                }
            }, null);
            dlgAddHeartMove.show();
        }
    }

    /**
     * Requires both a selected device and a connected service. After the storage permissions are
     * granted, it stops the recording if the service is recording and starts one otherwise;
     * tv_start shows the action the next tap will take.
     */
    public void clickStart(TextView tv_start) {
        if (mBtDevice != null && mBluetoothBaseService != null) {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // If the service is not reading, neither branch runs and only a
                                // hint is shown.
                                if (mBluetoothBaseService.getReadingStatus()) {
                                    if (mBluetoothBaseService.getRecordStatus()) {
                                        isRecordIngHeartRate = false;
                                        mBluetoothBaseService.recordFinished();
                                        ToastUtils.showShort("记录结束");
                                        tv_start.setText("开始录制");
                                    } else {
                                        ToastUtils.showShort("记录开始");

                                        File path = Utils.getRecordFilePath();
                                        // The file name is the current millisecond timestamp; the
                                        // service receives the folder and the bare name, while
                                        // audioFilePath assumes the ".mp3" suffix, giving
                                        // "<folder>/<millis>.mp3".
                                        String fname = "" + System.currentTimeMillis();
                                        audioFilePath = path + "/" + fname + ".mp3";
                                        bgTimeHeartRate = System.currentTimeMillis();
                                        mBluetoothBaseService.recordStart(path.getAbsolutePath(), fname);

                                        // The chart and the collected samples are cleared before
                                        // the recording flag is set, so the new curve starts empty.
                                        mFhrView.clear();
                                        // This relies on a DataThread already existing, which
                                        // happens only after the service has reported status "0";
                                        // a fresh Listener discards the samples of any earlier
                                        // recording.
                                        dataThread.listener = new Listener();
                                        isRecordIngHeartRate = true;
                                        tv_start.setText("停止录制");
                                    }
                                } else
                                    ToastUtils.showShort("请检查蓝牙连接是否打开或者连接的设备是否为胎心设备");
                            } else {
                                ToastUtils.showShort("请先开启读写文件权限哦");
                            }
                        }
                    });
        } else {
            ToastUtils.showShort("请先连接胎心设备");
            mActivity.startActivity(new Intent(mActivity, AddDeviceActivity.class));
        }
    }

    @OnClick(R.id.tv_device_back)
    public void clickBackDevice() {
        if (TextUtils.isEmpty(machine_hardware)) {
            ToastUtils.showShort("暂未选择设备");
        } else {
            BackDeviceActivity.start(mActivity, machine_hardware);
        }

    }

    @OnClick({R.id.tv_heart_rate, R.id.tv_heart_move, R.id.tv_baby_move, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_heart_rate:
                setSelect(TYPE_HEART_RATE);
                break;
            case R.id.tv_heart_move:    //胎动
                setSelect(TYPE_HEART_MOVE);
                break;
            case R.id.iv_share:
                mActivity.share();
                break;
        }
    }

    /*********************** 胎心链接服务 控制相关 *********************/
    ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Only the "spp" branch assigns mBluetoothBaseService; the calls below use it straight
            // away.
            if (device_type != null && (!device_type.equals("ble"))) {
                if (device_type.equals("spp")) {
                    mBluetoothBaseService = ((SPPBluetoothService.BluetoothBinder) service).getService();
                }
            }
            // The device and callback are set before start() so the first status and data reports
            // reach mCallback.
            mBluetoothBaseService.setBluetoothDevice(mBtDevice);
            mBluetoothBaseService.setCallback(mCallback);
            mBluetoothBaseService.start();

            // isListen makes this run once per binding; unbindBluetoothService clears it again.
            if (!isListen) {
                isListen = true;
                isRecord = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothBaseService = null;
        }
    };

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the view,
     * the main thread; service callbacks and the timer post here to touch widgets safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SERVICE_INFOR:
                    String str = msg.getData().getString("infor");
                    break;
                case MSG_SERVICE_STATUS: {
                    String status = msg.getData().getString("status");
                    if (status != null) {
                        String txt = getResources().getString(R.string.service_read_data_fail);
                        String txtFinish = getResources().getString(R.string.record_finished);
                        // Status strings are matched against string resources: a read failure
                        // shows the disconnect dialog and stops sampling, and a finished recording
                        // clears the recording flag and offers the upload.
                        if (status.equals(txt)) {
                            showUnconnectErrorDialog(txt);
                            if (dataThread != null)
                                dataThread.stopSelf();
                        } else if (status.equals(txtFinish)) {
                            isRecordIngHeartRate = false;
                            showUploadHeartRateDlg();
                        }
                    }
                    break;
                }
                case MSG_SERVICE_DATA://填充胎心曲线数据
                    // The values are only stored here; they appear on screen at the next REFRESH,
                    // at most 500 ms later.
                    heartRate = msg.getData().getInt("fhr1");
                    tocoWave = msg.getData().getInt("toco");
                    afmWave = msg.getData().getInt("afm");
                    break;

                case REFRESH:


                    // Readings outside FhrView.MIN_RATE..MAX_RATE, including 0 before any data,
                    // are shown as "---".
                    if (heartRate >= FhrView.MIN_RATE && heartRate <= FhrView.MAX_RATE) {
                        if (tv_fhr != null)
                            tv_fhr.setText(heartRate + "");
                    } else {
                        tv_fhr.setText("---");
                    }

                    if (isRecord) {

                        if (dataThread != null && dataThread.listener.timing != null)
                            tv_time.setText(dataThread.listener.timing);
                    } else
                        tv_time.setText("00:00");
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * 接收胎心数据
     */
    BluetoothBaseService.Callback mCallback = new BluetoothBaseService.Callback() {
        @Override
        public void dispInfor(String infor) {
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.clear();
            b.putString("infor", infor);
            msg.setData(b);
            msg.what = MSG_SERVICE_INFOR;
            handler.sendMessage(msg);
        }

        @Override
        public void dispServiceStatus(String status) {
            Log.e("TAG", "status: " + status);

            // Each status of exactly "0" creates and starts a new DataThread and replaces the
            // stored reference.
            if (!TextUtils.isEmpty(status) && status.equals("0")) {
                dataThread = new DataThread();
                dataThread.start();
            }

            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.clear();
            b.putString("status", status);
            msg.setData(b);
            msg.what = MSG_SERVICE_STATUS;
            handler.sendMessage(msg);
        }

        @Override
        public void dispData(FhrData fhrData) {
            // Bit layout: bits 0-1 hold fhrSignal, bit 2 afmFlag, bit 3 fmFlag, bit 4 tocoFlag.
            // For example, signal 2, afm 1, fm 0, toco 1 gives 0x02+0x04+0x10 = 0x16.
            status1 = 0;
            status1 |= ((byte) (fhrData.fhrSignal & 0x03));
            status1 += (byte) ((fhrData.afmFlag << 2) & 0x04);
            status1 += (byte) ((fhrData.fmFlag << 3) & 0x08);
            status1 += (byte) ((fhrData.tocoFlag << 4) & 0x10);

            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.clear();
            // Only fhr1, toco and afm are read by the Handler; the other keys travel in the bundle
            // unused.
            b.putInt("fhr1", fhrData.fhr1);
            b.putInt("toco", fhrData.toco);
            b.putInt("afm", fhrData.afm);
            b.putInt("fhrSignal", fhrData.fhrSignal);
            b.putInt("devicePower", fhrData.devicePower);
            b.putInt("isHaveFhr1", fhrData.isHaveFhr1);
            b.putInt("isHaveToco", fhrData.isHaveToco);
            b.putInt("isHaveAfm", fhrData.isHaveAfm);
            msg.setData(b);
            msg.what = MSG_SERVICE_DATA;
            handler.sendMessage(msg);
        }
    };

    /**
     * run() only schedules the Timer and returns; the ticks run on the Timer's own thread, so
     * stopSelf must cancel the Timer to end sampling.
     */
    private class DataThread extends Thread {
        Listener listener = new Listener();
        Timer timer = new Timer();

        public DataThread() {
        }

        @Override
        public void run() {
            // Zero delay and a 500 ms period: the first tick runs at once, then two ticks per
            // second.
            timer.schedule(timerTask, 0, 500);//每500ms执行一次Timer
        }

        /**
         * Removing queued REFRESH messages stops the panel from updating after sampling ends; the
         * Listener then saves what it collected.
         */
        public void stopSelf() {
            timerTask.cancel();
            timer.cancel();
            handler.removeMessages(REFRESH);
            listener.save();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The last two constructor arguments are always 0 here, and the snapshot is built
                // even when not recording so REFRESH still fires.
                Listener.TimeData timeData = new Listener.TimeData(heartRate, tocoWave, afmWave, status1, 0, 0);

                if (isRecordIngHeartRate) {
                    mFhrView.addBeat(timeData);
                    listener.addBeat(timeData);
                }

                handler.sendEmptyMessage(REFRESH);
            }
        };

    }

    private void showUnconnectErrorDialog(String tip) {
        // isDestroyed exists only from API 17, so older versions check just for a null activity
        // before building a dialog.
        if (mActivity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()))
            return;

        MaterialDialog noteDialog = new MaterialDialog.Builder(mActivity)
                .title("温馨提示")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming the dialog unbinds the service and resets the listen, record
                        // and bind flags, so a new device selection can rebind.
                        unbindBluetoothService();
                    }
                })
                .build();
        noteDialog.setContent(tip);
        if (!noteDialog.isShowing())
            noteDialog.show();
    }

    /**
     * The upload offer is skipped silently if the activity is gone, no device or sampling thread
     * exists, or the hardware id is empty.
     */
    private void showUploadHeartRateDlg() {
        if (mActivity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()))
            return;
        if (mBtDevice == null)
            return;
        if (dataThread == null || dataThread.listener == null)
            return;
        if (TextUtils.isEmpty(machine_hardware))
            return;

        // If no recording start was stored, the begin time falls back to now, so begin and end are
        // nearly equal.
        if (bgTimeHeartRate <= 0)
            bgTimeHeartRate = System.currentTimeMillis();
        String begTime = TimeUtils.date2String(new Date(bgTimeHeartRate),
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
        String endTime = TimeUtils.date2String(new Date(),
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));

        // The JSON is built from the samples held by the current Listener when the dialog opens;
        // the Upload button sends that snapshot.
        final String jsonBody = ReqSumiitHeartRate.createSubmitData(dataThread.listener.dataList,
                begTime, endTime);


        MaterialDialog noteDialog = new MaterialDialog.Builder(mActivity)
                .title("温馨提示")
                .content("数据已采集成功，是否上传？")
                .negativeText("取消")
                .positiveText("上传")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sendUploadReq(jsonBody, "1", machine_hardware);
                    }
                })
                .build();
        noteDialog.show();
    }

    /**
     * Only data type "1" uploads audio, and then only when a recording path exists; the first
     * returned URL becomes voiceUrl. Type "2" always submits with an empty voiceUrl.
     */
    private void sendUploadReq(String json_body, String data_type, String machine_hardware) {
        ArrayList<String> audioFilePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(audioFilePath))
            audioFilePaths.add(audioFilePath);
        // The subscribeOn nearest the source decides where just emits, so the audio upload in
        // flatMap runs on the computation scheduler.
        Observable.just(audioFilePaths)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(new Function<ArrayList<String>, ObservableSource<RspBase>>() {
                    @Override
                    public ObservableSource<RspBase> apply(ArrayList<String> audioPaths) throws Exception {
                        String voiceUrl = "";
                        if ("1".equals(data_type) && audioPaths.size() > 0) {
                            ArrayList<String> audioUrls = new ArrayList<>();
                            audioUrls.addAll(OSSUtils.getInstance().uploadMultAudio(audioPaths, null));
                            voiceUrl = audioUrls.get(0);
                        }

                        return Api.reqSubmitMachineData(json_body, data_type,
                                machine_hardware, voiceUrl);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mActivity.showLoading("正在上传中...");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mActivity.hideLoading();
                    }
                })
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        mActivity.displayToast("上传数据成功");
                        mActivity.refresh();
                        // The chart is cleared only after a recorded session is uploaded; manual
                        // entries leave the curve untouched.
                        if("1".equals(data_type) && mFhrView != null){
                            mFhrView.clear();
                        }
                    }
                });
    }

    /**
     * 关闭蓝牙服务链接
     */
    private void unbindBluetoothService() {
        // unbindService is called only while a service reference is held, but the flags are reset
        // in every case.
        if (mBluetoothBaseService != null) {
            mActivity.unbindService(mSCon);
            mBluetoothBaseService = null;
        }
        isListen = false;
        isRecord = false;
        serviceBindFlag = false;
    }

    /*************** 页面销毁 **************/
    public void onDestroy() {
        // The service is cancelled before it is unbound, and the sampling timer is stopped.
        if (mBluetoothBaseService != null) {
            mBluetoothBaseService.cancel();
        }
        unbindBluetoothService();
        if (dataThread != null)
            dataThread.stopSelf();
        EventBus.getDefault().unregister(this);
    }
}
