/*
 * Adapts the game's ISdkProxy calls to the GM SDK. The request methods store the caller's
 * ISdkListener in a field and call into GM. The single GmListener installed by init later receives
 * GM's numbered messages and answers the matching stored listener with a JSON string whose "code"
 * is "0" for success or "-1" for failure. The listener fields are the state both sides share, so a
 * result reaches whichever listener was stored most recently for that kind of request. initSdk
 * must run first, because it records the Activity that toasts, finish, GM.init, the help page and
 * joinGroup use.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.sdk.reconstract.base.Config;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.ToastHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkProxy implements ISdkProxy {
	public static final String TAG = "===妖修-怪猫===";
	/**
	 * Set only by initSdk, and all of its uses below assume initSdk has already run.
	 */
	private Activity sdkActivity;

	/**
	 * Both are set only when GM reports message 100; mInitResult then holds the success JSON so a
	 * repeated initSdk can replay it without initializing GM again.
	 */
	private boolean initsucc = false;
	private ISdkListener initListener;
	private ISdkListener loginListener;
	/**
	 * One-shot: it is cleared after a logout result (300 or 301) and at each initSdk, while
	 * switchAccountListener stays until setCallback replaces it.
	 */
	private ISdkListener logoutListener;
	private ISdkListener switchAccountListener;
	private ISdkListener realNameListener;
	private ISdkListener payListener;
	private ISdkListener joinGroupListener;
	private String mInitResult;
	public SdkProxy() {
	}

	@Override
	public void initSdk(Activity activity, ISdkListener listener) {
		sdkActivity = activity;
		initListener = listener;
		// Dropping any pending logout request means a logout result arriving after re-init falls
		// through to switchAccountListener instead.
		logoutListener = null;
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Log.d(TAG, " initsucc:" + initsucc+ "  result:"+mInitResult);
		// Replay example: a second initSdk after a success calls the new listener at once with the
		// stored {"code":"0",...} JSON; if the first init failed or is still pending, GM is
		// initialized again.
		if (initsucc && !TextUtils.isEmpty(mInitResult)) {
			if (initListener != null) {
				initListener.callback(mInitResult);
			}
		} else {
			init();
		}
	}

	private void init(){
		// 初始化SDK
		GM.setListener(new GmListener() {
			@Override
			public void onCallBack(Message message) {
				// message.what selects the result kind and message.obj is cast per case; in cases
				// 100 and 609 the cast sits outside any try block, so a wrong type throws out of
				// this callback.
				switch (message.what) {
					case 100: {
						String result = (String) message.obj;
						initsucc = true;
						try {
							// Wraps GM's message text as {"code":"0","msg":result}, caches it and
							// marks init done before notifying the listener.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("code", "0");
							jsonObject.put("msg", result);
							Log.i(TAG, "初始化成功：" + result);
							mInitResult =jsonObject.toString();
							if (initListener != null) {
								initListener.callback(mInitResult);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					case 101: {
						Log.i(TAG, "初始化失败：" + message.obj);
						failCallback("初始化失败", initListener);
					}
					break;
					case 200: {
						String data = (String) message.obj;
						try {
							// A missing token or uid throws JSONException, which is only printed,
							// so loginListener gets no callback at all.
							JSONObject jo = new JSONObject(data);
							String token = jo.getString("token");
							String uid = jo.getString("uid");
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("code", "0");
							jsonObject.put("token", token);
							jsonObject.put("userId", uid);//用户id
							jsonObject.put("loginType", "gcat");
							Log.d(TAG,"登录成功,回调给游戏参数：userId=" + uid);
							if (loginListener != null) {
								loginListener.callback(jsonObject.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
					case 201: {
						failCallback("登录失败", loginListener);
					}
					break;
					case 202: {
						failCallback("登录失败-取消登录", loginListener);
					}
					break;
					case 400: {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("code", "0");
							jsonObject.put("msg", "支付成功");// 支付成功后的回调数据
							if (payListener != null) {
								payListener.callback(jsonObject.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					case 401: {
						failCallback("支付失败", payListener);
					}
					break;
					case 402: {
						failCallback("取消支付", payListener);
					}
					break;
					case 300: {

						Log.i(TAG, "账号注销成功");
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("code", "0");
							jsonObject.put("msg", "账号注销成功");// 账号注销成功后的回调数据
							Log.d(TAG,"LOGOUT_SUCCESS  logoutListener:"+logoutListener+"   switchAccountListener:"+switchAccountListener);
							// logout() and switchAccount() both store logoutListener, so either
							// request is answered here once and then cleared;
							// switchAccountListener only hears a logout that arrives with no
							// pending request.
							if (logoutListener != null) {
								logoutListener.callback(jsonObject.toString());
								logoutListener = null;
							}else if (switchAccountListener != null) {
								switchAccountListener.callback(jsonObject.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					case 301: {
						failCallback("账号注销失败", logoutListener);
						logoutListener = null;
					}
					break;
					case 500: {
						// On this message the stored Activity is finished.
						sdkActivity.finish();
					}
					break;

					case 501: {
						GM.showQuitDialg();
					}
					break;
					case 609: {
						// 实名认证查询结果
						int type = (int) message.obj;
						switch (type) {
							case 600:
								realNameCallback("-1", "查询失败或者是未实名");
								break;
							case 601:
								realNameCallback("0", "0-7岁");
								break;
							case 602:
								realNameCallback("0", "8-17岁");
								break;
							case 604:
								realNameCallback("0", "成年");
								break;
						}
					}
						break;
				}
			}
		});
		GM.init(sdkActivity);
	}

	/**
	 * Builds {"code":"-1","msg":msg}; with a null listener the failure is only logged.
	 */
	private void failCallback(String msg, ISdkListener listener){
		Log.i(TAG, msg);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", "-1");
			jsonObject.put("msg", msg);
			if (listener != null) {
				listener.callback(jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same JSON shape as failCallback but with a caller-chosen code, sent to the listener stored
	 * by getInfo("hasRealName").
	 */
	private void realNameCallback(String code, String msg){
		Log.i(TAG, msg);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("msg", msg);
			if (realNameListener != null) {
				realNameListener.callback(jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void userCenter() {
	}

	@Override
	public void setLanguage(String language) {
	}

	@Override
	public void login(ISdkListener listener) {
		loginListener = listener;
		// Before init succeeds this only retries GM.init; the listener is kept, but message 100
		// does not start a login, so the caller must call login again.
		if (initsucc) {
			if (GM.isLogin()) {
				// Already logged in: the user sees a toast and loginListener gets no callback.
				Toast.makeText(sdkActivity, "您已经登录过帐号", Toast.LENGTH_SHORT).show();
			} else {
				GM.login();
			}
		}else {
			GM.init(sdkActivity);
		}
	}

	@Override
	public void logout(ISdkListener listener) {
		logoutListener = listener;
		// Not logged in: the listener stays stored with no callback, and a later logout result
		// would still reach it.
		if (GM.isLogin()) {
			GM.logout();
		} else {
			Toast.makeText(sdkActivity, "您还没登录账号呢~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void pay(String data, ISdkListener listener) {
		payListener = listener;
		// The listener is stored before this check, so a call while logged out returns with only a
		// toast and no callback.
		if (!GM.isLogin()) {
			toast("请先登录~");
			return;
		}
		// 固定的订单参数，未使用传入的data
		Map<String, String> extraData = new HashMap<String, String>();
		// 充值金额(单位元)
		extraData.put("productPrice", "0.01");
		// 计费码
		extraData.put("productId","1");
		// 购买的物品名字
		extraData.put("productName", "月卡");
		// 游戏内购买物品数量
		extraData.put("productCount", "1");
		// 商品描述
		extraData.put("productDesc", "月卡");
		// 游戏充值显示的货币名称
		extraData.put("coinName", "钻石");
		// 金币兑换比例
		extraData.put("coinRate", "10");
		// 角色id
		extraData.put("roleId", "78713");
		// 游戏内充值的角色名称
		extraData.put("roleName", "天下第一");
		// 游戏内充值的角色等级
		extraData.put("roleGrade", "69");
		// 游戏内充值的角色金币数量/余额
		extraData.put("roleBalance", "120");
		// 游戏内充值的角色vip等级
		extraData.put("vipLevel", "3");
		// 游戏内充值的角色公会名称
		extraData.put("partyName", "青帮");
		// 游戏内充值的角色所在的区id
		extraData.put("zoneId", "1");
		// 游戏内充值的角色所在的区名称
		extraData.put("zoneName", "上海一区");
		// 游戏给出的订单号，使用时间戳
		extraData.put("gameReceipts", System.currentTimeMillis()+"");
		// The result arrives later as message 400, 401 or 402.
		GM.pay(extraData);
	}

	@Override
	public void exit(ISdkListener listener) {
		// The listener is not used; GM answers with message 500, which finishes the Activity, or
		// 501, which shows GM's quit dialog.
		GM.quit();
	}

	@Override
	public void help() {
		// If the service is unavailable nothing happens and the caller gets no feedback.
		if (Unicorn.isServiceAvailable()) {
			ConsultSource source = new ConsultSource("GameInfo", "游戏内客服", "");
			// 打开七鱼客服页面
			Unicorn.openServiceActivity(sdkActivity, "客服", source);
		}

	}

	@Override
	public void share(String data1, String data2, ISdkListener listener) {
	}

	@Override
	public void switchAccount(ISdkListener listener) {
		// Switching is carried out as a logout and answered through logoutListener by message 300
		// or 301; no login is started here.
		logoutListener = listener;
		if (GM.isLogin()) {
			GM.logout();
		} else {
			Toast.makeText(sdkActivity, "您还没登录账号呢~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void bindAccount(String data, ISdkListener listener) {

	}

	@Override
	public void report(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getString throws on any missing key, so all eleven fields are required; one missing
			// field aborts the whole report before GM.submitRoleInfo.
			String dataType = jsonObject.getString("dataType");
			String roleId = jsonObject.getString("roleId");
			String roleName = jsonObject.getString("roleName");
			String roleLevel = jsonObject.getString("roleLevel");
			String zoneId = jsonObject.getString("zoneId");
			String zoneName = jsonObject.getString("zoneName");
			String balance = jsonObject.getString("balance");
			String partyName = jsonObject.getString("partyName");
			String vipLevel = jsonObject.getString("vipLevel");
			String roleCTime = jsonObject.getString("roleCTime");
			String roleLevelMTime = jsonObject.getString("roleLevelMTime");
			Log.d(TAG, "提交角色信息：######################");
			Log.d(TAG, "提交角色信息-dataType：" + dataType);
			Log.d(TAG, "提交角色信息-roleId：" + roleId);
			Log.d(TAG, "提交角色信息-roleName：" + roleName);
			Log.d(TAG, "提交角色信息-roleLevel：" + roleLevel);
			Log.d(TAG, "提交角色信息-zoneId：" + zoneId);
			Log.d(TAG, "提交角色信息-zoneName：" + zoneName);
			Log.d(TAG, "提交角色信息-balance：" + balance);
			Log.d(TAG, "提交角色信息-partyName：" + partyName);
			Log.d(TAG, "提交角色信息-vipLevel：" + vipLevel);
			Log.d(TAG, "提交角色信息-roleCTime：" + roleCTime);
			Log.d(TAG, "提交角色信息-roleLevelMTime：" + roleLevelMTime);
			Log.d(TAG, "提交角色信息：######################");

			Map<String, String> extraData = new HashMap<String, String>();
			extraData.put("dataType", dataType); // 数据类型
			extraData.put("roleId", roleId); // 角色id
			extraData.put("roleName", roleName); // 角色名称
			extraData.put("roleLevel", roleLevel); // 角色等级
			extraData.put("zoneId", zoneId);// 区服ID
			extraData.put("zoneName", zoneName);// 区服名称
			extraData.put("balance", balance); // 角色余额
			extraData.put("partyName", partyName); // 工会名称
			extraData.put("vipLevel", vipLevel); // vip等级
			extraData.put("roleCTime", roleCTime); // 角色创建时间戳
			extraData.put("roleLevelMTime", roleLevelMTime); // 角色等级升级时间戳
			// 上报角色数据
			GM.submitRoleInfo(extraData);

		} catch (JSONException e) {
			Log.e(TAG, "提交角色信息发生异常：" + e);
			e.printStackTrace();
		}
	}

	@Override
	public void getInfo(String data, ISdkListener callback) {
		Log.i(TAG, "getInfo: "+data);
		// A switch on a String throws on null data. Unknown keys fall to default with no callback.
		switch (data) {
			case "hasLogin":
				if (GM.isLogin()) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("code", "0");
						jsonObject.put("msg", "SDK当前已登录");
						if (callback != null) {
							callback.callback(jsonObject.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					failCallback("SDK当前未登录", callback);
				}
				break;
			case "hasRealName":
				Log.d(TAG, "已调用实名认证查询接口");
				// The answer comes later as message 609 carrying the age bracket.
				realNameListener = callback;
				GM.antiAddiction();
				break;
			case "overBeginnerGruid":
				// This key only logs; the callback is never invoked.
				Log.d(TAG, "已结束新手引导");
				break;
			case "gameId":
				String gameid = Config.getGameId();
				Log.d(TAG, "gameId:"+gameid);
				JSONObject jsonObject = new JSONObject();
				try {
					if (TextUtils.isEmpty(gameid)) {
						jsonObject.put("code", "-1");
						jsonObject.put("msg", "未获取到");
					}else {
						jsonObject.put("code", "0");
						jsonObject.put("msg", "");
						jsonObject.put("gameId", gameid);
					}
					if (callback != null) {
						callback.callback(jsonObject.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "appId":
				String appId = SDKConfigManager.getInstance(sdkActivity).getAppId();
				Log.d(TAG, "appid:"+appId);
				JSONObject jsonObject1 = new JSONObject();
				try {
					if (TextUtils.isEmpty(appId)) {
						jsonObject1.put("code", "-1");
						jsonObject1.put("msg", "未获取到");
					}else {
						jsonObject1.put("code", "0");
						jsonObject1.put("msg", "");
						// The app id is returned under the "gameId" key, the same field the gameId
						// query uses.
						jsonObject1.put("gameId", appId);
					}
					if (callback != null) {
						callback.callback(jsonObject1.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setCallback(String data, ISdkListener callback) {
		Log.d(TAG, "setCallback:"+data);
		// Only the "SwitchAccount" key is recognised; any other data is logged and ignored.
		if ("SwitchAccount".equals(data)) {
			switchAccountListener = callback;
		}
	}

	@Override
	public void plugin(String data, String data1, ISdkListener callback) {
		Log.i(TAG, "plugin: "+data);
		// As in getInfo, null data throws here, and keys other than joinGroup do nothing.
		switch (data) {
			case "joinGroup":
				joinGroupListener = callback;
				joinGroup(data1);
				break;
		}
	}
	public void joinGroup(String key){
		Intent intent = new Intent();
		// The caller's key is appended as given to the end of the fixed URI.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+key));
		try {
			// A code "0" answer means only that an Activity was started; when no app handles the
			// URI, startActivity throws and the catch answers "-1".
			sdkActivity.startActivity(intent);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("code", "0");
				jsonObject.put("msg", "调用成功");
				if (joinGroupListener != null) {
					joinGroupListener.callback(jsonObject.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("code", "-1");
				jsonObject.put("msg", "调用失败");
				if (joinGroupListener != null) {
					joinGroupListener.callback(jsonObject.toString());
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The lifecycle hooks from here down forward to GM unchanged, except onCreate and
		// onConfigurationChanged, which do nothing.
		GM.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		GM.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		GM.onStart();
	}

	@Override
	public void onPause() {
		GM.onPause();
	}

	@Override
	public void onResume() {
		GM.onResume();
	}

	@Override
	public void onRestart() {
		GM.onRestart();
	}

	@Override
	public void onStop() {
		GM.onStop();
	}

	@Override
	public void onDestroy() {
		GM.onDestroy();
	}

	@Override
	public void onBackPressed() {
		GM.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GM.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public void onAttachedToWindow() {
		GM.onAttachedToWindow();
	}

	private void toast(String msg) {
		ToastHelper.toast(sdkActivity, msg);
	}
}
