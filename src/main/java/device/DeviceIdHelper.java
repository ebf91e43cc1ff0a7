package device;

import android.content.Context;

/**
 * The id App sends as appData.packageName of the SDK init call: the SDK server authorises the
 * service key together with the package name, so this is the package name.
 */
public final class DeviceIdHelper {

	private DeviceIdHelper() {
	}

	public static String getDeviceId(Context context) {
		return context.getPackageName();
	}
}
