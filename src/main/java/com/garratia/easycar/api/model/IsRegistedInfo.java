package com.garratia.easycar.api.model;

/**
 * Package-private field, so only code in this package reads the flag directly.
 */
public class IsRegistedInfo {
	//1：已注册    2：未注册
	String isRegisted;
}
