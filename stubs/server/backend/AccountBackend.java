// Stand-in for the account calls of the SDK's backend; see the class comment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.SdkBackend.string;

/**
 * Stand-in for the account calls of the SDK's backend (com.wf.sdk.account.net.AccountNetApi), a sign-in
 * service that is not rebuilt; part of {@link SdkBackend}. Plain in-memory accounts: password login checks
 * the md5 the client sends, SMS codes are issued per phone and business type and printed (no phone exists
 * here), one-key login asks the Aliyun stand-in which number its token stands for, a TapTap login is one
 * account per TapTap kid, named tap_<kid>. Every login answers a UserInfo stamped with the time of this login; the logins of an
 * account a test marked deleted answer the logoff code.
 */
public class AccountBackend {

    /** IdentityStatus.index of com.wf.sdk.base.antiaddiction.constants. */
    static final int NO_VERIFIED = 0;
    static final int MINOR = 1;
    static final int ADULT = 2;
    /** BusinessType.value of the SMS codes: login, bind, change bind, find back the password. */
    private static final int SMS_LOGIN = 1;
    private static final int SMS_BIND = 2;
    private static final int SMS_CHANGE_BIND = 3;
    private static final int SMS_FIND_BACK = 4;

    private static final String WRONG_PASSWORD = "A0210";
    private static final String ACCOUNT_EXIST = "A0111";
    private static final String WRONG_CODE = "A0240";
    private static final String PHONE_BOUND = "A0151";
    private static final String PHONE_UNKNOWN = "A0152";
    private static final String LOGIN_REFUSED = "A0402";
    /** AccountUtil.isLogoff: the account is in its deletion cool-off. */
    private static final String LOGOFF = "A0250";

    private final SdkBackend mBackend;
    private final SecureRandom mRandom = new SecureRandom();
    private final AtomicInteger mUserSeq = new AtomicInteger(10000);
    /** userId -> account. */
    private final Map<String, Account> mUsers = new ConcurrentHashMap<>();
    /** account name -> userId, bound phone -> userId, TapTap kid -> userId. */
    private final Map<String, String> mNames = new ConcurrentHashMap<>();
    private final Map<String, String> mPhones = new ConcurrentHashMap<>();
    private final Map<String, String> mTapTap = new ConcurrentHashMap<>();
    /** phone + ":" + business type -> the SMS code last sent. */
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    /** userIds of accounts their players asked to delete. */
    private final Set<String> mDeleted = ConcurrentHashMap.newKeySet();

    private static class Account {
        String userId;
        String account;
        String password;
        String phone;
        String bindPhoneTime;
        String lastLoginTime;
        int identityStatus = NO_VERIFIED;
        int age;
    }

    AccountBackend(SdkBackend backend) {
        mBackend = backend;
    }

