/*
 * Runs the start-up screen. It asks for camera and storage permissions, then starts the USB device
 * SDK, the Wi-Fi camera session, the LoopThreadRotation polling thread and the Lexin, Baishiwei
 * and Cheap SDK handlers, and waits for one of them to report a device online. USB plug events
 * arrive in iFileSystemInitSucc, and Wi-Fi or SDK status changes arrive in the delegate fields.
 * Each updates the notice text and the shared Constant flags; when a device is online it opens the
 * home page through MainFrameHandleInstance, and when it goes offline it broadcasts a status
 * change instead. mHandler drives two delayed steps from onCreate: a Wi-Fi connect prompt after 3
 * seconds unless a device came online first, and registration of a language and Wi-Fi receiver
 * after 5 seconds. On the first run, a three-step guide lets the user pick header, footer and logo
 * pictures and stores their paths under the PDF preference keys.
 */
package com.ixvovo.application.initframe;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.utils.Constants;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.jni.logmanage.LogManagerWD;
import com.serenegiant.usb.UVCCamera;
import com.ixvovo.application.Language.Strings;
import com.ixvovo.application.devicefound.AcceptLicenseInstance;
import com.ixvovo.application.devicefound.LicenseCheckInstance;
import com.ixvovo.application.devicefound.UstorageDeviceInstance;
import com.ixvovo.application.function.FunctionSwitch;
import com.ixvovo.application.homepage.HomepageWiFi2CameraActivity;
import com.ixvovo.application.homepage.dialog.AppExitDialog;
import com.ixvovo.application.homepage.handler.CheapSdkHandler;
import com.ixvovo.application.homepage.handler.LexinSdkHandler;
import com.ixvovo.application.homepage.handler.LoopThreadRotation;
import com.ixvovo.application.homepage.handler.baishiwei.BaishiweiSdkHandler;
import com.ixvovo.application.homepage.view.GuideView;
import com.ixvovo.application.i4seasonUtil.AppPathInfo;
import com.ixvovo.application.i4seasonUtil.AppSrceenInfo;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.SpUtils;
import com.ixvovo.application.i4seasonUtil.UtilTools;
import com.ixvovo.application.initframe.dialog.CameraDeviceInitializationErrorDialog;
import com.ixvovo.application.initframe.dialog.ConnectWiFiDialog;
import com.ixvovo.application.logmanage.LogWD;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.ixvovo.application.serverstatistics.ServerStatisticsInstance;
import com.ypcc.endoskop.R;

import java.util.ArrayList;

/**
 * Implements LicenseCheckListener so license code can report failures through licenseCheckError,
 * and OnClickListener for the two shortcut views bound in initListener.
 */
public class InitFrameActivity extends Activity implements View.OnClickListener, AcceptLicenseInstance.LicenseCheckListener{

    /**
     * 延时的注册广播消息
     */
    public static final int DELAYED_REGREST_BRODCAST = 0x47;

    /**
     * 延时的进行wifi连接对话框显示
     */
    public static final int DELAYED_RESET_CONNECT = 0x48;

    /**
     * USB设备插入并且U盘系统初始化完成
     */
    private static final int USBDEVICE_DEVICE_INPUT = 0;

    /**
     * USB设备初始化完毕
     */
    private static final int USBDEVICE_DEVICE_INPUT_END = 1;

    /**
     * USB设备拔出
     */
    private static final int USBDEVICE_DEVICE_OUTPUT = 2;

    /**
     * USB设备拔出完毕
     */
    private static final int USBDEVICE_DEVICE_OUTPUT_END = 3;

    /**
     * 相机设备插入
     */
    private static final int USBDEVICE_CARD_INPUT = 4;

    /**
     * 相机设备初始化完毕
     */
    private static final int USBDEVICE_CARD_INPUT_END = 5;

    /**
     * 相机设备断开
     */
    private static final int USBDEVICE_CARD_OUTPUT = 6;

    /**
     * 相机设备断开完成
     */
    private static final int USBDEVICE_CARD_OUTPUT_END = 7;

    /**
     * 相机设备温度变化
     */
    private static final int USBDEVICE_TEMPERATURE = 9;

    /**
     * Activity或Dialog 权限回调码
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * app需要动态获取的权限
     */
    private String[] needRequestPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 是否显示WiFi连接对话框
     */
    private boolean mIsShowConnectWifiDialog = true;

    /**
     * True between onStart and onStop. The no-camera error dialog in the USB callback is shown
     * only while this is set, so a failure reported while the screen is stopped only changes the
     * notice text.
     */
    private boolean isVisible = false;

    /**
     * Set by onNewIntent so that a later initData call skips the one-time setup and clears the
     * flag, instead of starting every SDK a second time.
     */
    private boolean isOnNewIntent = false;

    /**
     * 存放待申请的权限
     */
    private ArrayList<String> needRPDatas;

    /**
     * Status line that the USB callbacks rewrite on plug, init and unplug; the null checks cover
     * callbacks that fire before initView has assigned it.
     */
    private TextView mDeviceNotice;

    private TextView mShowSavePicture;

    /**
     * Created on first need and then reused, so repeated Wi-Fi prompts always show the same dialog
     * instance.
     */
    private ConnectWiFiDialog mConnectWiFiDialog;

    /**
     * Gets the phone artwork only in setPhoneOrLand's portrait branch; in landscape it keeps the
     * image from the layout.
     */
    private ImageView mGifView;

    private RelativeLayout mGotoSetting;

