package com.garratia.easycar.logic.user;

import com.android.base.framework.logic.ILogic;

/**
 * Every call returns nothing. UserLogic reports each outcome by sending a message id from the
 * request callback.
 */
public interface IUserLogic extends ILogic{
	
	void getUserInfo();
	
	void uploadUserLogo(String filePath);
	
	void updateUserName(String name);
	
	void getAccounts();
	
	/**
	 * In UserLogic, pageno 0 selects different message ids from later pages.
	 */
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
}
