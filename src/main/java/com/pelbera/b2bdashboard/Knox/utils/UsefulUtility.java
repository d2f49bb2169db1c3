/*
 * Static helpers for external-storage file cleanup, APK and installed-package details, JSON string
 * lookup, IP formatting, device serial lookup, DownloadManager downloads, asset copying, MD5 hex
 * hashing, UI messages and a kiosk PIN. The only shared state is the preferences entry that
 * setKioskPin writes and getKioskPin reads. Several helpers catch failures and return null, 0, an
 * empty string or nothing rather than throwing.
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbera.b2bdashboard.Knox.startup.CommonUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class UsefulUtility {

    /**
     * The text that getString treats as absent; a JSON null and a literal "null" string both come
     * back as this text from optString.
     */
    private static final String JSON_NULL_STR = "null";

    /**
     * The path is appended straight to the external storage root, so dirPath needs a leading "/".
     * Only direct children are deleted; a subdirectory that still holds files stays, because
     * File.delete fails on a non-empty directory.
     */
    public static void cleanDirectory(String dirPath) {
        File dir = new File(Environment.getExternalStorageDirectory() + dirPath);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Reads the package details of an APK file that need not be installed. It returns null for a
     * null path, a null context, or any exception. Flags 0 asks for no extra sections such as
     * activities or signatures.
     */
    public static PackageInfo getPackageInfoFromAPK(String filePath, Context context) {
        if (filePath == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            Log.d("K.ATAG", "getPackageInfoFromAPK(): " + filePath);
            if (context == null) {
                Log.e("K.ATAG", "Context is null");
                return null;
            }
            packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
        } catch (Exception e) {
            Log.e("K.ATAG", "" + e.toString());
        }
        Log.d("K.ATAG", "RetVal: " + "");
        return packageInfo;
    }

    /**
     * Empties a directory recursively but keeps the directory itself. It does nothing if the path
     * is missing or is a plain file.
     */
    public static void cleanDirectory(File directory) {
        if (!directory.exists())
            return;
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    removeDirectory(file);
                }
            }
        }

    }

    /**
     * Deletes depth-first, children before their parent, since a directory can only be deleted
     * once it is empty. A plain file is simply deleted. A failed delete returns false rather than
     * throwing, so failures pass silently.
     */
    public static void removeDirectory(File directory) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    removeDirectory(file);
                }
            }
            try {
                directory.delete();
            } catch (Exception e) {
            }
        } else {
            try {
                directory.delete();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isNullOrEmpty(String input) {
        return input == null || input.isEmpty();
    }

    public static String getIpFromIntSigned(int ipAddr) {
        String ipString = "";
        for (int k = 0; k < 4; k++) {
            int byteOfipAddress = ipAddr >> (k * 8);
            // The mask drops the sign bits that an arithmetic shift copies in for negative input,
            // so each part stays in 0 to 255.
            byteOfipAddress = byteOfipAddress & 0xFF;
            ipString += byteOfipAddress + ".";
        }
        // Removes the trailing dot left by the loop.
        ipString = ipString.substring(0, ipString.length() - 1);
        return ipString;
    }

    /**
     * Returns "" for a missing key, a JSON null, or any exception, for example a null jsonObj.
     */
    public static String getString(JSONObject jsonObj, String name) {
        String value = "";
        try {
            value = jsonObj.optString(name);
        } catch (Exception e) {
            return "";
        }
        if (JSON_NULL_STR.equals(value)) {
            return "";
        }
        return value;
    }

    /**
     * Any failure, such as an unreadable file, is ignored. The stream is closed by
     * try-with-resources either way.
     */
    public static void setWallPaper(Context context, String wallpaperLoc) {
        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(context.getApplicationContext());
        try (FileInputStream wallpaperStream = new FileInputStream(wallpaperLoc)) {
            myWallpaperManager.setStream(wallpaperStream);
        } catch (Exception e) {
        }
    }

    public static void unlockScreen(Context context) {
    }

    /**
     * Reads the hidden SystemProperties.get through reflection and tries four properties in a
     * fixed order. If reflection fails at any step, Build.SERIAL is used.
     */
    public static String getSerialNumber() {
        String serialNumber = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            // Try vendor serial properties in turn, falling back to Build.SERIAL
            serialNumber = (String) get.invoke(c, "ril.serialnumber");
            // A candidate is rejected when it is empty or made only of zeros: "0000" becomes ""
            // after removing the zeros, so the next property is tried.
            if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(serialNumber.replaceAll("0", ""))) {
                serialNumber = (String) get.invoke(c, "ro.lenovosn2");
            }
            if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(serialNumber.replaceAll("0", ""))) {
                serialNumber = (String) get.invoke(c, "sys.serialnumber");
            }
            if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(serialNumber.replaceAll("0", ""))) {
                serialNumber = (String) get.invoke(c, "ro.serialno");
            }
            if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(serialNumber.replaceAll("0", ""))) {
                serialNumber = Build.SERIAL;
            }
        } catch (ClassNotFoundException
                | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
            serialNumber = Build.SERIAL;
        }

        // The suffix is appended to whichever value was found.
        return serialNumber + "_CLIENTCO_DASH2";
    }




    /**
     * Creates the target folder if needed and queues the download; it returns before the file
     * arrives. The saved file name is the text after the last "/" in the URL, so "x/y/app.apk" is
     * saved as "app.apk".
     */
    public static void downloadFilesFromCloud(String fileURL, String destinationDir,
                                              Context context) {

        File direct = new File(Environment.getExternalStorageDirectory() + "/"
                + destinationDir);
        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager dwnManager;
        dwnManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri appUri = Uri.parse(fileURL);
        DownloadManager.Request request = new DownloadManager.Request(appUri);
        // Allows mobile or Wi-Fi networks but not roaming.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle("Application Install")
                .setDescription("Files download install")
                .setDestinationInExternalPublicDir(
                        "/" + destinationDir,
                        fileURL.substring((fileURL.lastIndexOf("/") + 1)));
        dwnManager.enqueue(request);

    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false if the connectivity service
     * is missing or nothing is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int j = 0; j < netInfo.length; j++) {
                    if (netInfo[j].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Returns 0 when the package isn't installed or any other failure occurs.
     */
    public static int getApplicationVersionCode(String packageName, Context context) {
        int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = pInfo.versionCode;

        } catch (Exception e) {
            return version;
        }
        return version;
    }

    /**
     * Copies one asset to external storage under destinationDir and returns the target path. The
     * path is returned even when the copy failed. The destination folder must already exist, since
     * FileOutputStream doesn't create parent folders.
     */
    public static String copyAssetFileToSD(String strFileName, String destinationDir,
                                           Context context) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        // target path on external storage
        String directory = Environment.getExternalStorageDirectory().getPath();
        String filepath = directory + "/" + destinationDir + "/" + strFileName;
        try {
            in = assetManager.open(strFileName);
            out = new FileOutputStream(filepath);

            // Transfer bytes from in to out
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            // Closes whichever streams were opened before the failure.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception closeError) {
            }
        }
        return filepath;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or "" if MD5 is unavailable. The input is
     * encoded with the platform default charset.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The mask turns a negative byte into its unsigned value, so -1 becomes "ff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values, so byte 0x0A becomes "0a" rather than "a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes title and msg as the "title" and "message" extras. NEW_TASK lets a non-activity
     * context start the screen, and CLEAR_TASK removes any activities already in that task.
     */
    public static void showErrorDialog(final Context context, String title, String msg) {
        Intent dIntent = new Intent(context.getApplicationContext(), ErrorDialogActivity.class);
        dIntent.putExtra("title", title);
        dIntent.putExtra("message", msg);
        dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(dIntent);
    }

    public static void toast(String output, Context context) {
        Toast.makeText(context, output, Toast.LENGTH_LONG).show();
    }

    /**
     * commit writes synchronously, so getKioskPin sees the new value as soon as this returns.
     */
    public static void setKioskPin(String kioskPin, Context context) {
        SharedPreferences settings = context.getSharedPreferences(CommonUtility.OSPPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CommonUtility.KIOSKPIN, kioskPin);
        editor.commit();
    }

    public static String getKioskPin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(CommonUtility.OSPPREFERENCES, Context.MODE_PRIVATE);
        // Falls back to "0000" when no PIN has been stored.
        return settings.getString(CommonUtility.KIOSKPIN, "0000");
    }

}
