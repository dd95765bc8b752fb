/*
 * Builds the app's HTTP API requests and returns each one as an RxJava Observable. Most req
 * methods fill a new sorted map with an operation_type value and their own fields. Each then hands
 * the map to one of the two sendReq overloads, which add session, location and device fields, sign
 * the map through addSign and send it with OkGo. JsonConvert parses the body into a raw RspBase,
 * subscribing on an IO thread and delivering on the Android main thread. The typed overload then
 * parses result_info again into the requested class. addSign must run after the last field is
 * added, because it hashes the map as it stands at that moment.
 */
package com.bellerio.net;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.bellerio.MainApplication;
import com.bellerio.bean.rsp.RspAppDownVersionList;
import com.bellerio.bean.rsp.RspAttendance;
import com.bellerio.bean.rsp.RspBannerInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.bean.rsp.RspDataBachInfo;
import com.bellerio.bean.rsp.RspDictionList;
import com.bellerio.bean.rsp.RspDynamicList;
import com.bellerio.bean.rsp.RspLogin;
import com.bellerio.bean.rsp.RspMachineInfo;
import com.bellerio.bean.rsp.RspMyPageInfo;
import com.bellerio.bean.rsp.RspPayWx;
import com.bellerio.bean.rsp.RspPersonalDataInfo;
import com.bellerio.bean.rsp.RspProductList;
import com.bellerio.bean.rsp.RspTechnicianList;
import com.bellerio.bean.rsp.RspYzClubList;
import com.bellerio.bean.rsp.RspZfb;
import com.bellerio.config.Constants;
import com.bellerio.config.LoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Has no instance state. Each call creates its own map and Observable, so requests share only what
 * sendReq reads from LoginManager and the application's location source.
 */
public class Api {

	/**
	 * Codes "1" to "8" are held as strings, the value type of the String-to-String parameter maps
	 * built in this class.
	 */
	public interface OperType {
		String UPDATE_USER_HEADER = "1";
		String UPDATE_USER_NICK_NAME = "2";
		String UPDATE_USER_LIFE_STAGE = "3";
		String UPDATE_USER_IDENTITY = "4";
		String UPDATE_PAY_PASSWORD = "5";
		String UPDATE_USER_BIRTHDAY = "6";
		String UPDATE_BABY_BIRTHDAY = "7";
		String UPDATE_LOGIN_MOBILE = "8";
	}

	//获取验证码
	public static Observable<RspBase> reqGetMsgCode(String phone) {
		final String operType = "send_verification_code";
		// addSign sorts the keys again on its own, so the TreeMap order does not affect the
		// signature. sendReq adds fields to this same map object.
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("mobile", phone);
		map.put("sms_type", "1");
		// The same operType string forms both the path segment before ".do" and the operation_type
		// value, giving .../sys/msg/send_verification_code.do. This endpoint is under sys/msg,
		// while the other methods here use index.
		return sendReq(true, "http://app.interface.example/sys/msg/" + operType + ".do", map);
	}

