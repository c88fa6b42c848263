package max;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DarkModeWebViewClient extends WebViewClient {
    public static final int NO_FLAGS = 0x0;
    public final Context context;

    public DarkModeWebViewClient(final Context context) {
        this.context = context;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (webView != null) {
            if (!DarkModeController.INSTANCE.isDarkModeAllowed(this.context)) {
            // After each load where dark mode is not allowed, the page gets a white background and black body, paragraph and
            // list-item text. Each repeated "javascript:" parses as a statement label, so all four
            // statements run.
            webView.evaluateJavascript("javascript:document.body.style.setProperty(\"background-color\", \"white\");" +
            "javascript:document.body.style.setProperty(\"color\", \"black\");" +
            "javascript:document.querySelectorAll('p').forEach(e => e.style.color = \"black\");" +
            "javascript:document.querySelectorAll('li').forEach(e => e.style.color = \"black\");",
                    EmptyValueCallback.INSTANCE);
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webResourceRequest != null) {
            final Uri url = webResourceRequest.getUrl();
            if (url != null) {
                // Every link goes to an external app through ACTION_VIEW. Returning true stops the
                // WebView itself from navigating.
                this.context.startActivity(new Intent("android.intent.action.VIEW", url));
            }
        }
        return true;
    }
}
