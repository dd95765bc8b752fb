/*
 * Robolectric tests of the heart-rate device screens, with DopplerStandIn as the Bluetooth doppler
 * and StubServer as the backend. setUp logs in and grants the permissions. It also binds one
 * SPPBluetoothService instance for every screen. Activities are opened through open, which keeps
 * their controllers for tearDown. tearDown switches the doppler off while the service is still
 * reading, waits for the read-failed dialog, then destroys the screens, cancels the service and
 * stops the server. The tests cover choosing and reading the device, recording and uploading,
 * movement records, paged history, the detail curve, sharing and returning the device.
 */
package com.bellerio.activity.device;

import static com.bellerio.TestServer.await;
import static com.bellerio.TestServer.login;
import static com.bellerio.TestServer.text;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.device.other.Listener;
import com.bellerio.activity.device.service.SPPBluetoothService;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.req.ReqSumiitHeartRate;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.contrarywind.view.WheelView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DopplerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DopplerStandIn.Speaker.class)
public class HeartJobsTest {

    /**
     * Sent as machine_hardware in server requests and shown as the device number.
     */
    private static final String HW = DopplerStandIn.NAME;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in opening order. A test that opens the device screen first can remove it at index 0.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private DopplerStandIn doppler;
    private SPPBluetoothService service;

