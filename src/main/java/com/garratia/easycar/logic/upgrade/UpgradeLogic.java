/*
 * Runs the app upgrade flow: it checks the server config through UpgradeCfgMgr, decides whether to
 * offer a version, downloads the package through UpgradePkgMgr, and installs it. Results reach the
 * UI as Messages from sendMsg, and an automatic offer also stores the version in a synchronized
 * cache that getTempCacheVersion empties on read. The constructor has to run first, because it
 * initialises both managers and the NotificationManager that the notify helpers use. Front
 * downloads report progress by message and install at once. Behind downloads report through a
 * single notification, then install only when the app is in the foreground, or else leave a
 * notification that opens the installer.
 */
package com.garratia.easycar.logic.upgrade;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;
import com.garratia.easycar.logic.upgrade.mgr.UpgradeCfgMgr;
import com.garratia.easycar.logic.upgrade.mgr.UpgradePkgMgr;
import com.garratia.easycar.logic.upgrade.model.UpgradeInfos;
import com.garratia.easycar.logic.upgrade.model.UpgradeUserOpr;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.garratia.ucarknow.R;

import java.io.File;
import java.util.List;

public class UpgradeLogic extends CarBaseLogic implements IUpgradeLogic {

	/**
	 * Because this is a compile-time true, every notifyPreCheck call returns true and the
	 * behind-download callbacks always notify.
	 */
	private static final boolean NOTIFY_BEHIND_UPGRADE = true; // 是否显示后台通知
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day: the wait after ASK_NEXT_TIME before the same
	 * version is offered again.
	 */
	private static final long TIME_NO_ASK = 24 * 60 * 60 * 1000L; // 不再询问，间隔多少时间
	/**
	 * While this is true, checkUpgradeFromRun does nothing at all.
	 */
	private boolean mPopUpgradeWindow = false; // 当前是否在弹出下载窗
	private UpgradeVersion mUpgradeVersion; // 暂时缓存

	public UpgradeLogic(Context context) {
		// mContext must be assigned before the managers and notifyInit use it.
		mContext = context;
		UpgradeCfgMgr.getInstance().init(mContext);
		UpgradePkgMgr.getInstance().init(mContext);
		notifyInit();
	}

	@Override
	public void cancel() {
		// Stops both a pending config request and any package download, then removes the download
		// notification.
		UpgradeCfgMgr.getInstance().cancelRequest();
		UpgradePkgMgr.getInstance().cancelDownload();
		notifyCancel();
	}

	@Override
	public void checkUpgradeFromRun() {
		// Run checks are skipped entirely while the upgrade window is marked as shown, or while a
		// package download is running or pending.
		if (preCheckStatus()) {
			// A result passes through the checks in order: result code, then isNewVersion, then
			// the force flag, then the stored user answer.
			UpgradeCfgMgr.getInstance().checkUpgradeCfg(
					new UpgradeCfgMgr.IUpgradeCfgListener() {

						@Override
						public void onResult(int code, UpgradeVersion version) {
							// Only HAS_NEW_VERSION is acted on here; NO_NEW_VERSION and error
							// codes end the run check silently.
							if (code == UpgradeCfgMgr.ResultCode.NO_NEW_VERSION) {
								// 没检测到，忽略
							} else if (code == UpgradeCfgMgr.ResultCode.HAS_NEW_VERSION) {
								// OK，检测
								if (UpgradeVersion.isNewVersion(mContext,
										version)) {
									// A forced version is offered whatever answer the user gave
									// before.
									if (UpgradeVersion.isForceVersion(version)) {
										popUpgradeWindow(version);
									} else {
										// UpgradeInfos holds the last stored user answer. If it,
										// its version or its answer is null, the version is
										// offered as if never asked.
										UpgradeInfos upgradeInfos = UpgradeInfos
												.read(mContext);
										if (upgradeInfos != null
												&& upgradeInfos.version != null
												&& upgradeInfos.userOpr != null) {
											// A stored answer only counts for the same version
											// code. A different code is offered at once.
											if (upgradeInfos.version
													.equalsByVersionCode(version)) {
												// ASK_NEXT_VERSION never re-offers this version.
												// ASK_NEXT_TIME waits TIME_NO_ASK, ASK_FRONT_DOWN
												// and ASK_BEHIND_DOWN re-offer at once, and any
												// other value offers nothing.
												if (upgradeInfos.userOpr.askType == UpgradeUserOpr.ASK_NEXT_VERSION) {
													// 忽略次版本更新
												} else if (upgradeInfos.userOpr.askType == UpgradeUserOpr.ASK_NEXT_TIME) {
													long nCur = System
															.currentTimeMillis();
													// Example: answered at time t, a check at t +
													// 86,399,999 ms offers nothing, while a check at t +
													// 86,400,000 ms pops the window.
													if ((nCur - upgradeInfos.userOpr.time) >= TIME_NO_ASK) {
														popUpgradeWindow(version);
													}
												} else if (upgradeInfos.userOpr.askType == UpgradeUserOpr.ASK_BEHIND_DOWN) {
													// Both download answers re-offer the version at
													// once, with no waiting period.
													popUpgradeWindow(version);
												} else if (upgradeInfos.userOpr.askType == UpgradeUserOpr.ASK_FRONT_DOWN) {
													popUpgradeWindow(version);
												}
											} else {
												// 更新次版本
												popUpgradeWindow(version);
											}
										} else {
											// 从来没更新过
											popUpgradeWindow(version);
										}
									}
								}
							}
						}
					});
		}
	}

