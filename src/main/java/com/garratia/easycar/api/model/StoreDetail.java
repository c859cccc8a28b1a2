package com.garratia.easycar.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serves both as a list entry and as a detail record; per its field note, photos are not needed
 * for a detail record.
 */
public class StoreDetail implements Serializable {

	private static final long serialVersionUID = 3950028753354616828L;

	public String id;// 详情id 后续用来做详情接口的参数

	public String groupId;// 某个详情的分组id

	public String name; // 名称 详情标题

	public String telphone; // 联系电话

	public String description; // 商家信息 标签

	public String htmlDescription; // 图文详情

	public String thumb; // 首张缩略图

	public int storeCount; // 商家总数量

	public Address address; // 详细地址信息

	public List<Sale> services; // 套餐信息

	public List<Photo> photos;// 宣传图片 如果是详情信息 则不需要用此字段

	public boolean ticketFlag;
}
