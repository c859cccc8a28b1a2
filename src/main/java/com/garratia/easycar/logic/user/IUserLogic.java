/*
 * Declares the user-account operations: profile, accounts, coupon and voucher histories, orders,
 * cars, parking and sale orders. Every method returns void, and the implementation reports
 * outcomes asynchronously as logic messages. The paged calls treat page 0 as a first page with its
 * own message ids.
 */
package com.garratia.easycar.logic.user;

import com.android.base.framework.logic.ILogic;

public interface IUserLogic extends ILogic{
	
	void getUserInfo();
	
	void uploadUserLogo(String filePath);
	
	void updateUserName(String name);
	
	void getAccounts();
	
	void getParkQuanHistoryList(int pageno);
	
	void getWashQuanHistoryList(int pageno);
	
	void getVoucherInHistoryList(int pageno);
	
	void getVoucherOutHistoryList(int pageno);
	
	void getOrderList(int pageno);
	
	void getOrderDetail(String orderid);
	
	void getCarList();
	
	void addCar(String plate);
	
	void deleteCar(String carid);
	
	void getToUpCount(String account);
	
	void action(String youhuiCode,String carNum,String chejiaCode);
	
	void getParkInInfo();
	
	/**
	 * 第三方代金券，pageno 0 与后续页的消息 id 不同
	 */
	void getThirdVocher(int pageno);
	
	void getSaleSN(String orderId);
	
	void getSaleOrderList(int pageno);
	
	/**
	 * 未消费的套餐订单
	 */
	void getSaleOrderNoUseList(int pageno);
	
	void getSaleOrderDetail(String orderId, String storeId);
}
