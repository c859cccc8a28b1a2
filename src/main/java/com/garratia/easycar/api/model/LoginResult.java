package com.garratia.easycar.api.model;

/**
 * Class name: LoginResult
 * Description :	用于接收返回参数
 * 
 */
public class LoginResult extends CarBaseModel {

}
