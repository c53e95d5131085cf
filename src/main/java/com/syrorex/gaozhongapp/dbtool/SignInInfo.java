package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description:签到信息表
 */
public class SignInInfo extends BaseModel{
    //签到信息编号
    public int signInInfoId;

    //连续签到天数
    public int checkContinuous;

    //签到日期
    public String checkInDate;

    //签到内容
    public  String sign;

    //年
    public int nowYear;

    //月
    public int nowMonth;

    //日
    public int nowDay;
}
