/*
 * Nickname editing screen: the current name comes from the "nick_name" intent extra, and a text
 * watcher keeps a live length counter. The header's save action submits the trimmed name. On
 * success it posts MsgEvent.UPDATE_DRAWER on the default EventBus and sends
 * ListenerCode.DRAWER_UPDATE through ListenerCenter, so subscribers of both mechanisms are told,
 * then finishes.
 */
package com.bellerio.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;

import org.greenrobot.eventbus.EventBus;

public class NickNameChangeActivity extends BaseActivity {

    @BindView(R.id.nick_edt_name)
    EditText edtNickName;

    @BindView(R.id.nick_tv_count)
    TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_change_nick_name);
        setPageTitle("修改昵称");
        setHeadRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        edtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the field's whole length rather than the callback's counts, so
                // four characters show as 4/10; this code only displays the count and does not
                // limit input.
                int len = edtNickName.getText().length();
                tvCount.setText(len + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is attached so the counter reflects the prefilled nickname at
        // once; a missing extra gives an empty field and 0/10.
        edtNickName.setText(getIntent().getStringExtra("nick_name"));
    }

    private void save() {
        String nickName = edtNickName.getText().toString().trim();
        // Whitespace-only input trims to "" and is rejected here without a request.
        if ("".equals(nickName)) {
            displayToast("请填写您的昵称");
        } else {
            // The type "2" is sent with the name and a null second value.
            SimpleObsever<RspBase> simpleObsever = Api.reqUpdateUserInfo("2", nickName, null)
                    .subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase rspBase) {
                            super.onReqSucess(rspBase);
                            displayToast("修改成功");
                            EventBus.getDefault().post(new MsgEvent(MsgEvent.UPDATE_DRAWER));
                            ListenerCenter.getInstance().sendPostEvent(ListenerCode.DRAWER_UPDATE, null);
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            // hideLoading is called once the request stream completes, after the
                            // superclass's completion handling.
                            super.onComplete();
                            hideLoading();
                        }
                    });
            addSubscribe(simpleObsever);
        }
    }
}
