/*
 * Wraps the Samsung Knox device-management policies behind one shared instance, so callers can
 * manage apps, restrictions, kiosk mode and device info without handling the Knox objects
 * directly. The constructor fetches the enterprise device manager and its application, restriction
 * and inventory policies once. The methods delegate to those policies and turn their boolean
 * results into "OK"/"Failed" strings or booleans, and most of them swallow exceptions. The kiosk
 * methods fetch KioskMode from the static manager on each call, so getInstance must have run
 * first.
 */
package com.pelbera.b2bdashboard.Knox.startup;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.deviceinfo.DeviceInventory;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuperLockState {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SuperLockState mInstance;

    final Handler handler = new Handler();
    /**
     * Static and assigned by the constructor; the kiosk methods read it rather than an instance
     * field.
     */
    public static EnterpriseDeviceManager edm;

    /**
     * Status codes returned by getLicenseStatus; they are static but not final.
     */
    public static int LICESSE_STATUS_NOT_ACTIVATED = 0;
    public static int LICESSE_STATUS_ESDK = 1;
    public static int LICESSE_STATUS_CSDK = 2;

    public static ComponentName compName;
    private ApplicationPolicy appPolicy = null;
    private RestrictionPolicy restrictionPolicy = null;
    private DeviceInventory deviceInventoryPolicy = null;

    /**
     * If any lookup throws, the remaining policy fields stay null. Methods that wrap their policy
     * call in try/catch then return their failure value, and the rest throw.
     */
    public SuperLockState(Context context) {
        super();
        try {
            edm = EnterpriseDeviceManager.getInstance(context);
            appPolicy = edm.getApplicationPolicy();
            restrictionPolicy = edm.getRestrictionPolicy();
            deviceInventoryPolicy = edm.getDeviceInventory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static SuperLockState getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SuperLockState(context);
        }
        return mInstance;
    }

    /**
     * Combines the two license probes below into one of the status constants.
     */
    public int getLicenseStatus() {
        if (isESDKLicenseActivated() || isCSDKLicenseActivacted()) {
            return LICESSE_STATUS_CSDK;
        } else if (isESDKLicenseActivated()) {
            return LICESSE_STATUS_ESDK;
        }
        return LICESSE_STATUS_NOT_ACTIVATED;
    }

    /**
     * Returns true only if neither static Knox call throws an Exception.
     */
    public boolean supportedActivation() {
        try {
            CustomDeviceManager.getInstance();
            EnterpriseDeviceManager.getAPILevel();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // The call only succeeds when the ESDK license is active
    public boolean isESDKLicenseActivated() {
        try {
            // Besides probing the license, a successful call leaves status bar expansion allowed.
            restrictionPolicy.allowStatusBarExpansion(true);
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * Returns "OK" only when the policy reports success; a false result or any exception gives
     * "Failed". The allow* string methods below follow the same rule.
     */
    public String allowFactoryReset(boolean enabled) {
        String allowState = "Failed";
            try {
                if (restrictionPolicy
                        .allowFactoryReset(enabled)) {
                    allowState = "OK";
                }
            } catch (Exception e) {

            }

        return allowState;

    }



    public String allowOTAUpgrade(boolean enabled) {
        String allowState = "Failed";
        try {
            if (restrictionPolicy.allowOTAUpgrade(enabled))
                allowState = "OK";
        } catch (Exception e) {

        }
            return allowState;

    }

    public boolean isOTAUpgradeAllowed() {
            // There is no try/catch here, so policy exceptions reach the caller.
            return restrictionPolicy.isOTAUpgradeAllowed();

    }

    public String allowSVoice(boolean enabled) {
        String allowState = "Failed";
        try {
            if (restrictionPolicy.allowSVoice(enabled))
                allowState = "OK";
        } catch (Exception e) {

        }

            return allowState;

    }



    public String allowStatusBar(boolean enabled) {
        String allowState = "Failed";
        try {
            if (restrictionPolicy
                    .allowStatusBarExpansion(enabled))
                allowState = "OK";
        } catch (Exception e) {

        }

        return allowState;

    }



    /**
     * Passes through the policy's result, and returns false if the call throws.
     */
    public boolean uninstallApplication(String appPackage, boolean keepData) {
        boolean isSucces = false;
        try {
            isSucces = appPolicy.uninstallApplication(appPackage, keepData);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isSucces;
    }

    public boolean wipeApplicationData(String appPackage) {
        boolean isSucces = false;
        try {
            isSucces = appPolicy.wipeApplicationData(appPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucces;
    }

    /**
     * Normalises unusable serials to an empty string; for example, "R58N0000AB" contains "0000"
     * and becomes "". If the policy call throws, the exception reaches the caller.
     */
    public String getSerialNumber() {
        String pos_serial = deviceInventoryPolicy.getSerialNumber();
        if (pos_serial == null || pos_serial.isEmpty()
                || pos_serial.contains("0000"))
            pos_serial = "";

        return pos_serial;
    }



    public String startApp(String appPackage, String appClass) {
        String statusMsg = "Failed";
        // Unlike the allow* methods, startApp and stopApp have no try/catch, so policy exceptions
        // propagate.
        boolean started = appPolicy.startApp(appPackage, appClass);
        if (started)
            statusMsg = "OK";
        return statusMsg;
    }



    public String stopApp(String appPackage) {
        boolean stopped = appPolicy.stopApp(appPackage);
        String statusMsg = "Failed";
        if (stopped)
            statusMsg = "OK";
        return statusMsg;
    }

    /**
     * The APK file is deleted only after the policy reports success. A failed delete is ignored
     * and the result stays "OK".
     */
    public String installApplication(String path) {
        boolean isScussessed = false;
        String result = "Failed";
        try {
            isScussessed = appPolicy.installApplication(path, false);
            if (isScussessed)
                result = "OK";
            if (result.contentEquals("OK")) {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

            return result;

    }



    /**
     * The delete here shares the outer try, so an exception while deleting the APK makes this
     * return "Failed" even after a successful update.
     */
    public String updateApplication(String path) {
        String result = "Failed";
        try {
            boolean isScussessed = appPolicy.updateApplication(path);
            if (isScussessed)
                result = "OK";

            if (result.contentEquals("OK")) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            return "Failed";
        }

            return result;

    }



    public boolean isApplicationInstalled(String appPackage) {
        return appPolicy
                .isApplicationInstalled(appPackage);
    }


    public int getApplicationVersionCode(String appPackage) {
        return appPolicy.getApplicationVersionCode(appPackage);
    }

    /**
     * Gives false both when the policy refuses and when it throws.
     */
    public boolean allowFirmwareRecovery(boolean enable) {
        boolean success = false;
        try {
            success = restrictionPolicy.allowFirmwareRecovery(enable);
        } catch (Exception e) {
        }
        return success;
    }

    @SuppressWarnings("deprecation")
    public void removeAllShortcut() {
        // For each non-null component in the returned list, removes that package's home shortcut
        // from the fixed launcher package passed as the second argument.
        List<ComponentName> components = appPolicy.getHomeShortcuts(null, true);
        for (int i = 0; i < components.size(); i++) {
            ComponentName cn = components.get(i);
            if (cn != null)
                appPolicy.deleteHomeShortcut(cn.getPackageName(),
                        "com.sec.android.kiosk");
        }
    }


    /**
     * Reports whether the app holds the custom sealed-mode enterprise permission.
     * CustomDeviceManager.getInstance is called outside the try, so its exceptions propagate.
     */
    public boolean isCSDKLicenseActivacted() {
        CustomDeviceManager customDeviceManager = CustomDeviceManager
                .getInstance();
        boolean status = false;
        try {
            status = customDeviceManager
                    .checkEnterprisePermission("com.sec.enterprise.knox.permission.CUSTOM_SEALEDMODE");
        } catch (Exception e) {

        }

            return status;
    }


    public  void enableKioskMode(String appPackage) {
        // getKioskMode runs outside the try, so only failures from enableKioskMode itself are
        // swallowed.
        KioskMode kioskMode = edm.getKioskMode();
        try {
            kioskMode.enableKioskMode(appPackage);
        } catch (Exception e) {

        }

    }

    public  void disableKioskMode() {
        KioskMode kioskMode = edm.getKioskMode();
        try {
            kioskMode.disableKioskMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A negative key code returns "Failed" without calling Knox. Otherwise the single code is
     * wrapped in a list, so code 3 with enable false sends [3]. Success means only that the
     * returned list is non-null, not what it contains.
     */
    public  String allowHardwareKeys(boolean enable, int hardwareKeyCode,Context context) {
        String result = "Failed";
        if (hardwareKeyCode < 0)
            return result;

        boolean status = false;
        KioskMode kioskModes = edm.getKioskMode();
        try {
            List<Integer> hardkeyslist = new ArrayList<Integer>();
            hardkeyslist.add(new Integer(hardwareKeyCode));
            List<Integer> scussList = kioskModes.allowHardwareKeys(
                    hardkeyslist, enable);
            if (scussList != null)
                status = true;
        } catch (Exception e) {

        }

            if(status) result = "OK";

        return result;
    }

    /**
     * Returns "OK" only when hideStatusBar reports true; an exception, including one from
     * getKioskMode, gives "Failed".
     */
    public  String hideStatusBar(boolean enable,Context context) {
        boolean status = false;
        try{
            KioskMode kioskMode = edm.getKioskMode();
            status = kioskMode.hideStatusBar(enable);
        }
        catch (Exception e){

        }
            if(status) return "OK"; else return "Failed";

    }




}
