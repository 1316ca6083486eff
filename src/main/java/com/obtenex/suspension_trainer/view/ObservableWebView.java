package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells a listener which way the page is being scrolled.
 */
public class ObservableWebView extends WebView {

    public interface OnScrollChanged {
        /** The page moved towards its top. */
        void onScrollUp();

        /** The page moved towards its bottom. */
        void onScrollDown();
    }

    private OnScrollChanged mListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollChanged listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            if (t < oldt) {
                mListener.onScrollUp();
            } else if (t > oldt) {
                mListener.onScrollDown();
            }
        }
    }
}
