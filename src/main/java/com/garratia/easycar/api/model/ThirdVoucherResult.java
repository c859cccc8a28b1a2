/*
 * Result of the consume-voucher request; the payload sits in data.
 */
package com.garratia.easycar.api.model;

public class ThirdVoucherResult extends CarBaseModel {
    public ThirdVoucherData data;
}
