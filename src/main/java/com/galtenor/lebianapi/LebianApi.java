/*
 * Most wrappers pass a method name, exact parameter types, arguments and a typed default to call,
 * then cast the result to their own return type. The default must therefore box to exactly that
 * type. queryUpdate and getDownloadProportion work differently: they take the SDK's callback
 * interface by name and wrap the caller's InvocationHandler in a dynamic Proxy for it, so callers
 * get callbacks without compiling against the interface. Nothing is shared between calls except
 * TAG.
 */
package com.galtenor.lebianapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reaches com.galtenor.lbsdk by reflection only. Every call falls back to a default when the
 * SDK class or method is missing, so the app runs without it.
 */
public class LebianApi {
    /***
     * 通过反射调用乐变SDK的静态方法，失败时返回默认值
     */
    static private Object call(String method, Class[] params, Object[] args, Object err_ret) {
        // Starting from the default means any failure, whether in lookup, access or invoke,
        // returns the default.
        Object res = err_ret;
        try {
            Class sdk = Class.forName("com.galtenor.lbsdk.LebianSdk");
            // Lookup needs the exact declared parameter types. A null array selects the
            // no-argument method.
            Method func = sdk.getDeclaredMethod(method, params);
            // Allows non-public SDK methods to be called.
            func.setAccessible(true);
            // The Class object is passed as the receiver, which invoke ignores for static methods.
            // A void method yields null here.
            res = func.invoke(sdk, args);
        } catch (Exception e) {
            Log.d("lebian", "no lebian sdk");
            e.printStackTrace();
        }
        return res;
    }

    static public String TAG = "LebianApi";

    /***
     * 检测乐变版本
     * @param: ctx:上下文
     * @param handler: 回调处理，为null时不创建代理
     */
    static public void queryUpdate(Context ctx, InvocationHandler handler, String id) {
        Log.d(TAG, "queryUpdate");
        try {
            Class queryif = Class.forName("com.galtenor.lbsdk.IQueryUpdateCallback");

            Object proxy = null;
            // With a null handler, a null callback is passed to the SDK instead of a proxy.
            if (handler != null)
                proxy = Proxy.newProxyInstance(ctx.getClassLoader(),
                        new Class[]{queryif}, handler);

            Class sdk = Class.forName("com.galtenor.lbsdk.LebianSdk");
            // The lookup is done inline rather than through call because the callback parameter
            // type is known only at runtime.
            Method func = sdk.getDeclaredMethod("queryUpdate", new Class[]{
                    Context.class, queryif, String.class});
            func.invoke(sdk, new Object[]{ctx, proxy, id});
        } catch (Exception e) {
            Log.d("lebian", "no lebian sdk");
            e.printStackTrace();
        }
    }


    /***
     * 获取宿主信息
     ****/
    static public PackageInfo getHostPackageInfo(Context ctx) {
        Log.d(TAG, "getHostPackageInfo");
        return (PackageInfo) call("getHostPackageInfo",
                new Class[]{Context.class}, new Object[]{ctx}, null);
    }


    /****检测宿主是否升级了
     *      true:是
     *      false:否
     */
    static public boolean afterUpdate() {
        Log.d(TAG, "afterUpdate");
        // Null types and arguments select the no-argument afterUpdate. The default false is boxed
        // so the cast can unbox it.
        return (boolean) call("afterUpdate", null, null, false);
    }

    /****
     * 下载全量资源
     */
    static public void downloadFullRes(Context ctx) {
        Log.d(TAG, "downloadFullRes");
        call("downloadFullRes", new Class[]{Context.class},
                new Object[]{ctx}, null);
    }

    /***
     * 下载开关打开
     */
    static public void openDownload(Context ctx) {
        Log.d(TAG, "openDownload");
        call("openDownload", new Class[]{Context.class}, new Object[]{ctx},
                null);
    }

    /***
     * 下载开关关闭
     */
    static public void closeDownload(Context ctx) {
        Log.d(TAG, "closeDownload");
        call("closeDownload", new Class[]{Context.class}, new Object[]{ctx},
                null);
    }

