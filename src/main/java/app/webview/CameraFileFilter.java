/*
 * A file filter that accepts regular files whose absolute path contains "Camera_", ignoring case;
 * both modes apply the same test.
 */
package app.webview;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;

public final class CameraFileFilter implements FileFilter {

    public final int mode;

    public CameraFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File pathname) {
        switch (mode) {
            case 0:
                // Null entries and directories are rejected before the path is tested.
                return pathname != null && pathname.isFile() && StringsKt.contains(pathname.getAbsolutePath(), "Camera_", true);
            default:
                return pathname != null && pathname.isFile() && StringsKt.contains(pathname.getAbsolutePath(), "Camera_", true);
        }
    }
}
