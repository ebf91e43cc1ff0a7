package common;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the newest last-known location of the GPS, network and passive providers into out[0].
 * start() works synchronously, so the caller can read out[0] right after it.
 */
public final class LocationFetcher {

	private static final String TAG = "LocationFetcher";

	private final Location[] out;
	private final LocationManager locationManager;
	private final int kind;

	public LocationFetcher(Location[] out, LocationManager locationManager, int kind) {
		this.out = out;
		this.locationManager = locationManager;
		this.kind = kind;
	}

	public void start() {
		if (locationManager == null) {
			return;
		}
		Location best = null;
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				Log.w(TAG, "No location from " + provider + " (kind " + kind + ")", e);
			}
		}
		out[0] = best;
	}
}