	@Override
	public void checkUpgradeFromSetting() {
		UpgradeCfgMgr.getInstance().checkUpgradeCfg(new UpgradeCfgMgr.IUpgradeCfgListener() {

			@Override
			public void onResult(int code, UpgradeVersion version) {
				// Setting checks skip preCheckStatus and the stored answers. Each result sends
				// exactly one of the three manual messages.
				if (code == UpgradeCfgMgr.ResultCode.NO_NEW_VERSION) {
					// 没检测到
					sendMsg(LogicMsg.UpgradeMessage.UPGRADE_CFG_NO_NEW_VERSION_MANUAL, 0, 0, null);
				} else if (code == UpgradeCfgMgr.ResultCode.HAS_NEW_VERSION) {
					// OK，检测
					if (UpgradeVersion.isNewVersion(mContext, version)) {
						// A HAS_NEW_VERSION result is still reported as no new version when
						// isNewVersion returns false for this context.
						sendMsg(LogicMsg.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_MANUAL, 0, 0,
								version);
					} else {
						sendMsg(LogicMsg.UpgradeMessage.UPGRADE_CFG_NO_NEW_VERSION_MANUAL, 0, 0, null);
					}
				} else {
					// 检测错误
					sendMsg(LogicMsg.UpgradeMessage.UPGRADE_CFG_FAIL_MANUAL, 0,
							getCfgErrorDesription(code), null);
				}
			}
		});
	}

