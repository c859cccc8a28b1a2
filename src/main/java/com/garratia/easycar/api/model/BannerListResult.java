/*
 * Response carrying the list of banners.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class BannerListResult extends CarBaseModel {

	public List<Banner> list;
}
