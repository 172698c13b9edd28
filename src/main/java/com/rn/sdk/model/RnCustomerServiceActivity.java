/*
 * Hosts a customer-service web page in a WebView and relays the page's commands back to the host
 * through a static callback. onCreate reads the launch source and role/server ids from the Intent
 * and builds the WebView. The first onResume shows a loading dialog and loads the page with a
 * query string of game, user and device fields, and onPageFinished dismisses the dialog. The page
 * talks back by navigating to the rnsdkjs scheme, whose query is parsed into key/value pairs and
 * dispatched by a numeric code to open GM, to close, or to do both. File-upload requests from the
 * page pass through a storage permission request, an image picker and a path lookup, and always
 * end by answering the pending WebView callback with the chosen Uri or with null.
 */
package com.rn.sdk.model;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDKApi;
import com.rn.sdk.activity.RNBaseActivity;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Base64;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.widget.LoadingView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**客服界面*/
public class RnCustomerServiceActivity extends RNBaseActivity {

    /**
     * Intent extra key read in onCreate; when the extra is absent, open_source falls back to
     * FROM_SOURCE_DEFAULT.
     */
    public static final String OPEN_SOURCE = "open_source";
    /**
     * Launch source. Only FROM_SOURCE_GAME changes behaviour: it makes callClose report CLOSE to
     * the host before finishing.
     */
    private volatile int open_source;
    /**
     * roleid and serverid become the roleid and server query parameters. When the Intent lacks
     * these extras they are null, and buildParam drops them from the URL.
     */
    private volatile String uid, roleid, serverid;
    /**
     * Base address to which loading() appends the query string. It is public and not final, so it
     * can be reassigned before the first onResume loads the page.
     */
    public static String CUS_URL = "https://faqs.vendor.example/";
    public static final int FROM_SOURCE_DEFAULT = 0;//默认（一般启动都使用此参数）
    public static final int FROM_SOURCE_GAME = 1;//从游戏中启动
    public static final int FROM_SOURCE_LOGIN = 200;
    public static final int FROM_SOURCE_USER_CENTER = 100;//从用户中心启动
    /**
     * Static weak reference to the host callback, shared by every instance. callback() skips
     * delivery when the reference is null or its referent has been collected, so the host must
     * hold its own strong reference.
     */
    public static WeakReference<RNCallback> RNCallbackRef;
    /**是否已经请求加载*/
    private volatile boolean isLoadingCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the container id below are resolved by name at runtime through
        // RNResourceUtil.
        setContentView(RNResourceUtil.getLayoutId(getBaseContext(),"rn_customer_service_activity"));
        Intent i = getIntent();
        if(i != null){
            open_source = i.getIntExtra(OPEN_SOURCE,FROM_SOURCE_DEFAULT);
            uid = i.getStringExtra("uid");
            roleid = i.getStringExtra("roleid");
            serverid = i.getStringExtra("serverid");
        }else{
            open_source = FROM_SOURCE_DEFAULT;
            uid = "";
            roleid = "";
            serverid = "";
        }
        Logger.d("RnCustomerServiceActivity.onCreate called,open_source = " + open_source);
        // The WebView is created in code with MATCH_PARENT and added to this container, which lets
        // onDestroy and quit detach it before destroying it.
        csWebViewContainer = findViewById(RNResourceUtil.getId(getBaseContext(),"rn_cs_wv_container"));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        csWebView = new WebView(RnCustomerServiceActivity.this);
        csWebView.setLayoutParams(llp);
        csWebViewContainer.addView(csWebView);
        WebSettings webSettings = csWebView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // rnsdkobj. Only methods carrying that annotation are reachable from script.
        csWebView.addJavascriptInterface(this, "rnsdkobj");
        // The view client intercepts the custom scheme and dismisses the loading dialog; the
        // chrome client receives the page's file-chooser requests.
        csWebView.setWebViewClient(webViewClient);
        csWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs on every return to the foreground, including after the image picker
        // closes. The flag keeps the page from being loaded, and the dialog from being shown, more
        // than once.
        if(!isLoadingCalled)
        {
            isLoadingCalled = true;
            showLoadingView();
            loading();
        }
    }
    private void loading(){
        // The first parameter carries the "?", so every buildParam result, which starts with "&",
        // can simply be appended. Example: gameid 7 and token "a b" give "?gameid=7&token=a+b".
        String parameter = "?gameid=" + MetadataUtil.getGameId(getBaseContext());
        parameter += buildParam("token",CurrentLoginUserUtil.getUser(getBaseContext()).getToken());
        // deviceid and brand are Base64-encoded and then URL-encoded, so any +, / or = in the
        // Base64 text is percent-escaped.
        parameter += buildParam("deviceid",Base64.encodeToString(DeviceInfoUtil.getSaveDeviceId(getBaseContext())));
        parameter += buildParam("brand",Base64.encodeToString(DeviceInfoUtil.getBrand()));
        parameter += buildParam("appversion",DeviceInfoUtil.getAppVersionCode(getBaseContext()));
        parameter += buildParam("sdkversion",RequestUrl.getSdkVersion());
        parameter += buildParam("roleid",roleid);
        parameter += buildParam("server",serverid);
        parameter += buildParam("deviceversion",DeviceInfoUtil.getOsVersion());
        parameter += buildParam("os","android");

        csWebView.loadUrl(CUS_URL + parameter);
    }
    /**
     * Returns "" when the name or value is empty, so missing fields are left out of the URL. If
     * encoding throws, ret stays "" and that field is dropped as well.
     */
    private String buildParam(String paramName,String paramValue){
        String ret = "";
        if(TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)){
            return "";
        }
        try {
            ret = "&"+paramName+"=" + URLEncoder.encode(paramValue,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**将js的返回参数转为map型*/
    public void handleJsDataUrl(String url){
        HashMap<String,String> map = new HashMap<String,String>();
        if(!TextUtils.isEmpty(url)) {
            // Removes the scheme prefix, leaving a query such as "code=100&text=hi" to split on
            // "&".
            url = url.replace(url_scheme,"");
            Logger.e("js callback data => " + url);
            String[] keyValueItems = url.split("&");
            if(keyValueItems != null && keyValueItems.length > 0){
                for(String item:keyValueItems){
                    if(item != null && item.contains("=")){
                        // Only pairs that split into exactly two parts are kept: "a=b=c" is
                        // skipped, and so is "a=", because split drops the trailing empty string.
                        // Values are URL-decoded but keys are not, and a repeated key keeps its
                        // last value.
                        String[] temp = item.split("=");
                        if(temp != null && temp.length == 2){
                            try {
                                map.put(temp[0],URLDecoder.decode(temp[1],"utf-8"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The map is passed on even when it is empty; handleJsDataMap then finds no code and does
        // nothing.
        handleJsDataMap(map);
    }
    /**处理js需要SDK执行的代码*/
    public void handleJsDataMap(final HashMap<String,String> map){
        Logger.e("handleJsDataMap called in thread = " + Thread.currentThread().getId());
        try {
            // The MIN_VALUE sentinel matches no branch, so a missing code is ignored. A
            // non-numeric code throws NumberFormatException, which is caught below.
            int code = Integer.MIN_VALUE;
            String temp = map.get("code");
            if(temp != null && !TextUtils.isEmpty(temp)){
                code = Integer.parseInt(temp);
            }
            // Code 100 opens GM with the page's text and keeps this screen open, 1 closes the
            // screen, and 2 closes it and then opens GM. Any other code is ignored.
            if(code == 100){
                String text = map.get("text");
                if(text == null || TextUtils.isEmpty(text)){
                    text = "";
                }
                callGM(text);
            }else if(code == 1){
                callClose();
            }else if(code == 2){
                callGmAndQuit();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**执行关闭界面，并进入GM界面*/
    private void callGmAndQuit(){
        Logger.d("RnCustomerServiceActivity.callGmAndQuit() called");
        // The screen is torn down first, and only then is the host asked to open GM, with "gm" as
        // the message.
        quit();
        callback(RNCode.OPEN_GM,"gm",null);
    }
    /**关闭界面*/
    private void callClose(){
        Logger.d("RnCustomerServiceActivity.callClose() called");
        if(open_source == FROM_SOURCE_GAME) {
            callback(RNCode.CLOSE,"close",null);
        }
        quit();
    }
    /**执行调用GM界面*/
    private void callGM(String preFillText){
        Logger.d("RnCustomerServiceActivity.callGM => " + preFillText);
        callback(RNCode.OPEN_GM,preFillText,null);
    }
    /**
     * Exceptions thrown by the host callback are caught here, so they never reach the JS dispatch
     * or the lifecycle code that called this method.
     */
    private void callback(final int code,final String msg,final Object obj){
        try {
            if (RNCallbackRef != null && RNCallbackRef.get() != null) {
                RNCallbackRef.get().onCompleted(code,msg,obj);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**加载对话框被取消*/
    private void loadingCancelled(){
        // Cancelling the loading dialog, for example with back while the page loads, is treated
        // exactly like a close request.
        Log.e("rn","loading orders is cancelled");
        callClose();
    }
    private void showLoadingView(){
        // The two guards mean the dialog is created at most once per activity instance, even after
        // it has been dismissed.
        if(!loadingCalled && mLoadingView == null){
            mLoadingView = new LoadingView(RnCustomerServiceActivity.this);
            mLoadingView.setOnCancelListener(cancelListener);
            loadingCalled = true;
            mLoadingView.show();
        }
    }
    private void dismissLoadingView(){
        // The isShowing check makes repeated calls harmless; onPageFinished calls this after every
        // page load.
        if(mLoadingView != null && mLoadingView.isShowing()){
            mLoadingView.dismiss();
        }
    }
    @JavascriptInterface
    public void jsdatatosdk(final String msg) {
        Logger.e("Js Passed Data => "+msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public View onCreateView() {
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled as a close; it never steps back through the WebView
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("rn", "try to go back");
            callClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // If quit already ran, csWebView is null and this cleanup is skipped. Otherwise the view
        // is removed from its container before it is destroyed.
        if (csWebView != null) {
            csWebViewContainer.removeView(csWebView);
            csWebView.destroy();
            csWebView = null;
        }
        super.onDestroy();
    }
    /**
     * Detaches the WebView from whatever parent holds it and destroys it before finishing. Any
     * exception is caught, so finish() always runs.
     */
    public void quit() {
        if (csWebView != null) {
            Log.e("rn", "try to destroy the csWebView");
            try {
                csWebView.clearHistory();
                ((ViewGroup) csWebView.getParent()).removeView(csWebView);
                csWebView.destroy();
                csWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
    /**
     * Prefix, including the "?", that shouldOverrideUrlLoading matches with startsWith and
     * handleJsDataUrl then strips.
     */
    private static final String url_scheme = "rnsdkjs://jstosdk/?";
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("try to load => " + url);
            if (url.startsWith(url_scheme)){
                handleJsDataUrl(url);
            }else{
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("onPageStarted => " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("onPageFinished => " + url );
            super.onPageFinished(view, url);
            // Runs for every finished page, including later navigations; dismissLoadingView is
            // harmless once the dialog is gone.
            dismissLoadingView();
        }

    };
    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //If you want to show progress when web content is loading!
            super.onProgressChanged(view, newProgress);
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            return super.onJsAlert(view,url,message,result);
        };

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        // Carries no @Override. The single-Uri callback it stores is answered later by
        // displayImage or failedToSelectTheImage.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Logger.d("webChromeClient.openFileChooser(...) called");
            uploadMessage = valueCallback;
            checkPermissionBeforeSelecting();
        }

        // Returning true tells WebView that the app will answer filePathCallback. Every path
        // through the permission request, the picker and the lookup ends in displayImage or
        // failedToSelectTheImage, which answer the callback and clear the field.
        public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
            Logger.d("webChromeClient.onShowFileChooser(...) called");
            uploadMessageAboveL = filePathCallback;
            checkPermissionBeforeSelecting();
            return true;
        }
    };
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 2001;
    /**
     * Pending upload callbacks. Each is set by a chooser request and set back to null once it has
     * been answered with a Uri or with null.
     */
    private volatile ValueCallback<Uri> uploadMessage;
    private volatile ValueCallback<Uri[]> uploadMessageAboveL;
    private LinearLayout csWebViewContainer;
    private WebView csWebView;
    private volatile boolean loadingCalled = false;
    private LoadingView mLoadingView = null;

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            loadingCancelled();
        }
    };
    /**检查上传图片需要的权限：读外部存储*/
    private void checkPermissionBeforeSelecting(){
        Logger.d("checkPermissionBeforeSelecting() called");
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // On RNCode.OK the picker opens; any other result answers the pending callback with null
        // so the page is not left waiting.
        RNSDKApi.getInstance().requestPermissions(RnCustomerServiceActivity.this, "", permissions, new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object obj) {
                if (code == RNCode.OK) {
                    //权限都已正常申请(授予或者开始默认拥有)，可以开始使用相关资源了哦
                    selectImage();
                } else {
                    //权限没申请完，不能使用资源
                    Logger.e("Manifest.permission.READ_EXTERNAL_STORAGE is not granted");
                    failedToSelectTheImage();
                }
            }
        });
    }
    /**选取图片*/
    private void selectImage(){
        Logger.d("selectImage() called");
        Intent intent = null;
        // Below API 19 a generic GET_CONTENT chooser is used; from API 19 on, a PICK aimed at
        // external MediaStore images is used.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }else{
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }
    private volatile Uri currentSelectedImageUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SELECT_IMAGE_REQUEST_CODE) {
            // If no callback is pending, the result is ignored, because there is nothing to
            // answer.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            if (resultCode == RESULT_OK && data.getData() != null) {
                handleSelectedImage(data.getData());
            } else {
                Logger.e("onActivityResult => failed to select the image");
                failedToSelectTheImage();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**处理选中的图片*/
    private void handleSelectedImage(Uri imageUri){
        // Stored because displayImage answers the page with this Uri; the resolved file path only
        // decides whether the selection counts as a success.
        currentSelectedImageUri = imageUri;
        Logger.d("selected image uri => " + currentSelectedImageUri);
        if (Build.VERSION.SDK_INT >= 19) {
            handleImageOnKitKat(currentSelectedImageUri);
        } else {
            handleImageBeforeKitKat(currentSelectedImageUri);
        }
    }
    /**从api19及以上获取选中的图片路径*/
    private void handleImageOnKitKat(Uri uri) {
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // A docId such as "image:42" yields the id "42" and the selection "_id=42" against
                // external images.
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            }

            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                // A downloads docId is parsed as a long and appended to the public downloads URI;
                // a non-numeric id throws NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // 如果是content类型的Uri
            imagePath = getImagePath(uri, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            // 如果是file类型的Uri,直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // imagePath stays null when no branch matched or the lookup found no row, and displayImage
        // then answers with null.
        displayImage(imagePath); // 根据图片路径显示图片
    }
    private void handleImageBeforeKitKat(Uri uri) {
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }
    /**
     * Reads the DATA column of the first row. It returns null when the cursor is null or empty,
     * and the cursor is closed in both of the non-null cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    private void displayImage(String imagePath) {
        if(!TextUtils.isEmpty(imagePath)) {
            Logger.d("successfully selected image,file path => "+imagePath);
            // If both callbacks are pending, only the Uri[] callback is answered and the
            // single-Uri one is left as it is.
            if(uploadMessageAboveL != null){
                uploadMessageAboveL.onReceiveValue(new Uri[]{currentSelectedImageUri});
                uploadMessageAboveL = null;
            }else if(uploadMessage != null){
                uploadMessage.onReceiveValue(currentSelectedImageUri);
                uploadMessage = null;
            }
        }else{
            failedToSelectTheImage();
        }
    }
    /**未能选中图片时*/
    private void failedToSelectTheImage(){
        Logger.e("failed to select the image for uploading");
        // Answering with null tells WebView the selection was cancelled, so the page can start
        // another upload later. The Uri[] callback takes precedence here as well.
        if(uploadMessageAboveL != null){
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }else if(uploadMessage != null){
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }
}