	/**
	 * 通知
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	protected void sendMsg(int what, int arg1, int arg2, Object obj) {

		// arg1 and arg2 carry progress counts, or an error code and a string resource id, and obj
		// carries the version, path or throwable. sendMessage is inherited.
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		sendMessage(msg);
	}

	@Override
	public void cancelCheckUpgrade() {
		UpgradeCfgMgr.getInstance().cancelRequest();
	}

	@Override
	public void askNextVersion(UpgradeVersion upgradeVersion) {
		UpgradeCfgMgr.getInstance().askNextVersion(upgradeVersion);
	}

	@Override
	public void askNextTime(UpgradeVersion upgradeVersion) {
		UpgradeCfgMgr.getInstance().askNextTime(upgradeVersion);
	}

	@Override
	public void askNowFront(final UpgradeVersion upgradeVersion) {
		// Records the upgrade answer with false, where askNowBehind passes NOTIFY_BEHIND_UPGRADE.
		UpgradeCfgMgr.getInstance().askToUpgrade(upgradeVersion, false);
		// The package size is passed as a String, alongside the download URL and the md5.
		UpgradePkgMgr.PkgObj upgradePkgObj = new UpgradePkgMgr.PkgObj(upgradeVersion.url,
				String.valueOf(upgradeVersion.size), upgradeVersion.md5);
		// Progress and results come back through this listener, and onStart is ignored on the
		// front path.
		UpgradePkgMgr.getInstance().startDownload(upgradePkgObj,
				new UpgradePkgMgr.IUpgradePkgListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onProcess(long loaded, long totalSize) {
						// Loaded and total bytes go out as arg1 and arg2 after a cast to int.
						sendMsg(LogicMsg.UpgradeMessage.UPGRADE_PKG_PROCESS,
								(int) loaded, (int) totalSize, null);
					}

					@Override
					public void onResult(String path, boolean notDown) {
						// clearUpgradeInfo is called on success and on error alike, before the
						// message goes out.
						UpgradeCfgMgr.getInstance().clearUpgradeInfo();
						sendMsg(LogicMsg.UpgradeMessage.UPGRADE_PKG_SUCCESS, 0, 0, path);
						// Installs right after the success message, with no foreground check.
						installApk(mContext, path);
					}

					@Override
					public void onError(int errCode, Throwable throwable) {
						UpgradeCfgMgr.getInstance().clearUpgradeInfo();
						// arg1 carries the raw error code and arg2 the string resource id from
						// getPkgErrorDescription.
						sendMsg(LogicMsg.UpgradeMessage.UPGRADE_PKG_FAIL, errCode,
								getPkgErrorDescription(errCode), throwable);
					}
				});
	}

	@Override
	public void askNowBehind(final UpgradeVersion upgradeVersion) {
		UpgradeCfgMgr.getInstance().askToUpgrade(upgradeVersion,
				NOTIFY_BEHIND_UPGRADE);
		UpgradePkgMgr.PkgObj upgradePkgObj = new UpgradePkgMgr.PkgObj(upgradeVersion.url,
				String.valueOf(upgradeVersion.size), upgradeVersion.md5);
		UpgradePkgMgr.getInstance().startDownload(upgradePkgObj,
				new UpgradePkgMgr.IUpgradePkgListener() {

					@Override
					public void onStart() {
						if (NOTIFY_BEHIND_UPGRADE) {
							notifyStart(upgradeVersion.name);
						}
					}

					@Override
					public void onProcess(long loaded, long totalSize) {
						if (NOTIFY_BEHIND_UPGRADE) {
							notifyProgress(loaded, totalSize);
						}
					}

					@Override
					public void onResult(String path, boolean notDown) {
						UpgradeCfgMgr.getInstance().clearUpgradeInfo();
						if (NOTIFY_BEHIND_UPGRADE) {
							// With NOTIFY_BEHIND_UPGRADE true this check passes, so the foreground
							// test chooses between installing now and leaving a notification to
							// tap.
							if (notifyPreCheck()) {
								// isForeground returns false on any error, which leads to the
								// completion notification instead of an immediate install.
								if (isForeground(mContext)) {
									notifyCancel();
									installApk(mContext, path);
								} else {
									// The completion notification carries an installer intent, so
									// installing waits until the user taps it.
									notifyComplete(path);
								}
							} else {
								notifyCancel();
								installApk(mContext, path);
							}
						}
					}

					@Override
					public void onError(int errCode, Throwable throwable) {
						UpgradeCfgMgr.getInstance().clearUpgradeInfo();
						// Also cancels the package download, which the front path's error handler
						// does not do.
						UpgradePkgMgr.getInstance().cancelDownload();
						if (NOTIFY_BEHIND_UPGRADE) {
							notifyFail();
						}
					}
				});
	}

	// 停止下载
	@Override
	public void cancelDownload() {
		// Clears the stored answer before stopping the download.
		UpgradeCfgMgr.getInstance().clearUpgradeInfo();
		UpgradePkgMgr.getInstance().cancelDownload();
	}

	// 继续下载
	@Override
	public void resumeDownload() {
		// Resumes through UpgradePkgMgr only, and does not restore the answer that cancelDownload
		// cleared.
		UpgradePkgMgr.getInstance().resumeDownload();
	}

	@Override
	public void setPopUpgradeWindow(boolean pop) {
		// The only writer of mPopUpgradeWindow, which preCheckStatus reads.
		mPopUpgradeWindow = pop;
	}

	/**
	 * 弹出升级窗口
	 * 
	 * @param version
	 */
	private void popUpgradeWindow(UpgradeVersion version) {
		// Caches the version before sending the message, so whoever handles the AUTO message can
		// fetch it with getTempCacheVersion.
		setTempCacheVersion(version);

		sendMsg(LogicMsg.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_AUTO, 0, 0, version);
		// Removes any download notification still shown, such as a complete or fail one from an
		// earlier behind download.
		notifyCancel(); // 移除通知
	}

	/**
	 * 预判断当前状态
	 * 
	 * @return
	 */
	private boolean preCheckStatus() {
		// True only when the window flag is false and the package manager is neither downloading
		// nor pending.
		return (!mPopUpgradeWindow && !UpgradePkgMgr.getInstance().isDownloading() && !UpgradePkgMgr
				.getInstance().isPending());
	}

