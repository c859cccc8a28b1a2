/*
 * One news item with id, title, body, creation date, and link and image addresses.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class News implements Serializable {

	private static final long serialVersionUID = -6858618846867353544L;

	public String id;// 资讯id
	public String title;// 标题
	public String body;// 正文
	public String createDate;// 创建时间
	public String linkUrl;// 链接地址
	public String imageUrl;// 图片地址

}
