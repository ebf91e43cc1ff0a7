package device;

import android.content.Context;

import util.PackageUtils;

/**
 * The id App sends as appData.packageName of the SDK init call: the SDK server authorises the
 * service key together with the package name, so this is util.PackageUtils.getPackageName.
 */
public final class DeviceIdHelper {

	private DeviceIdHelper() {
	}

	public static String getDeviceId(Context context) {
		return PackageUtils.getPackageName(context);
	}
}