	/**
	 * 获取Cfg错误描述
	 * 
	 * @param errCode
	 * @return
	 */
	private int getCfgErrorDesription(int errCode) {
		// Returns -1 for every code, so UPGRADE_CFG_FAIL_MANUAL always carries -1 in arg2.
		return -1;
	}

	/**
	 * 获取Pkg错误描述
	 * 
	 * @param errCode
	 * @return
	 */
	private int getPkgErrorDescription(int errCode) {
		// ERROR_FILE_DELETED and ERROR_FILE_SIZE_INVALID share one message; unlisted codes fall
		// back to the default string.
		if (errCode == UpgradePkgMgr.ErrorCode.ERROR_SDCARD) {
			return R.string.upgrade_pkg_error_sdcard;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_HTTP) {
			return R.string.upgrade_pkg_error_http;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_NET) {
			return R.string.upgrade_pkg_error_net;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_CANCELED) {
			return R.string.upgrade_pkg_error_canceled;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_FILE_MD5_DISMATCH) {
			return R.string.upgrade_pkg_error_file_md5_dismatch;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_FILE_SIZE_DISMATCH) {
			return R.string.upgrade_pkg_error_file_size_dismatch;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_FILE_DELETED
				|| errCode == UpgradePkgMgr.ErrorCode.ERROR_FILE_SIZE_INVALID) {
			return R.string.upgrade_pkg_error_file_deleted;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_SDCARD_SPACE) {
			return R.string.upgrade_pkg_error_sdcard_space;
		} else if (errCode == UpgradePkgMgr.ErrorCode.ERROR_OTHER) {
			return R.string.upgrade_pkg_error_other;
		} else {
			return R.string.upgrade_pkg_error_default;
		}
	}

	/**
	 * 安装文件
	 * 
	 * @param context
	 * @param path
	 */
	private void installApk(Context context, String path) {

		// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
		// not an Activity.
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**************************************************************************/
	/************************* 后台Notify实现 ********************************/
	/**************************************************************************/

	private NotificationManager updateNotificationManager;

	/**
	 * Every notification uses id 1000, so start, progress, complete and fail replace one another,
	 * and notifyCancel removes whichever one is shown.
	 */
	private int notifyID() {
		return 1000;
	}

	private boolean notifyPreCheck() {
		if (NOTIFY_BEHIND_UPGRADE) {
			return true;
		}
		return false;
	}

	/**
	 * If this throws, updateNotificationManager stays null, and each later notify call throws
	 * inside its own catch and shows nothing.
	 */
	private void notifyInit() {
		if (notifyPreCheck()) {
			try {
				updateNotificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			} catch (Exception e) {
			}
		}
	}

	private void notifyStart(String value) {
		if (notifyPreCheck()) {
			try {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(
						mContext);
				// setProgress(100, 0, false) shows a bar at 0 of 100, which notifyProgress then
				// advances under the same id.
				notification
						.setSmallIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night)
						.setTicker(
								mContext.getString(R.string.upgrade_pkg_notify_start))
						.setContentTitle(
								mContext.getString(R.string.upgrade_pkg_notify_title))
						.setContentText(
								mContext.getString(R.string.upgrade_pkg_notify_start))
						.setProgress(100, 0, false);

				notification.setOngoing(true); // 不允许Cancel掉
				setNullIntentForNotification(notification);

				updateNotificationManager.notify(notifyID(),
						notification.build()); // id，值随意指定
			} catch (Exception e) {
			}
		}
	}

