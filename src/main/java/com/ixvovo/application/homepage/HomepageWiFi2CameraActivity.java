/*
 * Runs the full-screen preview for a Wi-Fi camera, taking photos from the last shown frame and
 * recording video through the wifination native calls. SDK handler singletons, worker threads and
 * two timers all post message codes to mHandler, so every view change happens in its
 * dispatchMessage switch on the main thread. State is shared through fields and static Constant
 * flags: mBitmap holds the newest frame, and a non-null timer marks a running recording.
 * Constant.IS_RECODER_VIDEO and Constant.mIsTuoluoyi decide which controls stay visible. The model
 * string picks extra features: a light slider for "YPC109" and a gyro-corrected preview for
 * "YPC208". A Wi-Fi or device-status broadcast sends the screen offline.
 */
package com.ixvovo.application.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.icu.text.DecimalFormat;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.UStorageDeviceModule;
import com.joyhonest.wifination.wifination;
import com.ixvovo.application.Language.Strings;
import com.ixvovo.application.bean.FileNode;
import com.ixvovo.application.filemanager.handler.InitCameraDataInstance;
import com.ixvovo.application.homepage.adapter.ResolutionChooseAdapter;
import com.ixvovo.application.homepage.dialog.AppExitDialog;
import com.ixvovo.application.homepage.handler.CheapSdkHandler;
import com.ixvovo.application.homepage.handler.LexinSdkHandler;
import com.ixvovo.application.homepage.view.DialScaleCircle;
import com.ixvovo.application.homepage.view.ProgressBarView;
import com.ixvovo.application.homepage.view.ScaleShowView;
import com.ixvovo.application.homepage.view.TransformativeImageView;
import com.ixvovo.application.homepage.view.TransformativeImageView2;
import com.ixvovo.application.homepage.view.UpglideActionRelative;
import com.ixvovo.application.i4seasonUtil.AppPathInfo;
import com.ixvovo.application.i4seasonUtil.AppSrceenInfo;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.FileUtil;
import com.ixvovo.application.i4seasonUtil.SpUtils;
import com.ixvovo.application.i4seasonUtil.UtilTools;
import com.ixvovo.application.i4seasonUtil.VideoUtils;
import com.ixvovo.application.i4seasonUtil.media.OperateLocalMedia;
import com.ixvovo.application.logmanage.LogWD;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.ixvovo.application.pdfmake.thumbnails.ImgUtil;
import com.ypcc.endoskop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * YPC 高清摄像头主页
 */