    /** The reply to one account call, or null for a path that is not an account call. */
    JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/user/tokenLogin": {
                if (!mBackend.signedIn(body)) return SdkBackend.expired();
                return login(mUsers.get(string(body, "userId")), string(body, "token"), false);
            }
            case "/user/passwordLogin": {
                String userId = mNames.get(string(body, "account"));
                Account account = userId == null ? null : mUsers.get(userId);
                if (account == null || !string(body, "password").equals(account.password)) {
                    return SdkBackend.refuse(WRONG_PASSWORD, "账号或密码错误");
                }
                return login(account, null, false);
            }
            case "/user/phoneLogin": {
                String phone = string(body, "phone");
                if (!takeCode(phone, SMS_LOGIN, string(body, "code"))) return wrongCode();
                return loginByPhone(phone);
            }
            case "/user/oneKeyLogin": {
                String phone = PhoneNumberAuthHelper.getPhoneNumber(string(body, "token"));
                if (phone == null) return SdkBackend.refuse(LOGIN_REFUSED, "一键登录失败，请使用其他方式登录");
                return loginByPhone(phone);
            }
            case "/user/tapTapLogin": {
                String kid = string(body, "kid");
                if (kid.isEmpty() || string(body, "macKey").isEmpty()) {
                    return SdkBackend.refuse(LOGIN_REFUSED, "TapTap登录校验失败");
                }
                String userId = mTapTap.get(kid);
                if (userId != null) return login(mUsers.get(userId), null, false);
                Account account = create("tap_" + kid, null);
                mTapTap.put(kid, account.userId);
                return login(account, null, true);
            }
            case "/user/getVerificationCode": {
                String phone = string(body, "phone");
                int type = body.get("businessType").getAsInt();
                if (phone.isEmpty()) return SdkBackend.refuse(PHONE_UNKNOWN, "请输入手机号");
                if (type == SMS_BIND && mPhones.containsKey(phone)) return phoneBound();
                if (type == SMS_FIND_BACK && !mPhones.containsKey(phone)) return SdkBackend.refuse(PHONE_UNKNOWN, "该手机号未绑定账号");
                String code = String.valueOf(100000 + mRandom.nextInt(900000));
                mSmsCodes.put(phone + ":" + type, code);
                System.out.println("[SdkBackend] SMS to " + phone + " (business type " + type + "): " + code);
                return SdkBackend.ok(null);
            }
            case "/user/checkAccountExist": {
                JsonObject data = new JsonObject();
                data.addProperty("exist", mNames.containsKey(string(body, "account")));
                return SdkBackend.ok(data);
            }
            case "/user/register": {
                String name = string(body, "account");
                if (name.isEmpty() || string(body, "password").isEmpty()) {
                    return SdkBackend.refuse(WRONG_PASSWORD, "请输入账号和密码");
                }
                if (mNames.containsKey(name)) return SdkBackend.refuse(ACCOUNT_EXIST, "账号已存在");
                Account account = create(name, string(body, "password"));
                JsonObject data = new JsonObject();
                data.addProperty("userId", account.userId);
                data.addProperty("account", account.account);
                data.addProperty("includeRegister", true);
                return SdkBackend.ok(data);
            }
            case "/user/bindPhone": {
                if (!mBackend.signedIn(body)) return SdkBackend.expired();
                Account account = mUsers.get(string(body, "userId"));
                String phone = string(body, "phone");
                if (account.phone != null) return SdkBackend.refuse(PHONE_BOUND, "该账号已绑定手机");
                if (mPhones.containsKey(phone)) return phoneBound();
                if (!takeCode(phone, SMS_BIND, string(body, "code"))) return wrongCode();
                bind(account, phone);
                return SdkBackend.ok(null);
            }
            case "/user/changePhone": {
                if (!mBackend.signedIn(body)) return SdkBackend.expired();
                Account account = mUsers.get(string(body, "userId"));
                String newPhone = string(body, "newPhone");
                if (account.phone == null) return SdkBackend.refuse(PHONE_UNKNOWN, "该账号未绑定手机");
                if (mPhones.containsKey(newPhone)) return phoneBound();
                if (!takeCode(account.phone, SMS_CHANGE_BIND, string(body, "originalCode"))
                        || !takeCode(newPhone, SMS_CHANGE_BIND, string(body, "newCode"))) {
                    return wrongCode();
                }
                mPhones.remove(account.phone);
                if (account.phone.equals(account.account)) {
                    // an account named after its phone follows it to the new number, as the client shows
                    mNames.remove(account.account);
                    account.account = newPhone;
                    mNames.put(newPhone, account.userId);
                }
                bind(account, newPhone);
                return SdkBackend.ok(null);
            }
            case "/user/changePwdByOldPwd": {
                if (!mBackend.signedIn(body)) return SdkBackend.expired();
                Account account = mUsers.get(string(body, "userId"));
                if (!string(body, "oldPassword").equals(account.password)) {
                    return SdkBackend.refuse(WRONG_PASSWORD, "原密码错误");
                }
                account.password = string(body, "newPassword");
                return passwordChanged();
            }
            case "/user/changePwdByPhone": {
                if (!mBackend.signedIn(body)) return SdkBackend.expired();
                Account account = mUsers.get(string(body, "userId"));
                if (account.phone == null) return SdkBackend.refuse(PHONE_UNKNOWN, "该账号未绑定手机");
                if (!takeCode(account.phone, SMS_FIND_BACK, string(body, "code"))) return wrongCode();
                account.password = string(body, "newPassword");
                return passwordChanged();
            }
            case "/user/retrieveByDevice": {
                // The stand-in serves this one machine, so the device's accounts are all that have logged in.
                List<Account> signedIn = new ArrayList<>();
                for (Account account : mUsers.values()) {
                    if (account.lastLoginTime != null && account.account != null) signedIn.add(account);
                }
                return retrieved(signedIn);
            }
            case "/user/retrieveByOrder": {
                JsonObject order = mBackend.orders.get(string(body, "orderId"));
                Account account = order == null ? null : mUsers.get(string(order, "userId"));
                return retrieved(account == null ? Collections.<Account>emptyList() : Collections.singletonList(account));
            }
            case "/user/qiyuLevel": {
                int delivered = 0;
                for (JsonObject order : mBackend.orders.values()) {
                    if (string(order, "userId").equals(string(body, "userId")) && order.get("orderStatus").getAsInt() == 3) {
                        delivered++;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("level", delivered > 0 ? "付费用户" : "普通用户");
                data.addProperty("qiyuVipLevel", String.valueOf(Math.min(delivered, 10)));
                return SdkBackend.ok(data);
            }
            default:
                return null;
        }
    }

    private JsonObject loginByPhone(String phone) {
        String userId = mPhones.get(phone);
        if (userId != null) return login(mUsers.get(userId), null, false);
        Account account = create(phone, null);
        bind(account, phone);
        return login(account, null, true);
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.userId = String.valueOf(mUserSeq.incrementAndGet());
        account.account = name;
        account.password = password;
        mUsers.put(account.userId, account);
        if (name != null) mNames.put(name, account.userId);
        return account;
    }

    private void bind(Account account, String phone) {
        account.phone = phone;
        account.bindPhoneTime = now();
        mPhones.put(phone, account.userId);
    }

    /** The UserInfo of a login; the first login of an account into the game is its firstLogin. */
    private JsonObject login(Account account, String token, boolean includeRegister) {
        if (mDeleted.contains(account.userId)) {
            // the logoff page it is sent to signs in with this user and token
            JsonObject reply = SdkBackend.refuse(LOGOFF, "账号注销中");
            reply.add("data", userAndToken(account.userId, token));
            return reply;
        }
        account.identityStatus = mBackend.identityStatus(account.userId);
        account.age = mBackend.age(account.userId);
        JsonObject data = userAndToken(account.userId, token);
        data.addProperty("account", account.account);
        data.addProperty("phone", account.phone);
        data.addProperty("bindPhoneTime", account.bindPhoneTime);
        data.addProperty("identityStatus", account.identityStatus);
        data.addProperty("age", account.age);
        data.addProperty("includeRegister", includeRegister);
        data.addProperty("firstLogin", account.lastLoginTime == null);
        data.addProperty("channelOpenId", account.userId);
        if (account.identityStatus == NO_VERIFIED) {
            data.addProperty("realNameMsg", "根据国家规定，游戏用户需完成实名认证");
        } else if (account.identityStatus == MINOR) {
            JsonObject anti = new JsonObject();
            anti.addProperty("msg", "您是未成年用户，仅可在周五、周六、周日每日20时至21时进入游戏");
            anti.addProperty("scene", minorMayPlay() ? "login" : "kick_out");
            data.add("antiAddiction", anti);
        }
        account.lastLoginTime = now();
        data.addProperty("lastLoginTime", account.lastLoginTime);
        return SdkBackend.ok(data);
    }

    private JsonObject userAndToken(String userId, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("token", token != null ? token : mBackend.issueToken(userId));
        return data;
    }

    /** Test-side: the player asked to delete the account; its logins now answer that it is being deleted. */
    public void delete(String userId) {
        mDeleted.add(userId);
    }

    /** Minors play on Friday, Saturday and Sunday from 20:00 to 21:00 only. */
    private boolean minorMayPlay() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        now.setTimeInMillis(mBackend.clock.millis());
        int day = now.get(Calendar.DAY_OF_WEEK);
        return (day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY)
                && now.get(Calendar.HOUR_OF_DAY) == 20;
    }

    /** Found accounts show only their name and last login. */
    private static JsonObject retrieved(List<Account> accounts) {
        JsonArray list = new JsonArray();
        for (Account account : accounts) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", account.userId);
            item.addProperty("account", account.account);
            item.addProperty("lastLoginTime", account.lastLoginTime);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("userInfoList", list);
        return SdkBackend.ok(data);
    }

    /** Test-side: whether an account of that name is registered. */
    public boolean exists(String account) {
        return mNames.containsKey(account);
    }

    /** Test-side: the SMS code last sent to a phone for a business type, as the player reads it on the phone. */
    public String smsCode(String phone, int type) {
        return mSmsCodes.get(phone + ":" + type);
    }

    /** An SMS code is good once, for the phone and business type it was sent for. */
    private boolean takeCode(String phone, int type, String code) {
        return !code.isEmpty() && mSmsCodes.remove(phone + ":" + type, code);
    }

    private static JsonObject passwordChanged() {
        return SdkBackend.refuse(SdkBackend.SUCCESS, "修改密码成功");
    }

    private static JsonObject wrongCode() {
        return SdkBackend.refuse(WRONG_CODE, "验证码错误或已失效");
    }

    private static JsonObject phoneBound() {
        return SdkBackend.refuse(PHONE_BOUND, "该手机号已绑定其他账号");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
