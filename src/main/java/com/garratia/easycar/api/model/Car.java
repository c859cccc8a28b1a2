/*
 * A vehicle identified by id and plate, with creation and update dates kept as strings.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Car implements Serializable {

	private static final long serialVersionUID = -2821297200241557404L;
    
	public String id;           // id
	public String plate;        // 车牌		
	public String createDate;
	public String updateDate;
}
