/*
 * Gathers device, network and signing details: secure settings, manufacturer and model passed
 * through DeviceUtils, connectivity type and status, root indicators, screen resolution, stored
 * and UT device ids, and a Base64 digest of the signing certificate. All methods are static. Those
 * without a Context parameter take the application Context from AppContextHolder. Setting keys,
 * service names, paths, commands, separators and algorithm names are each produced by
 * StringDecoder.decode where they are used. Most failures are caught and turned into a fallback
 * string, -1, false or null.
 */
package app.device;

import strings.StringDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.appsflyer.publish.AppContextHolder;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class DeviceInfo {

    /**
     * 读取系统安全设置项
     */
    public static String getSecureSetting(Context app) {
        // Any exception during the lookup returns the decoded fallback instead of propagating. A
        // null or empty value from Settings.Secure.getString is replaced by a decoded default.
        try {
            String setting = Settings.Secure
                    .getString(app.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));

            if (TextUtils.isEmpty(setting)) {
                setting = StringDecoder.decode(new byte[]{}, "");
            }

            return setting;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * 获取制造商
     */
    public static String getManufacturer() {
        return DeviceUtils.removeNotAnsii(Build.MANUFACTURER);
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return DeviceUtils.removeNotAnsii(Build.MODEL);
    }

    public static String getNetworkString(Context context) {
        return DeviceUtils.getNetString(context);
    }

    /**
     * 通过ConnectivityManager获取网络类型
     */
    public static int getNetworkType(Context context) {

        // -1 is returned when the connectivity service or the active network is missing. Otherwise
        // the result is the ConnectivityManager TYPE_* constant of the active network, for example
        // 1 for TYPE_WIFI or 0 for TYPE_MOBILE.
        int netType = -1; //未知

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connMgr == null) {
            return netType;
        }

        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return netType;
        }

        netType = netInfo.getType();

        return netType;

    }

    /**
     * 是否root
     */
    public static boolean isRooted() {
        // Three checks run in order, and each runs only if the earlier ones found nothing: a
        // substring test on Build.TAGS, then the existence of any of ten decoded file paths, then
        // a command whose output is read. Any single hit makes the result true.
        boolean fakeRooted = false;

        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            fakeRooted = true;
        } else {
            String[] paths = { StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "") };
            try {
                for (String path : paths) {
                    // An exception from File.exists ends the loop early, so the paths after it are
                    // not checked.
                    if ((new File(path).exists())) {
                        fakeRooted = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!fakeRooted) {
            ArrayList<String> stream = readCommandOutput(new String[] {
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "") });
            // A null list means the command could not be started, and an empty list means it
            // printed nothing; both leave the result false.
            if (stream != null && stream.size() > 0) {
                fakeRooted = true;
            } else {
                fakeRooted = false;
            }
        }

        return fakeRooted;

    }

    /**
     * Runs the command array through Runtime.exec and collects each line of its standard output.
     * Returns null only when exec itself throws. A read error keeps the lines gathered so far, and
     * the process is destroyed once reading stops.
     */
    private static ArrayList<String> readCommandOutput(String[] command) {
        ArrayList<String> list = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line = null;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        process.destroy();
        return list;
    }

    /**
     * 网络是否连接可用
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        // Returns false early when the service is missing, there is no active network, or the
        // active network reports it is not available.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        boolean available = activeNetwork.isAvailable();
        if (!available) {
            return false;
        }
        // On Lollipop and later every network is inspected, and the first non-VPN network in
        // CONNECTED state gives true, so a VPN alone does not count. Older releases use
        // getAllNetworkInfo and accept any connected entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = cm.getNetworkInfo(mNetwork);
                if (networkInfo != null) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_VPN) {

                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info == null)
                return false;
            for (int i = 0; i < info.length; i++) {
                if (info[i].isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取屏幕尺寸
     */
    public static String getScreenSize(Context context) {
        // getRealMetrics reports the full display size including system decorations. The result
        // joins width, a decoded separator and height, for example 1080, the separator, then 2340.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    /**
     * 使用全局Context读取系统安全设置项
     */
    public static String getDefaultSecureSetting() {
        // Works like getSecureSetting but takes the Context from AppContextHolder. Any exception
        // inside the try, including a null context, yields the fallback.
        try {
            String setting = Settings.Secure
                    .getString(AppContextHolder.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));

            if (TextUtils.isEmpty(setting)) {
                setting = StringDecoder.decode(new byte[]{}, "");
            }

            return setting;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getStoredId() {
        Context app = AppContextHolder.getContext();
        // Looks up a decoded key through DeviceUtils.getByKey with "" as the default.
        return DeviceUtils.getByKey(app, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getUtdid() {
        Context app = AppContextHolder.getContext();
        // Delegates to UTDevice with the application Context from AppContextHolder.
        return UTDevice.getUtdid(app);
    }

    /**
     * 签名证书摘要的Base64编码，调试包返回空串
     */
    public static String getSignatureHash() {
        // Debuggable builds return "" before any signature lookup takes place.
        if (AppInfo.isDebug(AppContextHolder.getContext())) {
            return "";
        }
        String signatureMD5 = null;
        try {
            Context context = AppContextHolder.getContext();

            if (context == null) {
                return "";
            }

            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;

            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only the first signature is used. If the package lookup failed, packageInfo is null
            // here, and the resulting exception is caught by the outer handler, which returns "".
            byte[] cert = packageInfo.signatures[0].toByteArray();

            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = null;
            try {
                // If the factory or the certificate cannot be produced, the next call on the null
                // reference throws, and the outer catch returns "".
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            try {
                // The digest covers the certificate's full encoding and is Base64-encoded without
                // line breaks. If the algorithm is unavailable or encoding fails, signatureMD5
                // stays null and null is returned.
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                signatureMD5 = Base64.encodeToString(publicKey, Base64.NO_WRAP);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return signatureMD5;
        } catch (Exception e) {
            return "";
        }

    }
}
