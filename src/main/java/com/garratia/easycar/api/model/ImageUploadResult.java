/*
 * Response whose details hold an id after an image upload.
 */
package com.garratia.easycar.api.model;

public class ImageUploadResult extends CarBaseModel {

	public class Detail {
		public String id; 
	}

	public Detail details;
}
