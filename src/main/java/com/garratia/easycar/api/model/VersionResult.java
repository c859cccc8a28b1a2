package com.garratia.easycar.api.model;

public class VersionResult extends CarBaseModel {

	public class Update {
		public String id; // 版本id

		public String name; // 名称

		public String version; // 版本号

		/**
		 * A long, so sizes beyond the int range still fit.
		 */
		public long size; // 长度 byte

		public String description; // 描述

		public String hash; // 校验值

		public boolean forceUpdate; // 是否强制更新

		public String url; // 下载地址
	}

	public Update details;
}
