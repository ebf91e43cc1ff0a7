// Stand-in for androidx.activity ActivityResultContracts.RequestPermission under the readable name the tree
// uses (the int is the shrunk lambda-group kind; 0 is the only one built): String permission in, Boolean out.
package contracts;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PermissionContract extends ActivityResultContracts.RequestPermission {
	public final int kind;

	public PermissionContract(int kind) {
		this.kind = kind;
	}
}
