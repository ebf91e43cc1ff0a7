/*
 * Builds an insertion-ordered set of the fifteen WebView load-error codes listed below, kept in
 * that order.
 */
package app.webview;

import java.util.LinkedHashSet;

import kotlin.collections.MapsKt;

public final class ErrorCodeSet {
    public final LinkedHashSet errorCodes;

    public ErrorCodeSet() {
        super();
        // WebViewClient.ERROR_* codes
        Integer[] array = new Integer[]{-4, -12, -6, -11, -13, -14, -2, -7, -5, -9, -8, -15, -1, -3, -10};
        // Sized by mapCapacity for 15 entries, so filling the set does not trigger a rehash.
        LinkedHashSet errorCodes = new LinkedHashSet(MapsKt.mapCapacity(15));
        int i7 = 0;
        int i2 = 15;
        while (i7 < i2) {
            Number num = array[i7];
            i7 = i7 + 1;
            errorCodes.add(num);
        }
        this.errorCodes = errorCodes;
    }

}
