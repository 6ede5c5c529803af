package com.wf.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.views.BaseWebView;
import com.wf.sdk.itfaces.IPermissionCallBack;
import com.wf.sdk.utils.QiYuWebUtil;

import java.io.File;

/**
 * @desc 七鱼弹窗
 */

public class QiYuWebViewDialog extends Dialog {

    private Activity mContext;
    private String url;
    private BaseWebView webView;
    private ImageView close;
    private static final String TAG = "QiYuWebViewDialog";
    /**
     * Camera photos go into the DCIM folder of external storage; openCamera creates the folder if
     * needed, and onActivityResult rebuilds the file from PATH and imageName.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Pending callback from openFileChooser; at most one is held, and a newer request answers the
     * old one with null before replacing it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, replaced the same way as mUploadMessage and set
     * back to null once it is answered.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;
    /**
     * Set by openCamera when the camera starts and read back when REQ_CAMERA returns, so it names
     * the latest photo.
     */
    private String imageName;

    private static final int VIDEO_REQUEST = 120;

    public QiYuWebViewDialog(Activity activity, String url) {
        // The dialog style is looked up by name at run time through ResUtil.
        super(activity, ResUtil.getStyleId(activity, "base_sdk_dialog_style"));
        this.url = url;
        this.mContext = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = ResUtil.getLayoutId(mContext, "dialog_qiyu_web_service");
        // An id of 0 means the layout resource was not found; in that case onCreate stops early,
        // webView stays null and addJs does nothing.
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            Log.e("test","dialog_qiyu_web_service 为空，请检查资源");
            return;
        }

        // Width and height are taken from the default display, so the dialog covers the whole
        // screen.
        Display display = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth();    //宽度设置为屏幕
        params.height = display.getHeight();  //高度设置为屏幕
        LogUtil.iT("width ",params.width);
        LogUtil.iT("height ",params.height);
        getWindow().setAttributes(params);

