/*
 * Response carrying a list of news items.
 */
package com.garratia.easycar.api.model;

import java.util.List;

/**
 * 最新资讯列表
 * 
 * 
 */
public class NewsListResult extends CarBaseModel {

	public List<News> list;

}
