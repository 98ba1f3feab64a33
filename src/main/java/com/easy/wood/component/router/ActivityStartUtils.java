/*
 * Login gates for two login states, the plain one and the IWood one, both read from
 * UserInfoManager. Each is…Login check returns true when the user is logged in; otherwise it opens
 * a login screen through ARouter and returns false, so callers can simply stop on false.
 * judgeEasyLogin checks without navigating. The saveUser…Token methods store a token in ACache
 * under "token" or "iwood_token", using a lifetime from the expire value or a fixed default when
 * expire is empty.
 */
package com.easy.wood.component.router;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.util.ACache;
import com.easy.wood.component.ui.iwood.IWoodLoginActivity;
import com.easy.wood.helper.UserInfoManager;
import com.socks.library.KLog;

public class ActivityStartUtils
{
    /**
     * 跳转到登录页面
     */
    public static void toLogin()
    {
        ARouter.getInstance().build(RouterPath.LoginActivity).navigation();
    }

    /**
     * 跳转到爱木登录页面
     */
    public static void toLoginByIWood()
    {
        ARouter.getInstance().build(RouterPath.CheckByiWoodActivity).navigation();
    }

    public static void toLoginByIWood(Activity origin)
    {
        // Starts the route for a result with request code 1, so origin receives the outcome in
        // onActivityResult.
        ARouter.getInstance().build(RouterPath.CheckByiWoodActivity).navigation(origin,1);
    }

    /**
     * 跳转到登录页面
     */
    public static boolean isLogin()
    {
        boolean isLogin = UserInfoManager.isLogin();
        if (isLogin)
        {
            return true;
        }
        // Navigation is a side effect of the check: when false comes back, the LoginActivity route
        // has already been opened.
        toLogin();
        return false;
    }

    /**
     * 跳转到登录页面
     */
    public static boolean isIWoodLogin(Activity origin)
    {
        boolean isLogin = UserInfoManager.isIWoodLogin();
        if (isLogin)
        {
            return true;
        }
        toLoginByIWood(origin);
        return false;
    }
    /**
     * 跳转到登录页面
     */
    public static boolean isIWoodLogin()
    {
        boolean isLogin = UserInfoManager.isIWoodLogin();
        if (isLogin)
        {
            return true;
        }
        toLoginByIWood();
        return false;
    }

    /**
     * 保存用户token
     */
    private static void saveUserToken(String token)
    {
        // Null or empty tokens are ignored. Otherwise the lifetime is 60*60*24*30*8 = 20,736,000,
        // the 240 days in the note below.
        if (TextUtils.isEmpty(token))
        {
            return;
        }
        //保存240天
        ACache.get().put("token", token, 60 * 60 * 24 * 30 * 8);
    }

    /**
     * 保存用户token, expire 为毫秒
     */
    public static boolean saveUserToken(String token, String expire)
    {
        if (TextUtils.isEmpty(token))
        {
            return false;
        }
        // An empty expire uses the fixed default. Otherwise expire is read as milliseconds and
        // divided by 1000, so "86400000" is stored with lifetime 86400.
        if (TextUtils.isEmpty(expire))
        {
            saveUserToken(token);
        } else
        {
            KLog.e(expire);
            // A non-numeric expire makes parseLong throw, and the catch then stores the token with
            // 2591999963 / 1000 = 2591999 instead.
            try
            {
                ACache.get().put("token", token, (int) (Long.parseLong(expire) / 1000));
            }catch (Exception e){
                ACache.get().put("token", token, (int) (Long.parseLong("2591999963") / 1000));
            }
        }
        // false is returned only for an empty token; every other path has made a store call.
        return true;
    }

    /**
     * 保存用户token
     */
    private static void saveUserIWoodToken(String token)
    {
        if (TextUtils.isEmpty(token))
        {
            return;
        }
        //保存240天
        ACache.get().put("iwood_token", token, 60 * 60 * 24 * 30 * 8);
    }

    /**
     * 保存用户token, expire 为毫秒
     */
    public static boolean saveUserIwoodToken(String token, String expire)
    {
        // Same rules as saveUserToken(String, String), but under the "iwood_token" key.
        if (TextUtils.isEmpty(token))
        {
            return false;
        }
        if (TextUtils.isEmpty(expire))
        {
            saveUserIWoodToken(token);
        } else
        {
            KLog.e(expire);
            try
            {
                ACache.get().put("iwood_token", token, (int) (Long.parseLong(expire) / 1000));
            }catch (Exception e){
                ACache.get().put("iwood_token", token, (int) (Long.parseLong("2591999963") / 1000));
            }
        }
        return true;
    }
    /**
     * 跳转到登录页面
     */
    public static boolean isDeviceIWoodLogin()
    {
        // Reads the same IWood login flag as isIWoodLogin, but calls IWoodLoginActivity.start()
        // instead of opening the CheckByiWoodActivity route.
        boolean isLogin = UserInfoManager.isIWoodLogin();
        if (isLogin)
        {
            return true;
        }
        IWoodLoginActivity.start();
        return false;
    }

    /**
     * 判断登录并且 没有跳转
     */
    public static boolean judgeEasyLogin()
    {
        boolean isLogin = UserInfoManager.isLogin();
        if (isLogin)
        {
            return true;
        }
        return false;
    }


}