public class HomepageWiFi2CameraActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DialScaleCircle.OnProgressChangeListener,
		UpglideActionRelative.OnButtonClickListener, ProgressBarView.onProgressChangeLisener,
		LexinSdkHandler.IGetPwmData, LexinSdkHandler.IProgressChange {
	
	/**
	 * Message codes for mHandler's what field. Worker threads, timers and the SDK handlers post
	 * them so that all UI work runs on the main thread. Codes 5 and 7 are device-side shutter
	 * commands, per their comments.
	 */
	public static final int TAKE_PHOTO_BACK = 0;
	public static final int TAKE_VIDEO_START_RECODER = 1; // 开启视频录像
	public static final int TAKE_VIDEO_REFLASH_TIME = 2;
	public static final int TAKE_VIDEO_FINISH_RECODER = 3;
	public static final int SET_RESOLUTION_BACK = 6;
	public static final int DEVICE_TAKE_PHOTO_CLICK = 5; // 连接设备拍照
	public static final int DEVICE_TAKE_VIDEO_CLICK = 7; // 连接设备录像
	private RelativeLayout mGotoSettingRl;
	private RelativeLayout mZhezhao;
	private RelativeLayout mCameraCompare;
	private RelativeLayout mCameraSave;
	private RelativeLayout mTakePhoto;
	private RelativeLayout mTakeVideo;
	private LinearLayout mTakeVideoTimeRl;
	private TextView mTakeVideoTime;
	private View mTakeVideoTimeDot;
	private Animation alphaAnimation;
	private ImageView mCameraResolution;
	private UpglideActionRelative mUpglideActionRelative;
	private DialScaleCircle mDialScaleCircle;
	private LinearLayout mButtonBar;
	private RelativeLayout mCameraResolutionRl;
	private TransformativeImageView mCameraShowView;
	private TransformativeImageView2 mCameraShowView2;
	/**
	 * Recording clock. It is non-null only between reflshUI2Recoder and reflashUI2RecoderEnd, and
	 * takeVideo uses null versus non-null to choose between starting and stopping a recording.
	 */
	private Timer timer;
	private RelativeLayout mCameraLight;
	private ProgressBarView mProgressBarView;

	/**
	 * After getResolutionList runs, this refers to the same list object as mResolutionArray.
	 */
	private ArrayList<AOADeviceCameraResolution> mResolutionList;
	private PopupWindow popupWindow;
	/**
	 * Currently selected capture size. It stays null until the resolution list is first built or
	 * an item is picked, and isSavePhotoSuccful scales saved photos by its wWidth.
	 */
	private AOADeviceCameraResolution mAoaDeviceCameraResolution;
	/**
	 * Newest preview frame. Case 100 sets it on the main thread, and the photo worker thread reads
	 * it, so a photo saves whatever frame was last displayed.
	 */
	private Bitmap mBitmap;
	/**
	 * Start of the 2-second throttle for offline handling on Wi-Fi state broadcasts. onStart and
	 * onResume reset it, so a broadcast arriving within 2 s of the screen returning does not send
	 * it offline.
	 */
	private long mLastTime;
	private SpUtils spUtils;
	private RelativeLayout mCameraTopBar;
	// Touch 事务设置
	private final AtomicInteger mTouchTimeNum = new AtomicInteger(6);
	/**
	 * Filled lazily, once, with four fixed sizes. The list order must match the popup list so that
	 * onItemClick positions map to the right entry.
	 */
	private ArrayList<AOADeviceCameraResolution> mResolutionArray = new ArrayList<AOADeviceCameraResolution>();
	private ScaleShowView mScaleShowView;
	private TextView mSkipView;
	private RelativeLayout mGuideView;
	/**
	 * While true, the first-run guide covers the screen and onClick ignores the resolution,
	 * setting, video, photo and save buttons.
	 */
	private boolean isGuideViewShow = false;
	/**
	 * 快门模式 【true：照相模式，false:录像模式】
	 */
	private boolean TAKE_ACTION_IS_PHOTO = true;
	/**
	 * True from onStart to onStop. It selects which branch of the recording-finished handler runs,
	 * and whether offlineHandler opens the init screen or finishes this activity.
	 */
	private boolean isVisible = true;
	private Timer touchTimer;
	/**
	 * Cleared by the first onStop, so onStart schedules the gyro correction only when the screen
	 * comes back, not on first launch; initData covers the first launch.
	 */
	private boolean isFirst = true;
	private boolean isLand;
	public static final int TUO_LUO_YI_JIAOZHUN = 9;
	private boolean isPreview;
	private boolean isSetResolution =false;
	private boolean isRequest;

	/**
	 * 更新ui
	 */
	private Handler mHandler = new Handler() {
		// Overrides dispatchMessage rather than handleMessage, so every message reaches this
		// switch. The no-argument Handler is bound to the looper of the thread that builds the
		// activity.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case TAKE_PHOTO_BACK: // 拍照返回
					// The photo worker boxes its save result as a Boolean in obj; a null frame
					// arrives here as false.
					boolean isSuccful = (boolean) msg.obj;
					if (isSuccful) {
						UtilTools.showToast(
								HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Success,
										HomepageWiFi2CameraActivity.this));
					} else {
						UtilTools.showToast(HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Failed,
										HomepageWiFi2CameraActivity.this));
					}
					break;
				case TAKE_VIDEO_START_RECODER: // 开启视频录像
					// startSendRecoder always sets arg1 to 0, so the UI switches to its recording
					// state once the start call returns.
					int errcode = msg.arg1;
					if (errcode == 0) {
						reflshUI2Recoder();
					} else {
						UtilTools.showToast(HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Failed,
										HomepageWiFi2CameraActivity.this));
					}
					break;
				case TAKE_VIDEO_REFLASH_TIME: // 定时刷新时间
					// obj holds whole seconds, from ReflashTimerTask or the reset in
					// reflashUI2RecoderEnd. They are converted to milliseconds for formatting, so
					// 75 becomes 75000.
					int mRecoderTime = (int) msg.obj;
					String timeToStr = VideoUtils.timeToStr(mRecoderTime * 1000);
					mTakeVideoTime.setText(timeToStr);
					break;
				case TAKE_VIDEO_FINISH_RECODER: // 结束视频录像
					// After onStop only the toast is shown and the case ends with the inner break.
					// The centre progress dialog that sendFinishRecoder opened is hidden only on
					// the visible path below.
					if (!isVisible) {
						errcode = msg.arg1;
						if (errcode == 0) {
							// Records the finished video, whose path startSendRecoder stored in
							// Constant.RECODER_VIDEO_PATH, as the last saved item.
							spUtils.putString(Constant.LAST_SAVE_PATH,
									Constant.RECODER_VIDEO_PATH);
							UtilTools.showToast(
									HomepageWiFi2CameraActivity.this,
									Strings.getString(R.string.Camera_Tip_Message_Save_Success,
											HomepageWiFi2CameraActivity.this));
						} else {
							UtilTools.showToast(
									HomepageWiFi2CameraActivity.this,
									Strings.getString(R.string.Camera_Tip_Message_Save_Failed,
											HomepageWiFi2CameraActivity.this));
						}
						break;
					}

					MainFrameHandleInstance.getInstance()
							.showCenterProgressDialog(false);

					errcode = msg.arg1;
					if (errcode == 0) {
						spUtils.putString(Constant.LAST_SAVE_PATH,
								Constant.RECODER_VIDEO_PATH);
						UtilTools.showToast(HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Success,
										HomepageWiFi2CameraActivity.this));
					} else {
						UtilTools.showToast(HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Failed,
										HomepageWiFi2CameraActivity.this));
					}
					break;
				case DEVICE_TAKE_PHOTO_CLICK: // 设备拍照命令
					// The device shutter acts as a stop button while recording: it ends the
					// recording and restores the controls instead of taking a photo.
					if (!Constant.IS_RECODER_VIDEO) {
						takePhoto();
					} else {
						sendFinishRecoder();
						reflashUI2RecoderEnd();
					}
					break;
				case DEVICE_TAKE_VIDEO_CLICK: // 设备录像命令
					// Restarts the auto-hide countdown at 6 ticks and shows the bars before
					// takeVideo toggles recording on or off. The resolution row stays hidden for
					// the gyro model.
					mTouchTimeNum.set(6);
					setVideoMode();
					mButtonBar.setVisibility(View.VISIBLE);
					if (Constant.mIsTuoluoyi) {
						mCameraResolutionRl.setVisibility(View.GONE);
					} else {
						mCameraResolutionRl.setVisibility(View.VISIBLE);
					}
					mCameraTopBar.setVisibility(View.VISIBLE);
					takeVideo();
					break;
				case SET_RESOLUTION_BACK: // 设置分辨率
					// obj is a boxed Integer. onItemClick always posts 0, so this path shows the
					// success toast.
					int errCode = (int) msg.obj;
					if (errCode == 0) {
						UtilTools.showToast(
								HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Success,
										HomepageWiFi2CameraActivity.this));
					} else {
						UtilTools.showToast(HomepageWiFi2CameraActivity.this,
								Strings.getString(R.string.Camera_Tip_Message_Save_Failed,
										HomepageWiFi2CameraActivity.this));
					}
					// The popup, the dial reset and the dialog hide undo what changeResolution and
					// onItemClick set up.
					popupWindow.dismiss();
					mDialScaleCircle.setmIsRecover(true);
					mDialScaleCircle.invalidate();
					MainFrameHandleInstance.getInstance()
							.showCenterProgressDialog(false);
					break;
				// Code 100 carries a frame Bitmap. It is kept for takePhoto and drawn on whichever
				// preview view is visible; the gyro view wins when shown.
				case 100:
					// Bitmap to ImageView
					Bitmap bitmap = (Bitmap) msg.obj;
					mBitmap = bitmap;
					LogWD.writeMsg(this, Log.VERBOSE, "显示 bitmap：" + bitmap);

					if (mCameraShowView2.getVisibility() == View.VISIBLE) {
						mCameraShowView2.setImageBitmap(bitmap);
					} else {
						mCameraShowView.setImageBitmap(bitmap);
					}
					break;
				// Code 101 ends the recording through the same path as the stop button, but it
				// does not restore the controls or cancel the timer.
				case 101:
					sendFinishRecoder();
					break;
				// Rotates the gyro view's current matrix by the negative of getmAtan() around the
				// image centre. For example, an angle of 15 turns the image by -15 degrees on top
				// of any earlier rotation.
				case TUO_LUO_YI_JIAOZHUN: // 陀螺仪校准
					if (mCameraShowView2 != null) {
						float atan = LexinSdkHandler.getInstance().getmAtan();
						Matrix matrix = mCameraShowView2.getmMatrix();
						RectF rectF = mCameraShowView2.getmImageRect();
						matrix.postRotate(-atan, rectF.centerX(),
								rectF.centerY());
						mCameraShowView2.setImageMatrix(matrix);
					}
					break;
				// Posted by the compare thread when at least one saved photo exists. It opens the
				// photo preview at index 0 in compare mode.
				case 120:
					Bundle bundle = new Bundle();
					bundle.putInt(Constant.FILENODE_OPEN_POSITION, 0); // 打开图片位置
					bundle.putBoolean(Constant.PHOTO_VIEW_COMPARE, true);
					MainFrameHandleInstance.getInstance().showPhotoPreviewActivity(
							HomepageWiFi2CameraActivity.this, bundle);
					break;
				// Posted by the compare thread when the photo list is empty.
				case 121:
					UtilTools.showToast(HomepageWiFi2CameraActivity.this,
									Strings.getString(R.string.File_Manager_No_Data_Saved,
											HomepageWiFi2CameraActivity.this));
					break;
				// Code 301 calls changeSmallOrBig(true) only while the scale factor is above 1.0,
				// and code 302 calls it with false only while the factor is below 2.0. Each then
				// shows the new factor.
				case 301: // 放大
					if(mCameraShowView!=null){
						if (mCameraShowView.getmScaleFactorValue() > 1.0f) {
							mCameraShowView.changeSmallOrBig(true);
							float scaleFactor = mCameraShowView
									.getmScaleFactorValue();
							showScaleValue(scaleFactor);
						}
					}
					break;
				case 302: //缩小
					if(mCameraShowView!=null){
						if (mCameraShowView.getmScaleFactorValue() < 2.0f) {
							mCameraShowView.changeSmallOrBig(false);
							float scaleFactor = mCameraShowView.getmScaleFactorValue();
							showScaleValue(scaleFactor);
						}
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * On a Wi-Fi state change it rebinds to Wi-Fi and restarts the camera link through the router
	 * address, then runs the throttled offline handling. A device-status broadcast goes offline at
	 * once, and the other actions do nothing.
	 */
	private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, Log.VERBOSE, "WifiChangeReceiver onReceive() action = " + action);

			switch (action) {
				case WifiManager.WIFI_STATE_CHANGED_ACTION:
					try {
						UtilTools.bindWifi(HomepageWiFi2CameraActivity.this);
						String wifiRouteIPAddress = UtilTools.getWifiRouteIPAddress(context);
						// The returned code is only logged; the offline check below runs whatever
						// its value.
						int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiStart(wifiRouteIPAddress, Constant.WIFI_CAMERA_PORT, AppPathInfo.getLogPath(), UStorageDeviceModule.getInstance().sdk_switch);
						LogWD.writeMsg(this, Log.VERBOSE, "errCode = " + errCode);

						// Throttle example: with mLastTime at 10000, a broadcast at 11500 is 1500
						// ms later and is skipped. One at 12500 is 2500 ms later, so it runs
						// offlineHandler and moves mLastTime to 12500.
						if (System.currentTimeMillis() - mLastTime > 2000) {
							mLastTime = System.currentTimeMillis();
							offlineHandler();
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case "DeviceStatusChangeNotifyReflash": { // 设备断开广播
					offlineHandler();
					break;
				}
				case "languageChangeNotify":
					break;
				case "DEVICE_TLIGHT_VALUE":
					break;
			}

		}

	};

	/**
	 * Setup order matters. initView finds the views that initData changes, initCameraData hands
	 * mHandler to the SDK handlers, listeners are wired next, and the receiver is registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ypc_otgcamera_homepage);
		LogWD.writeMsg(this, Log.VERBOSE, "onCreate：");
		// 初始化动画
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.recode_dot);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initView();
		initData();
		initCameraData();
		initListener();
		registerReceiver();
	}

	/**
	 * The guide check reruns on every resume because the skip button can clear the first-run flag,
	 * and resetting mLastTime restarts the broadcast throttle.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setGuideView();
		// 当前前问摄像头页面时候
		mLastTime = System.currentTimeMillis();
	}

	/**
	 * 设置快捷指南的显示
	 */
	private void setGuideView() {
		// The stored flag defaults to true, so the guide shows on each resume until the skip
		// button writes false.
		boolean isAppFirstRun = spUtils.getBoolean(
				Constant.APP_IS_FIRST_RUN, true);
		if (isAppFirstRun) {
			isGuideViewShow = true;
			// Disables the rotation slide bar so that gestures do not reach it under the guide.
			mUpglideActionRelative.setmIsEnable(false);
			mGuideView.setVisibility(View.VISIBLE);
			TextView guideViewResolution = (TextView) mGuideView
					.findViewById(R.id.guide_view_resolution_setting);
			TextView guideViewRotation = (TextView) mGuideView
					.findViewById(R.id.guide_view_rotation);
			TextView guideViewVideo = (TextView) mGuideView
					.findViewById(R.id.guide_view_video);
			TextView guideViewPhoto = (TextView) mGuideView
					.findViewById(R.id.guide_view_photo);
			TextView guideViewSave = (TextView) mGuideView
					.findViewById(R.id.guide_view_save);
			TextView guideViewSetting = (TextView) mGuideView
					.findViewById(R.id.guide_view_setting);
			TextView guideViewCompare = (TextView) mGuideView
					.findViewById(R.id.guide_view_compare);
			TextView guideViewLight = (TextView) mGuideView
					.findViewById(R.id.guide_view_light);
			LinearLayout guideViewLightRl = (LinearLayout) mGuideView
					.findViewById(R.id.guide_view_light_rl);
			TextView guideViewContent = (TextView) mGuideView
					.findViewById(R.id.guide_view_content);

			guideViewResolution.setText(Strings
					.getString(R.string.Guide_View_Resolution, this));
			guideViewRotation.setText(Strings
					.getString(R.string.Guide_View_Rotation, this));
			guideViewVideo.setText(Strings
					.getString(R.string.Camera_Label_Take_RecodeVideo, this));
			guideViewPhoto.setText(Strings
					.getString(R.string.Camera_Label_Take_Photo, this));
			guideViewSave.setText(Strings
					.getString(R.string.Guide_View_Save, this));
			guideViewSetting.setText(Strings
					.getString(R.string.Settings_Label, this));
			guideViewContent.setText(Strings
					.getString(R.string.Guide_View_Content, this));
			guideViewCompare.setText(Strings
					.getString(R.string.Guide_View_Compare, this));
			guideViewLight.setText(Strings
					.getString(R.string.Guide_View_Light, this));
			
			// The light row of the guide appears only for models starting with "YPC109", matching
			// the light button shown in initData.
			if(LexinSdkHandler.getInstance().getmModel().startsWith("YPC109")){
				guideViewLightRl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.IS_USTORAGE_MODE = false;
		isVisible = true;
		mLastTime = System.currentTimeMillis();

		// The initial scale factor is static, so it is set again on each start in case another
		// screen changed it.
		TransformativeImageView2.INIT_SCALE_FACTOR = 1.4f;

		// Below API 27 (O_MR1), a "YPC208" model that is returning to the screen gets the gyro
		// correction again 500 ms after start.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
			if (LexinSdkHandler.getInstance().getmModel().startsWith("YPC208")
					&& !isFirst) {
				mHandler.sendEmptyMessageDelayed(TUO_LUO_YI_JIAOZHUN, 500);
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the screen hidden so that recording-finished messages and offline handling take
		// their background paths.
		isVisible = false;
		isFirst = false;
	}

	/**
	 * The back key opens an exit confirmation dialog that cannot be dismissed by an outside tap,
	 * and the key is consumed. All other keys take the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 手机返回键
				AppExitDialog appExitDialog = new AppExitDialog(
						HomepageWiFi2CameraActivity.this, R.style.wdDialog);
				appExitDialog.setCanceledOnTouchOutside(false);
				appExitDialog.show();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the auto-hide countdown so its task no longer posts to views of a destroyed
		// activity.
		if (touchTimer != null) {
			touchTimer.cancel();
			touchTimer = null;
		}
		// A recording still running keeps its timer until here.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Pairs with the registration in registerReceiver called from onCreate.
		unregisterReceiver(mWifiChangeReceiver);
	}

	/**
	 * 初始化View数据
	 */
	private void initView() {
		// The casts assume the layout declares these view types; a mismatch throws
		// ClassCastException in onCreate.
		mCameraShowView = (TransformativeImageView) findViewById(R.id.homepage_camera_photoview);
		mCameraShowView2 = (TransformativeImageView2) findViewById(R.id.homepage_camera_photoview2);
		TransformativeImageView2.INIT_SCALE_FACTOR = 1.4f;
		// The second preview is the gyro-corrected one; initData shows it only for the "YPC208"
		// model.
		mCameraShowView2.setmIsTuoluoyi(true);
		mZhezhao = (RelativeLayout) findViewById(R.id.homepage_camera_zhezhao);
		mDialScaleCircle = (DialScaleCircle) findViewById(R.id.camera_rotation_scale);
		mUpglideActionRelative = (UpglideActionRelative) findViewById(R.id.camera_rotation_upglide);
		mButtonBar = (LinearLayout) findViewById(R.id.homepage_button_bar);
		mTakeVideo = (RelativeLayout) findViewById(R.id.homepage_video);
		mTakePhoto = (RelativeLayout) findViewById(R.id.homepage_photo);
		mCameraSave = (RelativeLayout) findViewById(R.id.homepage_save);
		mGotoSettingRl = (RelativeLayout) findViewById(R.id.homepage_setting);
		mCameraCompare = (RelativeLayout) findViewById(R.id.homepage_compare);
		mCameraLight = (RelativeLayout) findViewById(R.id.homepage_light);
		mTakeVideoTimeRl = (LinearLayout) findViewById(R.id.camera_take_recode_rl);
		mTakeVideoTime = (TextView) findViewById(R.id.camera_take_recode_time);
		mTakeVideoTimeDot = findViewById(R.id.camera_take_recode_dot);
		mCameraResolution = (ImageView) findViewById(R.id.camera_take_more_resolution);
		mCameraResolutionRl = (RelativeLayout) findViewById(R.id.camera_take_resolution_rl);
		mCameraTopBar = (RelativeLayout) findViewById(R.id.camera_top_bar);
		mScaleShowView = (ScaleShowView) findViewById(R.id.show_scale_view);
		mProgressBarView = (ProgressBarView) findViewById(R.id.show_light_view);
		mGuideView = (RelativeLayout) findViewById(R.id.guide_yipc_view);
		mSkipView = (TextView) findViewById(R.id.guide_view_click);
		mSkipView.setText(Strings.getString(R.string.Guide_View_Skip, this));
	}

	/**
	 * 初始化相关操作
	 */
	private void initData() {
		// spUtils must exist before onResume, because setGuideView reads the first-run flag
		// through it. TAKE_ACTION_IS_PHOTO starts true, so the first branch runs and hides the
		// recording-time row.
		spUtils = new SpUtils(this);
		if (TAKE_ACTION_IS_PHOTO) {
			setPhotoMode();
		} else {
			setVideoMode();
		}

		// 界面01事务定时任务
		touchTimer = new Timer();
		// Ticks every 1000 ms on the Timer's own thread, starting after 1 s. From a count of 6,
		// the bars hide about 6 s after the last reset.
		touchTimer.schedule(new TouchTimerTask(), 1000, 1000);

		// Assumes a non-null model string; startsWith would throw otherwise.
		String model = LexinSdkHandler.getInstance().getmModel();
		if (model.startsWith("YPC109")) {
			mCameraLight.setVisibility(View.VISIBLE);
			mProgressBarView.setDraggingEnabled(true);
			mProgressBarView.setMax(100);
			// Passes this activity, which implements IGetPwmData, so light values come back
			// through OnGetPwmData. The slider range is set to 0 to 100 first.
			LexinSdkHandler.getInstance().acceptLight(this);
		}
		
		// Registers this activity for OnChangeProgress, which rotates the preview opposite to the
		// reported angle.
		LexinSdkHandler.getInstance().setiProgressChange(this);
		
		// The "YPC208" layout swaps in the gyro view and the mask, and hides the normal view, the
		// slide bar and the resolution row. The static flag keeps the resolution row hidden
		// everywhere else too.
		if(model.startsWith("YPC208")){
			mCameraShowView.setVisibility(View.GONE);
			mUpglideActionRelative.setVisibility(View.GONE);
			mCameraShowView2.setVisibility(View.VISIBLE);
			mZhezhao.setVisibility(View.VISIBLE);
			mCameraResolutionRl.setVisibility(View.GONE);
			
			Constant.mIsTuoluoyi = true;
			mHandler.sendEmptyMessageDelayed(TUO_LUO_YI_JIAOZHUN, 500);
		}else{
			Constant.mIsTuoluoyi = false;
		}
	}

	/**
	 * Both SDK handler singletons receive mHandler, so the messages they post land in
	 * dispatchMessage.
	 */
	private void initCameraData() {
		LexinSdkHandler.getInstance().setmHandler(mHandler);
		CheapSdkHandler.getInstance().setmHandler(mHandler);
	}

	/**
	 * 初始化点击事件
	 */
	private void initListener() {
		// One listener instance, this activity, serves every button; onClick tells them apart by
		// view id.
		mGotoSettingRl.setOnClickListener(this);
		mCameraResolution.setOnClickListener(this);
		mCameraResolutionRl.setOnClickListener(this);
		mCameraCompare.setOnClickListener(this);
		mCameraLight.setOnClickListener(this);
		mTakeVideo.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mCameraSave.setOnClickListener(this);
		mSkipView.setOnClickListener(this);
		mDialScaleCircle.setChangeListener(this);
		mUpglideActionRelative.setOnButtonClickListener(this);
		mCameraShowView.setOnClickListener(this);
		mCameraShowView2.setOnClickListener(this);
		mProgressBarView.setOnProgressChangeLisener(this);
	}

	/**
	 * Interface definition for a callback to be invoked when the progress level
	 * is changed.
	 */
	@Override
	public void onProgressChange(String progress) {
		// Any slider move restarts the auto-hide countdown. The light is changed only while the
		// slider is visible, and a non-numeric progress string would make parseInt throw.
		LogWD.writeMsg(this, 16, "progress");
		mTouchTimeNum.set(6);
		if(mProgressBarView.getVisibility()==View.VISIBLE){
			LogWD.writeMsg(this, 16, "设置");
			LexinSdkHandler.getInstance().changLight(Integer.parseInt(progress));
		}
	}

	/**
	 * The callback may arrive off the main thread, so the slider update is posted with
	 * runOnUiThread.
	 */
	@Override
	public void OnGetPwmData(final int pvm) {
		// 刷新ui中的seekbar进度；
		LogWD.writeMsg(this, 16, "OnGetPwmData: " + pvm);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBarView.setProgress(pvm);
			}
		});
	}
	
	/**
	 * Rotates by the negative of the reported change, the opposite sign to the dial callback
	 * below, and targets whichever preview is visible.
	 */
	@Override
	public void OnChangeProgress(final float changeProgress) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mCameraShowView2.getVisibility() == View.VISIBLE) {
					Matrix matrix = mCameraShowView2.getmMatrix();
					RectF rectF = mCameraShowView2.getmImageRect();
					matrix.postRotate(-changeProgress, rectF.centerX(),
							rectF.centerY());
					mCameraShowView2.setImageMatrix(matrix);
				}else{
					Matrix matrix = mCameraShowView.getmMatrix();
					RectF rectF = mCameraShowView.getmImageRect();
					matrix.postRotate(-changeProgress, rectF.centerX(),
							rectF.centerY());
					mCameraShowView.setImageMatrix(matrix);
				}
			}
		});
	}

	/**
	 * 旋转Bar监听
	 */
	@Override
	public void onProgressChange(int progress, int changeProgress) {
		// changeProgress is a delta that postRotate adds to the current matrix. Two callbacks of 5
		// therefore turn the image by 10 degrees in total.
		if (mCameraShowView2.getVisibility() == View.VISIBLE) {
			Matrix matrix = mCameraShowView2.getmMatrix();
			RectF rectF = mCameraShowView2.getmImageRect();
			matrix.postRotate(changeProgress, rectF.centerX(),
					rectF.centerY());
			mCameraShowView2.setImageMatrix(matrix);
		}else{
			Matrix matrix = mCameraShowView.getmMatrix();
			RectF rectF = mCameraShowView.getmImageRect();
			matrix.postRotate(changeProgress, rectF.centerX(),
					rectF.centerY());
			mCameraShowView.setImageMatrix(matrix);
		}
		
		
	}

	/**
	 * 滚动条滚动
	 */
	@Override
	public void scrollChange() {
		// Scrolling the slide bar reveals the dial scale, and onButtonClick hides it again.
		mDialScaleCircle.setVisibility(View.VISIBLE);
	}

	/**
	 * 旋转Bar复位
	 */
	@Override
	public void onButtonClick() {
		// Reset: hides the dial, marks it to recover its rest position, and restores the visible
		// preview's original position and size.
		mDialScaleCircle.setVisibility(View.GONE);
		mDialScaleCircle.setmIsRecover(true);
		mDialScaleCircle.invalidate();
		if (mCameraShowView2.getVisibility() == View.VISIBLE) {
			mCameraShowView2.initImgPositionAndSize();
		}else{
			mCameraShowView.initImgPositionAndSize();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.camera_take_resolution_rl:
			case R.id.camera_take_more_resolution: // 分辨率
				if (!isGuideViewShow) {
					changeResolution();
				}
				break;
			case R.id.homepage_setting: // 设置
				if (!isGuideViewShow) {
					MainFrameHandleInstance.getInstance().showSettingActivity(this);
				}
				break;
			case R.id.homepage_camera_photoview: // 显示区域
			case R.id.homepage_camera_photoview2:
				// Tapping the preview toggles the bars. Showing them restarts the 6-tick
				// countdown, and the resolution row stays hidden for the gyro model.
				int visibility = mButtonBar.getVisibility();
				if (visibility == View.VISIBLE) {
					mButtonBar.setVisibility(View.GONE);
					mCameraResolutionRl.setVisibility(View.GONE);
					mCameraTopBar.setVisibility(View.GONE);
				} else {
					mTouchTimeNum.set(6);
					mButtonBar.setVisibility(View.VISIBLE);
					if (Constant.mIsTuoluoyi) {
						mCameraResolutionRl.setVisibility(View.GONE);
					} else {
						mCameraResolutionRl.setVisibility(View.VISIBLE);
					}
					mCameraTopBar.setVisibility(View.VISIBLE);
				}

				// During recording, the top bar and time row stay visible and the resolution row
				// stays hidden, whatever the toggle did.
				if (Constant.IS_RECODER_VIDEO) {
					mCameraTopBar.setVisibility(View.VISIBLE);
					mCameraResolutionRl.setVisibility(View.GONE);
					mTakeVideoTimeRl.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.homepage_video: // 录像
				if (!isGuideViewShow) {
					setVideoMode();
					takeVideo();
				}
				break;
			case R.id.homepage_photo: // 相机拍照
				if (!isGuideViewShow) {
					setPhotoMode();
					takePhoto();
				}
				break;
			case R.id.homepage_save: // 保存
				if (!isGuideViewShow) {
					MainFrameHandleInstance.getInstance().showFileShowActivity(this);
				}
				break;
			case R.id.homepage_compare: //比较
				// The file scan runs on a worker thread, and the result returns as code 120
				// (photos found) or 121 (none). This button is not blocked by the guide.
				new Thread() {
					public void run() {
						InitCameraDataInstance.getInstance().initCamerData(mHandler);
						LinkedList<FileNode> phototArray = InitCameraDataInstance.getInstance().getFilePhototArray();
						if (phototArray.size() > 0) {
							mHandler.sendEmptyMessage(120);
						} else {
							mHandler.sendEmptyMessage(121);
						}
					};
				}.start();
				
				break;
			case R.id.homepage_light: // 开关灯
				// Toggles the light slider. TouchTimerTask also hides it when the countdown
				// reaches 0.
				int visib = mProgressBarView.getVisibility();
				if(visib==View.VISIBLE){
					mProgressBarView.setVisibility(View.GONE);
				}else{
					mProgressBarView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.guide_view_click: // 点击快捷指南的内容，跳过。
				// Writing false stops setGuideView from showing the guide on later resumes, and
				// re-enables the slide bar.
				isGuideViewShow = false;
				mUpglideActionRelative.setmIsEnable(true);
				mGuideView.setVisibility(View.GONE);
				spUtils.putBoolean(Constant.APP_IS_FIRST_RUN, false);
				break;
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// 拍照音效
		LogWD.writeMsg(this, 16, "take photo");
		// The shutter sound plays at once, while saving runs on a worker thread. A null frame
		// reports failure through TAKE_PHOTO_BACK without touching storage.
		UtilTools.playTakePhotoAudio(HomepageWiFi2CameraActivity.this);
		Thread thread = new Thread() {

			@Override
			public void run() {
				boolean isSuccful = false;
				if (mBitmap != null) {
					isSuccful = isSavePhotoSuccful();
				}
				Message msg = Message.obtain();
				msg.what = TAKE_PHOTO_BACK;
				msg.obj = isSuccful;
				mHandler.sendMessage(msg);
			}

		};
		thread.start();
	}

	/**
	 * 判断是否保存拍照成功
	 * 
	 * @return true：拍照保存成功 false:拍照保存失败
	 */
	private boolean isSavePhotoSuccful() {
		try {
			// The file name comes from the current time in milliseconds, with colons replaced by
			// underscores so that it is a valid file name.
			String timeFromLong = UtilTools.getMsecTimeFromLong(
					System.currentTimeMillis()).replace(":", "_");
			// 判断文件路径是否存在
			File file = new File(AppPathInfo.getSaveCameraDataPath());
			// Creates the save folder on first use; the file is created inside it below.
			if (!file.exists()) {
				UtilTools.createFolderInSdcard(AppPathInfo
						.getSaveCameraDataPath());
			}

			// 保存路径
			String savePath = AppPathInfo.getSaveCameraDataPath()
					+ File.separator + "Image_" + timeFromLong
					+ Constant.SAVE_PHOTO_SUFFIX;
			LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);

			// 创建保存路径
			boolean createFileInfSdcard = UtilTools
					.createFileInfSdcard(savePath);
			LogWD.writeMsg(this, 16, "take photo creat savePath: " + createFileInfSdcard);

			// If the file cannot be created, the write and the media scan are skipped and false is
			// returned.
			if (createFileInfSdcard) {
				Bitmap saveBitmap = mBitmap;
				// The selected width picks the target size: 1280 gives 1280x960, 1920 gives
				// 1920x1440, 1600 gives 1600x1200 and 2048 gives 2048x1536. A null selection or
				// any other width, such as 640, keeps the frame's own size. Every branch rotates
				// the frame before writing.
				if (mAoaDeviceCameraResolution == null) {
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				} else if (mAoaDeviceCameraResolution.wWidth == 1280) {
					saveBitmap = ImgUtil.zoomBitmapNoRecyled(saveBitmap, 1280, 960);
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				} else if (mAoaDeviceCameraResolution.wWidth == 1920) {
					saveBitmap = ImgUtil
							.zoomBitmapNoRecyled(saveBitmap, 1920, 1440);
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				} else if (mAoaDeviceCameraResolution.wWidth == 1600) {
					saveBitmap = ImgUtil
							.zoomBitmapNoRecyled(saveBitmap, 1600, 1200);
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				} else if (mAoaDeviceCameraResolution.wWidth == 2048) {
					saveBitmap = ImgUtil
							.zoomBitmapNoRecyled(saveBitmap, 2048, 1536);
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				} else {
					Bitmap temBitmap = ImgUtil.rotateBitmap(saveBitmap);
					// 保存拍照图片
					createFileInfSdcard = FileUtil.bytesToImageBitmap(temBitmap,
							savePath);
				}

				// 通知系统媒体扫描路径
				OperateLocalMedia.getInstance().updateMediaSqlite(this, savePath);
				// Once the file exists, its path becomes the last saved path that other screens
				// read through SpUtils.
				spUtils.putString(Constant.LAST_SAVE_PATH, savePath);

			}
			LogWD.writeMsg(this, 16, "take photo save: " + createFileInfSdcard);
			// Returns the result of the image write, or of the file creation if that failed.
			return createFileInfSdcard;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 录像
	 */
	private void takeVideo() {
		// A null timer means no recording is running, so one is started. Otherwise the recording
		// is stopped and the controls are restored. offlineHandler relies on this toggle to end an
		// active recording.
		if (timer == null) {
			startSendRecoder();
		} else {
			sendFinishRecoder();
			reflashUI2RecoderEnd();
		}
	}

	/**
	 * 发送录像指令
	 */
	private void startSendRecoder() {
		// The path is stored in the static Constant.RECODER_VIDEO_PATH, because sendFinishRecoder
		// and the finish handler read it later. The error code is fixed at 0 after the native
		// start call.
		Thread takeVideo = new Thread() {

			@Override
			public void run() {
				int errCode;

				String timeFromLong = UtilTools.getMsecTimeFromLong(
						System.currentTimeMillis()).replace(":", "_");

				// 保存路径
				String savePath = AppPathInfo.getSaveCameraDataPath()
						+ File.separator + "Video_" + timeFromLong
						+ Constant.SAVE_VIDEO_SUFFIX;
				Constant.RECODER_VIDEO_PATH = savePath;
				LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
				wifination.naStartRecord(savePath, 3);
				errCode = 0;
				LogWD.writeMsg(this, 16, "jpeg2videoBegin errCode: " + errCode);
				Message msg = Message.obtain();
				msg.arg1 = errCode;
				msg.what = TAKE_VIDEO_START_RECODER;
				mHandler.sendMessage(msg);
			}

		};
		takeVideo.start();
	}

	/**
	 * 发送结束录像指令
	 */
	private void sendFinishRecoder() {
		// The progress dialog is shown on the calling thread before the worker starts, and the
		// TAKE_VIDEO_FINISH_RECODER handler hides it when the screen is visible.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		Thread thread = new Thread() {

			@Override
			public void run() {
				// The flag is cleared before the native stop, so taps and timer ticks stop
				// treating the screen as recording straight away. The file is then handed to the
				// media scanner.
				Constant.IS_RECODER_VIDEO = false;
				wifination.naStopRecord_All();
				OperateLocalMedia.getInstance().updateMediaSqlite(
						HomepageWiFi2CameraActivity.this,
						Constant.RECODER_VIDEO_PATH);
				int errCode = 0;
				LogWD.writeMsg(this, 16, "jpeg2videoEnd errCode: " + errCode);
				Message msg = Message.obtain();
				msg.arg1 = errCode;
				msg.what = TAKE_VIDEO_FINISH_RECODER;
				mHandler.sendMessage(msg);
			}

		};
		thread.start();
	}

	/**
	 * 刷新UI界面为录像的状态及开启定时器刷新时间
	 */
	private void reflshUI2Recoder() {
		// Hides every control except the video button and shows the time row with a blinking dot.
		mGotoSettingRl.setVisibility(View.GONE);
		mCameraResolutionRl.setVisibility(View.GONE);
		mCameraResolution.setVisibility(View.GONE);
		mCameraCompare.setVisibility(View.GONE);
		mCameraSave.setVisibility(View.GONE);
		mTakePhoto.setVisibility(View.GONE);
		mCameraLight.setVisibility(View.GONE);
		if (isLand) {
			mCameraTopBar.setVisibility(View.GONE);
		}
		mTakeVideoTimeRl.setVisibility(View.VISIBLE);
		mTakeVideoTimeDot.setVisibility(View.VISIBLE);
		mTakeVideoTime.setVisibility(View.VISIBLE);
		// A new timer per recording, together with a new ReflashTimerTask, so the clock restarts
		// at 0. Its non-null value is what takeVideo checks.
		timer = new Timer();
		timer.schedule(new ReflashTimerTask(), 1000, 1000);

		mTakeVideoTimeDot.startAnimation(alphaAnimation);
		// Set last, after the UI is in recording state. It is read by onClick, TouchTimerTask, the
		// device shutter and offlineHandler.
		Constant.IS_RECODER_VIDEO = true;
	}

	/**
	 * 刷新UI界面为录像结束的状态并关闭定时器
	 */
	private void reflashUI2RecoderEnd() {
		// Restores the controls hidden by reflshUI2Recoder, keeping the resolution row hidden for
		// the gyro model and the light button only for "YPC109".
		mGotoSettingRl.setVisibility(View.VISIBLE);
		if(Constant.mIsTuoluoyi){
			mCameraResolutionRl.setVisibility(View.GONE);
		}else{
			mCameraResolutionRl.setVisibility(View.VISIBLE);
		}
		mCameraResolution.setVisibility(View.VISIBLE);
		mCameraCompare.setVisibility(View.VISIBLE);
		mCameraSave.setVisibility(View.VISIBLE);
		mTakePhoto.setVisibility(View.VISIBLE);
		
		String model = LexinSdkHandler.getInstance().getmModel();
		if (model.startsWith("YPC109")) {
			mCameraLight.setVisibility(View.VISIBLE);
		}
		if (isLand) {
			mCameraTopBar.setVisibility(View.VISIBLE);
		}
		mTakeVideoTimeDot.setVisibility(View.INVISIBLE);
		mTakeVideoTime.setVisibility(View.INVISIBLE);
		// Clearing the timer lets the next takeVideo call start a fresh recording.
		timer.cancel();
		timer = null;
		// The zero reset is posted rather than set directly, so it is queued after any tick the
		// cancelled timer already posted, and the display ends at 00.
		Message msg = Message.obtain();
		msg.obj = 0;
		msg.what = TAKE_VIDEO_REFLASH_TIME;
		mHandler.sendMessage(msg);

		mTakeVideoTimeDot.clearAnimation();
	}

	/**
	 * 设置快门模式为视频模式 【false：录像模式】
	 */
	private void setVideoMode() {
		// Only the shutter-mode flag and the time row change; recording itself is started by
		// takeVideo.
		TAKE_ACTION_IS_PHOTO = false;
		mTakeVideoTimeRl.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置快门模式为照相模式 【true：照相模式】
	 */
	private void setPhotoMode() {
		// Hides the time row that setVideoMode showed.
		TAKE_ACTION_IS_PHOTO = true;
		mTakeVideoTimeRl.setVisibility(View.GONE);
	}

	/**
	 * 定时刷新时间
	 */
	private class ReflashTimerTask extends TimerTask {
		/**
		 * The counter belongs to one task instance. The first tick, 1 s after start, sends 0, so
		 * at 3 s elapsed the display shows 2 seconds.
		 */
		private int mRecoderTime = 0;

		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.obj = mRecoderTime;
			msg.what = TAKE_VIDEO_REFLASH_TIME;
			mHandler.sendMessage(msg);
			mRecoderTime++;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen entry is taken from mResolutionArray by position, which matches the adapter's
		// list. SET_RESOLUTION_BACK with 0 then hides the dialog and shows the success toast.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		isSetResolution = true;
		mAoaDeviceCameraResolution = mResolutionArray.get(position);

		Message msg = Message.obtain();
		msg.what = SET_RESOLUTION_BACK;
		msg.obj = 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * 底部分辨率点击监听
	 */
	private void changeResolution() {
		// The adapter gets the current width and height so that it can mark the selected entry.
		// getResolutionList has already set mAoaDeviceCameraResolution if it was null.
		View contentView = View.inflate(this,
				R.layout.popupwindow_resolution, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.pop_resolution_lv);

		mResolutionList = getResolutionList();
		if (mResolutionList.size() > 0) {
			AOADeviceCameraConfig aoaDeviceCameraConfig = new AOADeviceCameraConfig();
			aoaDeviceCameraConfig.SetWidth(mAoaDeviceCameraResolution.wWidth);
			aoaDeviceCameraConfig.SetHeight(mAoaDeviceCameraResolution.wHeight);
			ResolutionChooseAdapter resolutionChooseAdapter = new ResolutionChooseAdapter(
					this, aoaDeviceCameraConfig, mResolutionList);
			resolutionChooseAdapter.setmIsChange(false);
			listView.setAdapter(resolutionChooseAdapter);
			listView.setOnItemClickListener(this);

			// The popup is 120 dp wide and drops below the icon, shifted left. At density 3 with a
			// 96 px icon, the x offset is -150 + 48 = -102 px.
			popupWindow = new PopupWindow(contentView,
					AppSrceenInfo.getInstance().dip2px(this, 120.0f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(mCameraResolution,
					- AppSrceenInfo.getInstance().dip2px(this, 50.0f)
							+ mCameraResolution.getMeasuredWidth() / 2, 0);
		}
	}

	/**
	 * 获取可选的分辨率列表
	 * 
	 * @return
	 */
	private ArrayList<AOADeviceCameraResolution> getResolutionList() {
		// Built once, in the order 640x480, 1280x960, 1920x1440 and 1600x1200, so later calls
		// return the same four entries. 640x480 becomes the selection if none exists yet.
		if (mResolutionArray.size() == 0) {
			
			AOADeviceCameraResolution aoaDeviceCameraResolution1 = new AOADeviceCameraResolution();
			aoaDeviceCameraResolution1.SetWidth(640);
			aoaDeviceCameraResolution1.SetHeight(480);
			mResolutionArray.add(aoaDeviceCameraResolution1);
			
			AOADeviceCameraResolution aoaDeviceCameraResolution2 = new AOADeviceCameraResolution();
			aoaDeviceCameraResolution2.SetWidth(1280);
			aoaDeviceCameraResolution2.SetHeight(960);
			mResolutionArray.add(aoaDeviceCameraResolution2);
			
			AOADeviceCameraResolution aoaDeviceCameraResolution3 = new AOADeviceCameraResolution();
			aoaDeviceCameraResolution3.SetWidth(1920);
			aoaDeviceCameraResolution3.SetHeight(1440);
			mResolutionArray.add(aoaDeviceCameraResolution3);
			
			AOADeviceCameraResolution aoaDeviceCameraResolution4 = new AOADeviceCameraResolution();
			aoaDeviceCameraResolution4.SetWidth(1600);
			aoaDeviceCameraResolution4.SetHeight(1200);
			mResolutionArray.add(aoaDeviceCameraResolution4);
			
			if (mAoaDeviceCameraResolution == null ) {
				mAoaDeviceCameraResolution = aoaDeviceCameraResolution1;
			}
		}

		return mResolutionArray;
	}

	/**
	 * 显示当前放大的倍数
	 * 
	 * @param scaleFactor
	 */
	private void showScaleValue(float scaleFactor) {
		try {
			// The "##0.0" pattern keeps one decimal, so 1.46 shows as "x 1.5". If formatting
			// throws, the raw float is shown instead.
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String scaleFactorValue = fnum.format(scaleFactor);
			mScaleShowView.showText("x " + scaleFactorValue);
		} catch (Exception e) {
			e.printStackTrace();
			mScaleShowView.showText("x " + scaleFactor);
		}
	}

	/**
	 * This no-argument overload is what onCreate calls. It blocks the calling thread for 200 ms
	 * before registering the three actions with the framework's registerReceiver.
	 */
	public void registerReceiver() {// 注册广播
		SystemClock.sleep(200);
		IntentFilter wiFiChangeFilter = new IntentFilter();
		wiFiChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wiFiChangeFilter.addAction("DeviceStatusChangeNotifyReflash");
		wiFiChangeFilter.addAction("languageChangeNotify");
		registerReceiver(mWifiChangeReceiver, wiFiChangeFilter);
	}

	/**
	 * 设备断开时
	 */
	private void offlineHandler() {
		// Marks the device as gone in the shared static flags, and stops an active recording
		// through the takeVideo toggle.
		Constant.IS_DEVICE_PULLOUT = true;
		Constant.IS_USTORAGE_MODE = false;
		Constant.DEVICE_IS_ONLINE = false;
		if (Constant.IS_RECODER_VIDEO) {
			takeVideo();
		}
		// A visible screen, when not in high mode, switches to the init screen. Otherwise this
		// activity just finishes.
		if (isVisible && !Constant.IS_OTGCAMERA_HIGH) {
			Constant.IS_INITPAGE_SHOW = true;
			MainFrameHandleInstance.getInstance().showInitActivity(this);
		} else {
			finish();
		}
	}

	/**
	 * 界面操作的定时实现
	 */
	private class TouchTimerTask extends TimerTask {

		@Override
		public void run() {
			// The count stops at 0 and stays there until a touch or device action sets it back to
			// 6, so the hide runs once per countdown.
			// The decrement is one atomic step, so a reset to 6 from the UI thread is not lost.
			if (mTouchTimeNum.get() > 0) {
				if (mTouchTimeNum.decrementAndGet() == 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// This Runnable runs on the main thread. It hides the bars and the
							// light slider when the countdown reaches 0.
							if (mButtonBar != null && mCameraTopBar != null) {
								mButtonBar.setVisibility(View.GONE);
								mCameraResolutionRl.setVisibility(View.GONE);
								mCameraTopBar.setVisibility(View.GONE);
							}

							mProgressBarView.setVisibility(View.GONE);

							// While recording, the top bar and time row stay on screen so the
							// running clock remains visible.
							if (Constant.IS_RECODER_VIDEO) {
								mCameraTopBar.setVisibility(View.VISIBLE);
								mCameraResolutionRl.setVisibility(View.GONE);
								mTakeVideoTimeRl.setVisibility(View.VISIBLE);
							}

						}
					});

				}

			}

		}

	}

}
