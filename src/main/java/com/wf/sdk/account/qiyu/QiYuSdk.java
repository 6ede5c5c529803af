/*
 * Wraps the Unicorn customer-service SDK in a lazily created singleton. applicationOnCreate reads
 * the app key, app id, group id and robot id from SdkConfig and configures Unicorn only when the
 * key is non-empty. Every Unicorn call except opening the service page is then guarded by
 * openQiyu. init binds the host Activity, which openService later needs, starts the SDK and
 * registers one unread-count listener that caches the count and passes it on to business
 * listeners. updateRoleInfo caches the current role. openService then either opens the service
 * page at once, or first fetches the user level from the server, sends user info to Unicorn and
 * then opens the page.
 */
package com.wf.sdk.account.qiyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.QiYuLevelRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelResponseData;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;

/**
 * 七鱼sdk辅助类
 */
public class QiYuSdk {

    private static final String TAG = "QiYuSdk";

    /**
     * Last role passed to updateRoleInfo; while it is null, openService skips the level lookup and
     * the user-info submission.
     */
    private RoleInfo extraData;
    /**
     * Level returned by the server; when non-empty, openService reuses it and does not query the
     * server again.
     */
    private String userLevel;

    private Activity mContext;

    /**
     * Business listeners that receive every unread-count change from the single Unicorn listener.
     */
    private ArrayList<QiYuUnreadCountChangeListener> unreadCountChangeListeners = new ArrayList<>();

    private static QiYuSdk instance;
    private String qiYuAppKey;
    private int sdkAppId;
    private int qiYuGroupId;
    /**
     * Numeric string from the level response; openQiyuService parses it into the VIP level sent
     * with the request.
     */
    private String qiyuVipLevel;
    /**
     * Last count reported by Unicorn, replayed to each newly added business listener.
     */
    private int unreadCount;
    private Long robotId;

    /**
     * Lazily creates the single instance on first call; there is no synchronization here.
     */
    public static QiYuSdk getInstance() {
        if (instance == null) {
            instance = new QiYuSdk();
        }
        return instance;
    }

    private QiYuSdk() {
    }

    /**
     * Must run before init and the other methods, because openQiyu only sees a key once this has
     * read it.
     */
    public void applicationOnCreate(Application application) {
        SdkConfig config = BaseLibManager.getInstance().getSdkConfig();
        qiYuAppKey = config.getString("qiYuAppKey");
        sdkAppId = config.getInt("SDK_APPID");
        qiYuGroupId = config.getInt("qiYuGroupId");
        robotId = config.getLong("qiYuRobotId");
        LogUtil.iT(TAG, "applicationOnCreate，qiYuAppKey：" + qiYuAppKey + "; robotId:" + robotId);
        if (!TextUtils.isEmpty(qiYuAppKey)) {
            // init七鱼sdk
            Unicorn.config(application, qiYuAppKey, QiYuUtils.options(), new UILImageLoader());
            // init图片缓存
            QiYuUtils.initImage(application);
        }
    }

    /**
     * The Activity kept here is later used to open the service page and to call the level API, so
     * init must precede openService.
     */
    public void init(Activity context) {
        mContext = context;
        initSdk();
        addQiYuUnreadCountChangeListener(true);

        Intent intent = context.getIntent();
        // When the launching intent carries a Unicorn notification extra, it is replaced with an
        // empty intent so the same notification is not handled again.
        if (intent != null && intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            LogUtil.iT(TAG, "七鱼收到新消息");
            mContext.setIntent(new Intent());
        } else {
            LogUtil.iT(TAG, "七鱼没有收到新消息");
        }
    }

    private void initSdk() {
        if (openQiyu()) {
            Unicorn.initSdk();
        }
    }

