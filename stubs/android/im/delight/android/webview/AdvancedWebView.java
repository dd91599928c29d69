/*
 * Stand-in for the AdvancedWebView library, which no registry serves: a plain WebView with the
 * one constructor the app calls.
 */
package im.delight.android.webview;

import android.content.Context;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }
}
