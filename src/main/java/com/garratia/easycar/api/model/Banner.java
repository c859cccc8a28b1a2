/*
 * One promotional banner: title and text, image and link addresses, a sequence number for
 * ordering, and an active flag.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = -9023971018836283565L;

	public int id; // id

	public String title; // 标题

	public String comment; // 内容

	public int sequence; // 顺序

	public String imageUrl; // 图片地址

	public String linkUrl; // 连接地址

	public boolean active; // 是否有效
	
}
