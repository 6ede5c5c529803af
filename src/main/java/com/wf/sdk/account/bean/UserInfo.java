package com.wf.sdk.account.bean;

import com.google.gson.Gson;

/**
 * 登录用户信息，服务端登录接口返回，本地账号列表以 toSave() 的json保存
 */
public class UserInfo {
    public String userId;  //  用户id
    public String token;  //  登录token
    public String account;  //  账号
    public String phone;  //  绑定的手机号，未绑定为空
    public String bindPhoneTime;  //  绑定手机时间 yyyy-MM-dd HH:mm:ss
    public String lastLoginTime;  //  最后登录时间 yyyy-MM-dd HH:mm:ss
    public int loginCount;  //  本地登录次数
    public int identityStatus;  //  实名状态，见 IdentityStatus.index
    public int age;  //  年龄
    public boolean includeRegister;  //  本次登录是否包含注册
    public boolean firstLogin;  //  是否首次登录
    public String channelOpenId;  //  渠道openId
    public String realNameMsg;  //  实名认证提示
    public AntiAddictionInfo antiAddiction;  //  防沉迷提示，未成年登录时返回

    /**
     * 保存到本地账号列表的json
     */
    public String toSave() {
        return new Gson().toJson(this);
    }

    /**
     * 防沉迷提示
     */
    public static class AntiAddictionInfo {
        public String msg;  //  提示内容
        public String scene;  //  场景

        public String getMsg() {
            return msg;
        }

        public String getScene() {
            return scene;
        }
    }
}
