/*
 * Builds the app's folder tree under external storage and creates it when the class loads. Each
 * path getter joins a fixed segment onto its parent getter, ending at getBaseDir, which caches the
 * storage root. The nested classes group the leaf folders, and ensureDir makes each one, adding a
 * .nomedia marker where asked.
 */
package com.android.base.utils;

import android.os.Environment;

import java.io.File;

public class DirUtils {
	
	private static String baseDir = null;

	/**
	 * 公司目录
	 */
	public static String getCommpanyDir() {
		return getBaseDir() + File.separator + "garratia";
	}
	
	/**
	 * 产品目录
	 */
	public static String getProductDir() {
		return getCommpanyDir() + File.separator + "ucarknow";
	}

	/**
	 * 根目录，如SD卡，机身存储
	 */
	public static String getBaseDir() {
		// Caches the storage root on first call; an empty value is treated like null and looked up
		// again.
		if (baseDir == null || baseDir.length() == 0) {
			baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		return baseDir;
	}

	static {
		// Runs once on first use of the class, so these folders are made before the first getter
		// returns; parents are listed first, though mkdirs would create them anyway.
		DirUtils.ensureDir(getCommpanyDir(), false);
		DirUtils.ensureDir(getProductDir(), false);
		
		DirUtils.ensureDir(Temp.getTempImageDir(), true);
		DirUtils.ensureDir(Download.getUpgradeDir(), false);
		DirUtils.ensureDir(Download.getStartPageDir(), true);
		
		DirUtils.ensureDir(Cache.getCacheImageDir(), true);
		DirUtils.ensureDir(Report.getReportLogDir(), false);
	}

	/**
	 * 未判断是否存在 确认目录是否存在，若不存在则自动创建 包含 目录，
	 */
	public static boolean ensureDir(String dir, boolean noMedia) {

		File file;
		try {
			file = new File(dir);
			// A plain file sitting at the path is deleted so a folder of that name can be made.
			if (file.exists()) {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			} else {
				file.mkdirs();
			}

			// 获取文件夹时候自动创建.nomedia文件
			if (file.isDirectory() && noMedia) {
				File nomediaFile = new File(file, ".nomedia");
				if (!nomediaFile.exists()) {
					nomediaFile.createNewFile();

				}
			}
			// Reports false when mkdirs could not make the folder, and also when any step throws.
			return file.isDirectory();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private DirUtils() {
	}

	/* 各类相关目录定义 START */
	
	/**
	 * 临时文件 相关目录
	 */
	public static class Temp {
		/**
		 * 临时文件目录
		 */
		public static String getTempDir() {
			return getProductDir() + File.separator + "temp";
		}

		/**
		 * 临时图片目录
		 */
		public static String getTempImageDir() {
			return getTempDir() + File.separator + "image";
		}
		
	}
	
	/**
     * 报告 相关目录
     */
    public static class Report {

        /**
         * 报告 目录
         */
        public static String getReportDir() {
            return getProductDir() + File.separator + ".report";
        }

        /**
         * 报告日志 目录
         */
        public static String getReportLogDir() {
            return getReportDir() + File.separator + "log";
        }
    }

	/**
	 * 下载文件 相关目录
	 */
	public static class Download {

		/**
		 * 下载目录
		 */
		public static String getDownloadDir() {
			return getProductDir() + File.separator + "download";
		}

		/**
		 * 更新文件目录
		 */
		public static String getUpgradeDir() {
			return getDownloadDir() + File.separator + "upgrade";
		}

		/**
		 * 启动页文件目录
		 */
		public static String getStartPageDir() {
			return getDownloadDir() + File.separator + "startpage";
		}
		
	}

	/**
	 * 缓存 目录
	 */
	public static class Cache {
		/**
		 * 缓存目录
		 */
		public static String getCacheDir() {
			return getProductDir() + File.separator + "cache";
		}

		/**
		 * 缓存图片目录
		 */
		public static String getCacheImageDir() {
			return getCacheDir() + File.separator + "image";
		}


	}

	/* 各类相关目录定义 END */

}
