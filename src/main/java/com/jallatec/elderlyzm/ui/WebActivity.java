/*
 * Shows a web page in an AgentWeb-managed WebView under a title bar; it is opened through start()
 * with "title" and "url" extras. onCreate wires the library's parts by hand: a creator that builds
 * the WebView inside the container, a URL loader, an error-page UI controller, a lifecycle wrapper
 * and a security check over a JS-interface map. It then loads the URL and keeps the AgentWeb in
 * mAgentWeb, so onResume, onPause and onDestroy can forward to its lifecycle object.
 */
package com.jallatec.elderlyzm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebJsInterfaceCompat;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebCreator;
import com.just.agentweb.DefaultWebLifeCycleImpl;
import com.just.agentweb.HttpHeaders;
import com.just.agentweb.IndicatorController;
import com.just.agentweb.UrlLoaderImpl;
import com.just.agentweb.WebParentLayout;
import com.just.agentweb.WebSecurityControllerImpl;
import com.just.agentweb.WebSecurityLogicImpl;
import com.jallatec.elderlyzm.R;

import java.lang.ref.WeakReference;

public class WebActivity extends BaseActivity {
    private AgentWeb mAgentWeb;

    private void closePage(View view) {
        finish();
    }

    /**
     * Packs title and url under the keys that onCreate reads back, so callers never build the
     * Intent themselves. SettingActivity uses it for the feedback, agreement and privacy pages.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true);
        bar.init();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Either extra may be missing and come back null. A null url is still passed to loadUrl,
        // and the indicator step below is skipped for it.
        String url = intent.getStringExtra("url");

        findViewById(R.id.imageViewClose).setOnClickListener(this::closePage);

        TextView label = findViewById(R.id.textViewTitle);
        label.setText(title);

        FrameLayout container = findViewById(R.id.linearLayoutContainer);

        // 构建 AgentWeb
        AgentWeb.AgentBuilder builder = new AgentWeb.AgentBuilder();
        AgentWeb.SecurityType securityType = AgentWeb.SecurityType.DEFAULT_CHECK;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        builder.parent = container;
        builder.layoutParams = layoutParams;
        builder.needIndicator = true;
        // The AgentWeb object is filled in field by field rather than through the builder chain.
        // securityLogic starts null, so the check further down creates a default one.
        AgentWeb agentWeb = new AgentWeb();
        ArrayMap<String, Object> javaObjects = new ArrayMap<>(0);
        agentWeb.javaObjects = javaObjects;
        agentWeb.securityLogic = null;
        agentWeb.securityType = securityType;
        agentWeb.i = null;
        agentWeb.k = null;
        agentWeb.l = true;
        agentWeb.m = true;
        agentWeb.n = -1;
        agentWeb.o = null;
        agentWeb.activity = this;
        FrameLayout parent = builder.parent;
        boolean needIndicator = builder.needIndicator;
        FrameLayout.LayoutParams parentLayoutParams = builder.layoutParams;
        DefaultWebCreator creator;
        // needIndicator was set true above, so this branch is the one taken. The other branch
        // differs only in the indicator flag and in one field it leaves unset.
        if (needIndicator) {
            creator = new DefaultWebCreator();
            creator.h = false;
            creator.k = null;
            creator.webViewType = 1;
            creator.activity = this;
            creator.parent = parent;
            creator.needIndicator = true;
            creator.index = -1;
            creator.f = -1;
            creator.layoutParams = parentLayoutParams;
            creator.g = -1;
            creator.j = null;
        } else {
            creator = new DefaultWebCreator();
            creator.f = -1;
            creator.h = false;
            creator.k = null;
            creator.webViewType = 1;
            creator.activity = this;
            creator.parent = parent;
            creator.needIndicator = false;
            creator.index = -1;
            creator.layoutParams = parentLayoutParams;
            creator.j = null;
        }
        agentWeb.webCreator = creator;
        agentWeb.indicatorController = null;
        agentWeb.c = null;
        // create() builds the WebView inside the container. The loader gets the view returned
        // here, while the lifecycle and security controller fetch it again through getWebView().
        WebView webView = creator.create().getWebView();
        UrlLoaderImpl urlLoader = new UrlLoaderImpl();
        urlLoader.webView = webView;
        urlLoader.httpHeaders = new HttpHeaders();
        // The loader's handler is bound to the main looper, so anything posted to it runs on the
        // UI thread whatever the caller's thread.
        urlLoader.handler = new Handler(Looper.getMainLooper());
        // Only a WebParentLayout parent gets the error-page setup. A UI controller is bound to it
        // once, guarded by the controller's bound flag under its own lock, and agentweb_error_page
        // is set as the error layout, with setErrorView(null) passing no custom view.
        if (creator.getWebParentLayout() instanceof WebParentLayout) {
            WebParentLayout webParentLayout = (WebParentLayout) creator.getWebParentLayout();
            AgentWebUIControllerImplBase uiController = new AgentWebUIControllerImplBase();
            webParentLayout.uiController = uiController;
            Activity context = (Activity) webParentLayout.getContext();
            synchronized (uiController) {
                if (!uiController.bound) {
                    uiController.bound = true;
                    uiController.bind(webParentLayout, context);
                }
            }
            webParentLayout.f = -1;
            webParentLayout.errorLayoutId = R.layout.agentweb_error_page;
            webParentLayout.setErrorView(null);
        }
        WebView lifeCycleWebView = creator.getWebView();
        DefaultWebLifeCycleImpl lifeCycle = new DefaultWebLifeCycleImpl();
        lifeCycle.webView = lifeCycleWebView;
        agentWeb.webLifeCycle = lifeCycle;
        WebView securityWebView = creator.getWebView();
        WebSecurityControllerImpl securityController = new WebSecurityControllerImpl();
        securityController.webView = securityWebView;
        securityController.javaObjects = javaObjects;
        securityController.securityType = securityType;
        // 注入 JS 接口对象
        AgentWebJsInterfaceCompat jsInterface = new AgentWebJsInterfaceCompat();
        jsInterface.agentWeb = new WeakReference<>(agentWeb);
        jsInterface.activity = new WeakReference<>(this);
        javaObjects.put("agentWeb", jsInterface);
        WebSecurityLogicImpl securityLogic = agentWeb.securityLogic;
        // Always true here, since securityLogic was set null above, so a default
        // WebSecurityLogicImpl is created and stored before the check.
        if (securityLogic == null) {
            creator.getWebViewType();
            securityLogic = new WebSecurityLogicImpl();
            agentWeb.securityLogic = securityLogic;
        }
        securityController.check(securityLogic);
        AgentWeb.PreAgentWeb preAgentWeb = new AgentWeb.PreAgentWeb();
        preAgentWeb.isReady = false;
        preAgentWeb.agentWeb = agentWeb;
        preAgentWeb.ready();
        if (!preAgentWeb.isReady) {
            preAgentWeb.ready();
        }
        urlLoader.loadUrl(url);
        // The progress indicator is shown only for a non-empty url and only when an indicator
        // controller exists. indicatorController was set null above, so the show happens only if
        // something in between assigned it.
        if (!TextUtils.isEmpty(url)) {
            IndicatorController indicatorController = agentWeb.indicatorController;
            if (indicatorController != null && indicatorController.offerIndicator() != null) {
                agentWeb.indicatorController.offerIndicator().show();
            }
        }

        mAgentWeb = agentWeb;
    }

    /**
     * Forwards to the lifecycle wrapper around the creator's WebView before the framework resume;
     * onPause and onDestroy below forward the same way.
     */
    @Override
    public void onResume() {
        mAgentWeb.webLifeCycle.onResume();

        super.onResume();
    }

    @Override
    public void onPause() {
        mAgentWeb.webLifeCycle.onPause();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy();

        super.onDestroy();
    }
}