    /**
     * The server must be up before login, because login goes through the app's Api to it.
     */
    @Before
    public void setUp() {
        TestServer.start();
        login("13900000013");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        doppler = new DopplerStandIn();
        service = Robolectric.setupService(SPPBluetoothService.class);
        // bindService for this intent now returns this service's binder, so the screens and the
        // test share the instance checked by getReadingStatus.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SPPBluetoothService.class),
                new ComponentName(app, SPPBluetoothService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        // Still reading means the connection is open, and the screen has a sampling timer that
        // must be seen to stop.
        if (service.getReadingStatus()) {
            // switched off: the screen stops its sampling timer and says so
            doppler.switchOff();
            String fail = app.getString(R.string.service_read_data_fail);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && dialog().getContentView() != null && fail.equals(dialog().getContentView().getText().toString()));
        }
        // The screens are destroyed before the service is cancelled and the server stopped.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        service.cancel();
        TestServer.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity is already on screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The device screen with the doppler chosen (what AddDeviceActivity's confirm posts) and read. */
    private HeartNewActivity connect() {
        // Opens the device screen and posts the same SELECT_BLUETOOTH event that
        // AddDeviceActivity's confirm posts, skipping the scan. It returns only once the service
        // reads.
        HeartNewActivity a = open(HeartNewActivity.class, null);
        MsgEvent event = new MsgEvent(MsgEvent.SELECT_BLUETOOTH);
        event.getBundle().putParcelable("blueDevice", doppler.device);
        EventBus.getDefault().post(event);
        waitFor(() -> service.getReadingStatus());
        return a;
    }

    private static View row(RecyclerView rv, int position, int id) {
        // The list binds holders only near the visible area, so it scrolls to the position before
        // looking the holder up. An id of 0 returns the whole row.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        // A toast may come only after background work, so this runs the looper until the latest
        // toast has this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent started(Class<?> type) {
        // Robolectric only records startActivity. This takes the next recorded intent, checks its
        // target, and returns it so open can start that screen.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Records `values` heart rates as one batch of the doppler. */
    private static void seed(String type, int... values) {
        // Only the heart value is set, and the other five fields are 0. type "1" gives the
        // heart-rate tab's records and "2" the movement tab's. The times are fixed, and each call
        // makes one batch.
        List<Listener.TimeData> list = new ArrayList<>();
        for (int v : values) list.add(new Listener.TimeData(v, 0, 0, 0, 0, 0));
        await(Api.reqSubmitMachineData(ReqSumiitHeartRate.createSubmitData(list, "2024/05/01 10:00:00",
                "2024/05/01 10:20:00"), type, HW, ""));
    }

    @Test
    public void chooseDeviceMonitorRecordAndUpload() throws Exception {
        HeartNewActivity a = open(HeartNewActivity.class, null);
        TestServer.click(a.findViewById(R.id.tv_title_right));
        AddDeviceActivity add = open(AddDeviceActivity.class, started(AddDeviceActivity.class));
        // The found broadcast is sent only once the screen has started discovery.
        waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        app.sendBroadcast(doppler.found());
        TestServer.click(row(add.recyclerView, 0, 0));
        TestServer.click(add.findViewById(R.id.btn_confirm));
        // Confirm finishes the picker. The choice reaches the device screen, which shows the
        // device number.
        assertTrue(add.isFinishing());
        View top = a.heartNewTopView;
        assertEquals("设备号：" + HW, text(top, R.id.tv_device_num));
        waitFor(() -> service.getReadingStatus());

        // The reading of 30, with 2 as fourth argument, shows as ---. The reading of 130, with 3,
        // shows as its value.
        doppler.sendHeartRate(30, 0, 0, 2, 4);
        waitFor(() -> "---".equals(text(top, R.id.tv_fhr)));
        doppler.sendHeartRate(130, 0, 0, 3, 4);
        waitFor(() -> "130".equals(text(top, R.id.tv_fhr)));

        TestServer.click(a.tv_start);
        // tv_start toggles recording, and its text reads 停止录制 while a recording runs.
        waitFor(() -> "停止录制".equals(a.tv_start.getText().toString()));
        doppler.sendTone(300, 30);
        // The recorded time follows the tones sent: 00:01 after one, and 00:03 after the second.
        waitFor(() -> "00:01".equals(text(top, R.id.tv_time)));
        doppler.sendHeartRate(160, 0, 0, 3, 4);
        doppler.sendTone(300, 30);
        waitFor(() -> "00:03".equals(text(top, R.id.tv_time)));
        TestServer.click(a.tv_start);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("数据已采集成功，是否上传？", dialog().getContentView().getText().toString());
        TestServer.click(dialog().getActionButton(DialogAction.POSITIVE));

        waitFor(() -> a.mDataAdpter.getData().size() == 1);
        RspDataBach.DataBachListBean rec = a.mDataAdpter.getItem(0);
        // The batch's minimum is 130, the reading current when recording began, and its maximum is
        // the 160 sent during it.
        assertEquals("160", rec.getValue_max());
        assertEquals("130", rec.getValue_min());
        // Data item 0 is at adapter position 1, and its row shows max/min/avg.
        assertEquals(rec.getValue_max() + "/" + rec.getValue_min() + "/" + rec.getValue_avg(),
                text(row(a.rvContent, 1, 0), R.id.tv_data));
        // The raw query reads voice_url, which the typed list bean leaves out. A TreeMap keeps the
        // parameters in key order.
        Map<String, String> q = new TreeMap<>();
        q.put("operation_type", "get_machine_data_bach_list");
        q.put("machine_hardware", HW);
        q.put("data_type", "1");
        // This http request reaches StubServer through the proxy properties TestServer sets.
        Map<?, ?> info = (Map<?, ?>) await(Api.sendReq(true, "http://app.interface.example/index/get_machine_data_bach_list.do",
                q)).getResult_info();
        String voice = (String) ((Map<?, ?>) ((List<?>) info.get("data_bach_list")).get(0)).get("voice_url");
        // substring(1) drops the leading slash, leaving the file's key on the server.
        byte[] mp3 = TestServer.server.file(URI.create(voice).getPath().substring(1));
        assertTrue(voice.endsWith(".mp3") && mp3.length > 200);

        // a second recording on the same connection has its own time and samples
        doppler.sendHeartRate(140, 0, 0, 3, 4);
        waitFor(() -> "140".equals(text(top, R.id.tv_fhr)));
        TestServer.click(a.tv_start);
        doppler.sendTone(300, 30);
        waitFor(() -> "00:01".equals(text(top, R.id.tv_time)));
        // The latest dialog is kept, so the wait below can tell when stopping has shown a new one.
        MaterialDialog first = dialog();
        TestServer.click(a.tv_start);
        waitFor(() -> dialog() != first);
        TestServer.click(dialog().getActionButton(DialogAction.POSITIVE));
        waitFor(() -> a.mDataAdpter.getData().size() == 2);
        // The new batch is listed first. Its minimum of 140 shows that no sample from the first
        // recording was carried over.
        assertEquals("140", a.mDataAdpter.getItem(0).getValue_min());
    }

    @Test
    public void leavingWhileRecordingStopsTheSampling() throws Exception {
        HeartNewActivity a = connect();
        View top = a.heartNewTopView;
        TestServer.click(a.tv_start);
        doppler.sendTone(300, 30);
        waitFor(() -> "00:01".equals(text(top, R.id.tv_time)));
        // Removing the controller keeps tearDown from destroying it twice.
        controllers.remove(0).pause().stop().destroy(); // its sampling timer stops: no more ticks
        String shown = text(top, R.id.tv_time);
        long end = System.currentTimeMillis() + 1500;
        // Runs the looper for 1.5 s. A running timer would have changed tv_time within that time.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, text(top, R.id.tv_time));
    }

    @Test
    public void movementRecordsAddEditDelete() throws Exception {
        HeartNewActivity a = connect();
        // Switches to the movement tab, whose top view offers the add button.
        TestServer.click(a.heartNewTopView.findViewById(R.id.tv_heart_move));
        TestServer.click(a.heartNewTopView.findViewById(R.id.iv_add_data));
        MaterialDialog dlg = dialog();
        View form = dlg.getCustomView();
        TestServer.click(form.findViewById(R.id.tv_time_start));
        // Confirms the start picker with its default.
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        TestServer.click(form.findViewById(R.id.tv_time_end));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.year);
        // An end one year before the start is refused with a toast and leaves the end empty.
        year.setCurrentItem(year.getCurrentItem() - 1);
        TestServer.click(picker.findViewById(R.id.tv_confirm));
        toast("结束时间不能早于开始时间");
        assertEquals("", text(form, R.id.tv_time_end));
        TestServer.click(form.findViewById(R.id.tv_time_end));
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ((EditText) form.findViewById(R.id.et_num)).setText("5");
        TestServer.click(dlg.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> a.mDataAdpter.getData().size() == 1);
        assertEquals("5", text(row(a.rvContent, 1, 0), R.id.tv_data));
        // The row's time shows start and end on two lines.
        assertEquals(text(form, R.id.tv_time_start) + "\n" + text(form, R.id.tv_time_end),
                text(row(a.rvContent, 1, 0), R.id.tv_time));

        TestServer.click(row(a.rvContent, 1, R.id.iv_edit));
        View edit = dialog().getCustomView();
        // The edit dialog opens with the stored count.
        assertEquals("5", text(edit, R.id.et_num));
        ((EditText) edit.findViewById(R.id.et_num)).setText("7");
        TestServer.click(dialog().getActionButton(DialogAction.POSITIVE));
        // The count is stored as the batch's value_avg.
        waitFor(() -> "7".equals(a.mDataAdpter.getItem(0).getValue_avg()));

        TestServer.click(row(a.rvContent, 1, R.id.iv_del));
        TestServer.click(dialog().getActionButton(DialogAction.POSITIVE));
        waitFor(() -> a.mDataAdpter.getData().isEmpty());
        // The server also has no movement batch left after the delete.
        assertTrue(await(Api.reqMachineBachList(1, HW, "2")).getResult_info().getData_bach_list().isEmpty());
    }

    @Test
    public void historyTabsPage() throws Exception {
        // Twelve heart-rate and eleven movement batches. A page holds ten, so each tab needs a
        // second page.
        for (int i = 0; i < 12; i++) seed("1", 120 + i);
        for (int i = 0; i < 11; i++) seed("2", i + 1);
        HeartNewActivity a = connect();
        waitFor(() -> a.mDataAdpter.getData().size() == 10);
        // The next page request fails. The list must ask for that page again on a later load.
        TestServer.server.failNext("get_machine_data_bach_list"); // a failed page is asked for again
        TestServer.loadMore(a.rvContent);
        waitFor(() -> {
            // Scrolling is repeated on each check, because one scroll after the failure may not be
            // enough.
            TestServer.loadMore(a.rvContent);
            return a.mDataAdpter.getData().size() == 12;
        });
        assertEquals(HeartNewActivity.TYPE_HEART_RATE, a.mDataAdpter.getItem(11).getItemType());

        TestServer.click(a.heartNewTopView.findViewById(R.id.tv_heart_move));
        // Switching tabs replaces the list with the first movement page, whose items are of type
        // 2.
        waitFor(() -> a.mDataAdpter.getData().size() == 10 && a.mDataAdpter.getItem(0).getItemType() == 2);
        TestServer.loadMore(a.rvContent);
        waitFor(() -> a.mDataAdpter.getData().size() == 11);
    }

    @Test
    public void detailShowsTheCurve() throws Exception {
        // Four readings. The drag below must report the last two of them.
        seed("1", 120, 125, 131, 140);
        HeartNewActivity a = connect();
        waitFor(() -> a.mDataAdpter.getData().size() == 1);
        TestServer.click(row(a.rvContent, 1, 0));
        DetailDataActivity d = open(DetailDataActivity.class, started(DetailDataActivity.class));
        List<Integer> seen = new ArrayList<>();
        // step is 2 dp in pixels. The first move drags 2 * step to the left, and the second drags
        // to x = 0.
        float step = 2 * d.getResources().getDisplayMetrics().density;
        waitFor(() -> {
            // The drag is resent until the view has its data. seen must end with exactly two
            // values.
            d.playDemoView.setNotifyScrolledListener(seen::add);
            long t = SystemClock.uptimeMillis();
            d.playDemoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            d.playDemoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 - 2 * step, 10, 0));
            d.playDemoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 10, 0));
            return seen.size() == 2;
        });
        assertEquals(Arrays.asList(131, 140), seen);
    }

    @Test
    public void shareARecordsPage() throws Exception {
        // Readings 120 and 130 average 125, which the share text shows.
        seed("1", 120, 130);
        HeartNewActivity a = connect();
        waitFor(() -> a.mDataAdpter.getData().size() == 1);
        TestServer.click(a.heartNewTopView.findViewById(R.id.iv_share));
        MaterialDialog dlg = dialog();
        TestServer.click(dlg.getActionButton(DialogAction.POSITIVE));
        toast("请选择要分享的数据");
        TestServer.click(row(dlg.getCustomView().findViewById(R.id.rv_content), 0, 0));
        TestServer.click(dlg.getActionButton(DialogAction.POSITIVE));
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = H5Config.getDeviceShare(a.mDataAdpter.getItem(0).getBach_id());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("平均胎心率:125\n" + link));
    }

    @Test
    public void returnTheDevice() throws Exception {
        HeartNewActivity a = connect();
        TestServer.click(a.heartNewTopView.findViewById(R.id.tv_device_back));
        BackDeviceActivity b = open(BackDeviceActivity.class, started(BackDeviceActivity.class));
        // The address has loaded once its text is filled.
        waitFor(() -> b.tvKdAddress.getText().length() > 0);
        TestServer.click(b.btnConfirm);
        // Checked in order: company name first, then the tracking number.
        toast("请输入快递公司名");
        b.etKdCompanyName.setText("顺丰");
        TestServer.click(b.btnConfirm);
        toast("请输入快递单号");
        b.etKdNo.setText("SF100200300");
        TestServer.click(b.btnConfirm);
        toast("提交成功");

        // The store option shows the store section, and a store is then required.
        TestServer.click(b.rb2);
        assertEquals(View.VISIBLE, b.layoutMendian.getVisibility());
        TestServer.click(b.btnConfirm);
        toast("请选择归还门店");
        TestServer.click(b.findViewById(R.id.layout_md_name));
        FragmentManager fm = b.getSupportFragmentManager();
        // The sheet tagged "back" creates its adapter after it is shown, so the adapter is checked
        // for null before its first ten shops.
        waitFor(() -> fm.findFragmentByTag("back") != null && ((SelectShopFragment) fm.findFragmentByTag("back")).mAdapter != null
                && ((SelectShopFragment) fm.findFragmentByTag("back")).mAdapter.getData().size() == 10);
        SelectShopFragment sheet = (SelectShopFragment) fm.findFragmentByTag("back");
        TestServer.loadMore(sheet.rvContent);
        waitFor(() -> sheet.mAdapter.getData().size() == 11);
        // The sheet has no header, so row 1 is adapter item 1.
        TestServer.click(row(sheet.rvContent, 1, 0));
        assertEquals(sheet.mAdapter.getItem(1).getShop_name(), b.tvMdShopname.getText().toString());
        TestServer.click(b.tvMdAddress);
        ShopAddressActivity map = open(ShopAddressActivity.class, started(ShopAddressActivity.class));
        // The map screen receives the chosen store's name and address.
        assertEquals(b.tvMdShopname.getText().toString(), map.tvName.getText().toString());
        assertEquals(b.tvMdAddress.getText().toString(), map.tvAddress.getText().toString());
        TestServer.click(b.btnConfirm);
        toast("提交成功");
    }
}
