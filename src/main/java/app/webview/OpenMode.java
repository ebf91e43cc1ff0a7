/*
 * The three ways a web window-open request can be handled.
 */
package app.webview;

public enum OpenMode {
    Self,
    ExternalBrowser,
    NewWebView
}
