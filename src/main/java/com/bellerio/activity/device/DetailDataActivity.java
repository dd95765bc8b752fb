/*
 * Shows the data points of one batch in a PlaydemoView. The batch passed in the intent supplies an
 * id, and onCreate requests that batch's detail. setData turns each returned item's numeric value
 * into a TimeData and hands the resulting array to the view.
 */
package com.bellerio.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.device.other.Listener;
import com.bellerio.activity.device.other.PlaydemoView;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.bean.rsp.RspDataBachInfo;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DetailDataActivity extends BaseActivity {
    @BindView(R.id.play_demo_view)
    PlaydemoView playDemoView;
    @BindView(R.id.tv_start)
    TextView tvStart;

    /**
     * The bean is sent as a Serializable extra under "bean", and onCreate casts it back under the
     * same key.
     */
    public static void start(Context context, RspDataBach.DataBachListBean bean) {
        Intent intent = new Intent(context, DetailDataActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_heart_detail);
        // Binding must follow setContentViewAddTitle so play_demo_view and tv_start already exist
        // in the inflated layout.
        ButterKnife.bind(this);
        setPageTitle("详情");
        RspDataBach.DataBachListBean bean = (RspDataBach.DataBachListBean) getIntent()
                .getSerializableExtra("bean");
        // The intent must carry the bean, since getBach_id is called on it directly.
        addSubscribe(Api.reqMachineBachList(bean.getBach_id())
                .subscribeWith(new SimpleObsever<RspBase<RspDataBachInfo>>() {
                    @Override
                    public void onReqSucess(RspBase<RspDataBachInfo> rspBase) {
                        super.onReqSucess(rspBase);
                        setData(rspBase.getResult_info());
                    }
                }));
    }

    /**
     * Rebuilt on each setData call; holds the points last given to playDemoView.
     */
    ArrayList<Listener.TimeData> timeDatas;

    /**
     * When Util.isListEmpty reports the list empty, the view is left untouched. Otherwise each
     * item becomes a TimeData whose first argument is its parsed value and whose other five are 0.
     * For values "72", "abc", "80" the view gets 72, 0, 80 in that order.
     */
    private void setData(RspDataBachInfo rspDataBachInfo) {
        if (!Util.isListEmpty(rspDataBachInfo.getData_bach_list())) {
            List<RspDataBachInfo.RspBachItem> data_info_list = rspDataBachInfo.getData_bach_list();
            timeDatas = new ArrayList<>();
            for (RspDataBachInfo.RspBachItem item : data_info_list) {
                Listener.TimeData timeData = new Listener.TimeData(toInt(item.getNum_value())
                        , 0, 0, 0, 0, 0);
                timeDatas.add(timeData);
            }
            Listener.TimeData[] arr = new Listener.TimeData[timeDatas.size()];
            playDemoView.setDatas(timeDatas.toArray(arr));
            playDemoView.setNotifyScrolledListener(new PlaydemoView.notifyScrolledListener() {
                @Override
                public void notifyScrolled(int data) {

                }
            });
        }
    }


    private boolean isPlay = false;


    @OnClick(R.id.tv_start)
    public void clickStart() {
        if (isPlay) {
        }
    }


    // Returns 0 when the value is not a valid integer
    private int toInt(String num) {
        int i = 0;
        try {
            // Integer.parseInt rejects null, blank text, decimals such as "7.5" and numbers beyond
            // int range, so each of these ends up as 0.
            i = Integer.parseInt(num);
        } catch (Exception e) {

        }
        return i;
    }


}
