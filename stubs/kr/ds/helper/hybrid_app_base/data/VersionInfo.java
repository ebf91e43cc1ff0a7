// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its VersionInfo, the latest app
// version and how to update.
package kr.ds.helper.hybrid_app_base.data;

/**
 * The latest app version, how to update ("N" optional, "F" forced, anything else none) and the store page.
 */
public final class VersionInfo {

	private final String version;
	private final String updateType;
	private final String storeUrl;

	public VersionInfo(String version, String updateType, String storeUrl) {
		this.version = version;
		this.updateType = updateType;
		this.storeUrl = storeUrl;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	@Override
	public String toString() {
		return "VersionInfo(version=" + version + ", updateType=" + updateType + ", storeUrl=" + storeUrl + ")";
	}
}
