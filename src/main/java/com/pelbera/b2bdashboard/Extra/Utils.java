package com.pelbera.b2bdashboard.Extra;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class Utils {

    /** Request code of the picture permission; MainActivity handles its result. */
    public static final int REQUEST_PICTURE_PERMISSION = 123;
    /** Request code of the camera capture; MainActivity reads imageFilePath for it. */
    public static final int REQUEST_CAMERA_CAPTURE = 789;
    /** The file the last camera capture writes to. */
    public static String imageFilePath;

    public static boolean contains(JSONObject object, String key) {
        return object != null && object.has(key);
    }

    /**
     * True when the app may read pictures. Otherwise asks for it (when context is an activity)
     * and returns false; the answer arrives with request code 123.
     */
    public static boolean checkPermission(Context context) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_PICTURE_PERMISSION);
        }
        return false;
    }

    /** Starts the camera writing a new picture file through the app's FileProvider. */
    public static void openCameraIntent(Context context, Activity activity) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg",
                    dir != null ? dir : context.getFilesDir());
            imageFilePath = image.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
