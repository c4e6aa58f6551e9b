/*
 * Gathers device and app identity once per process and turns it into common query parameters and
 * encrypted values for requests. The single instance runs initFields, which normalises OS version,
 * model and manufacturer, reads the IMEI, reads the app id from manifest meta-data, and loads the
 * cuid identifier from a shared-preferences cache. On a cache miss it calls createCuid, which
 * tries system settings, then an encrypted backup file on external storage, and only generates a
 * new value when both are empty. It writes the value back to whichever store lacked it.
 * appendCommonParams and the encryption helpers read these fields afterwards.
 */
package com.zendalia.data.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class CommonInfo {
    private static final Logger log = Logger.getLogger("CommonInfoProducer");

    private static CommonInfo instance = null;

    private Context context = null;

    /**
     * Synchronized so concurrent first calls create one instance. The context passed on later
     * calls is ignored, so the first caller's context is kept.
     */
    public static synchronized CommonInfo getInstance(Context context) {
        if (instance == null) {
            instance = new CommonInfo(context);
        }
        return instance;
    }

    private CommonInfo(Context context) {
        this.context = context;
        initFields();
    }

    /**
     * The SecurityException propagates out of createCuid to initFields, which catches it and
     * leaves cuid empty.
     */
    private static void checkPermission(Context context, String perm) {
        if (!hasPermission(context, perm))
            throw new SecurityException("Permission Denial: requires permission " + perm);
    }
    /**
     * Does nothing without WRITE_SETTINGS. Failures are logged, not thrown, so callers continue
     * either way.
     */
    private void saveSystemSetting(String key, String value) {
        if (hasPermission(context, android.Manifest.permission.WRITE_SETTINGS)) {
            try {
                Settings.System.putString(context.getContentResolver(), key, value);
            } catch (Exception e) {
                log.logError("Settings.System.getString or putString failed", e);
            }
        }
    }
    /**
     * Returns "" rather than null, so createCuid can concatenate it into the digest input.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(androidId))
            androidId = "";
        return androidId;
    }
    private static boolean hasPermission(Context context, String perm) {
        return context.checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }

    // ~ -- EncodeUtils -----
    private String urlEncode(String content) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch, which
            // returns the input unencoded, is not expected to run.
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    private String encryptAndEncode(String content) {
        try {
            // URL-encoding follows encryption because the encrypted text may contain characters
            // that are not valid in a query. If encoding fails, the encrypted but unencoded text
            // is returned.
            content = encryptWithCuid(content);
            return URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }
    // ~ -- End EncodeUtils -----

    // ~ -- CommonInfo -----
    private String appId = "";
    private String channelId = "YOUR_CHANNEL_ID";
    private String osVersion = "";
    /**
     * Sent as the svr parameter by appendCommonParams.
     */
    private String sdkVersion = "2.0.2";
    private String imei = "";
    private String deviceName = "";
    /**
     * model and manufacturer stay null until initFields assigns them.
     */
    private String model;
    private String manufacturer;
    private String cuid = "";
    /**
     * Runs once from the constructor. Every field it sets gets a non-empty fallback except cuid,
     * which stays "" if createCuid throws.
     */
    private synchronized void initFields() {
        osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion ="0.0";
        } else {
            osVersion = osVersion.replace("_", "-");
        }
        imei = readImei();
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model ="NUL";
        } else {
            // After this replacement the "_" added in deviceName is the only one. For example,
            // manufacturer "A_B" and model "C" give "A-B_C".
            model = model.replace("_", "-");
        }
        manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer ="NUL";
        } else {
            manufacturer = manufacturer.replace("_", "-");
        }
        deviceName = manufacturer + "_" + model;
        SharedPreferences sp = context.getSharedPreferences("hj_datasdk_settings",Context.MODE_PRIVATE);
        String cuid_cache = sp.getString("hj_cuid_cache","");
        // Once cached, the cuid is reused and createCuid, with its permission checks, never runs
        // again for this install.
        if(!TextUtils.isEmpty(cuid_cache)){
            cuid = cuid_cache;
        }else{
            try {
                cuid = createCuid();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("hj_cuid_cache", cuid);
                // commit writes synchronously, so the cache is on disk before the constructor
                // returns.
                editor.commit();
            } catch (SecurityException e) {
                // Not cached, so createCuid runs again on a later launch once permissions are granted.
                log.logError("createCuid failed", e);
            }
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    Object appIdValue = bundle.get("APP_MONITOR_APPID");
                    if (appIdValue != null) {
                        // toString covers meta-data values that Android stores as numbers rather
                        // than strings.
                        appId = appIdValue.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appId)) {
            appId = "0000";
        }
    }

    private String readImei() {
        String imei = null;
        try {
            // Any exception, including a SecurityException when READ_PHONE_STATE is missing, is
            // logged, and the method returns "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId(); //IMEI
            }
        } catch (Exception e) {
            log.logError("Read IMEI failed", e);
        }

        imei = filterImei(imei);
        if (TextUtils.isEmpty(imei))
            imei = "";
        return imei;
    }

    private String filterImei(String imei) {
        // A value containing ":" is discarded as not an IMEI. null passes through and readImei
        // turns it into "".
        if (null != imei && imei.contains(":")) {
            imei = "";
        }
        return imei;
    }

    // ~ -- Backup --------------------------------------------------------
    private static String readCuidBackup() {
        // Lines are joined without separators before decoding. A missing file, an I/O error and a
        // decode error all return "", so createCuid treats each case as no backup.
        File bkup = new File(Environment.getExternalStorageDirectory(), "zendalia/.cuid");
        String result = "";
        try {
            FileReader fr = new FileReader(bkup);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder content = new StringBuilder();

            String line = "";
            while ((line = br.readLine()) != null)
                content.append(line);

            br.close();
            line = content.toString();
            // A file holding only whitespace counts as empty. Otherwise the untrimmed content is
            // decoded.
            if (!TextUtils.isEmpty(line.trim())) {
                result = new String(Cipher.decrypt("YOUR_CUID_KEY_16", "YOUR_CUID_KEY_16",
                        Base642.decode(content.toString().getBytes())));
            }

        } catch (FileNotFoundException e) {
            log.log("No sdcard backup found!");
        } catch (IOException e) {
            log.logError("Read sdcard backup fail!\r\n", e);
        } catch (Exception e) {
            log.logError("Decode sdcard backup fail!\r\n", e);
        }
        return result;
    }

    private static void writeCuidBackup(String cuid) {
        // An empty cuid writes nothing. Otherwise the file is overwritten (append false), and
        // mkdirs first creates the parent directory.
        if (!TextUtils.isEmpty(cuid)) {
            File bkup = new File(Environment.getExternalStorageDirectory(), "zendalia/.cuid");
            try {
                new File(bkup.getParent()).mkdirs();
                FileWriter fw = new FileWriter(bkup, false);
                // The inverse of readCuidBackup: Cipher.encrypt with the same key pair, then
                // Base642.encode.
                String encoded = Base642.encode(Cipher.encrypt("YOUR_CUID_KEY_16", "YOUR_CUID_KEY_16", cuid.getBytes()),
                        "utf-8");

                log.log(">>> Write encoded ：\r\n" + encoded);
                fw.write(encoded);
                fw.flush();
                fw.close();
            } catch (IOException e) {
                log.logError("Write sdcard backup fail!\r\n", e);
            } catch (Exception e) {
                log.logError("Encode sdcard backup fail!\r\n", e);
            }
        }
    }

    public String getAppId() {
        return this.appId;
    }
    
    /**
     * Each parameter starts with "&", so baseUrl must already contain a query. For example,
     * "x?id=1" becomes
     * "x?id=1&cuid=...&svr=2.0.2&ovr=...&device=...&app_id=...&channel_id=...&sdk=1". app_id is
     * appended as is, and the other values are URL-encoded.
     */
    public String appendCommonParams(String baseUrl) {
        StringBuffer buf = new StringBuffer();
        buf.append("&").append("cuid").append("=").append(urlEncode(cuid));
        buf.append("&").append("svr").append("=").append(urlEncode(sdkVersion));
        buf.append("&").append("ovr").append("=").append(urlEncode(osVersion));
        buf.append("&").append("device").append("=").append(urlEncode(deviceName));
        buf.append("&").append("app_id").append("=").append(appId);
        buf.append("&").append("channel_id").append("=").append(urlEncode(channelId));
        buf.append("&").append("sdk").append("=").append(1);

        return baseUrl + new String(buf);
    }
    public String getEncodedChannelId() {
        return encryptAndEncode(channelId);
    }
    /**
     * cuid is passed as Cipher.encryptText's first argument. On any exception the input is
     * returned unchanged.
     */
    public String encryptWithCuid(String content) {
        try {
            content = Cipher.encryptText(cuid, content);
        } catch (Exception e) {
            log.logError("encrypt ChannelID error.", e);
        }
        return content;
    }

    /**
     * Both permissions are checked before any store is read, so a missing one throws
     * SecurityException without side effects. imei here is the raw readImei result, which may be
     * "", not the "0" fallback field.
     */
    public String createCuid() {
        log.log("**** createCuid ****");
        checkPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String imei = readImei();
        String aid = getAndroidId(context);
        log.log("imei " + imei);
        log.log("android id = " + aid);
        String cuid = "";
        // try to get it from the system settings
        try {
            cuid = Settings.System.getString(context.getContentResolver(), "com.zendalia.stub.cuid.20140311.v1");
            log.log("<<< Try to get CUID from sys : " + cuid);
        } catch (Exception e) {
            log.logError("Settings.System.getString or putString failed", e);
        }
        // A value found in system settings is also written to the external backup, which keeps the
        // two stores in step.
        if (!TextUtils.isEmpty(cuid)) {
            // just save to sdcard
            writeCuidBackup(cuid);
        } else {
            // try to get it from the sdcard backup
            cuid = readCuidBackup();

            // got a valid cuid from sdcard
            if (!TextUtils.isEmpty(cuid)) {
                log.log("<<< Get CUID from ext : " + cuid);
                // save to sys
                saveSystemSetting("com.zendalia.stub.cuid.20140311.v1", cuid);
            }
            // Reached only when both system settings and the backup are empty.
            if (TextUtils.isEmpty(cuid)) {
                // uuid
                String uuid = UUID.randomUUID().toString();
                log.log("uuid: " + uuid);
                // digest
                cuid = ResponseParser.digest((imei + aid + uuid).getBytes(), true);
                log.log("CUID-generated: " + cuid);
                // save to sys+ext
                saveSystemSetting("com.zendalia.stub.cuid.20140311.v1", cuid);
                writeCuidBackup(cuid);
            }
        }
        return cuid;
    }

}
