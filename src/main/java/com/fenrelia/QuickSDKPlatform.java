/*
 * Connects the game's string-array commands to the QuickSDK Android SDK. Each overridden entry
 * point reads positional fields from `datas`, builds SDK objects where needed, and queues the SDK
 * call through `Utils.runOnMain`. Outcomes come back later: the notifiers registered in
 * `initQkNotifiers` turn SDK events into `KYPlatform.callback` codes, for example 143 with a
 * URL-encoded query string after a login. `loginSuccess` keeps the uid, token and user name in
 * fields, and `getValue` reads them back. Channel code, key, channel id and game id are read
 * lazily from text files and then cached.
 */
package com.fenrelia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most overrides call the `BasePlatform` method and return its result right after queuing SDK
 * work. So a return value never carries the SDK outcome; that arrives later through the notifiers.
 */
public class QuickSDKPlatform extends BasePlatform {

    private static final String TAG = "QuickSDKPlatform";
    /**
     * Starts empty so that `getProductCode` loads it from `sdkProductCode.txt` on first use;
     * `channelProductKey` works the same way through `getProductKey`.
     */
    private String channelProductCode = "";
    private String channelProductKey = "";
    String CommonSDK_AppID = "";
    String CommonSDK_AppKey = "";
    /**
     * `sdkUid`, `sdk_token` and `sdkUname` are overwritten by every `loginSuccess`. `getValue`
     * returns them for the keys `uid`, `comsdk_token` and `comsdk_name`, so they stay empty until
     * the first login.
     */
    private String sdkUid = ""; // 用户ID
    private String sdkUname = "";
    private String sdk_time = "";
    private String sdk_token = "";
    /**
     * `getValue` reports this fixed value for `gcid`. The login query string instead takes `gcid`
     * from `sdkchannelId.txt` through `getSdkChannelId`.
     */
    private String sdk_channelId = "10638";
    private String commonGameID = "";
    private String plat_user_name = "";
    private static final int REQUESTCODE = 0;

    /**
     * These three values are updated only by the `setPlayerInfo` branch of `sendData`, from
     * `datas[5]`, `datas[13]` and `datas[14]`.
     */
    private String nowDiamond = "0";
    private String AllChongZhi ="0";
    private String AllXiaoFei ="0";


    /**
     * Passed to QuickSDK in `onCreate` to choose the orientation; as a boolean field it is false
     * unless set before then.
     */
    boolean isLandscape ;

    /**
     * Both values are cached by `getSdkChannelId` and `getSdkGameId` after the first read of their
     * text files.
     */
    private String sdkchannelId = "";
    private String sdkgameId = "";

    @Override
    public Boolean isDebug() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QuickSDK.getInstance().setIsLandScape(isLandscape);// 设置横竖屏。
        // Orientation and `Sdk.onCreate` come first, then the notifiers are registered, and only
        // then is `init` called with the product code and key. This order means the `InitNotifier`
        // is already in place when `init` reports success (141) or failure (142).
        Sdk.getInstance().onCreate(_app);

        // 初始化所有回调
        initQkNotifiers();

