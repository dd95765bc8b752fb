/*
 * Shows and edits the signed-in user's profile: head image, nickname, life stage, real-name state,
 * bound phone, the user's and the baby's birthdays, and the pay password row. Each resume fetches
 * the profile again, fills the views and keeps the result in userInfo. Row clicks either open
 * another screen or show a date wheel whose confirmed value is sent with reqUpdateUserInfo, where
 * the first argument picks the field. A picked and cropped head image is uploaded to OSS and its
 * URL saved the same way. Every request is registered through addSubscribe, and successful life
 * stage and head changes notify other screens through EventBus and ListenerCenter.
 */
package com.bellerio.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.personal.vmodel.LifeStageInfo;
import com.bellerio.bean.DictionBean;
import com.bellerio.bean.UserInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDictionList;
import com.bellerio.bean.rsp.RspPersonalDataInfo;
import com.bellerio.config.MsgEvent;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.GlideUtil;
import com.bellerio.util.OSSUtils;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.bellerio.view.SelectorPhotoDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataActivity extends BaseActivity {


    //自定义的Dialog
    SelectorPhotoDialogFragment selectorPhotoDialogFragment;

    @BindView(R.id.per_data_riv_head)
    RoundedImageView rivHead;
    @BindView(R.id.per_data_tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.per_data_tv_life_stage)
    TextView tvLifeStage;
    @BindView(R.id.per_data_tv_identity)
    TextView tvIdentify;
    @BindView(R.id.per_data_tv_binding_phone)
    TextView tvBindPhone;
    @BindView(R.id.per_data_tv_your_birthday)
    TextView tvYourBirthday;
    @BindView(R.id.per_data_tv_baby_birthday)
    TextView tvBabyBirthday;
    @BindView(R.id.per_data_tv_pay_password)
    TextView tvPassword;

    /**
     * Filled from the dictionary reply in showLifeStagePicker; the options picker indexes into it,
     * so its order matches the wheel.
     */
    List<LifeStageInfo> lifeStageList = new ArrayList<>();
    /**
     * Both pickers are rebuilt each time they are shown; the fields exist so the custom confirm
     * and cancel buttons can reach the current instance.
     */
    OptionsPickerView lifeStagePicker;
    TimePickerView birthdayPicker;

    /**
     * Null until the first profile reply arrives, so clicks that read it do nothing before then.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Shows the head image cached in SPUtils right away, before the network profile arrives in
        // onResume and replaces it.
        Glide.with(PersonalDataActivity.this).load(SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL))
                .apply(GlideUtil.getDefaultUserImg())
                .into(rivHead);
        tvYourBirthday.setTag("your");
        // After a recreation the photo sheet comes back from the fragment manager, not from a click.
        selectorPhotoDialogFragment = (SelectorPhotoDialogFragment) getSupportFragmentManager().findFragmentByTag("selectPhoto");
    }

    /**
     * Runs on every return to this screen, so changes made in the nickname, phone or password
     * screens show up without extra wiring.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SimpleObsever<RspBase<RspPersonalDataInfo>> observer = Api.reqGetPersonalDataInfo().subscribeWith(new SimpleObsever<RspBase<RspPersonalDataInfo>>() {
            @Override
            public void onReqSucess(RspBase<RspPersonalDataInfo> rspBase) {
                super.onReqSucess(rspBase);
                // Kept so the identity row can check the real-name state later.
                userInfo = rspBase.getResult_info().getUser_info();
                Glide.with(PersonalDataActivity.this).load(userInfo.getHead_image_url())
                        .apply(GlideUtil.getDefaultUserImg())
                        .into(rivHead);
                tvNickName.setText(userInfo.getNick_name());
                tvLifeStage.setText(userInfo.getUser_stage());
                String real_state = userInfo.getReal_name_state();
                // "0" means not verified and "1" shows the real name; any other state, or none, is
                // shown as under review.
                tvIdentify.setText("0".equals(real_state) ? "未实名" : "1".equals(real_state) ? userInfo.getReal_name() : "审核中");
                tvBindPhone.setText(userInfo.getMobile());
                tvYourBirthday.setText(userInfo.getBirthday_user());
                tvBabyBirthday.setText(userInfo.getBirthday_baby());
                // INVISIBLE rather than GONE keeps the row's layout unchanged when no pay password
                // is set ("0").
                tvPassword.setVisibility("0".equals(userInfo.getIs_pay_pwd()) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // Registering the subscription lets the base activity tie the request to this screen's
        // lifetime.
        addSubscribe(observer);
    }

    /**
     * One handler for all profile rows; each case either finishes, opens a dialog or picker, or
     * starts another screen.
     */
    @OnClick({R.id.per_data_iv_back, R.id.per_data_riv_head, R.id.per_data_ll_nick_name, R.id.per_data_ll_life_stage, R.id.per_data_ll_identity, R.id.per_data_ll_binding_phone, R.id.per_data_ll_your_birthday, R.id.per_data_ll_baby_birthday, R.id.per_data_ll_pay_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.per_data_iv_back:
                finish();
                break;
            case R.id.per_data_riv_head:
                selectorPhotoDialogFragment = new SelectorPhotoDialogFragment();
                selectorPhotoDialogFragment.show(getSupportFragmentManager(), "selectPhoto");
                break;
            case R.id.per_data_ll_nick_name:
                Intent intent = new Intent(PersonalDataActivity.this, NickNameChangeActivity.class);
                // The shown text is passed so the next screen can prefill the current value.
                intent.putExtra("nick_name", tvNickName.getText());
                startActivity(intent);
                break;
            case R.id.per_data_ll_life_stage:
                Calendar startDate = Calendar.getInstance();
                // DAY_OF_MONTH plus one means the range starts tomorrow; on a month's last day the
                // lenient Calendar rolls it to the first of the next month.
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH) + 1);
                Calendar endDate = Calendar.getInstance();
                // The range ends on 31 December of next year.
                endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
                // Life stage uses the date wheel too, so the value saved for it is a formatted
                // date string, routed through the tvLifeStage branch in showChangeBirthdayPicker.
                showChangeBirthdayPicker(startDate, endDate, tvLifeStage);
                break;
            case R.id.per_data_ll_identity:
                // Before the profile arrives the click is ignored; afterwards only state "0" opens
                // verification and any other state shows a toast.
                if (userInfo != null) {
                    if ("0".equals(userInfo.getReal_name_state())) {
                        ActivityUtils.startActivity(IdentityAuthenticationActivity.class);
                    } else ToastUtils.showShort("已实名");
                }
                break;
            case R.id.per_data_ll_binding_phone:
                Intent phoneIntent = new Intent(PersonalDataActivity.this, BindPhoneChangeActivity.class);
                phoneIntent.putExtra("bind_phone", tvBindPhone.getText());
                startActivity(phoneIntent);
                break;
            case R.id.per_data_ll_your_birthday:
                Calendar yourStartDate = Calendar.getInstance();
                // The user's birthday may range from 1 January 1950 to 31 December of the year
                // fifteen years back, so in year Y the latest choice is 31 December of Y minus 15.
                yourStartDate.set(1950, Calendar.JANUARY, 1);
                Calendar yourEndDate = Calendar.getInstance();
                yourEndDate.set(yourEndDate.get(Calendar.YEAR) - 15, Calendar.DECEMBER, 31);
                showChangeBirthdayPicker(yourStartDate, yourEndDate, tvYourBirthday);
                break;
            case R.id.per_data_ll_baby_birthday:
                Calendar babyStartDate = Calendar.getInstance();
                // In year Y the baby's birthday may range from 1 January of Y minus 5 to 31
                // December of Y plus 3, which allows due dates as well as past births.
                babyStartDate.set(babyStartDate.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
                Calendar babyEndDate = Calendar.getInstance();
                babyEndDate.set(babyEndDate.get(Calendar.YEAR) + 3, Calendar.DECEMBER, 31);
                showChangeBirthdayPicker(babyStartDate, babyEndDate, tvBabyBirthday);
                break;
            case R.id.per_data_ll_pay_password:
                Intent passwordIntent = new Intent(PersonalDataActivity.this, PayPasswordChangeActivity.class);
                // The password screen gets the bound phone shown on this page under the same
                // "bind_phone" key as the phone screen.
                passwordIntent.putExtra("bind_phone", tvBindPhone.getText());
                startActivity(passwordIntent);
                break;
        }
    }

    /**
     * Only successful results go on; a cancelled selection leaves the photo dialog open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//是否选择，没选择就不会继续
            // Assumes the dialog was shown by a head click, or restored in onCreate after a
            // recreation.
            selectorPhotoDialogFragment.dismiss();
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                // A cropped image is uploaded and saved to the profile.
                if (localMedia.isCut()){
                    String cutPath = localMedia.getCutPath();
                    upLoadHeadImg(cutPath);
                }else {
                    // Without a crop, the original path is only shown in the head view and nothing
                    // is sent to the server.
                    String path = localMedia.getPath();
                    Glide.with(this).load(path).into(rivHead);
                }
            }
        }

    }

    /**
     * Builds a year, month and day wheel (hour, minute and second hidden) limited to startDate
     * through endDate, and routes the confirmed date by the id of target. The user and baby fields
     * update their text only after the server accepts the change.
     */
    private void showChangeBirthdayPicker(@NonNull Calendar startDate, @NonNull Calendar endDate, @NonNull final TextView target) {
        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats as four-digit year, two-digit month and two-digit day joined by dashes,
                // the form sent to the server and shown in the row.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                final String birthday = format.format(date);
                // Choosing by view id lets one picker serve three rows; an unmatched target leaves
                // the selection unused.
                if (target.getId() == R.id.per_data_tv_your_birthday) {
                    // Field "6" is the user's birthday; the empty third argument carries no extra
                    // value.
                    addSubscribe(Api.reqUpdateUserInfo("6", birthday, "").subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase rspBase) {
                            super.onReqSucess(rspBase);
                            ToastUtils.showShort("您的生日修改成功");
                            target.setText(birthday);
                        }
                    }));
                } else if (target.getId() == R.id.per_data_tv_baby_birthday) {
                    addSubscribe(Api.reqUpdateUserInfo("7", birthday, "").subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase rspBase) {
                            super.onReqSucess(rspBase);
                            ToastUtils.showShort("宝宝生日修改成功");
                            target.setText(birthday);
                        }
                    }));
                } else if (target.getId() == R.id.per_data_tv_life_stage) {
                    // saveLifeStage sets the text itself once the request succeeds.
                    saveLifeStage(birthday);
                }
            }
        }).setRangDate(startDate, endDate).setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
            TextView tvSubmit, tvCancel;

            @Override
            public void customLayout(View v) {
                tvSubmit = v.findViewById(R.id.tv_confirm);
                tvCancel = v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onTimeSelect with the wheel's current date, so it must
                        // run before dismiss closes the picker.
                        birthdayPicker.returnData();
                        birthdayPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
        // Opening on endDate puts the wheel at the latest allowed day instead of today, which may
        // lie outside the range.
        birthdayPicker.setDate(endDate);
        birthdayPicker.show();
    }


    /**
     * Loads the "RSJD" dictionary and shows its values as a single-column options picker.
     */
    private void showLifeStagePicker() {
        SimpleObsever<RspBase<RspDictionList>> obsever = Api.reqDictionList("RSJD").subscribeWith(new SimpleObsever<RspBase<RspDictionList>>() {
            @Override
            public void onReqSucess(RspBase<RspDictionList> rspBase) {
                super.onReqSucess(rspBase);
                List<DictionBean> dictionBeanList = rspBase.getResult_info().getDiction_list();
                for (DictionBean dictionBean : dictionBeanList) {
                    // Each dictionary value becomes the title of one option.
                    lifeStageList.add(new LifeStageInfo(dictionBean.getValue()));
                }

                lifeStagePicker = new OptionsPickerBuilder(PersonalDataActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the picked index in the first column, which lines up with
                        // lifeStageList.
                        LifeStageInfo stageInfo = lifeStageList.get(options1);
                        tvLifeStage.setText(stageInfo.getTitle());
                        // The text is set at once for feedback; saveLifeStage sets it again on
                        // success and shows a failure toast otherwise.
                        saveLifeStage(stageInfo.getTitle());
                    }
                }).setLayoutRes(R.layout.dialog_selete_life_stage, new CustomListener() {
                    TextView tvSubmit, tvCancel;

                    @Override
                    public void customLayout(View v) {
                        tvSubmit = v.findViewById(R.id.tv_confirm);
                        tvCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lifeStagePicker.returnData();
                                lifeStagePicker.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lifeStagePicker.dismiss();
                            }
                        });
                    }
                }).setSelectOptions(1).build();
                // setSelectOptions(1) above preselects the second entry, which must exist in the
                // list for the preselection to point at an option.
                lifeStagePicker.setPicker(lifeStageList);
                lifeStagePicker.show();
            }
        });
        addSubscribe(obsever);
    }

    /**
     * Sends field "3" with a null third argument.
     */
    private void saveLifeStage(String lifeStageValue) {
        // Field "3" is the life stage. The text, the UPDATE_DRAWER broadcast and the DRAWER_UPDATE
        // listener event happen only on success.
        SimpleObsever<RspBase> simpleObsever = Api.reqUpdateUserInfo("3", lifeStageValue, null).subscribeWith(new SimpleObsever<RspBase>() {
            @Override
            public void onReqSucess(RspBase rspBase) {
                super.onReqSucess(rspBase);
                displayToast("修改成功");
                tvLifeStage.setText(lifeStageValue);
                EventBus.getDefault().post(new MsgEvent(MsgEvent.UPDATE_DRAWER));
                // Both the EventBus event and the ListenerCenter event are sent, so receivers on
                // either channel refresh the drawer.
                ListenerCenter.getInstance().sendPostEvent(ListenerCode.DRAWER_UPDATE, null);
            }

            @Override
            public void onReqFail(RspBase result) {
                super.onReqFail(result);
                displayToast("修改失败");
            }
        });
        addSubscribe(simpleObsever);
    }


    /***
     * 上传头像
     */
    private void upLoadHeadImg(final String cutPath) {
        // The single path is wrapped in a list because the OSS helper uploads a list of files.
        final ArrayList<String> picFilePaths = new ArrayList<>();
        picFilePaths.add(cutPath);
        //开始回调结果
        SimpleObsever<RspBase> observer = Observable
                .just(picFilePaths)
                .subscribeOn(Schedulers.computation())
                .flatMap(new Function<ArrayList<String>, ObservableSource<RspBase>>() {
                    // Uploads the file, then chains the profile update as field "1" with the first
                    // returned URL, so the update runs only after the upload finishes.
                    @Override
                    public ObservableSource<RspBase> apply(ArrayList<String> paths) throws Exception {
                        ArrayList<String> picUrls = new ArrayList<>();
                        // The upload runs off the main thread on the computation scheduler, the
                        // subscribeOn nearest the source; the result is observed on the main
                        // thread.
                        picUrls.addAll(OSSUtils.getInstance().uploadMultImages(paths, null));
                        // If the upload returns no URLs, get(0) throws and the stream ends with an
                        // error instead of sending an update.
                        String picUrl = picUrls.get(0);
                        return Api.reqUpdateUserInfo("1", picUrl, "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleObsever<RspBase>() {
                    // On success the local cropped file, not the uploaded URL, is shown and cached
                    // under KEY_HEAD_IMG_URL, and onCreate later loads that value.
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        ToastUtils.showShort("头像上传成功");
                        EventBus.getDefault().post(new MsgEvent(MsgEvent.UPDATE_DRAWER));
                        Glide.with(PersonalDataActivity.this).load(cutPath).into(rivHead);
                        SPUtils.getInstance().put(SpKey.KEY_HEAD_IMG_URL, cutPath);
                        // Posting to a Handler sends USER_HEAD_UPDATE with the local path on a
                        // later pass of the main loop, after this callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ListenerCenter.getInstance().sendPostEvent(ListenerCode.USER_HEAD_UPDATE, cutPath);
                            }
                        });
                    }
                });
        addSubscribe(observer);
    }


}
