/*
 * Keeps a WebView's window layout in step with game coordinates. The setters scale design units by
 * scaleX and scaleY into WindowManager.LayoutParams, and requestUpdate posts updateTask to the UI
 * thread to apply them. close posts closeTask while the overlay is open, and dispose marks it
 * disposed before closing.
 */
package app.view;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;

import platform.Overlay;

public class WebOverlay implements Overlay {
    private Activity activity;
    private WebView webView;
    private WindowManager.LayoutParams layoutParams;

    private boolean open, disposed, layoutPending;
    private Runnable loadTask, closeTask, updateTask;
    private float scaleX, scaleY;
    private int topOffset;

    private void releaseResources() {
        activity = null;
        layoutParams = null;
        webView.destroy();
        webView = null;
        loadTask = null;
        closeTask = null;
        updateTask = null;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Each value is scaled and then truncated, and y is shifted up by topOffset. With scaleX
        // 2, scaleY 1.5 and topOffset 30, the point (10, 50) becomes x 20 and y 45.
        layoutParams.x = (int) (x*scaleX);
        layoutParams.y = -topOffset+(int)(y*scaleY);
        layoutParams.width = (int) (width*scaleX);
        layoutParams.height = (int) (height*scaleY);
        layoutPending = false;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void close() {
        if(open) {
            open = false;
            // While the overlay is open, dispose only posts closeTask; resources are released by a
            // later close call, once open is false.
            activity.runOnUiThread(closeTask);
        } else if(disposed) {
            releaseResources();
        }
    }

    @Override
    public void dispose() {
        disposed = true;
        close();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public void loadUrl(final String url) {
        // The load is posted to the UI thread through runOnUiThread instead of calling the WebView
        // directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public void refresh() {
        webView.reload();
    }

    @Override
    public void setHeight(int height) {
        layoutParams.height = (int) (height * scaleY);
        layoutPending = false;
    }

    @Override
    public void setLeft(int left) {
        layoutParams.x = (int) (left * scaleX);
        layoutPending = false;
    }

    @Override
    public void setTop(int top) {
        layoutParams.y = -topOffset + (int) (top * scaleY);
        layoutPending = false;
    }

    @Override
    public void setWidth(int width) {
        layoutParams.width = (int) (width * scaleX);
        layoutPending = false;
    }

    @Override
    public void requestUpdate() {
        // layoutPending keeps repeated calls from posting updateTask again. Any setter clears it,
        // so the next request posts once more.
        if(!layoutPending) {
            layoutPending = true;
            activity.runOnUiThread(updateTask);
        }
    }
}