    /***
     * 检测下载是否完成
     * @return：
     *  true:完成
     *  false:未完成
     */
    static public boolean isDownloadFinished(Context ctx) {
        Log.d(TAG, "isDownloadFinished");
        return (boolean) call("isDownloadFinished",
                new Class[]{Context.class}, new Object[]{ctx}, false);
    }

    /***
     * 获取下载百分比
     * @param handler:反射类，用于回调接收下载百分比
     */
    static public void getDownloadProportion(Context ctx, InvocationHandler handler) {
        Log.d(TAG, "getDownloadProportion");
        try {

            // Same proxy pattern as queryUpdate, here for the download-percentage callback
            // interface.
            Class CB = Class.forName("com.galtenor.lbsdk.IDownloadProportionCallback");

            Object proxy = null;
            if (handler != null) {
                proxy = Proxy.newProxyInstance(ctx.getClassLoader(),
                        new Class[]{CB}, handler);
            }
            Class sdk = Class.forName("com.galtenor.lbsdk.LebianSdk");

            Method func = sdk.getDeclaredMethod("getDownloadProportion",
                    new Class[]{Context.class, CB});
            func.invoke(sdk, new Object[]{ctx, proxy});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lebian", "no lebian sdk");
        }
    }

    static public void twiceLoad(Context ctx) {
        Log.d(TAG, "twiceLoad");
        call("twiceLoad", new Class[]{Context.class}, new Object[]{ctx}, null);
    }

    /*****
     * 显示剩余资源下载进度
     */
    static public void showDownloadRemainingRes(Context ctx) {
        Log.d(TAG, "showDownloadRemainingRes");
        call("showDownloadRemainingRes", new Class[]{Context.class},
                new Object[]{ctx}, null);
    }

    /***
     * @param ctx:上下文
     * @param pkgName:包名
     * @return 调用失败时返回-2
     ***/
    static public int singleFileDownload(Context ctx, String pkgName) {
        Log.d(TAG, "singleFileDownload");
        // The default of -2 is what callers receive when the SDK or the method cannot be reached.
        return (int) call("singleFileDownload", new Class[]{Context.class, String.class}, new Object[]{
                ctx, pkgName}, -2);
    }

    /***
     * 设置下载对话框启动的同时显示
     */
    static public void openShowLoadAnimImmediately(Context ctx) {
        Log.d(TAG, "openShowLoadAnimImmediately");
        call("openShowLoadAnimImmediately", new Class[]{Context.class},
                new Object[]{ctx}, null);
    }

    /****
     * 取消立即显示下载对话框
     */
    static public void closeShowLoadAnimImmediately(Context ctx) {
        Log.d(TAG, "closeShowLoadAnimImmediately");
        call("closeShowLoadAnimImmediately", new Class[]{Context.class},
                new Object[]{ctx}, null);
    }

    /****
     * 获取当前已下载大小
     * @return :已下载大小
     */
    static public long getCurrentDlSize(Context ctx) {
        Log.d(TAG, "getCurrentDlSize");
        // The default must be the long literal 0L, because casting an Integer 0 to long would
        // throw ClassCastException.
        return (long) call("getCurrentDlSize", new Class[]{Context.class},
                new Object[]{ctx}, 0L);
    }

    /****
     * 获取总大小
     * @return :总大小
     */
    static public long getTotalSize(Context ctx) {
        Log.d(TAG, "getTotalSize");
        return (long) call("getTotalSize", new Class[]{Context.class},
                new Object[]{ctx}, 0L);
    }

    static public long getTotalSize(Context ctx, boolean compress) {
        Log.d(TAG, "getTotalSize");
        // boolean.class selects the overload with a primitive boolean parameter, and invoke
        // unboxes the boxed compress value to pass it.
        return (long) call("getTotalSize", new Class[]{Context.class,
                boolean.class}, new Object[]{ctx, compress}, 0L);
    }

    static public boolean isSmallPkg(Context ctx) {
        Log.d(TAG, "isSmallPkg");
        // Reports false whenever the SDK cannot be called.
        return (boolean) call("isSmallPkg", new Class[]{Context.class},
                new Object[]{ctx}, false);
    }
}
