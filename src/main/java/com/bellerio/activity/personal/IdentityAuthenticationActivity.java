/*
 * Real-name verification screen whose header save action trims the name and ID card inputs and
 * validates them in a fixed order, stopping with a toast at the first failure. When every check
 * passes, updateRealAuth sends one Api.reqUpdateUserInfo request with type "4". The activity
 * finishes whether that request succeeds or fails.
 */
package com.bellerio.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

public class IdentityAuthenticationActivity extends BaseActivity {

    @BindView(R.id.identity_edt_name)
    EditText identityEdtName;
    @BindView(R.id.identity_edt_id_card)
    EditText identityEdtIdCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_identity_authentication);
        setPageTitle("实名认证");
        setHeadRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String idCard = identityEdtIdCard.getText().toString().trim();
        String realName = identityEdtName.getText().toString().trim();

        // The ID card is checked first, for empty and then the 18-digit format of
        // RegexUtils.isIDCard18; then the name must be non-empty and Chinese-only per
        // RegexUtils.isZh.
        if ("".equals(idCard)) {
            displayToast("请填写您的身份证号");
        } else if (!RegexUtils.isIDCard18(idCard)) {
            displayToast("请填写正确的身份证号格式");
        } else if ("".equals(realName)) {
            displayToast("请填写您的真实姓名");
        } else if (!RegexUtils.isZh(realName)) {
            displayToast("请填汉字姓名");
        } else {
            updateRealAuth(idCard, realName);
        }
    }

    public void updateRealAuth(String idCardNum, String realName) {
        // The arguments go realName before idCardNum, the reverse of this method's parameter
        // order.
        SimpleObsever<RspBase> simpleObsever = Api.reqUpdateUserInfo("4", realName, idCardNum)
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        displayToast("已提交实名认证审核");
                        finish();
                    }

                    @Override
                    public void onReqFail(RspBase result) {
                        super.onReqFail(result);
                        // A failed request also closes the page, after SimpleObsever's own
                        // onReqFail handling has run.
                        finish();
                    }
                });
        addSubscribe(simpleObsever);
    }
}
