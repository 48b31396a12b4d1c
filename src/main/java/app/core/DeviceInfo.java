package app.core;

import android.os.Build;

/**
 * What the device says of itself (android.os.Build), for feedback e-mails, the maintenance screen
 * and the emulator check.
 */
public final class DeviceInfo
{
    public static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo()
    {
    }

    /**
     * True on an emulator, from the signs its builds carry (generic fingerprints, emulator
     * hardware, SDK products and models).
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
            || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
            || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
            || Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT.equals("google_sdk")
            || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("sdk_x86")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getCodename() {
        return Build.VERSION.CODENAME;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