    /**
     * Built during field initialization on the UI thread, so it uses the main looper.
     * dispatchMessage is overridden, so every message sent here goes straight into this switch.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case DELAYED_REGREST_BRODCAST:
                    registerBoadcastReceiverHandle();
                    break;
                case DELAYED_RESET_CONNECT:
                    // Checked when the 3-second message fires. goToHomePage and the SDK online
                    // callbacks clear this flag through dismissWifiSettingDialog, so a device that
                    // comes online first suppresses the prompt. For example, a USB camera that
                    // finishes init at 2 seconds stops the dialog that would open at 3.
                    if (mIsShowConnectWifiDialog){
                        showWifiSettingDialog();
                    }
                    break;
                // Message 100 puts the idle prompt back on the notice line; this handler is passed
                // to both error dialogs built in this class.
                case 100:
                    if (mDeviceNotice != null){
                        mDeviceNotice.setText(Strings.getString(R.string.Init_Frame_Device_Notice, InitFrameActivity.this));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监听USB插入的类
     */
    private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {
        // Called by the USB SDK with an event type, a result code and a device type, and the type
        // selects the step. Every step that touches views or dialogs is wrapped in runOnUiThread,
        // because this callback is registered by an attach call that initDeviceSDK runs on a
        // worker thread.
        @Override
        public void fileSystemInitType(int type, final int rec, int deviceType) {
            LogWD.writeMsg(this, 4, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = "
            +type + " rec = " + rec + " deviceType: " + deviceType);
            switch (type){
                case USBDEVICE_DEVICE_INPUT:
                case USBDEVICE_CARD_INPUT:
                    // Both insert types share the UI work, but only the plain device insert stores
                    // rec in CAMERA_MARK.
                    if (type == USBDEVICE_DEVICE_INPUT){
                        Constant.CAMERA_MARK = rec;
                    }
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendDeviceInsert();
                            if (mDeviceNotice != null){
                                mDeviceNotice.setText(Strings.getString(R.string.Camera_Device_Initialization_Start, InitFrameActivity.this));
                            }
                        }
                    });
                    break;
                case USBDEVICE_DEVICE_INPUT_END:
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A rec of zero is reported with the no-camera error text on the
                            // notice line, and possibly with a dialog that an outside tap cannot
                            // dismiss.
                            if (rec < 0) {
                            }
                            else if (rec == 0){
                                if (mDeviceNotice != null) {
                                    mDeviceNotice.setText(Strings.getString(R.string.Camera_Device_Initialization_Error, InitFrameActivity.this));
                                }
                                // The dialog is only built and shown while isVisible; otherwise
                                // only the notice text changes.
                                if (isVisible) {
                                    String errorCause = Strings.getString(R.string.Camera_Device_Initialization_Error_No_Camera, InitFrameActivity.this);
                                    CameraDeviceInitializationErrorDialog cameraDeviceInitializationErrorDialog = new CameraDeviceInitializationErrorDialog(InitFrameActivity.this, R.style.wdDialog, errorCause, mHandler);
                                    cameraDeviceInitializationErrorDialog.setCanceledOnTouchOutside(false);
                                    cameraDeviceInitializationErrorDialog.show();
                                }
                            }
                        }
                    });
                    break;
                case USBDEVICE_DEVICE_OUTPUT:
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDeviceNotice != null){
                                mDeviceNotice.setText(Strings.getString(R.string.Init_Frame_Device_Notice, InitFrameActivity.this));
                            }
                        }
                    });
                    break;
                // When unplugging finishes, Constants.CARD is reset to 0 and the storage device
                // module is torn down through UstorageDeviceInstance.
                case USBDEVICE_DEVICE_OUTPUT_END:
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Constants.CARD = 0;
                            UstorageDeviceInstance.getInstance().dectoryDeviceModule();
                        }
                    });
                    break;
                // The camera finished initializing: it is marked online, firmware info is read
                // only to log its error code, and goToHomePage then also stops any later Wi-Fi
                // prompt.
                case USBDEVICE_CARD_INPUT_END:
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Constant.DEVICE_IS_ONLINE = true;
                            if (mDeviceNotice != null){
                                mDeviceNotice.setText(Strings.getString(R.string.Camera_Device_Initialization_End, InitFrameActivity.this));
                            }
                            AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
                            int errCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
                            LogWD.writeMsg(this, 4, "getFirmwareInfo: errCode" + errCode);
                            goToHomePage();
                        }
                    });
                    break;
                // The camera was unplugged: the online flag is cleared and finishHomePage
                // broadcasts a status change of 0.
                case USBDEVICE_CARD_OUTPUT:
                    InitFrameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Constant.DEVICE_IS_ONLINE = false;
                            finishHomePage();
                            LogWD.writeMsg(this, 4, "Constants.CARD: " + Constants.CARD);
                        }
                    });
                    break;

                // Temperature events carry the reading in rec and are forwarded as a broadcast
                // from the calling thread, without runOnUiThread.
                case USBDEVICE_TEMPERATURE:
                    LogWD.writeMsg(this, 4, "温度变化 rec: " + rec);
                    MainFrameHandleInstance.getInstance().sendTemperatureChangeBoradcastNotify(rec, InitFrameActivity.this);
                default:
                    break;
            }
            if (rec == UstorageDeviceInstance.DEVICE_REQUEST_ERROR){
                InitFrameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_frame);
        boolean isHomePageInFront = UtilTools.isAppOnForeground(this, HomepageWiFi2CameraActivity.class);
        // If HomepageWiFi2CameraActivity is in front and IS_INITPAGE_SHOW is false, this instance closes at
        // once, so no second init page stacks over the home page. The flag is reset to false on
        // entry so later launches follow the same rule.
        if (isHomePageInFront && !Constant.IS_INITPAGE_SHOW){
            finish();
        }else {
            Constant.IS_INITPAGE_SHOW = false;
            // Reads the OTG device info through the license helper. When it returns true, a
            // status-0 broadcast is sent before any view of this screen exists.
            boolean isActivate = AcceptLicenseInstance.getInstance().acceptOTGDeviceInfo(this);
            if (isActivate){
                finishHomePage();
            }
            // initView must run before the preference read below, because it creates spUtils and
            // looks up mPdfBg.
            initView();
            initListener();
            // 首次运行时，界面布局完成后开始PDF页眉页脚的设置指引
            if (spUtils.getBoolean(Constant.APP_IS_FIRST_RUN_PDF, true)){
                mPdfBg.setVisibility(View.VISIBLE);
                mPdfBg.post(new Runnable() {
                    @Override
                    public void run() {
                        initPdfGuideView();
                    }
                });
            }
            // The permission check ends in initData, either immediately or later from
            // onRequestPermissionsResult, so all SDK start-up waits on the user's answer.
            checkPermission();
            // Receiver registration waits 5 seconds, so language and Wi-Fi broadcasts sent before
            // then are not handled by this screen.
            mHandler.sendEmptyMessageDelayed(DELAYED_REGREST_BRODCAST, 5000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
        // Called with 0 each time the screen becomes visible, including returns from the
        // activities opened here.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiSetSleep(0);
        LogWD.writeMsg(this, 16, "cameraWifiSetSleep: " + 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that reaches this instance only re-runs the USB attach; the flag keeps
        // initData from repeating the full setup.
        isOnNewIntent = true;
        LogWD.writeMsg(this, 4, "onNewIntent()");
        if (checkUseEnable()){
            initDeviceSDK();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending receiver registration and Wi-Fi dialog, and the receiver if it came.
        mHandler.removeCallbacksAndMessages(null);
        if (mRegisterBoadcastReceiver != null){
            unregisterReceiver(mRegisterBoadcastReceiver);
            mRegisterBoadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it opens the exit dialog and never finishes the activity
        // directly. Other keys get the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppExitDialog appExitDialog = new AppExitDialog(this, R.style.wdDialog);
                appExitDialog.setCanceledOnTouchOutside(false);
                appExitDialog.show();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void initView(){
        mGifView = (ImageView) findViewById(R.id.gif_init);
        mDeviceNotice = (TextView) findViewById(R.id.init_frame_notice);
        mShowSavePicture = (TextView) findViewById(R.id.init_frame_show_save_file);
        mGotoSetting = (RelativeLayout) findViewById(R.id.init_frame_setting_rl);
        mPdfBg = (LinearLayout) findViewById(R.id.pdf_bg);
        mDeviceNotice.setText(Strings.getString(R.string.Init_Frame_Device_Notice, this));
        mShowSavePicture.setText(Strings.getString(R.string.App_GuideView_PictureVideo_List, this));
        // spUtils is created here, so every preference read depends on initView having run first:
        // the first-run check in onCreate, the switches in initData and the saves in the PDF
        // guide.
        spUtils = new SpUtils(this);
        // Schedules the Wi-Fi prompt 3 seconds after start; see the flag check in mHandler.
        mHandler.sendEmptyMessageDelayed(DELAYED_RESET_CONNECT, 3000);
    }

    private void initListener(){
        mShowSavePicture.setOnClickListener(this);
        mGotoSetting.setOnClickListener(this);
    }

    private void showWifiSettingDialog(){
        // Created once; later calls show the same dialog again.
        if (mConnectWiFiDialog == null){
            mConnectWiFiDialog = new ConnectWiFiDialog(this, R.style.wdDialog);
        }
        mConnectWiFiDialog.show();
    }

    private void dismissWifiSettingDialog(){
        // 相机已上线，之后不再弹出连接WiFi的对话框
        mIsShowConnectWifiDialog = false;
        if (mConnectWiFiDialog != null){
            mConnectWiFiDialog.dismiss();
        }
    }

    private void initData(){
        // Runs the full setup once per instance. Because checkUseEnable returns true, the choice
        // rests only on isOnNewIntent, and a pending new-intent flag is consumed in the else
        // branch instead.
        if (checkUseEnable() && !isOnNewIntent){
            UVCCamera.mLogPath = AppPathInfo.getLogPath();
            // The preference switches are applied first, so setLogcatSwitch has already set
            // sdk_switch when cameraWifiStart passes it below.
            setShowWindView();
            setLogcatSwitch();
            // Screen values are loaded before setPhoneOrLand asks AppSrceenInfo whether this is a
            // phone.
            initScreenValue();
            setPhoneOrLand();
            // The USB attach (initDeviceSDK) and the storage manager init (initUstorageManager)
            // each run on a new thread, so initData does not block on them. Attach results arrive
            // through iFileSystemInitSucc.
            initDeviceSDK();
            ServerStatisticsInstance.getInstance().acceptAndUploadServer(this);
            initUstorageManager();

            // Binds to Wi-Fi and starts the Wi-Fi camera session against the router address. The
            // receiver repeats both calls whenever Wi-Fi reports a connection in Wi-Fi camera
            // mode.
            UtilTools.bindWifi(this);
            UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiStart(UtilTools.getWifiRouteIPAddress(this), Constant.WIFI_CAMERA_PORT, AppPathInfo.getLogPath(), UStorageDeviceModule.getInstance().sdk_switch);
            // The polling thread is given the status delegate and the shared static camera data
            // before it starts. Start is skipped when the thread already reports running, for
            // example from an earlier instance of this screen.
            LoopThreadRotation.getInstance().setDeviceStatusDelegate(deviceStatusDelegate);
            LoopThreadRotation.getInstance().setAoaDeviceCameraData(aoaDeviceCameraData);
            if (!LoopThreadRotation.getInstance().ismIsStart()){
                LoopThreadRotation.getInstance().start();
            }

            // Lexin init is skipped while that SDK already reports online, so a live session is
            // not initialized twice.
            boolean lexinIsOnline = LexinSdkHandler.getInstance().ismIsOnline();
            if (!lexinIsOnline){
                LexinSdkHandler.getInstance().initLexin(lexinStatusDelegate);
            }

            BaishiweiSdkHandler.getInstance().getBsishiweiVerision(iBaiShiWeiDellegate);

            // Each SDK reports through its own delegate field below, and any of them reporting
            // online opens the home page.
            CheapSdkHandler.getInstance().initCheap(this, cheapStatusDelegate);
        }else {
            // Reached only when onNewIntent set the flag; clearing it lets the next call through.
            isOnNewIntent = false;
        }
    }

    private boolean checkUseEnable(){
        return true;
    }

    private void initScreenValue(){
        LogWD.writeMsg(this, 8, "initScreenValue()");
        AppSrceenInfo.getInstance().initScreenPixValue(this);
    }

    /**
     * Shared online path: it stops and suppresses the Wi-Fi prompt, then asks
     * MainFrameHandleInstance to open the home page.
     */
    private void goToHomePage(){
        dismissWifiSettingDialog();
        MainFrameHandleInstance.getInstance().showHomePageActivity(this);
    }

    /**
     * Only broadcasts a device-status change with value 0; nothing here finishes an activity.
     */
    private void finishHomePage(){
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(0, this);
    }

    private void sendDeviceInsert(){
        MainFrameHandleInstance.getInstance().sendDeviceInsertBoradcastNotify(this);
    }

    /**
     * Runs tryAttcheDeviceHandle on a new thread, registering iFileSystemInitSucc for plug events;
     * onNewIntent calls this again.
     */
    private void initDeviceSDK(){
        LogWD.writeMsg(this, 4, "initDeviceSDK()");
        new Thread(){
            @Override
            public void run() {
                UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(InitFrameActivity.this, iFileSystemInitSucc);
            }
        }.start();
    }

    /**
     * Uses the same worker-thread pattern for the storage manager library init.
     */
    private void initUstorageManager(){
        LogWD.writeMsg(this, 4, "initUstorageManager()");
        new Thread(){
            @Override
            public void run() {
                UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(InitFrameActivity.this);
            }
        }.start();
    }

    /**
     * 动态授权权限
     */
    private void checkPermission(){
        // Runtime permissions exist from API 23; on older systems initData runs straight away.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // needRPDatas is kept so that onRequestPermissionsResult judges only the permissions
            // actually asked for. For example, if camera access is already granted, only the two
            // storage permissions are requested and checked.
            needRPDatas = checkAllPermissions();
            if (needRPDatas.size()==0){
                initData();
            }else {
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }else {
            initData();
        }
    }
    
    /**
     * 遍历得到需要权限申请，已经申请的权限过滤
     * @return 待申请权限集合
     */
    public ArrayList<String> checkAllPermissions(){
        // Keeps the order of needRequestPermissions; an empty result means there is nothing to ask
        // for.
        ArrayList<String> needRequestDatas = new ArrayList<>();
        for (String permission : needRequestPermissions) {
            if (checkPermission(permission)){
                needRequestDatas.add(permission);
            }
        }
        return needRequestDatas;
    }

    /**
     * 检测是否需要权限
     * @param permission 需要的权限
     * @return 是否需要
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission(String permission){
        // Returns true when the permission is still denied, so true means "must request";
        // checkAllPermissions uses that sense directly.
        if (checkSelfPermission(permission)==PackageManager.PERMISSION_DENIED){
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // A denial of any requested permission fails the whole request. Example:
                // permissions [CAMERA, READ, WRITE] with results [GRANTED, DENIED, GRANTED] set
                // isAllPass to false at index 1, and the outer loop stops at index 2. An empty
                // result array leaves isAllPass true, so initData runs.
                boolean isAllPass = true;
                for (int i = 0; i < permissions.length; i++) {
                    String permissionResoult = permissions[i];
                    if (!isAllPass){
                        break;
                    }
                    for (String permission : needRPDatas) {
                        if (permissionResoult.equals(permission)){
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                                // 有权限被拒绝，弹框提示
                                isAllPass = false;
                                break;
                            }
                        }
                    }
                }
                if (isAllPass){
                    initData();
                }
                else {
                    // initData is not called on this path; the dialog cannot be dismissed by an
                    // outside tap.
                    PermissionsResultDialog permissionsResultDialog
                            = new PermissionsResultDialog(InitFrameActivity.this, R.style.wdDialog);
                    permissionsResultDialog.show();
                    permissionsResultDialog.setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    /**
     * License校验失败时显示错误对话框
     */
    @Override
    public void licenseCheckError(final int errCode) {
        // Posted to the UI thread so the method can be called from any thread, such as the SDK
        // delegates below and acceptWifiLicense.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorCause = "";
                // Only these three codes add the illegal-device text plus the code number; any
                // other code still opens the dialog, without that text.
                if (errCode == AcceptLicenseInstance.LICENSE_CHECK_ERROR
                        || errCode == AcceptLicenseInstance.DEVICE_ILLEGAL
                        || errCode == AcceptLicenseInstance.DEVICE_MATCH_ERROR){
                    errorCause = Strings.getString(R.string.License_Device_Illegal, InitFrameActivity.this) + "\r\n\r\nerrCode: " + errCode;
                }
                CameraDeviceInitializationErrorDialog cameraDeviceInitializationErrorDialog
                        = new CameraDeviceInitializationErrorDialog(InitFrameActivity.this, R.style.wdDialog, errorCause, mHandler);
                cameraDeviceInitializationErrorDialog.setCanceledOnTouchOutside(false);
                cameraDeviceInitializationErrorDialog.show();
            }
        });
    }

    /**
     * 根据横竖屏显示界面
     */
    private void setPhoneOrLand(){
        // Phones are locked to portrait and shown the phone artwork; all other devices are locked
        // to landscape.
        boolean isPhone = AppSrceenInfo.getInstance().isPhoneVersion();
        if (isPhone){
            mGifView.setImageResource(R.drawable.ic_init_frame);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.init_frame_setting_rl:
                MainFrameHandleInstance.getInstance().showSettingActivity(this);
                break;
            case R.id.init_frame_show_save_file:
                MainFrameHandleInstance.getInstance().showFileShowActivity(this);
                break;
        }
    }

    /**
     * WIFI相机数据
     */
    private static AOADeviceCameraData aoaDeviceCameraData = new AOADeviceCameraData();

    /**
     * Status report from the polling thread: 0 marks the device online and 1 offline; other values
     * are only logged.
     */
    private LoopThreadRotation.DeviceStatusDelegate deviceStatusDelegate = new LoopThreadRotation.DeviceStatusDelegate() {
        @Override
        public void deviceStatusChange(int status) {
            LogWD.writeMsg(this, 16, "状态变化 status: " + status);
            if (status == 0){
                // With license checking on, the device counts as online only after
                // acceptWifiLicense validates its firmware license; otherwise it is marked online
                // directly.
                if (FunctionSwitch.LICENSE_CHECK){
                    acceptWifiLicense();
                }else {
                    Constant.DEVICE_IS_ONLINE = true;
                    goToHomePage();
                }
            }else if (status == 1){
                Constant.DEVICE_IS_ONLINE = false;
                finishHomePage();
            }
        }
    };

    private LexinSdkHandler.LexinStatusDelegate lexinStatusDelegate = new LexinSdkHandler.LexinStatusDelegate() {
        @Override
        public void lexinStatusChange(int status) {
            LogWD.writeMsg(this, 16, "状态变化 status: " + status);
            // Lexin status 0 only broadcasts a status change. Status 1 clears IS_NOT_JL_WIFI and
            // opens the home page, but unlike goToHomePage it does not touch DEVICE_IS_ONLINE.
            if (status == 0){
                MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(0, InitFrameActivity.this);
            }else if (status == 1){
                dismissWifiSettingDialog();
                Constant.IS_NOT_JL_WIFI = false;
                MainFrameHandleInstance.getInstance().showHomePageActivity(InitFrameActivity.this);
            }
        }

        @Override
        public void deviceCheckError(int errorCode) {
            licenseCheckError(errorCode);
        }
    };

    private BaishiweiSdkHandler.IBaiShiWeiDellegate iBaiShiWeiDellegate = new BaishiweiSdkHandler.IBaiShiWeiDellegate() {
        @Override
        public void baiShiWeiOnline() {
            // Baishiwei coming online opens the home page without setting DEVICE_IS_ONLINE.
            dismissWifiSettingDialog();
            LogWD.writeMsg(this, 16, "百世威设备上线");
            MainFrameHandleInstance.getInstance().showHomePageActivity(InitFrameActivity.this);
        }

        @Override
        public void deviceCheckError(int errorCode) {
            licenseCheckError(errorCode);
        }
    };

    private CheapSdkHandler.CheapStatusDelegate cheapStatusDelegate = new CheapSdkHandler.CheapStatusDelegate() {
        @Override
        public void cheapStatusChange(int status) {
            // Any status change, online or not, stops the Wi-Fi prompt for the rest of this
            // screen's life.
            dismissWifiSettingDialog();
            if (status == 1){
                LogWD.writeMsg(this, 16, "廉价新sdk设备上线");
                Constant.DEVICE_IS_ONLINE = true;
                System.out.println("廉价新sdk设备上线: " );
                MainFrameHandleInstance.getInstance().showHomePageActivity(InitFrameActivity.this);
            }
            else {
                LogWD.writeMsg(this, 16, "廉价新sdk设备下线 "+ status);
                // The offline path matches finishHomePage: it clears the flag and broadcasts
                // status 0.
                Constant.DEVICE_IS_ONLINE = false;
                MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(0, InitFrameActivity.this);
            }
        }

        @Override
        public void deviceCheckError(int errorCode) {
            licenseCheckError(errorCode);
        }
    };

    /**
     * 监听语言切换与WiFi状态变化
     */
    private class InitFrameRegisterReceiver extends BroadcastReceiver{

        /**
         * Handles the language and Wi-Fi actions registered in registerBoadcastReceiverHandle; any
         * other action falls to default.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionCode = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = "+actionCode);
            switch (actionCode){
                // A language change re-reads the notice and file-list strings through
                // setCompanentValue.
                case "languageChangeNotify":
                    setCompanentValue();
                    break;

                // Only STATE_CHANGE is acted on; WIFI_STATE_CHANGED is in the filter but lands in
                // default. Both are sticky broadcasts, so registering can deliver the current
                // state at once.
                case "android.net.wifi.STATE_CHANGE":
                    Parcelable parcelableExtra = intent
                            .getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                    String bssid = intent.getStringExtra("bssid");//获取当前连接的wifi的BSSID

                    // The network info extra is cast directly, since STATE_CHANGE broadcasts carry
                    // it.
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State wifiState = networkInfo.getState();
                    LogWD.writeMsg(this, 8, "WIFI状态 wifiState:" + wifiState + "  bssid: " + bssid);
                    // On a Wi-Fi connect in Wi-Fi camera mode, this binds and restarts the camera
                    // session against the new router address. It then releases and re-initializes
                    // Lexin unless Lexin already reports online. Exceptions are printed, and the
                    // receiver stays registered.
                    if (wifiState == NetworkInfo.State.CONNECTED){
                        if (Constant.IS_WIFI_CAMERA){
                            System.out.println("WIFI状态 wifiState:" + wifiState + "  bssid: " + bssid);
                            try {
                                UtilTools.bindWifi(InitFrameActivity.this);
                                int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiStart(UtilTools.getWifiRouteIPAddress(context), Constant.WIFI_CAMERA_PORT, AppPathInfo.getLogPath(), UStorageDeviceModule.getInstance().sdk_switch);
                                LogWD.writeMsg(this, Log.VERBOSE, "errCode = " + errCode);
                                boolean lexinIsOnline = LexinSdkHandler.getInstance().ismIsOnline();
                                if (!lexinIsOnline){
                                    LexinSdkHandler.getInstance().release();
                                    LexinSdkHandler.getInstance().initLexin(lexinStatusDelegate);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Null until the delayed registration runs; onDestroy unregisters it only when it is set.
     */
    private InitFrameRegisterReceiver mRegisterBoadcastReceiver = null;

    /**
     * Every call builds and registers a new receiver and replaces the field. It is called once,
     * from the delayed message.
     */
    public void registerBoadcastReceiverHandle(){
        // The filter uses raw action strings; "languageChangeNotify" is not a platform action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("languageChangeNotify");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mRegisterBoadcastReceiver = new InitFrameRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    /**
     * 设置组件显示值
     */
    private void setCompanentValue(){
        mDeviceNotice.setText(Strings.getString(R.string.Init_Frame_Device_Notice, this));
        mShowSavePicture.setText(Strings.getString(R.string.App_GuideView_PictureVideo_List, this));
    }

    /**
     * Reads the Wi-Fi camera's firmware info and validates the license embedded in it. On success
     * the device is marked online and the home page opens; a non-zero read code or a failed check
     * goes to licenseCheckError with LICENSE_CHECK_ERROR.
     */
    private void acceptWifiLicense(){
        AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
        int errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetFirmInfo(aoaDeviceFirmInfo);
        LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
        if (errorCode == 0){
            LogWD.writeMsg(this, 2, aoaDeviceFirmInfo.toString());
            byte []license = aoaDeviceFirmInfo.getLicense();
            String firmwareVerson = "", sn = "";
            byte []licBuf = new byte[85];
            // Splits the license bytes by index. Bytes 0-3 become version characters. Bytes 4-88
            // are copied to licBuf at i-4 (4 to 0, 88 to 84), filling all 85 slots. Bytes 89-96
            // become the 8 serial characters, and the loop stops at 97. A shorter array leaves
            // later licBuf slots zero and a shorter sn.
            for (int i = 0;i < license.length; i++){
                if (i <= 3){            //固件版本
                    firmwareVerson = firmwareVerson + (char)license[i];
                }else if (i <= 88){      //license
                    licBuf[i-4] = (byte)license[i];
                }else if (i <= 96){   //sn
                    sn = sn + (char)license[i];
                }else {
                    break;
                }
            }
            // The model name sets two global flags by case-insensitive match. A null name matches
            // neither, giving IS_NOT_JL_WIFI true and IS_CHEAP_WIFI false.
            String name = aoaDeviceFirmInfo.getModelName();
            if ("JL-WIFI-CAMERA".equalsIgnoreCase(name)){
                Constant.IS_NOT_JL_WIFI = false;
            }else {
                Constant.IS_NOT_JL_WIFI = true;
            }

            if ("WiFi-Camera-cheap".equalsIgnoreCase(name)){
                Constant.IS_CHEAP_WIFI = true;
            }else {
                Constant.IS_CHEAP_WIFI = false;
            }

            // Only the 85-byte block and the serial go to the license check.
            boolean licCheck = LicenseCheckInstance.getInstance().startLicenseCheck(licBuf, sn);
            LogWD.writeMsg(this, 2, "license验证： = " + licCheck);
            if (licCheck){
                Constant.DEVICE_IS_ONLINE = true;
                goToHomePage();
            }else {
                licenseCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
        }else {
            licenseCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
        }
    }

    /**
     * Both branches set sdk_switch to 0x01. The preference toggles the three LOG_SWITCH masks
     * between 0x00 and 0xFFFFFF, RECODER_LOGCAT_SWITCH between 0 and 1, and UVCCamera.LOG_IS_OPEN.
     * Logging stays off while the preference was never saved.
     */
    private void setLogcatSwitch(){
        boolean recoderSwitch = spUtils.getBoolean(Constant.LOGCAT_SWITCH, false);
        UVCCamera.LOG_IS_OPEN = recoderSwitch;
        if (!recoderSwitch){
            UStorageDeviceModule.getInstance().sdk_switch = 0x01;
            LogManagerWD.LOG_SWITCH = 0x00;
            Constant.RECODER_LOGCAT_SWITCH = 0;
            com.ixvovo.application.logmanage.LogManagerWD.LOG_SWITCH = 0x00;
            com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 0x00;
        }else {
            UStorageDeviceModule.getInstance().sdk_switch = 0x01;
            LogManagerWD.LOG_SWITCH = 0xFFFFFF;
            Constant.RECODER_LOGCAT_SWITCH = 1;
            com.ixvovo.application.logmanage.LogManagerWD.LOG_SWITCH = 0xFFFFFF;
            com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 0xFFFFFF;
            // The toast appears on every start-up that finds logging enabled.
            UtilTools.showToast(this, "当前日志为开启状态");
        }
    }

    /**
     * 读取保存提示窗口状态
     */
    private void setShowWindView(){
        // Copies the saved window-view switch, which defaults to off, into the global
        // FunctionSwitch flag.
        boolean windViewSwitch = spUtils.getBoolean(Constant.WINDOW_VIEW_SWITCH, false);
        FunctionSwitch.SHOW_WINDOE_VIEW = windViewSwitch;
    }

    /**
     * 下面是关于PDF文档的指引项
     */
    private LinearLayout mPdfBg;
    private RelativeLayout mPdfHeader;
    private ImageView mPdfHeaderIcon;
    private TextView mPdfHeaderHint;
    private RelativeLayout mPdfFotter;
    private ImageView mPdfFooterIcon;
    private TextView mPdfFooterHint;
    private ImageView mPdfLogo;
    /**
     * The three guide overlays, each built when the previous step's Next is pressed.
     */
    private GuideView mHeaderGuideView;
    private GuideView mFotterGuideView;
    private GuideView mLogoGuideView;

    private TextView mPdfGuideHeaderHint;
    private ImageView mPdfGuideHeaderIcon;
    private TextView mPdfGuideFooterHint;
    private ImageView mPdfGuideFooterIcon;

    /**
     * Assigned in initView and used for all preference reads and writes on this screen.
     */
    private SpUtils spUtils;

    /**
     * Pictures chosen in the guide. Each stays null until a pick returns, and only a non-null Uri
     * is converted and saved on Next.
     */
    private Uri mHeaderUri;
    private Uri mFooterUri;
    private Uri mLogoUri;

    /**
     * Request codes passed to the picker; onActivityResult uses them to route the returned Uri to
     * the header, footer or logo.
     */
    private static final int PHOTO_REQUEST_HEADER = 0x00;
    private static final int PHOTO_REQUEST_FOOTER = 0x01;
    private static final int PHOTO_REQUEST_LOGO = 0x02;

    private void initPdfGuideView(){
        mPdfHeader = (RelativeLayout) findViewById(R.id.pdf_header);
        // Header and footer reuse one included layout, so the same child ids are looked up inside
        // each container.
        mPdfHeaderIcon = (ImageView) mPdfHeader.findViewById(R.id.pdf_header_or_footer) ;
        mPdfHeaderHint = (TextView) mPdfHeader.findViewById(R.id.pdf_header_or_footer_size);
        mPdfFotter = (RelativeLayout) findViewById(R.id.pdf_footer);
        mPdfFooterIcon = (ImageView) mPdfFotter.findViewById(R.id.pdf_header_or_footer);
        mPdfFooterHint = (TextView) mPdfFotter.findViewById(R.id.pdf_header_or_footer_size);
        mPdfLogo = (ImageView) findViewById(R.id.pdf_logo);

        mPdfHeaderHint.setText(Strings.getString(R.string.PDF_Header_Footer_Size_Hint, InitFrameActivity.this));
        mPdfFooterHint.setText(Strings.getString(R.string.PDF_Header_Footer_Size_Hint, InitFrameActivity.this));
        // The guide is a chain: the header step, then the footer from its Next, then the logo from
        // the footer's Next.
        setGuideHeader();
    }

    /**
     * Inflates the header step's custom view, sets its strings and font, and shows a GuideView
     * aimed at mPdfHeader.
     */
    private void setGuideHeader(){
        View view = View.inflate(this, R.layout.guide_set_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mPdfGuideHeaderHint = (TextView) view.findViewById(R.id.pdf_header_or_footer_size);
        TextView headHint = (TextView) view.findViewById(R.id.pdf_guide_header_hint);
        mPdfGuideHeaderIcon = (ImageView) view.findViewById(R.id.pdf_header_or_footer);
        // button_left is the select button, bound to picking a picture, and button_right is Next.
        // The same holds in the footer and logo guides.
        TextView selectButton = (TextView) view.findViewById(R.id.button_left);
        TextView nextButton = (TextView) view.findViewById(R.id.button_right);
        mPdfGuideHeaderHint.setText(Strings.getString(R.string.PDF_Header_Footer_Size_Hint, InitFrameActivity.this));
        headHint.setText(Strings.getString(R.string.PDF_Header_Hint, InitFrameActivity.this));
        selectButton.setText(Strings.getString(R.string.PDF_File_Select, InitFrameActivity.this));
        nextButton.setText(Strings.getString(R.string.PDF_Guide_Next, InitFrameActivity.this));
        // The font is loaded from assets again in each step.
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/senty.ttf");
        headHint.setTypeface(typeFace);
        selectButton.setTypeface(typeFace);
        nextButton.setTypeface(typeFace);
        mHeaderGuideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(mPdfHeader)
                .setCustomGuideView(view)
                .setClickView(selectButton, nextButton)
                .setDirction(GuideView.Direction.BOTTOM_HIDE)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setBgColor(getResources().getColor(R.color.guide_pdf_bg))
                .setOnClickViewListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.button_left:
                                // Select opens the picker with the header code. The guide stays
                                // open, and onActivityResult previews the picture inside it.
                                acceptPhoto2Album(PHOTO_REQUEST_HEADER);
                                break;
                            case R.id.button_right:
                                // Next moves on even if no picture was picked. The path is saved
                                // only when a Uri exists, and a failed Uri-to-path conversion is
                                // printed and skipped, so the guide still advances.
                                mHeaderGuideView.hide();
                                setGuideFooter();
                                if (mHeaderUri != null){
                                    try {
                                        String headerResourcePath = UtilTools.getPath2Uri(mHeaderUri, InitFrameActivity.this);
                                        spUtils.putString(Constant.PDF_HEADER, headerResourcePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                });
        mHeaderGuideView.show();
    }

    /**
     * Same structure as the header step, for the footer target and PHOTO_REQUEST_FOOTER; its Next
     * leads to the logo step.
     */
    private void setGuideFooter(){
        View view = View.inflate(this, R.layout.guide_set_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mPdfGuideFooterHint = (TextView) view.findViewById(R.id.pdf_header_or_footer_size);
        TextView footHint = (TextView) view.findViewById(R.id.pdf_guide_footer_hint);
        mPdfGuideFooterIcon = (ImageView) view.findViewById(R.id.pdf_header_or_footer);
        TextView selectButton = (TextView) view.findViewById(R.id.button_left);
        TextView nextButton = (TextView) view.findViewById(R.id.button_right);
        mPdfGuideFooterHint.setText(Strings.getString(R.string.PDF_Header_Footer_Size_Hint, InitFrameActivity.this));
        footHint.setText(Strings.getString(R.string.PDF_Footer_Hint, InitFrameActivity.this));
        selectButton.setText(Strings.getString(R.string.PDF_File_Select, InitFrameActivity.this));
        nextButton.setText(Strings.getString(R.string.PDF_Guide_Next, InitFrameActivity.this));
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/senty.ttf");
        footHint.setTypeface(typeFace);
        selectButton.setTypeface(typeFace);
        nextButton.setTypeface(typeFace);
        mFotterGuideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(mPdfFotter)
                .setCustomGuideView(view)
                .setClickView(selectButton, nextButton)
                .setDirction(GuideView.Direction.TOP_HIDE)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setBgColor(getResources().getColor(R.color.guide_pdf_bg))
                .setOnClickViewListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.button_left:
                                acceptPhoto2Album(PHOTO_REQUEST_FOOTER);
                                break;
                            case R.id.button_right:
                                mFotterGuideView.hide();
                                setGuideLogo();
                                if (mFooterUri != null){
                                    try {
                                        String footerResourcePath = UtilTools.getPath2Uri(mFooterUri, InitFrameActivity.this);
                                        spUtils.putString(Constant.PDF_FOOTER, footerResourcePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                });
        mFotterGuideView.show();
    }

    /**
     * Final step, aimed at the logo. Its Next hides the overlay background and clears
     * APP_IS_FIRST_RUN_PDF.
     */
    private void setGuideLogo(){
        View view = View.inflate(this, R.layout.guide_set_logo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        TextView logoHint = (TextView) view.findViewById(R.id.pdf_guide_logo_hint);
        TextView selectButton = (TextView) view.findViewById(R.id.button_left);
        TextView nextButton = (TextView) view.findViewById(R.id.button_right);
        logoHint.setText(Strings.getString(R.string.PDF_Footer_Logo, InitFrameActivity.this));
        selectButton.setText(Strings.getString(R.string.PDF_File_Select, InitFrameActivity.this));
        nextButton.setText(Strings.getString(R.string.PDF_Guide_Next, InitFrameActivity.this));
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/senty.ttf");
        logoHint.setTypeface(typeFace);
        selectButton.setTypeface(typeFace);
        nextButton.setTypeface(typeFace);
        mLogoGuideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(mPdfLogo)
                .setCustomGuideView(view)
                .setClickView(selectButton, nextButton)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.guide_pdf_bg))
                .setOnClickViewListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.button_left:
                                acceptPhoto2Album(PHOTO_REQUEST_LOGO);
                                break;
                            case R.id.button_right:
                                mLogoGuideView.hide();
                                mPdfBg.setVisibility(View.GONE);
                                if (mLogoUri != null){
                                    try {
                                        String logoResourcePath = UtilTools.getPath2Uri(mLogoUri, InitFrameActivity.this);
                                        spUtils.putString(Constant.PDF_LOGO, logoResourcePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The first-run flag is cleared only here, so leaving before this
                                // Next shows the whole guide again on the next launch.
                                spUtils.putBoolean(Constant.APP_IS_FIRST_RUN_PDF, false);
                                break;
                        }
                    }
                });
        mLogoGuideView.show();
    }

    /**
     * ACTION_PICK with an image type lets the user choose a picture, and the request code comes
     * back in onActivityResult.
     */
    private void acceptPhoto2Album(int requestCode){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves the earlier Uri and previews unchanged.
        if (data != null){
            Uri uri = data.getData();
            switch (requestCode){
                case PHOTO_REQUEST_HEADER:
                    mHeaderUri = uri;
                    // Both the guide overlay and the layout underneath get the picture through
                    // Glide, each only once its hint view has been looked up.
                    if (mPdfGuideHeaderHint != null){
                        mPdfGuideHeaderHint.setVisibility(View.GONE);
                        Glide.with(this).load(uri).into(mPdfGuideHeaderIcon);
                    }
                    if (mPdfHeaderHint != null){
                        mPdfHeaderHint.setVisibility(View.GONE);
                        Glide.with(this).load(uri).into(mPdfHeaderIcon);
                    }
                    break;
                case PHOTO_REQUEST_FOOTER:
                    mFooterUri = uri;
                    if (mPdfGuideFooterHint != null){
                        mPdfGuideFooterHint.setVisibility(View.GONE);
                        Glide.with(this).load(uri).into(mPdfGuideFooterIcon);
                    }
                    if (mPdfFooterHint != null){
                        mPdfFooterHint.setVisibility(View.GONE);
                        Glide.with(this).load(uri).into(mPdfFooterIcon);
                    }
                    break;
                case PHOTO_REQUEST_LOGO:
                    mLogoUri = uri;
                    // mPdfLogo is looked up in initPdfGuideView, which runs before any logo pick
                    // can start.
                    Glide.with(this).load(uri).into(mPdfLogo);
                    break;
            }
        }
    }
}