	/**
	 * 获取验证码后，验证码与手机号直接登陆
	 * @param phone
	 * @param verifiy_code  验证码
	 * @return
	 */
	public static Observable<RspBase<RspLogin>> reqLoginByPhone(String phone ,String verifiy_code ) {
		final String operType = "user_login_in";
		TreeMap<String, String> map = new TreeMap();
		map.put("mobile", phone);
		map.put("verifiy_code",verifiy_code );
		map.put("login_type", "1");
		// machine_info is the device's Android ID as read by DeviceUtils. The third-party login
		// sends the same value.
		map.put("machine_info", DeviceUtils.getAndroidID());
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map, RspLogin.class);
	}
	//第三方登陆
	public static Observable<RspBase<RspLogin>> reqThirdLogin(String type, String openId, String imgUrl, String nickName, String gender, String phone,String verifiy_code) {
		final String operType = "user_login_in";
		TreeMap<String, String> map = new TreeMap();
		map.put("third_open_id", openId);
		map.put("login_type", type);
		map.put("head_image_url", imgUrl);
		map.put("nick_name", nickName);
		// Gender text must match one of the two Chinese labels exactly: "男" becomes "1", "女"
		// becomes "2", and null, empty or any other text becomes "0".
		if("男".equals(gender)){
			map.put("gender", "1");
		}else if("女".equals(gender)){
			map.put("gender", "2");
		}else{
			map.put("gender", "0");
		}
		// Both mobile and verifiy_code depend on phone being non-empty. If the phone is empty, a
		// verification code passed in is not sent.
		if(!TextUtils.isEmpty(phone)){
			map.put("mobile", phone);
		}
		if(!TextUtils.isEmpty(phone)){
			map.put("verifiy_code", verifiy_code);
		}
		map.put("machine_info", DeviceUtils.getAndroidID());
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map, RspLogin.class);
	}


	/**
	 * Registers a third-party account. The request is posted to the user_login_in path, while
	 * operation_type carries do_register_third, so the path and that field differ here.
	 */
	public static Observable<RspBase<RspLogin>> reqThirdRegister(String thirdtype, String openId, String name,
			String iconurl, String verfyCode,String mobile) {
		final String operType = "do_register_third";
		TreeMap<String, String> map = new TreeMap();
		map.put("name", name);
		map.put("code", verfyCode);
		map.put("mobile", mobile); 
		// The password is the MD5 hex of a new random UUID. Each call sends a different value, and
		// this method gives that value back to no one.
		map.put("password", EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()));
		map.put("iconurl", iconurl);
		map.put("openid", openId);
		map.put("type", thirdtype);
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + "user_login_in.do", map, RspLogin.class);
	}

	/**
	 * 物联网数据提交
	 * @param json_body  数据json串
	 * @param data_type
	 * @param machine_hardware
	 * @param voice_url  语音
	 * @return
	 */
	public static Observable<RspBase> reqSubmitMachineData(String json_body, String data_type, String machine_hardware,String voice_url) {
		final String operType = "commit_machine_data";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("machine_hardware", machine_hardware);
		map.put("data_type", data_type);
		map.put("json_body", json_body);
		// voice_url is left out when null or empty. An empty value put in the map would still be
		// sent, but addSign would leave it out of the signature.
		if(!TextUtils.isEmpty(voice_url)){
			map.put("voice_url", voice_url);
		}
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}


	/**
	 * 物联网修改数据
	 * @param bach_id
	 * @param time_begin
	 * @param time_end
	 * @param num_value
	 * @return
	 */
	public static Observable<RspBase> reqEditMachineData(String bach_id, String time_begin, String time_end,String num_value) {
		final String operType = "machine_data_edit";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("bach_id", bach_id);
		map.put("time_begin", time_begin);
		map.put("time_end", time_end);
		// All four values are passed on as given; no format check is made here on the times or the
		// number.
		map.put("num_value", num_value);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}
	/**
	 * 物联网设备控制
	 * @param oper_type
	 * @param machine_hardware
	 * @return
	 */
	public static Observable<RspBase> reqMachineOpt(String oper_type,String machine_hardware) {
		final String operType = "machine_oper";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("machine_hardware", machine_hardware);
		map.put("oper_type", oper_type);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}

	/**
	 * 设备退货
	 * @param machine_hardware
	 * @param return_type
	 * @param retrun_shop_id
	 * @param retrun_logistics_id
	 * @param retrun_logistics_name
	 * @return
	 */
	public static Observable<RspBase> reqMachineReturn(String machine_hardware,
			String return_type, String retrun_shop_id, String retrun_logistics_id, String retrun_logistics_name) {
		final String operType = "machine_return_oper";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		// machine_type is fixed at "1", the same value reqMyMachineList sends.
		map.put("machine_type","1");
		map.put("machine_hardware", machine_hardware);
		map.put("return_type", return_type);
		map.put("retrun_shop_id", retrun_shop_id);
		map.put("retrun_logistics_id", retrun_logistics_id);
		map.put("retrun_logistics_name", retrun_logistics_name);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}
	/**
	 * 我的物联网设备
	 * @return
	 */
	public static Observable<RspBase<RspMachineInfo>> reqMyMachineList() {
		final String operType = "get_my_machine_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("machine_type", "1");
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspMachineInfo.class);
	}
	/**
	 * 我的物联网设备批次列表
	 * @return
	 */
	public static Observable<RspBase<RspDataBach>> reqMachineBachList(int pageIndex,String machine_hardware,String data_type) {
		final String operType = "get_machine_data_bach_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("machine_hardware", machine_hardware);
		map.put("data_type", data_type);
		// The page index goes as a decimal string, for example 3 becomes "3". sendReq adds
		// page_size later from Constants.PAGE_SIZE.
		map.put("page_index", pageIndex + "");
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspDataBach.class);
	}
	/**
	 * 物联网设备批次记录详情列表
	 * @return
	 */
	public static Observable<RspBase<RspDataBachInfo>> reqMachineBachList(String bach_id) {
		// This overload takes a batch id and returns RspDataBachInfo detail records. The overload
		// with the same name that takes a page index returns the batch list.
		final String operType = "get_machine_data_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("bach_id", bach_id);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspDataBachInfo.class);
	}
	/**
	 * 删除批次
	 * @return
	 */
	public static Observable<RspBase> reqDelMachineBachList(String bach_id) {
		final String operType = "remove_machine_data";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("bach_id", bach_id);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}
	
	/**
	 * 支付宝支付
	 * @param pay_id
	 * @return
	 */
	public static Observable<RspBase<RspZfb>> reqPayAli(String pay_id) {
		final String operType = "pay_by_ali";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("pay_id", pay_id);
		// The result_info part of the reply is parsed into RspZfb by the typed sendReq.
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspZfb.class);
	}

	/**
	 * 微信支付
	 * @param pay_id 支付单号
	 * @return
	 */
	public static Observable<RspBase<RspPayWx>> reqPayWx(String pay_id) {
		final String operType = "pay_by_weixin";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("pay_id", pay_id);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspPayWx.class);
	}

	
	/**
	 * 获取广告列表
	 * @return
	 */
	public static Observable<RspBase<RspBannerInfo>> reqAdList(String area_type) {
		final String operType = "get_app_image_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("page_type", "APP");
		map.put("area_type", area_type);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspBannerInfo.class);
	}
	/**
	 * 获取欢迎广告列表
	 * @return
	 */
	public static Observable<RspBase<RspBannerInfo>> reqWelcomeList(String area_type) {
		// Builds exactly the same request as reqAdList: same endpoint, same fixed page_type, and
		// area_type from the caller.
		final String operType = "get_app_image_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("page_type", "APP");
		map.put("area_type", area_type);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspBannerInfo.class);
	}

	/**
	 * 悦子俱乐部列表
	 * @param sortType 排序规则，为空或0时不传
	 * @param pageNum 页码
	 * @return
	 */
	public static Observable<RspBase<RspYzClubList>> reqYueziClubList(String keywords,String sortType,int pageNum,String shop_type) {
		final String operType = "get_shop_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("page_index", pageNum + "");
		map.put("keywords", keywords);
		map.put("shop_type", shop_type);
		// sortType "2" is sent as sort_type. Null, "" and "0" leave the key out, so it takes no
		// part in the signature either.
		if(!TextUtils.isEmpty(sortType)&&!"0".equals(sortType)){
			map.put("sort_type", sortType);
		}
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspYzClubList.class);
	}



	/**
	 * 产康产品列表
	 * @param pageNum 页码
	 * @return
	 */
	public static Observable<RspBase<RspProductList>> reqChankangProductList(String product_type,int pageNum) {
		final String operType = "get_product_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("page_index", pageNum + "");
		map.put("product_type", product_type);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspProductList.class);
	}

	/**
	 * 技师列表
	 * @param sort_type 排序规则，为0时不传
	 * @param pageNum 页码
	 * @return
	 */
	public static Observable<RspBase<RspTechnicianList>> reqTechnicianList(String technician_type,
			String server_time,int sort_type,
			int pageNum) {
		final String operType = "get_technician_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("page_index", pageNum + "");
		map.put("technician_type", technician_type);
		// The int is turned into a string only when it is nonzero, for example 3 becomes "3". With
		// 0 the key is absent.
		if(sort_type!=0){
			map.put("sort_type", sort_type + "");
		}
		// server_time is sent only when it is non-empty.
		if(!TextUtils.isEmpty(server_time)){
			map.put("server_time", server_time);
		}
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspTechnicianList.class);
	}

	/**
	 * 动态列表
	 * @param pageIndex 页码
	 * @return
	 */
	public static Observable<RspBase<RspDynamicList>> reqDynamicList(String dynamicType,int pageIndex) {
		final String operType = "get_dynamic_list";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("dynamic_type", dynamicType);
		map.put("page_index", pageIndex + "");
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspDynamicList.class);
	}

	/**
	 * 发表动态
	 * @param content 动态内容
	 * @return
	 */
	public static Observable<RspBase> reqSendDynamic(String content,String imgUrls,
			String position) {
		final String operType = "publish_dynamic";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		map.put("dynamic_content", content);
		// The image URL text is sent under json_body only when it is non-empty.
		if(!TextUtils.isEmpty(imgUrls)){
			map.put("json_body", imgUrls);
		}
		map.put("position", position);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}

	/**
	 * 动态操作
	 * @param resourcesId 动态id
	 * @return
	 */
	public static Observable<RspBase> reqDynamicOper(String operType,String resourcesId) {
		// Two fields are filled here. operation_type holds the fixed name "dynamic_oper".
		// oper_type holds the caller's operType argument, which is a different value.
		final String opertionType = "dynamic_oper";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", opertionType);
		map.put("oper_type", operType);
		map.put("id_value", resourcesId);
		return sendReq(true, "http://app.interface.example/index/" + opertionType + ".do", map);
	}


	/**
	 * 获取我的页面信息
	 * @return
	 */
	public static Observable<RspBase<RspMyPageInfo>> reqGetMyPageInfo() {
		final String operType = "get_my_page_info";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspMyPageInfo.class);
	}

	/**
	 * 获取个人资料
	 * @return
	 */
	public static Observable<RspBase<RspPersonalDataInfo>> reqGetPersonalDataInfo() {
		final String operType = "get_user_info";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspPersonalDataInfo.class);
	}

	/**
	 * 个人中心 信息修改
	 * @return
	 */
	public static Observable<RspBase> reqUpdateUserInfo(String operType, String valueContent, String valueExtend) {
		final String operationType = "update_user_info";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operationType);
		map.put("oper_type", operType);
		map.put("value_content", valueContent);
		// value_extend is sent only when it is non-empty, so one-value updates carry just
		// value_content.
		if(!TextUtils.isEmpty(valueExtend)) {
			map.put("value_extend", valueExtend);
		}
		return sendReq(true, "http://app.interface.example/index/" + operationType + ".do", map);
	}

	/**
	 * 每日签到
	 * @return
	 */
	public static Observable<RspBase<RspAttendance>> reqAttendanceOper() {
		final String operType = "user_sign_in_oper";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspAttendance.class);
	}

	/**
	 * 获取客户端版本
	 * @return
	 */
	public static Observable<RspBase<RspAppDownVersionList>> reqGetVersion() {
		final String operType = "get_version";
		TreeMap<String, String> map = new TreeMap();
		map.put("operation_type", operType);
		// app_id is a fixed literal sent with every version query.
		map.put("app_id", "0001");
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspAppDownVersionList.class);
	}
	/**
	 * 分享成功上报
	 * @return
	 */
	public static Observable<RspBase> reqShareOper(String dynamic_id) {
		final String operType = "dynamic_share_oper";
		TreeMap<String, String> map = new TreeMap();
		// No operation_type is put here. The operation name appears only in the URL path, so the
		// signed map holds dynamic_id plus sendReq's fields.
		map.put("dynamic_id", dynamic_id);//动态id
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map);
	}

	/**
	 * 字典列表
	 * @return
	 */
	public static Observable<RspBase<RspDictionList>> reqDictionList(String function_id) {
		final String operType = "get_diction_list";
		TreeMap<String, String> map = new TreeMap();
		// As with the share report, no operation_type is put in the map. Only function_id and
		// sendReq's fields are signed.
		map.put("function_id", function_id);
		return sendReq(true, "http://app.interface.example/index/" + operType + ".do", map,RspDictionList.class);
	}




	/**
	 * Adds the shared fields to parms, signs it and sends it. It then rebuilds the reply as
	 * RspBase<T>, with result_info parsed into clazz. parms is changed in place, so each call
	 * needs a map that is not reused.
	 */
	public static <T> Observable<RspBase<T>> sendReq(boolean isPost, String baseUrl, Map<String, String> parms, final Class<T> clazz) {
		// Guest requests carry no user_id, token, longitude or latitude. These four are added only
		// while LoginManager reports a login.
		if (LoginManager.get().isLogin()) {
			parms.put("user_id", LoginManager.get().getUserInfo().getUser_id());
			parms.put("token", LoginManager.get().getToken());
			// The location may be null. In that case fixed fallback coordinate strings are sent;
			// otherwise the doubles are turned into strings, for example 118.8 becomes "118.8".
			AMapLocation location=MainApplication.getInstance().getLocationUtil().getLoaction();
			parms.put("longitude", location!=null?location.getLongitude()+"":"118.880000");
			parms.put("latitude", location!=null?location.getLatitude()+"":"32.12");
			
		}
		
		// These four fields are always put after the caller's fields. A page_size set by a caller
		// is therefore replaced by Constants.PAGE_SIZE.
		parms.put("page_size", String.valueOf(Constants.PAGE_SIZE));
		parms.put("version_id", Constants.VERSION_1_0);
		// The value is model, SDK level and manufacturer, each separated by ";".
		parms.put("terminal_sys_info", DeviceUtils.getModel()+";"+DeviceUtils.getSDKVersion()+";"+DeviceUtils.getManufacturer());
		parms.put("terminal_type", "2"); //ANDROID
		
		// Signing comes after every put above, so all of them are covered. A field added after
		// this line would be sent unsigned.
		addSign(parms);
		
		// isPost chooses POST or GET with the same chain on each side. JsonConvert parses the body
		// into a raw RspBase, the work subscribes on the IO scheduler, and results are observed on
		// the main thread.
		return isPost ? OkGo.<RspBase>post(baseUrl)
				.params(parms)
				.converter(new JsonConvert<RspBase>(RspBase.class))
				.adapt(new ObservableBody<RspBase>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Function<RspBase, RspBase<T>>() {
					@Override
					public RspBase<T> apply(RspBase rspBase) throws Exception {
						// Only err_msg, result_code and a converted result_info are copied.
						// Because this map step follows observeOn, the Gson round trip runs on the
						// main thread.
						RspBase<T> curRsp = new RspBase<>();
						// Gson builds untyped JSON arrays and objects as ArrayList and
						// LinkedTreeMap, which pass these checks. A string, number or null
						// result_info leaves the new object's result_info null.
						if (rspBase.getResult_info() != null && (rspBase.getResult_info() instanceof AbstractList || rspBase.getResult_info() instanceof AbstractMap)) {
							String data = new Gson().toJson(rspBase.getResult_info());
							// The value is written back to JSON and read into clazz. If the JSON
							// shape does not fit clazz, Gson throws, and map passes that throw to
							// onError.
							T result_info = new Gson().fromJson(data, clazz);
							curRsp.setResult_info(result_info);
						}
						curRsp.setErr_msg(rspBase.getErr_msg());
						curRsp.setResult_code(rspBase.getResult_code());
						return curRsp;
					}
				})
				:
				OkGo.<RspBase>get(baseUrl).params(parms)
						.converter(new JsonConvert<RspBase>(RspBase.class))
						.adapt(new ObservableBody<RspBase>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.map(new Function<RspBase, RspBase<T>>() {
							@Override
							public RspBase<T> apply(RspBase rspBase) throws Exception {
								RspBase<T> curRsp = new RspBase<>();

								if (rspBase.getResult_info() != null && (rspBase.getResult_info() instanceof AbstractList || rspBase.getResult_info() instanceof AbstractMap)) {
									String data = new Gson().toJson(rspBase.getResult_info());
									T result_info = new Gson().fromJson(data, clazz);
									curRsp.setResult_info(result_info);
								}
								curRsp.setErr_msg(rspBase.getErr_msg());
								curRsp.setResult_code(rspBase.getResult_code());

								return curRsp;
							}
						});
	}

	/**
	 * Same fields, signing and threading as the typed overload, but the parsed RspBase is returned
	 * as is. Its result_info stays whatever JsonConvert produced.
	 */
	public static Observable<RspBase> sendReq(boolean isPost, String baseUrl, Map<String, String> parms) {
		if (LoginManager.get().isLogin()) {
			parms.put("user_id", LoginManager.get().getUserInfo().getUser_id());
			parms.put("token", LoginManager.get().getToken());
			AMapLocation location=MainApplication.getInstance().getLocationUtil().getLoaction();
			parms.put("longitude", location!=null?location.getLongitude()+"":"118.880000");
			// This is the same fallback as in the typed overload when no location is available.
			parms.put("latitude", location!=null?location.getLatitude()+"":"32.120000");
		}

		parms.put("page_size", String.valueOf(Constants.PAGE_SIZE));
		parms.put("version_id", Constants.VERSION_1_0);
		parms.put("terminal_sys_info", DeviceUtils.getModel()+";"+DeviceUtils.getSDKVersion()+";"+DeviceUtils.getManufacturer());
		parms.put("terminal_type", "2"); //ANDROID
		
		addSign(parms);
		
		return isPost ? OkGo.<RspBase>post(baseUrl)
				.params(parms)
				.converter(new JsonConvert<RspBase>(RspBase.class))
				.adapt(new ObservableBody<RspBase>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				:
				OkGo.<RspBase>get(baseUrl).params(parms)
						.converter(new JsonConvert<RspBase>(RspBase.class))
						.adapt(new ObservableBody<RspBase>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
	}

	//将签名加入parms
	public static void addSign(Map<String, String> map) {
		try{
			// Keys are copied and sorted in natural String order, for example "mobile" <
			// "operation_type" < "sms_type". This makes the signature independent of the map's own
			// ordering.
			List<String> keys = new ArrayList<>(map.keySet());
			Collections.sort(keys);
			String prestr = "";
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				// The sign key is skipped, so signing a map that already has a sign gives the same
				// result. Null or empty values are skipped too.
				if ("sign".equals(key) || TextUtils.isEmpty(map.get(key))) {
					continue;
				}
				String value = map.get(key);
				// Keys and values are joined with no separators. For example {mobile=1,
				// sms_type=1} gives "mobile1sms_type1".
				prestr = prestr + key + value;
			}
			// The MD5 hex is forced to lowercase, whatever case the hash call returns.
			String sign = EncryptUtils.encryptMD5ToString(prestr).toLowerCase(); //签名
			// put replaces any earlier sign. If any step above throws, the catch ignores it and
			// the map is sent without a new sign.
			map.put("sign", sign);
		} catch (Exception e) {
		}
	}
}