        // 初始化SDK
        Sdk.getInstance().init(_app, getProductCode(), getProductKey());

    }

    @Override
    public String initSDK(String[] datas) {
        // Sends 141 at once. The `InitNotifier` success handler sends the same code, so the game
        // can receive 141 more than once.
        KYPlatform.callback(141, "");
        return super.initSDK(datas);
    }
    @Override
    public String showLogin(String[] datas) {


        // Only queues the login. The result arrives through the `LoginNotifier`: success goes to
        // `loginSuccess` (143), failure sends 144 and cancel sends 145.
        print("showLogin_out");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                print("showLogin_in");
                User.getInstance().login(_app);
                return false;
            }
        });
        return super.showLogin(datas);
    }

    @Override
    public void pressback(String[] datas) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // When `isShowExitDialog` is true, `Sdk.exit` is called and a confirmed exit is
                // reported later as 156 by the `ExitNotifier`. Otherwise 155 is sent right away.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    // 需要游戏调用明文退出弹框
                    print("#exit");
                    Sdk.getInstance().exit(_app);
                } else {
                    print("no exit dialog  ********************d");
                    KYPlatform.callback(155, "");
                }
                return false;
            }
        });

    }


    @Override
    public String loginOut(String[] datas) {
        // The logout result is reported by the `LogoutNotifier` as 149 on success or 150 on
        // failure.
        print("###loginOut");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                User.getInstance().logout(_app);
                return false;
            }
        });
        return super.loginOut(datas);
    }

    @Override
    public String hasLoginOut(String[] datas) {
        return "true";
    }

    @Override
    public String hasUserCenter(String[] datas) {
        return "false";
    }

    @Override
    public String enterUserCenter(String[] datas) {

        // `hasUserCenter` answers "false", and a user-center request simply opens the login flow
        // again.
        return showLogin(datas);
    }


    @Override
    public String sendData(String[] datas) {
        // `datas[1]` holds the command name. With fewer than two entries, only the base method
        // runs. The method always returns "", whatever the command.
        super.sendData(datas);
        if (datas.length > 1) {
            String callFunc = datas[1];
            Utils.runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    boolean isNeedCall = false;
                    boolean isCreate = false;


                    // Needs at least 15 entries. The totals are stored only when `datas[13]` is
                    // not "0"; for example, `datas[13]`="0" keeps the previous `nowDiamond`,
                    // `AllChongZhi` and `AllXiaoFei`. This command never reports role data to the
                    // SDK.
                    if(callFunc.equals("setPlayerInfo")){
                        if(!datas[13].equals("0")){
                            nowDiamond = datas[5];
                            AllChongZhi = datas[13];
                            AllXiaoFei = datas[14];
                            print("###AllChongZhi:"+AllChongZhi);
                        }

                        Utils.runOnMain(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                return false;
                            }
                        });

                    }else if(callFunc.equals("createRole")){
                        // `createRole` reports the role with `isCreate` true, while
                        // `enterGameServer` and `levelChange` report with false. Any other command
                        // name reports nothing.
                        isNeedCall = true;
                        isCreate = true;
                    }
                    else if(callFunc.equals("enterGameServer")){
                        isNeedCall = true;
                        isCreate = false;
                    }else if(callFunc.equals("levelChange")){
                        isNeedCall = true;
                        isCreate = false;
                    }


                    // None of these names match a branch above, so for them both flags are still
                    // false and no role data is sent.
                    if(callFunc.equals("setAccessToken") || callFunc.equals("rechargeReturn")
                            || callFunc.equals("xuanfu") || callFunc.equals("qqvplus")){
                        isNeedCall = false;
                        isCreate = false;
                    }
                    if (isNeedCall) {
                        // `serverId`, `serverName`, `nick`, `roleId`, `gold`, `vipLevel`, `level`,
                        // `uniteName`, `registerTime` and `power` are not declared in this class
                        // and are inherited from `BasePlatform`. The party, gender, profession and
                        // friend-list values are fixed literals.
                        GameRoleInfo myInfo = new GameRoleInfo();
                        myInfo.setServerID(serverId);// 游戏服id
                        myInfo.setServerName(serverName);// 游戏服名称
                        myInfo.setGameRoleName(nick); // 角色名
                        myInfo.setGameRoleID(roleId); // 角色id
                        myInfo.setGameBalance(gold); // 角色所拥有的游戏币
                        myInfo.setVipLevel(vipLevel); // 角色VIP
                        myInfo.setGameUserLevel(level); // 游戏内等级
                        myInfo.setPartyName(uniteName);// 帮派名称
                        myInfo.setRoleCreateTime(registerTime); // 角色创建时间
                        myInfo.setPartyId("1100"); // 帮派id
                        myInfo.setGameRoleGender("男"); // 角色性别
                        myInfo.setGameRolePower(power); // 角色战力格式
                        myInfo.setPartyRoleId("11"); // 角色在帮派中的id
                        myInfo.setPartyRoleName("帮主"); // 角色在帮派中的名称
                        myInfo.setProfessionId("38"); // 角色职业id
                        myInfo.setProfession("法师"); // 角色职业名称
                        myInfo.setFriendlist("无"); // 好友关系列表

                        User.getInstance().setGameRoleInfo(_app, myInfo, isCreate);

                    }

                    return false;
                }
            });
        }


        return "";
    }

    @Override
    public String showPayPage(String[] datas) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Fixed positions are read: [1] server id, [2] role id, [4] role name, [7] amount,
                // [8] product name, [9] count, [10] game order id, [15] product id, [16]
                // description and [17] extra data. So `datas` needs at least 18 entries.
                String gameRegionId = datas[1];



                String gameRoleId = datas[2];
                String gameRoleName = datas[4];
                // `parseInt` throws `NumberFormatException` for non-numeric text in `datas[7]` or
                // `datas[9]`, which ends the handler before `pay` is called.
                int money = Integer.parseInt(datas[7]); // 此处单位为人民币元，请开发者根据实际计费修改金额的换算关系，游戏在调用时必须为分的整型倍数
                String productName = datas[8];
                int goodsCount = Integer.parseInt(datas[9]);
                String cporderId = datas[10];
                String productId = datas[15];
                String productDesc = datas[16];
                String ext = datas[17];

                GameRoleInfo roleInfo = new GameRoleInfo();
                // The server id comes from the request, but the server name, level, VIP and the
                // other role values come from the inherited fields.
                roleInfo.setServerID(gameRegionId);// 游戏服id
                roleInfo.setServerName(serverName);// 游戏服名称
                roleInfo.setGameRoleName(gameRoleName); // 角色名
                roleInfo.setGameRoleID(gameRoleId); // 角色id
                roleInfo.setGameUserLevel(level); // 游戏内等级
                roleInfo.setVipLevel(vipLevel); // 角色VIP
                roleInfo.setGameBalance(gold); // 角色所拥有的游戏币
                roleInfo.setPartyName(uniteName);// 帮派名称
                roleInfo.setRoleCreateTime(registerTime); // 角色创建时间

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setGoodsDesc(productDesc); // 商品的描述信息
                orderInfo.setCpOrderID(cporderId);// 设置CP自己订单系统中的订单号
                orderInfo.setGoodsName(productName); // 商品的名称
                orderInfo.setCount(goodsCount); // 购买数量
                // Amount and unit price both get the same value, whatever the count. For example,
                // `datas[7]`="6" with `datas[9]`="10" gives amount 6 and price 6.
                orderInfo.setAmount(money); // 设置总的金额
                orderInfo.setPrice(money); // 单价
                orderInfo.setGoodsID(productId); // 设置goodsid
                orderInfo.setExtrasParams(ext); // 设置cp透传信息，此信息会在支付结果回调时原样返回
                // 支付调用
                Payment.getInstance().pay(_app, orderInfo, roleInfo);

                return false;
            }
        });


        return super.showPayPage(datas);
    }

    @Override
    public String chkServerlist(String[] datas) {
        print("###chkServerlist");

        // Answers 186 with "1" at once, without asking the SDK.
        KYPlatform.callback(186, "1");
        return "";
    }


    @Override
    public String chkANTI(String[] datas) {

        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });

        return "";
    }


    @Override
    public String showRrevent(String[] datas) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The work is queued through `Utils.runOnMain` and then again through
                // `runOnUiThread`. Function 105 is called only when `isFunctionSupported` says so.
                _app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Extend.getInstance().isFunctionSupported(105)) {
                            Extend.getInstance().callFunctionWithParamsCallBack(_app,
                                    105, new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Object... objects) {
                                            if (objects != null && objects.length > 0) {
                                                // The first callback argument is cast to
                                                // `JSONObject`. A missing key throws
                                                // `JSONException`, which is caught silently, so the
                                                // remaining fields are not read.
                                                JSONObject jsonObj = (JSONObject) objects[0];
                                                Log.d("json", "==========" + jsonObj.toString());
                                                try {
                                                    String uid = jsonObj.getString("uid");
                                                    int age = jsonObj.getInt("age");
                                                    boolean isRealName = jsonObj.getBoolean("realName"); // true--实名；false--匿名；
                                                    boolean isResume = jsonObj.getBoolean("resumeGame"); // true--恢复游戏；false--未恢复；
                                                    String other = jsonObj.getString("other");
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(Object... objects) {
                                        }
                                    });


                        }
                    }
                });
                return false;
            }
        });

        return "";
    }

    @Override
    public String getValue(String[] datas) {
        // The key is in `datas[1]`. Unmatched keys fall through to `BasePlatform.getValue`. For
        // example, `{"x","uid"}` returns `sdkUid`, and `{"x","comsdk_version"}` always returns
        // "0".
        if (datas.length < 2)
            return "";
        String key = datas[1];

        if(key.equals("game_id")){
            return CommonSDK_AppID;
        }else if(key.equals("uid")){
            return sdkUid;
        }else if(key.equals("comsdk_name")){
            return sdkUname;
        }else if(key.equals("comsdk_token")){
            return sdk_token;
        }else if(key.equals("comsdk_time")){
            return sdk_time;
        }else if(key.equals("comsdk_version")){
            return "0";
        }else if(key.equals("sdk_id")){
            return String.valueOf(getSDKId());
        }else if(key.equals("gcid")){
            return sdk_channelId;
        }else if(key.equals("sh_ver")){
            return getVersionName();
        }else if(key.equals("ky_id")){
            return String.valueOf(getFenreliaId());
        }else if(key.equals("ky_code")){
            return getImei();
        }else if(key.equals("commonGameID")){
            return commonGameID;
        }else if(key.equals("plat_user_name")){
            return plat_user_name;
        }

        return super.getValue(datas);
    }


    @Override
    public String getSdkSuffix(String[] datas) {
        // The suffix is a constant and does not depend on the arguments.
        return "ml";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle and result hook below runs the base handler first and then forwards the
        // same event to `Sdk`.
        Sdk.getInstance().onActivityResult(_app, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 当退出游戏时，调用Sdk的onDestroy方法
        Sdk.getInstance().onDestroy(_app);
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        // `System.exit(0)` ends the process after `Sdk.onDestroy`, so no later code or queued
        // handler is guaranteed to run.
        System.exit(0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(_app);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(_app);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(_app);
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(_app);
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(_app);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are not forwarded to `Sdk`. The `InitNotifier` calls this with true after
        // a successful init.
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void exit(String[] datas) {

        // Unlike `pressback`, this does not check `isShowExitDialog`; it finishes the activity and
        // ends the process itself.
        Sdk.getInstance().exit(_app);
        _app.finish();
        System.exit(0);


    }

    @Override
    public String isSupport(String[] callData) {
        String type = super.isSupport(callData);
        // The base result is kept unless it is empty and an argument exists. For example,
        // `{"x","82"}` with an empty base answer returns "82", while `{"x","5"}` returns "". A
        // non-numeric `callData[1]` throws `NumberFormatException`.
        if((type.equals(null) || type.length() == 0) && callData.length > 1){
            int key = Integer.parseInt(callData[1]);

            if(key == 82){
                type = callData[1];
            }
        }
        return type;
    }


    /**
     * 初始化渠道各项参数
     */

    private String getProductCode() {
        // A null or empty value triggers a file read. If the file also yields an empty string, the
        // read repeats on every call.
        if (channelProductCode == null || "".equals(channelProductCode)) {
            channelProductCode = Utils.getTxt("sdkProductCode.txt");
        }
        return channelProductCode;
    }

    private String getProductKey() {
        if (channelProductKey == null || "".equals(channelProductKey)) {
            channelProductKey = Utils.getTxt("sdkProductKey.txt");
        }
        return channelProductKey;
    }

    private String getSdkChannelId() {
        if (sdkchannelId == null || "".equals(sdkchannelId)) {
            sdkchannelId = Utils.getTxt("sdkchannelId.txt");
        }
        return sdkchannelId;
    }

    private String getSdkGameId() {
        if (sdkgameId == null || "".equals(sdkgameId)) {
            sdkgameId = Utils.getTxt("sdkgameId.txt");
        }
        return sdkgameId;
    }

    @Override
    public int getSDKId() {
        // Not cached: the file is read and parsed on every call, including from `getValue` and
        // `loginSuccess`. Non-integer content throws `NumberFormatException`.
        return Integer.parseInt(Utils.getTxt("sdkidConfig.txt"));
    }

    private void initQkNotifiers() {
        // Registers one notifier per SDK event through chained setters. Init, login, logout,
        // switch and exit results become callback codes; pay events are only logged.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                // 初始化成功回调，此时方可调用登录、支付等接口
                onRestart();
                onStart();
                onResume();
                onWindowFocusChanged(true);
                print("初始化成功");
                KYPlatform.callback(141, "");
            }

            @Override
            public void onFailed(String errMsg, String errInfo) {
                print("初始化失败");
                KYPlatform.callback(142, "");
            }

        }).setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功回调
                loginSuccess(userInfo);
            }

            @Override
            public void onFailed(String errMsg, String errInfo) {
                // 用户登录失败回调，必要时做失败处理
                print("登陆失败:" + errMsg);
                KYPlatform.callback(144, "");
            }

            @Override
            public void onCancel() {
                // 用户主动关闭登录界面后的回调
                print("取消登陆");
                KYPlatform.callback(145, "");
            }

        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                // 注销成功回调
                print("注销成功");
                // Logout success sends 149.
                KYPlatform.callback(149, "");
                Utils.runOnMain(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        return false;
                    }
                });
            }

            @Override
            public void onFailed(String errMsg, String errInfo) {
                // 注销失败回调
                print("注销失败:" + errMsg);
                KYPlatform.callback(150, "");
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            // Cancel and failure of an account switch are only logged and send no callback code.
            @Override
            public void onCancel() {
                // 切换取消
                print("取消切换账号");
            }

            @Override
            public void onFailed(String errMsg, String errInfo) {
                // 切换失败
                print("切换账号失败:" + errMsg);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换成功
                print("注销成功");
                // A successful switch first sends 149, as a logout does, then `loginSuccess` sends
                // 143 for the new user. So the game sees a logout followed by a login.
                KYPlatform.callback(149, "");
                Utils.runOnMain(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        return false;
                    }
                });

                loginSuccess(userInfo);
            }

        }).setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {
                // 支付成功回调
                print("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);

            }

            @Override
            public void onFailed(String cpOrderId, String message,
                                 String extrasParams) {
                // 支付失败
                print("支付失败:pay failed,cpOrderID:" + cpOrderId + ",message:" + message);

            }

            @Override
            public void onCancel(String cpOrderId) {
                // 支付取消回调
                print("支付取消，cpOrderID:" + cpOrderId);
            }


        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // A confirmed exit sends 156; a failed exit is only logged.
                KYPlatform.callback(156, "");
                print("sdk do game exit");
            }

            @Override
            public void onFailed(String code, String msg) {
                print("退出失败：" + code);
            }
        });
    }


    /**
     * Holds the query string most recently sent with code 143.
     */
    private String loginRet;

    /**
     * 登入回调成功
     */
    private void loginSuccess(UserInfo userInfo) {
        print("sdk do login success");
        // The stored uid, token and name are what `getValue` later returns. SDK values that come
        // back null are written into the map as-is and become empty through `urlEncode`.
        sdkUid = userInfo.getUID();
        sdk_token = userInfo.getToken();
        sdkUname = userInfo.getUserName();
        HashMap<String, String> loginInfo = new HashMap<String, String>();
        loginInfo.put("comsdk_token", userInfo.getToken());// token参数
        loginInfo.put("uid", userInfo.getUID());// 用户id参数
        loginInfo.put("product_code", getProductCode());// 应用的编号参数
        loginInfo.put("gcid", getSdkChannelId());// 渠道的编号参数
        loginInfo.put("channel_code", (Extend
                .getInstance().getChannelType())+"");
        loginInfo.put("age", userInfo.getAge());
        loginInfo.put("channelToken", userInfo.getChannelToken());
        loginInfo.put("extra", userInfo.getExtra());
        loginInfo.put("platformPassword", userInfo.getPlatformPassword());
        loginInfo.put("platformStatus", userInfo.getPlatformStatus());
        loginInfo.put("platformUid", userInfo.getPlatformUid());
        loginInfo.put("platformUsername", userInfo.getPlatformUsername());
        loginInfo.put("realName", userInfo.getRealName());
        loginInfo.put("stopCreateTime", userInfo.getStopCreateTime());
        loginInfo.put("username", userInfo.getUserName());
        loginInfo.put("isQGPay", String.valueOf(userInfo.getIsQGPay()));
        loginInfo.put("channelDeviceID",
                Extend.getInstance().getDeviceID(_app));// 设备id信息
        loginInfo.put("deviceId", getImei());// 设备id信息
        loginInfo.put("game_id", getSdkGameId());// 游戏id
        loginInfo.put("sdk_id", String.valueOf(getSDKId()));//母包ＩＤ
        loginInfo.put("ky_id", String.valueOf(getFenreliaId()));//酷游ＩＤ
        loginInfo.put("url_original", "1");//是否开启domain
        loginInfo.put("ky_code", getImei());//设备IMEI
        loginInfo.put("sh_ver", getVersionName());
        loginInfo.put("package", getAppName());

        // `HashMap` iteration order is unspecified, so the order of the parameters in `loginRet`
        // is not fixed.
        loginRet = mapToUrl(loginInfo);
        KYPlatform.callback(143, loginRet);


        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }


    /**
     * Joins entries as `key=value` pairs separated by `&`. Keys are appended raw and only values
     * are encoded. For example, `{uid="a b"}` gives "uid=a+b", and an empty map gives "".
     */
    private String mapToUrl(Map<String, String> maps) {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey();
            String value = urlEncode(entry.getValue());
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&").append(key).append("=").append(
                        value);
            } else {
                paramsBuilder.append(key).append("=").append(value);
            }
        }
        return paramsBuilder.toString();
    }


    /**
     * Null becomes "". The one-argument `URLEncoder.encode` uses the platform default charset. If
     * encoding throws, the original string is returned unencoded.
     */
    private String urlEncode(String str) {
        try {
            if (str == null) {
                return "";
            } else {
                return URLEncoder.encode(str);
            }
        } catch (Exception e) {

        }
        return str;
    }

}
