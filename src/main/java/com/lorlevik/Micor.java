/*
 * Shows a fixed external web page inside the app, with a toolbar that shows the branch name and
 * the user's first name, both taken from static DxConstants values set during login. Page progress
 * from the WebView is forwarded to a progress bar capped at 100.
 */
package com.lorlevik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Utils.DxConstants;

public class Micor extends AppCompatActivity {
    ImageView home;
    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Micor");
        setSupportActionBar(toolbar);
        // Turns on the Up arrow in the action bar, while the separate home icon below is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(R.id.webview);
        // The chrome client is used only to report loading progress; page navigation stays with
        // the WebView's default handling.
        webView.setWebChromeClient(new MyWebViewClient());
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every visit fetch the page again instead of using cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setMax(100);


        String url = "http://micor.agriculture.gov.au/Pages/default.aspx";
        boolean status = validateUrl(url);
        // JavaScript is enabled only when the URL passes validateUrl, just before loading starts;
        // the bar is reset to 0 so that progress callbacks fill it from empty.
        if (status) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            progress.setProgress(0);
        }
    }

    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches the bar's maximum, so it is passed
            // through unchanged.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private boolean validateUrl(String url) {
        /* Every URL is accepted. */
        return true;
    }

    public void setValue(int progress) {

        this.progress.setProgress(progress);
    }
}
