/*
 * Keeps two on-device records of accounts, both stored through AccountStoreUtil string
 * preferences. The first is a JSON array under the login-info key, and each element is itself a
 * JSON string from UserInfo.toSave(), one per userId. The second is a flat "name:password;" string
 * under the account list key that holds saved credentials. A login normally goes through
 * setLoginInfoAndCount, which reads the stored records to raise the login count and then hands the
 * user to setLoginInfo. setLoginInfo merges the user into the array by userId and reorders it with
 * AccountUtil.sortMapByLoginTime. Methods that read, change and rewrite either record are
 * synchronized on the instance, so two such updates do not interleave.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountDao {

    private static final String TAG = AccountDao.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AccountDao sInstance = null;

    public static AccountDao getInstance() {
        if (sInstance == null) {
            sInstance = new AccountDao();
        }
        return sInstance;
    }

    /**
     * Colon ends a name and semicolon ends each credential entry, so the stored string looks like
     * "a:1;b:2;".
     */
    private final String SPLICE_COLON = ":";
    private final String SPLICE_SEMICOLON = ";";


    /**
     * 获取当前登录用户的用户　ID
     *
     * @param context 　上下文
     * @return　用户ID
     */
    public String getUserId(Context context) {
        return AccountStoreUtil.getLoginUid(context);
    }

    /**
     * 设置当前登录用户的用户ID
     *
     * @param context
     * @param userId
     */
    private void setUserId(Context context, String userId) {
        AccountStoreUtil.setLoginUid(context, userId);
    }

    /**
     * 获取Token
     *
     * @param context 　上下文
     * @return　token
     */
    public String getToken(Context context) {
        return AccountStoreUtil.getLoginToken(context);
    }

    /**
     * 设置Token
     *
     * @param context
     * @param token
     */
    private void setToken(Context context, String token) {
        AccountStoreUtil.setLoginToken(context, token);
    }

    /**
     * 设置登录用户信息
     *
     * @param context 　上下文
     * @param userInfo 登录用户信息
     */
    public synchronized boolean setLoginInfo(Context context, UserInfo userInfo) {
        // The merged list is keyed by userId, so a null or empty id writes nothing at all, not
        // even the uid or token.
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            return false;
        }
        // The uid and token are written before the list merge, so they change even if the list
        // commit below returns false.
        setUserId(context, userInfo.userId);
        setToken(context, userInfo.token);

        // The current serialized list is read so the new record merges into it instead of
        // replacing every stored user.
        String loginInfo = AccountStoreUtil.getLoginInfo(context);
        LogUtil.iT(TAG, "loginInfo:" + loginInfo);

        String data = getUserInfoStr(userInfo, loginInfo);
        LogUtil.iT(TAG, "data:"+data);

        // The result reflects only the commit of the merged list, not the uid or token writes.
        return AccountStoreUtil.setLoginInfo(context, data);
    }

    /**
     * Builds the JSON array that will be stored for the login-info key. Gson returns null for
     * empty input, so an empty store yields a one-element list. Otherwise a LinkedHashMap keyed by
     * userId rebuilds the cache so that a returning user is overwritten rather than duplicated.
     * For example, cached [A, B] plus a new A gives the map {A: new A, B: B} before sorting.
     */
    private String getUserInfoStr(UserInfo userInfo, String cacheSpData) {
        Gson gson = GsonFactory.getSingletonGson();
        List<String> userList;
        List<String> cacheUsers = gson.fromJson(cacheSpData, new TypeToken<List<String>>() {
        }.getType());
        LogUtil.iT(TAG, "userList:" + cacheUsers);
        if (cacheUsers == null) {
            userList = new ArrayList<>();
            userList.add(userInfo.toSave());
        } else {
            Map<String, String> map = new LinkedHashMap<>();
            for (String str : cacheUsers) {
                UserInfo bean = gson.fromJson(str, UserInfo.class);
                // Cached entries that share a userId collapse into one, and the later value is
                // kept at the first entry's position.
                map.put(bean.userId, bean.toSave());
            }

            // Put after the loop so the incoming record replaces any cached value for the same id.
            map.put(userInfo.userId, userInfo.toSave());
            // Final order comes from AccountUtil.sortMapByLoginTime and is stored exactly as
            // returned.
            userList = AccountUtil.sortMapByLoginTime(map);
        }
        LogUtil.iT(TAG, "userList:" + userList);
        return gson.toJson(userList);
    }

    /**
     * 设置登录用户信息,并累加登录次数
     *
     * @param context 上下文
     * @param userInfo 用户信息
     * @return　设置成功返回 true 否则 false
     */
    public synchronized boolean setLoginInfoAndCount(Context context, UserInfo userInfo) {
        // The count is taken from the stored record before it is overwritten. A stored loginCount
        // of 3 saves 4, and a user with no record saves 1. A null userInfo returns false without
        // reading the store.
        if (userInfo != null) {
            List<UserInfo> list = getLoginInfo(context);
            int count = addCount(userInfo, list);

            LogUtil.iT(TAG, "count:" + count);
            userInfo.loginCount = count;

            return setLoginInfo(context, userInfo);
        }

        return false;
    }

    /**
     * Scans the whole list, so if several records share the id the last match decides the count. A
     * null userId always yields 1.
     */
    private int addCount(UserInfo userInfo, List<UserInfo> list) {
        int count = 1;
        for (UserInfo data : list) {
            if (userInfo.userId != null
                    && userInfo.userId.equals(data.userId)) {
                count = data.loginCount + 1;
            }
        }
        return count;
    }

    /**
     * 获取最常用的账号
     *
     * @param context　上下文
     * @return 最常用的账号
     */
    public String getCommonUserId(Context context) {
        // The most used account is the first element after AccountUtil.sortListByCountAndTime, and
        // an empty string is returned when nothing is stored.
        List<UserInfo> list = getLoginInfo(context);
        if (list != null && !list.isEmpty()) {
            List<UserInfo> resultList = AccountUtil.sortListByCountAndTime(list);
            return resultList.get(0).userId;
        }

        return "";
    }

    /**
     * 获取登录用户信息
     *
     * @param context　上下文
     * @return　用户信息
     */
    public List<UserInfo> getLoginInfo(Context context) {
        // Never returns null: a null context or an empty store gives an empty list. Each array
        // element is a second JSON document parsed into UserInfo, and the list keeps stored order.
        List<UserInfo> dataList = new ArrayList<UserInfo>();

        if (context == null) {
            return dataList;
        }

        String sp_data = AccountStoreUtil.getLoginInfo(context);
        if (!TextUtils.isEmpty(sp_data)) {
            Gson gson = GsonFactory.getSingletonGson();
            List<String> userList = gson.fromJson(sp_data, new TypeToken<List<String>>() {
            }.getType());
            for (String str : userList) {
                UserInfo userInfo = gson.fromJson(str, UserInfo.class);
                dataList.add(userInfo);
            }
        }

        return dataList;
    }

    /**
     * 保存登录用户信息
     *
     * @param context　上下文
     * @param userInfos 用户信息
     * @return　成功返回true,否则false
     */
    public synchronized boolean setLoginInfo(Context context, List<UserInfo> userInfos) {
        // Replaces the whole stored list with the given records in the given order, with no merge
        // or de-duplication. An empty list stores "[]", and every element must be non-null because
        // toSave is called on each one.
        if (userInfos == null) {
            return false;
        }

        List<String> list = new ArrayList<String>();
        for (UserInfo data : userInfos) {
            String str = data.toSave();
            list.add(str);
        }

        Gson gson = GsonFactory.getSingletonGson();
        return AccountStoreUtil.setLoginInfo(context, gson.toJson(list));
    }

    /**
     * 删除用户信息
     *
     * @param context　上下文
     * @param userInfo 要删除的用户
     * @return　成功返回true,否则false
     */
    public synchronized boolean removeUser(Context context, UserInfo userInfo) {
        boolean ret = false;
        // Returns whether any record was removed. The list is written back even when nothing
        // matched, and that write's result is not returned.
        if (userInfo != null && userInfo.userId != null) {
            List<UserInfo> list = getLoginInfo(context);
            for (int i = 0; i < list.size(); i++) {
                UserInfo data = list.get(i);
                if (userInfo.userId.equals(data.userId)) {
                     ret = list.remove(data);
                }
            }

            setLoginInfo(context, list);
        }
        return ret;
    }

    /**
     * 保存用户名密码
     *
     * @param context　上下文
     * @param userName 　用户名
     * @param userPassword 密码
     */
    public synchronized void saveAccount(Context context, String userName, String userPassword) {
        // Upserts a name:password entry. An existing name is replaced in place, and a new name
        // goes to the front. For example, "a:1;b:2;" with save("b","3") becomes "a:1;b:3;", and
        // with save("c","9") becomes "c:9;a:1;b:2;". Entries without a colon are dropped in the
        // rewrite.
        String[] usernameAndPasswords = getUsernameAndPasswords(context);

        int length = usernameAndPasswords.length;
        // An empty store splits into one empty element, so it goes to the else branch, which
        // writes the same single entry.
        if (length == 0) {
            /*用户名密码为空*/
            AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, userName + SPLICE_COLON + userPassword + SPLICE_SEMICOLON);
        } else {
            StringBuilder spTmpSb = new StringBuilder();
            AtomicBoolean hasSameUsername = new AtomicBoolean(false);

            String usernameAndPassword;
            for (int i = 0; i < length; i++) {
                usernameAndPassword = usernameAndPasswords[i];
                if (usernameAndPassword.contains(SPLICE_COLON)) {
                    /*分割账号密码*/
                    String tmpName = usernameAndPassword.substring(0, usernameAndPassword.lastIndexOf(SPLICE_COLON));
                    if (userName.equals(tmpName)) {
                        /*如果存在相同的 userName,则替换*/
                        spTmpSb.append(userName).append(SPLICE_COLON).append(userPassword).append(SPLICE_SEMICOLON);
                        hasSameUsername.set(true);
                    } else {
                        /*不存在*/
                        spTmpSb.append(usernameAndPassword).append(SPLICE_SEMICOLON);
                    }
                }
            }

            /*如果不含有相同的userName,则添加*/
            if (!hasSameUsername.get()) {
                String tmp = userName + SPLICE_COLON + userPassword + SPLICE_SEMICOLON;
                AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, tmp + spTmpSb.toString());
            } else {
                AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, spTmpSb.toString());
            }
        }
    }

    /**
     * 获取保存过的所有的用户名
     *
     * @param context　上下文
     * @return　所有有的用户名
     */
    public synchronized List<String> getUsernames(Context context) {
        // Returns names in stored order, kept once each by exact match, and skips fragments
        // without a colon. An empty store gives an empty list.
        List<String> usernames = new ArrayList<>();

        String[] usernameAndPasswords = getUsernameAndPasswords(context);

        int length = usernameAndPasswords.length;
        String usernameAndPassword;

        LogUtil.iT(TAG, "length:" + length);
        for (int index = 0; index < length; index++) {
            usernameAndPassword = usernameAndPasswords[index];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                String tmpName = usernameAndPassword.substring(0, usernameAndPassword.lastIndexOf(SPLICE_COLON));
                boolean has = false;
                for (int i = 0; i < usernames.size(); i++) {
                    if (tmpName.equals(usernames.get(i))) {
                        has = true;
                        break;
                    }
                }

                if (!has) {
                    usernames.add(tmpName);
                }
            }
        }

        return usernames;
    }

    /**
     * String.split drops trailing empty strings, so the final semicolon adds no element. An empty
     * store yields one empty element, which every caller skips because it has no colon.
     */
    private String[] getUsernameAndPasswords(Context context) {
        String spTmp = AccountStoreUtil.getString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, "");
        return spTmp.split(SPLICE_SEMICOLON);
    }

    /**
     * 获取指定用户名的密码
     *
     * @param context　上下文
     * @param userName 　用户名
     * @return　该用户名的密码
     */
    public synchronized String getPassword(Context context, String userName) {
        // Returns the password of the first entry whose name matches exactly. For example,
        // "a:1;b:2;" with "b" gives "2". Returns an empty string if the name is empty or absent.
        if (TextUtils.isEmpty(userName)) {
            return "";
        }

        String[] usernameAndPasswords = getUsernameAndPasswords(context);
        int length = usernameAndPasswords.length;
        String usernameAndPassword;

        LogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            usernameAndPassword = usernameAndPasswords[i];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                int indexColon = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                String tmpName = usernameAndPassword.substring(0, indexColon);
                String pwd = usernameAndPassword.substring(indexColon + 1, usernameAndPassword.length());

                if (userName.equals(tmpName)) {
                    return pwd;
                }
            }
        }

        return "";
    }

    /**
     * 删除指定用户名的账号
     *
     * @param context  　上下文
     * @param userName 　用户名
     */
    public synchronized void deleteAccount(Context context, String userName) {
        // Rebuilds the string without entries whose name matches exactly, and also drops
        // colon-less fragments. The result is written back even when no entry matched.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String[] usernameAndPasswords = getUsernameAndPasswords(context);


        int length = usernameAndPasswords.length;
        String usernameAndPassword;

        LogUtil.iT(TAG, "length:" + length);

        StringBuilder accounts = new StringBuilder();

        for (int i = 0; i < length; i++) {
            usernameAndPassword = usernameAndPasswords[i];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                int indexColon = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                String tmpName = usernameAndPassword.substring(0, indexColon);


                if (!userName.equals(tmpName)) {
                    accounts.append(usernameAndPassword).append(SPLICE_SEMICOLON);
                }
            }
        }

        AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, accounts.toString());
    }

    /**
     * Returns the first record in stored order, or null when none is stored.
     */
    public synchronized UserInfo getUserInfo(Context context) {
        List<UserInfo> data = getLoginInfo(context);
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        }

        return null;
    }


    /**
     * Falls back to the first saved credential name when the dedicated username key is empty, and
     * returns an empty string if both are empty.
     */
    public String getUsername(Context context) {
        String username = AccountStoreUtil.getUsername(context);
        if (TextUtils.isEmpty(username)) {
            List<String> usernames = getUsernames(context);
            if (!usernames.isEmpty()) {
                return usernames.get(0);
            }
        }

        return username;
    }

    public void setAccount(Context context, String account) {
        AccountStoreUtil.setUsername(context, account);
    }

    /**
     * When no password is stored directly, looks up the saved credential for the username that
     * getUsername resolves.
     */
    public String getPassword(Context context) {
        String password = AccountStoreUtil.getPassword(context);
        if (TextUtils.isEmpty(password)) {
            return getPassword(context, getUsername(context));
        }

        return password;
    }


    public void setPassword(Context context, String pwd) {
        AccountStoreUtil.setPassword(context, pwd);
    }

    /**
     * The logout flag lives in SpUtil's store, not in AccountStoreUtil's account file.
     */
    public boolean getLogout(Context context) {
        return SpUtil.getLogout(context);
    }

    public void setLogout(Context context, boolean logout) {
        SpUtil.setLogout(context, logout);
    }

    public void setFirstLogin(Context context, boolean first) {
        AccountStoreUtil.setFirstLogin(context, first);
    }

    public boolean getFirstLogin(Context context) {
        return AccountStoreUtil.getFirstLogin(context);
    }

    public void setLoginType(Context context, String type) {
        AccountStoreUtil.setLoginType(context, type);
    }

    public String getLoginType(Context context) {
        return AccountStoreUtil.getLoginType(context);
    }

    public String getPhone(Context context) {
        return AccountStoreUtil.getPhone(context);
    }

    public void setPhone(Context context, String phone) {
        AccountStoreUtil.setPhone(context, phone);
    }

    public void setTrialPlayAccount(Context context, String account) {
        AccountStoreUtil.setTrialPlayAccount(context, account);
    }

    public String getTrialPlayAccount(Context context) {
        return AccountStoreUtil.getTrialPlayAccount(context);
    }

    public void setTrialPlayPassword(Context context, String password) {
        AccountStoreUtil.setTrialPlayPassword(context, password);
    }

    public String getTrialPlayPassword(Context context) {
        return AccountStoreUtil.getTrialPlayPassword(context);
    }

    /**
     * Matches saved names ignoring case, whereas getPassword and deleteAccount match names
     * exactly.
     */
    public boolean hasLoginRecord(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        for (String username : getUsernames(context)) {
            /*忽略大小写*/
            if (account.equalsIgnoreCase(username)) {
                return true;
            }
        }

        return false;
    }


}
