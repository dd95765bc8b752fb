package com.bellerio.activity.personal;

import com.bellerio.BaseActivity;

/**
 * 人生阶段修改
 */
public class LifeStageChangeActivity extends BaseActivity {

}
