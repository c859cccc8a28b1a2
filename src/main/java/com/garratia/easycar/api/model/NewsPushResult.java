/*
 * Response carrying a single pushed news item.
 */
package com.garratia.easycar.api.model;

/**
 * 推送资讯
 * 
 * 
 */
public class NewsPushResult extends CarBaseModel {

	public News details;

}
