/*
 * Response carrying the registration check in details.
 */
package com.garratia.easycar.api.model;

/**	用户注册判断
 * 
 *
 */
public class IsRegistedResult extends CarBaseModel {
	IsRegistedInfo details; 
}
