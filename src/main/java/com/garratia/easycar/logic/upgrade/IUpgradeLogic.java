/*
 * Checks for app upgrades, records the user's answer to an offered version, and downloads the
 * package in the front or behind. It also passes an offered version to the UI through a temporary
 * cache.
 */
package com.garratia.easycar.logic.upgrade;

import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;

public interface IUpgradeLogic {

	void cancel();

	/**
	 * 从“运行中的检测”，必须带有一些升级规则
	 */
	void checkUpgradeFromRun();

	/**
	 * 从“设置中的检测”，不必做升级的条件预判断
	 */
	void checkUpgradeFromSetting();

	// 取消检测
	void cancelCheckUpgrade();

	// 不再询问此版本
	void askNextVersion(UpgradeVersion upgradeVersion);

	// 隔天再询问
	void askNextTime(UpgradeVersion upgradeVersion);

	// 立即升级，在前台提示下载
	void askNowFront(UpgradeVersion upgradeVersion);

	// 立即升级，在后台提示下载
	void askNowBehind(UpgradeVersion upgradeVersion);

	// 停止下载
	void cancelDownload();

	// 继续下载
	void resumeDownload();

	void setPopUpgradeWindow(boolean pop);

	UpgradeVersion getTempCacheVersion();

	void setTempCacheVersion(UpgradeVersion upgradeVersion);
}
