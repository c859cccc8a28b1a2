package com.garratia.easycar.api.model;

/**
 * Class name: ParkInInfoResult Description :兼容跟路侧Info的返回
 */
public class ParkInInfoResult extends CarBaseModel {

}
