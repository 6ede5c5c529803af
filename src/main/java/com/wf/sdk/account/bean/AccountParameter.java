package com.wf.sdk.account.bean;

import android.text.TextUtils;

/**
 * 账号系统初始化参数，由渠道（OfficialSdk）从sdk配置组装后传入
 */
public class AccountParameter {
    public String url;  //  服务端地址
    public int gameId;  //  游戏id
    public int childGameId;  //  子游戏id
    public int channelId;  //  渠道id
    public String aliFastLoginKey;  //  阿里云一键登录密钥，为空时不支持一键登录
    public String registerSliderUrl;  //  注册滑块验证页面
    public String aliYunScene;  //  滑块验证场景
    public String aliYunAppKey;  //  滑块验证appkey
    public String customerPhone;  //  客服电话
    public String customerQq;  //  客服QQ
    public String customerWechat;  //  客服公众号
    public String deleteAccountUrl;  //  注销账号页面
    public int floatViewLocation;  //  悬浮窗初始位置 1-6
    public int secureKeyboard;  //  是否使用安全键盘 1:是
    public int openFloatView;  //  是否显示悬浮窗 1:是
    public int closeRegisterAccount;  //  是否关闭账号注册 1:是
    public String qiYuAppKey;  //  七鱼appkey
    public String qyOnlineSubtitle;  //  七鱼在线客服副标题
    public String qySubmitUrl;  //  七鱼工单提交页面
    public String qyQueryUrl;  //  七鱼工单查询页面
    public String onlineServiceUrl;  //  在线客服页面
    public String tiebaKey;  //  贴吧key
    public String tiebaUrl;  //  贴吧地址
    public int closeRobotFirst;  //  是否关闭机器人优先 1:是
    public String tapClientId;  //  TapTap client id
    public String tapClientToken;  //  TapTap client token
    public int openTrialPlay;  //  是否开启试玩
    public boolean openAccountRegister;  //  是否开启账号注册

    /**
     * 七鱼客服是否机器人优先接待
     */
    public boolean robotFirst() {
        return closeRobotFirst != 1;
    }

    /**
     * 配置了TapTap的client id与client token时支持TapTap登录
     */
    public boolean supportTapTap() {
        return !TextUtils.isEmpty(tapClientId) && !TextUtils.isEmpty(tapClientToken);
    }
}
