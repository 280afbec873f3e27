/*
 * Reads facts about the running app and its environment from Android APIs: the comment stored in
 * the installed package archive, the OS release string, the default locale's language, the version
 * name and code, the package name and the debuggable flag. Every method is static and keeps no
 * state. getVersionName and getVersionCode both go through getPackageInfo, and getPackageName
 * checks isDebug before answering.
 */
package app.device;

import strings.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class AppInfo {

    /**
     * 获取apk包里的注释信息
     */
    public static String getApkComment(Context context) {
        // The package code path names the installed archive, which is opened as a zip so its
        // archive-level comment can be read; try-with-resources closes it. Below KitKat, or when
        // opening throws IOException, control falls through to the decoded fallback string.
        File file = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipFile = new ZipFile(file)) {
                    return zipFile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 获取手机系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前语言代码
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 获取app版本号 versionname
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName comes from the PackageInfo that getPackageInfo looked up with no extra
        // flags.
        return info.versionName;
    }

    /**
     * 获取app版本号 versioncode
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // On Android P and later the long version code goes through String.valueOf and
        // Integer.parseInt, so 12L becomes "12" and then 12, while a value beyond int range throws
        // NumberFormatException instead of being truncated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(info.getLongVersionCode()));
        }

        return info.versionCode;
    }

    /**
     * 获取app包名
     */
    public static String getPackageName(Context context) {
        // Debuggable builds get the decoded constant instead of the real package name.
        if (isDebug(context))
            return StringDecoder.decode(new byte[]{}, "");
        return context.getPackageName();
    }

    /**
     * 获取应用信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags of 0 ask for no extra data; a NameNotFoundException is printed and null is
            // returned.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 判断app 是否为调试模式
     */
    public static boolean isDebug(Context context) {
        // Masking flags with FLAG_DEBUGGABLE gives nonzero only when the app is marked debuggable.
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

}