        close = findViewById(ResUtil.getViewId(mContext, "iv_back"));
        webView = findViewById(ResUtil.getViewId(mContext, "web_qiyu"));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webView.loadUrl(url);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDomStorageEnabled(true);
        // A secure page loads no plain-HTTP subresources. It is set only above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            if (acceptType.equals("image/*")) {
                // If an earlier single-Uri callback is still pending, it is answered with null
                // before it is replaced.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                selectImage();
            } else {
                uploadMsg.onReceiveValue(null);
                // Other callbacks that may still be pending are also answered with null and
                // cleared.
                onReceiveValue();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                selectImage();
            }else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")){
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                // Recording starts only once CAMERA permission is granted; a refusal answers the
                // stored callback with null.
                QiYuWebUtil.getInstance().reQuestAndCheck(mContext, QiYuWebUtil.CAMERA, new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        LogUtil.iT(TAG , "录像 同意CAMERA 权限" );
                        recordVideo();
                    }

                    @Override
                    public void onDenied() {
                        LogUtil.iT(TAG , "录像 拒绝CAMERA 权限" );
                        showToast("没有权限，无法拍视频");
                        onReceiveValue();
                    }
                });

            }else if(fileChooserParams!=null&&fileChooserParams.getAcceptTypes() != null&&fileChooserParams.getAcceptTypes().length>0&&fileChooserParams.getAcceptTypes()[0].equals("*/*")){
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                // The general picker needs WRITE_EXTERNAL_STORAGE first; its result comes back as
                // REQ_CHOOSE.
                QiYuWebUtil.getInstance().reQuestAndCheck(mContext, QiYuWebUtil.WRITE_EXTERNAL_STORAGE, new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        LogUtil.iT(TAG , " “文件”  WRITE_EXTERNAL_STORAGE 同意" );
                        openFileInput();

                    }

                    @Override
                    public void onDenied() {
                        LogUtil.iT(TAG , " “文件”  WRITE_EXTERNAL_STORAGE 拒绝" );
                        showToast("没有权限，无法选择文件");
                        onReceiveValue();
                    }
                });
            }else {
                onReceiveValue();
            }

            // Returning true tells the WebView that this client handles the chooser and will
            // answer the callback.
            return true;
        }
    };

    /**
     * 选择
     */
    private void selectImage() {
        LogUtil.iT(TAG,"selectImage");
        final String[] items = {"拍摄", "从相册中选择"};
        // Item 0 leads to the camera and item 1 to the album; cancelling the choice answers the
        // pending callbacks with null.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onReceiveValue();
            }
        });
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        LogUtil.iT(TAG,"点击了 拍摄");

                        QiYuWebUtil.getInstance().reQuestAndCheck(mContext, QiYuWebUtil.CAMERA, new IPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                LogUtil.iT(TAG,"CAMERA 同意" );
                                // The camera path needs two permissions, asked one after the
                                // other, and openCamera runs only after both are granted.
                                QiYuWebUtil.getInstance().reQuestAndCheck(mContext, QiYuWebUtil.WRITE_EXTERNAL_STORAGE, new IPermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        LogUtil.iT(TAG,"拍照 WRITE_EXTERNAL_STORAGE 同意" );
                                        openCamera();
                                    }

                                    @Override
                                    public void onDenied() {
                                        LogUtil.iT(TAG,"拍照 WRITE_EXTERNAL_STORAGE 拒绝" );
                                        showToast("没有权限，无法拍照");
                                        onReceiveValue();
                                    }
                                });
                            }

                            @Override
                            public void onDenied() {
                                LogUtil.iT(TAG,"没有相机权限");
                                showToast("没有权限，无法拍照");
                                onReceiveValue();
                            }
                        });
                        break;
                    case 1:
                        LogUtil.iT(TAG,"点击了 从相册中选择");
                        QiYuWebUtil.getInstance().reQuestAndCheck(mContext, QiYuWebUtil.WRITE_EXTERNAL_STORAGE, new IPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                LogUtil.iT(TAG,"从相册中选择 WRITE_EXTERNAL_STORAGE 同意" );
                                openAlbum();
                            }

                            @Override
                            public void onDenied() {
                                LogUtil.iT(TAG,"从相册中选择 WRITE_EXTERNAL_STORAGE 拒绝" );
                                showToast("没有权限，无法从相册中选择");
                                onReceiveValue();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * 回调
     * int requestCode     响应码
     * int resultCode      返回码
     * Intent intent       返回信息
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.iT(TAG , "onActivityResult requestCode:" + requestCode + "; resultCode:" + resultCode);
        // Any result other than RESULT_OK, such as the user backing out, answers the pending
        // callbacks with null.
        if (resultCode != Activity.RESULT_OK) {
            onReceiveValue();
            return;
        }

        switch (requestCode) {
            case REQ_CAMERA:  //拍摄
                // The photo is read from the file the camera wrote through EXTRA_OUTPUT, not from
                // the returned intent.
                File imageFile = new File(PATH, imageName);
                handleFile(imageFile);
                break;
            case REQ_CHOOSE:  // webView file input
                LogUtil.iT(TAG,"REQ_CHOOSE");
                LogUtil.iT(TAG,"intent：" + intent);
                handleMedia(intent);
                break;
            case VIDEO_REQUEST:
                handleMedia(intent);
                break;
        }
    }

    private void handleMedia(Intent intent) {
        LogUtil.iT(TAG,"REQ_CHOOSE");
        // If both callbacks are pending, only the array callback gets the result, and the single
        // one stays pending.
        if (mUploadMessage != null || mUploadMessageArray != null) {
            Uri result = intent == null ? null : intent.getData();

            if (mUploadMessageArray != null) {
                Uri[] results;
                // A null intent or an intent without data gives a null array, which the page takes
                // as no file chosen.
                if (intent != null && intent.getData() != null) {
                    results = new Uri[]{result};
                } else {
                    results = null;
                }
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }


    /**
     * 对选择结果进行处理
     */
    private void handleFile(File file) {
        LogUtil.iT(TAG , "handleFile file.isFile()：" + file.isFile());
        LogUtil.iT(TAG , "handleFile file.getAbsolutePath()：" + file.getAbsolutePath());
        LogUtil.iT(TAG , "handleFile file.length()：" + file.length());
        // If the camera wrote no file, the pending callbacks are answered with null.
        if (file.isFile()) {
            Uri result = Uri.fromFile(file);
            // Unlike handleMedia, both callbacks are answered here when both are pending.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadMessageArray == null) {
                return;
            }

            Uri[] results = new Uri[]{result};
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        } else {
            onReceiveValue();
        }
    }

    /**
     * 打开文件
     */
    private void openFileInput() {
        LogUtil.iT(TAG,"openFileInput");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*", "audio/*"});
        mContext.startActivityForResult(intent, REQ_CHOOSE);
    }

    private void recordVideo(){
        LogUtil.iT(TAG,"recordVideo");
        // In MediaStore, quality 1 means high quality, and the duration limit is given in seconds,
        // so clips stop at 10 seconds.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // set video quality
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //set the video duration
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        mContext.startActivityForResult(intent, VIDEO_REQUEST);
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The empty body keeps the back key from closing the dialog; the iv_back listener dismisses
     * it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        LogUtil.iT(TAG,"openAlbum");
        // Without mounted storage, hasSdCard has already shown a toast and answered the callbacks
        // with null.
        if (!hasSdCard()) {
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, REQ_CHOOSE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        LogUtil.iT(TAG,"openCamera");
        if (!hasSdCard()) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds plus ".png", in the form "<millis>.png", so
        // each photo gets a new name.
        imageName = System.currentTimeMillis() + ".png";

        File imageFile = new File(PATH);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        imageFile = new File(PATH, imageName);
        // Below API 24 a file Uri goes straight into the intent; from API 24 on, a file Uri in an
        // intent raises FileUriExposedException, so a MediaStore content Uri is made for the same
        // path.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PATH, imageName)));
            mContext.startActivityForResult(intent, REQ_CAMERA);
            return;
        }

        Uri uriForFile;

        ContentValues contentValues  = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        // The DATA column ties the new MediaStore entry to PATH/imageName, so the camera's output
        // lands in the file that handleFile later checks.
        uriForFile = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);

        mContext.grantUriPermission(mContext.getPackageName(), uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // These flags let the camera app read and write the content Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        mContext.startActivityForResult(intent, REQ_CAMERA);
    }

    private boolean hasSdCard() {
        LogUtil.iT(TAG,"hasSDcard");

        String status = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts as usable; read-only or missing storage makes the caller
        // return without starting anything.
        boolean sDStateUsable = status.equals(Environment.MEDIA_MOUNTED);
        if (!sDStateUsable) {
            Toast.makeText(mContext, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
        return sDStateUsable;
    }


    /**
     * get failed, do not forget to react !!!
     */
    private void onReceiveValue() {
        // Answers both pending callbacks with null and clears them, so the next upload request
        // starts with nothing pending.
        LogUtil.iT(TAG,"onReceiveValue");
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Registers obj under name as a JavaScript interface; the call has an effect only after
     * onCreate has found the web view, so it must follow show().
     */
    public void addJs(Object obj, String name){
        LogUtil.iT(TAG,"addJs: " + name);
        if(webView!=null){
            webView.addJavascriptInterface(obj, name);
        }
    }
}