    public void onNewIntent(Intent intent) {
        LogUtil.iT(TAG, "onNewIntent:" + intent);
        if (intent == null) {
            LogUtil.iT(TAG, "onNewIntent 为空:");
            return;
        }
        // A notification tap arriving through a new intent opens the service page titled
        // "notification", then clears the Activity's intent.
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            LogUtil.iT(TAG, "收到七鱼新消息");
            openService("notification");
            mContext.setIntent(new Intent());
        } else {
            LogUtil.iT(TAG, "没有收到七鱼新消息");
        }
    }

    /******************
     * 七鱼会话相关接口
     *******************/

    /**
     * 退出登录
     */
    public void logout() {
        LogUtil.iT(TAG, "logout");
        // The cached role, level and VIP level are cleared, so the next openService fetches the
        // level again.
        extraData = null;
        userLevel = null;
        qiyuVipLevel = null;
        if (openQiyu()) {
            Unicorn.logout();
        }
    }

    /**
     * 向七鱼提交用户信息
     */
    public void setUserInfo(int gameId, QiYuUserInfo qiYuUserInfo) {
        LogUtil.iT(TAG, "setUserInfo， qiYuUserInfo:" + qiYuUserInfo);
        if (!openQiyu()) {
            LogUtil.iT(TAG, "setUserInfo 七鱼未开通:");
            return;
        }
        // QiYuUtils returns null when the userId is empty or the JSON cannot be built; then
        // nothing is sent.
        YSFUserInfo ysfUserInfo = QiYuUtils.getYSFUserInfo(gameId, qiYuUserInfo);
        if (ysfUserInfo != null) {
            Unicorn.setUserInfo(ysfUserInfo);

        } else {
            LogUtil.iT(TAG, "七鱼YSFUserInfo对象组装失败，无法提交用户信息");
        }
    }

    public void openService(String title) {
        LogUtil.iT(TAG, "openService title: " + title);
        // 角色为空
        if (extraData == null) {
            LogUtil.iT(TAG, "角色信息 为空");
            openQiyuService(title);
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            LogUtil.iT(TAG, "userId 为空");
            openQiyuService(title);
            return;
        }
        // 先判断角色等级，判断本地有没有缓存等级，如果有则直接设用户信息
        if (TextUtils.isEmpty(userLevel)) {
            getUserLevel(title);
        } else {
            setUserInfoAndOpenQiyuService(title, userInfo.userId);
        }
    }

    private void setUserInfoAndOpenQiyuService(String title, String userId) {
        LogUtil.iT(TAG, "setUserInfoAndOpenQiyuService");
        QiYuUserInfo qiYuUserInfo = QiYuUtils.getQiYuUserInfo(mContext, extraData, userId, userLevel);
        // The game id comes from AccountManager's init data and is shown to agents inside the
        // real_name entry.
        getInstance().setUserInfo(AccountManager.getInstance().getInitData().gameId, qiYuUserInfo);
        openQiyuService(title);
    }

    private void openQiyuService(String title) {
        AccountParameter initData = AccountManager.getInstance().getInitData();
        // The title passed to openService becomes the title of the consult source.
        ConsultSource source = new ConsultSource("", title, "");
        LogUtil.iT(TAG, "openQiyuService robotId: " + robotId + ";qiYuGroupId:" + qiYuGroupId + "，qiyuVipLevel:" + qiyuVipLevel);
        // The robot id, group id and VIP level are each applied only when positive, so unset
        // config values of zero or null leave Unicorn's defaults in place.
        if (robotId != null && robotId > 0) {
            source.robotId = robotId;
        }
        source.robotFirst = initData.robotFirst();
        if (qiYuGroupId > 0) {
            source.groupId = qiYuGroupId;
        }
        if (!TextUtils.isEmpty(qiyuVipLevel)) {
            // Example: "3" sets vipLevel to 3, while "0" leaves it unset; a value that is not a
            // number throws NumberFormatException here.
            int vipLevelInt = Integer.parseInt(qiyuVipLevel);
            if (vipLevelInt > 0) {
                source.vipLevel = vipLevelInt;
            }
        }

        Unicorn.openServiceActivity(mContext, "", source);
    }


    /**
     * 角色信息改变
     */
    public void updateRoleInfo(int scene, final RoleInfo extraData) {
        LogUtil.iT(TAG, "updateRoleInfo type:" + scene);

        // A null role is ignored, so the previously cached role stays in place; the scene value is
        // only logged.
        if (extraData == null) return;
        this.extraData = extraData;
    }

    /**
     * Each early return below leaves the service page unopened. After the request is sent, success
     * with data opens the page with user info, and any other outcome opens it without user info.
     */
    private void getUserLevel(final String sourceTitle) {
        LogUtil.iT(TAG, "getUserLevel，去服务端获取等级");
        if (!openQiyu()) {
            LogUtil.iT(TAG, "getUserLevel 七鱼未开通");
            return;
        }
        if (extraData == null) {
            LogUtil.iT(TAG, "角色为空");
            return;
        }
        final UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            LogUtil.iT(TAG, "用户id获取失败");
            return;
        }
        // The app id is sent as a decimal string, e.g. 12 becomes "12".
        QiYuLevelRequestData qiYuLevelRequestData = new QiYuLevelRequestData(userInfo.userId, extraData.roleId, extraData.serverId, sdkAppId + "");
        LogUtil.iT(TAG, "qiyuLevel");
        // 到服务端查询用户等级
        AccountNetApi.qiyuLevel(mContext, qiYuLevelRequestData, new ITaskListener<QiYuLevelResponseData>() {

            @Override
            public void onSuccess(ResponseResult<QiYuLevelResponseData> result) {
                if (result.success()) {
                    // Caching the level here means later openService calls skip this request until
                    // logout clears it.
                    userLevel = result.data.level;
                    qiyuVipLevel = result.data.qiyuVipLevel;
                    QiYuSdk.getInstance().setUserInfoAndOpenQiyuService(sourceTitle, userInfo.userId);
                } else {
                    QiYuSdk.getInstance().openQiyuService(sourceTitle);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                QiYuSdk.getInstance().openQiyuService(sourceTitle);
            }
        });
    }

    /**
     * 添加未读数监听器
     *
     * @param addToOrRemove enable / disable
     */
    private void addQiYuUnreadCountChangeListener(boolean addToOrRemove) {
        // The boolean is passed through to Unicorn: true registers the shared listener and false
        // unregisters it.
        if (openQiyu()) {
            Unicorn.addUnreadCountChangeListener(listener, addToOrRemove);
        }
    }

    /**
     * 七鱼SDK消息监听器
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange count: " + count);
            setUnreadCount(count);
            // 回调业务方监听器
            callbackUnreadCount(count);
        }
    };

    private void callbackUnreadCount(int count) {
        for (QiYuUnreadCountChangeListener listener : unreadCountChangeListeners) {
            listener.onUnreadCountChange(count);
        }
    }

    /**
     * Nothing is added or removed while Unicorn is not configured or the listener is null. Adding
     * the same listener twice has no effect, and a new listener is called at once with the cached
     * count.
     */
    public void addBusinessUnreadCountChangeListener(QiYuUnreadCountChangeListener listener, boolean addToOrRemove) {
        // 新添加的监听器立即回调一次当前未读数
        LogUtil.iT(TAG, "addBusinessUnreadCountChangelistener ，this.unreadCount：" + unreadCount);
        if (!openQiyu()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (addToOrRemove) {
            if (!unreadCountChangeListeners.contains(listener)) {
                unreadCountChangeListeners.add(listener);
                listener.onUnreadCountChange(unreadCount);
            }
        } else {
            if (unreadCountChangeListeners.contains(listener)) {
                unreadCountChangeListeners.remove(listener);
            }
        }
    }

    private void setUnreadCount(int count) {
        unreadCount = count;
    }


    public String getQiYuLevel() {
        return userLevel;
    }

    /**
     * Unicorn counts as enabled only when applicationOnCreate read a non-empty app key.
     */
    private boolean openQiyu() {
        return !TextUtils.isEmpty(qiYuAppKey);
    }
}
