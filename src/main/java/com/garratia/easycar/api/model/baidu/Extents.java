/*
 * Holds the source name plus the detail and rich-info blocks of a point.
 */
package com.garratia.easycar.api.model.baidu;

import java.io.Serializable;

public class Extents implements Serializable {

	public String src_name;
	public DetailInfo detail_info;
	public RichInfo rich_info;

}