	private void notifyProgress(long loaded, long totalSize) {
		if (notifyPreCheck()) {
			try {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(
						mContext);
				// Example: 3,000,000 of 12,000,000 bytes gives 100 * 3,000,000 / 12,000,000 = 25.
				// Multiplying by 100L before dividing keeps the result from truncating to 0. A
				// totalSize of 0 throws ArithmeticException, which the catch swallows, so that
				// update is skipped.
				int progress = (int) (100L * loaded / totalSize);
				notification
						.setSmallIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night)
						.setTicker(
								mContext.getString(R.string.upgrade_pkg_notify_progress))
						.setContentTitle(
								mContext.getString(R.string.upgrade_pkg_notify_title))
						.setContentText(
								mContext.getString(R.string.upgrade_pkg_notify_progress)
										+ " " + progress + "%")
						.setProgress(100, progress, false);

				notification.setOngoing(true); // 不允许Cancel掉
				setNullIntentForNotification(notification);

				updateNotificationManager.notify(notifyID(),
						notification.build()); // id，值随意指定
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 感觉槽了，不需要用到这个状态
	 */
	private void notifyPause() {
		if (notifyPreCheck()) {
			try {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(
						mContext);
				notification
						.setSmallIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night)
						.setTicker(
								mContext.getString(R.string.upgrade_pkg_notify_pause))
						.setContentTitle(
								mContext.getString(R.string.upgrade_pkg_notify_title))
						.setContentText(
								mContext.getString(R.string.upgrade_pkg_notify_pause));

				notification.setAutoCancel(true); // 允许Cancel掉
				setNullIntentForNotification(notification);

				updateNotificationManager.notify(notifyID(),
						notification.build()); // id，值随意指定
			} catch (Exception e) {
			}
		}
	}

	private void notifyComplete(String path) {
		if (notifyPreCheck()) {
			try {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(
						mContext);
				notification
						.setSmallIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night)
						.setTicker(
								mContext.getString(R.string.upgrade_pkg_notify_complete))
						.setContentTitle(
								mContext.getString(R.string.upgrade_pkg_notify_title))
						.setContentText(
								mContext.getString(R.string.upgrade_pkg_notify_complete));

				// Unlike the start and progress notifications, this one can be dismissed and goes
				// away when tapped.
				notification.setAutoCancel(true); // 允许Cancel掉
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// 执行的数据类型
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				// Tapping opens the package installer on the downloaded file, with the same intent
				// that installApk builds.
				PendingIntent mIntent = PendingIntent.getActivity(mContext, 0,
						intent, 0);
				// 设置通知的点击事件
				notification.setContentIntent(mIntent);

				updateNotificationManager.notify(notifyID(),
						notification.build()); // id，值随意指定
			} catch (Exception e) {
			}
		}
	}

	private void notifyFail() {
		if (notifyPreCheck()) {
			try {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(
						mContext);
				notification
						.setSmallIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night)
						.setTicker(
								mContext.getString(R.string.upgrade_pkg_notify_fail))
						.setContentTitle(
								mContext.getString(R.string.upgrade_pkg_notify_title))
						.setContentText(
								mContext.getString(R.string.upgrade_pkg_notify_fail));

				notification.setAutoCancel(true); // 允许Cancel掉
				setNullIntentForNotification(notification);

				updateNotificationManager.notify(notifyID(),
						notification.build()); // id，值随意指定
			} catch (Exception e) {
			}
		}
	}

	private void notifyCancel() {
		if (notifyPreCheck()) {
			try {
				updateNotificationManager.cancel(notifyID());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 什么不做的Intent
	 * 
	 * @param notification
	 */
	private void setNullIntentForNotification(
			NotificationCompat.Builder notification) {
		// An empty Intent gives the start, progress and fail notifications a content intent with
		// no target.
		Intent intent = new Intent();
		PendingIntent mIntent = PendingIntent.getActivity(mContext, 0, intent,
				0);
		// 设置通知的点击事件
		notification.setContentIntent(mIntent);
	}

	@Override
	public synchronized UpgradeVersion getTempCacheVersion() {
		UpgradeVersion upgradeVersion = null;
		if (mUpgradeVersion != null) {
			// Returns the decode of the encoded cache rather than the field itself, then clears
			// the field, so a second call returns null until setTempCacheVersion runs again.
			upgradeVersion = UpgradeVersion.decode(UpgradeVersion
					.encode(mUpgradeVersion));
			mUpgradeVersion = null;
		}
		return upgradeVersion;
	}

	@Override
	public synchronized void setTempCacheVersion(UpgradeVersion upgradeVersion) {
		// Overwrites any cached version that has not been read yet.
		this.mUpgradeVersion = upgradeVersion;
	}

	// 判断当前是否有Activity，在前台
	private static boolean isForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is examined. An empty list or a null activity throws, and the
			// method returns false.
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
			ComponentName cn = rti.get(0).topActivity;
			String currentPackageName = cn.getPackageName();
			if (!StringUtil.isNullOrEmpty(currentPackageName)
					&& currentPackageName
							.equals(context.getPackageName())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
