/*
 * Implements the user operations by building one request object per call, setting its fields and
 * running it with exec. Each request carries an anonymous callback that turns the server reply
 * into a logic message through the inherited dealResponse, dealResponseAtResponse or sendMessage.
 * Paged lists pick first-page or "more" message ids by whether pageno is 0. Logo upload chains two
 * requests, and the upload's success starts the profile update. No state is kept between calls,
 * since each callback captures only its own final parameters.
 */
package com.garratia.easycar.logic.user;

import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.ActionResult;
import com.garratia.easycar.api.model.CarAddResult;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.api.model.GetOrderSNResult;
import com.garratia.easycar.api.model.GetSaleOrderDetailResult;
import com.garratia.easycar.api.model.GetSaleOrderListResult;
import com.garratia.easycar.api.model.ImageUploadResult;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.api.model.OrderListResult;
import com.garratia.easycar.api.model.ParkInInfoResult;
import com.garratia.easycar.api.model.QuanHistoryListResult;
import com.garratia.easycar.api.model.ThirdVoucherResult;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.api.model.UserInfoResult;
import com.garratia.easycar.api.model.UserInfoUpdateResult;
import com.garratia.easycar.api.model.VoucherHistoryListResult;
import com.garratia.easycar.api.req.AccountsRequest;
import com.garratia.easycar.api.req.ActionRequest;
import com.garratia.easycar.api.req.CarAddRequest;
import com.garratia.easycar.api.req.CarDeleteRequest;
import com.garratia.easycar.api.req.CarListRequest;
import com.garratia.easycar.api.req.GetSaleOrderDetailRequest;
import com.garratia.easycar.api.req.GetSaleOrderListRequest;
import com.garratia.easycar.api.req.GetSaleSNRequest;
import com.garratia.easycar.api.req.ImageUploadRequest;
import com.garratia.easycar.api.req.OrderDetailRequest;
import com.garratia.easycar.api.req.OrderListRequest;
import com.garratia.easycar.api.req.ParkInInfoRequest;
import com.garratia.easycar.api.req.QuanHistoryListRequest;
import com.garratia.easycar.api.req.ThirdVoucherRequest;
import com.garratia.easycar.api.req.ToUpCountRequest;
import com.garratia.easycar.api.req.UserInfoRequest;
import com.garratia.easycar.api.req.UserInfoUpdateRequest;
import com.garratia.easycar.api.req.VoucherHistoryListRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;
import com.garratia.easycar.logic.util.DataHelper;

import java.io.File;

public class UserLogic extends CarBaseLogic implements IUserLogic{

	/**
	 * On success the returned details are saved as login data in the success listener's
	 * beforeMsgSend hook, after the base hook has run. The listener reads response, which is why
	 * that parameter is final.
	 */
	@Override
	public void getUserInfo() {
		UserInfoRequest r=new UserInfoRequest(new IRequestCallBack<UserInfoResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final UserInfoResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_USER_INFO_OK,
						LogicMsg.User.USER_GET_USER_INFO_FAIL,new SuccessListener(){
					@Override
					public void beforeMsgSend() {
						super.beforeMsgSend();
						DataHelper.saveLoginData(response.details);
					}});
			}
		});
		r.exec();
	}
	
	/**
	 * A null path throws from the File constructor. A missing path or a directory returns quietly
	 * with no message sent. Otherwise the file is uploaded, and on success the returned image id
	 * is handed to updateUserLogo.
	 */
	@Override
	public void uploadUserLogo(final String filePath) {
		File file=new File(filePath);
		if(!file.exists()||!file.isFile())
			return;
		//upload image 
		ImageUploadRequest r=new ImageUploadRequest(new IRequestCallBack<ImageUploadResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final ImageUploadResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_UPLOAD_LOGO_OK,
						LogicMsg.User.USER_UPLOAD_LOGO_FAIL,new SuccessListener(){
					@Override
					public void beforeMsgSend() {
						super.beforeMsgSend();
						// Second step of the chain: the profile update reports through its own
						// USER_UPDATE_LOGO pair, separate from the upload's USER_UPLOAD_LOGO pair.
						updateUserLogo(response.details.id);
					}});
			}
		});
		r.file=file;
		r.exec();
	}
	
	/**
	 * Sets only thumb on the update request. updateUserName uses the same request class and sets
	 * only name.
	 */
	private void updateUserLogo(final String thumb){
		UserInfoUpdateRequest r=new UserInfoUpdateRequest(new IRequestCallBack<UserInfoUpdateResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final UserInfoUpdateResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_UPDATE_LOGO_OK,
						LogicMsg.User.USER_UPDATE_LOGO_FAIL);
			}
		});
		r.thumb=thumb;
		r.exec();
	}

	/**
	 * Reports through the USER_UPDATE_NAME pair rather than the logo pair, though the request
	 * class is the same.
	 */
	@Override
	public void updateUserName(final String name) {
		UserInfoUpdateRequest r=new UserInfoUpdateRequest(new IRequestCallBack<UserInfoUpdateResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final UserInfoUpdateResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_UPDATE_NAME_OK,
						LogicMsg.User.USER_UPDATE_NAME_FAIL);
			}
		});
		r.name=name;
		r.exec();
	}

	@Override
	public void getAccounts() {
		AccountsRequest r=new AccountsRequest(new IRequestCallBack<AccountsResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final AccountsResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_ACCOUNTS_OK,
						LogicMsg.User.USER_GET_ACCOUNTS_FAIL);
			}
		});
		r.exec();
	}

	/**
	 * Page 0 maps to USER_GET_PARK_LIST_OK or _FAIL and any other page to the _MORE_ variants. For
	 * example, a failing call with pageno 2 sends USER_GET_PARK_LIST_MORE_FAIL. pageno and 0 are
	 * passed on as the extra dealResponse arguments.
	 */
	@Override
	public void getParkQuanHistoryList(final int pageno) {
		QuanHistoryListRequest r=new QuanHistoryListRequest(new IRequestCallBack<QuanHistoryListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final QuanHistoryListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_PARK_LIST_OK:LogicMsg.User.USER_GET_PARK_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_PARK_LIST_FAIL:LogicMsg.User.USER_GET_PARK_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		// Only this type string separates the park, wash and voucher-in lists, which share
		// QuanHistoryListRequest.
		r.type="002";
		r.pageno=pageno;
		r.exec();
	}

	/**
	 * Same paging split as the park list, with type "003" and the USER_GET_WASH_LIST ids.
	 */
	@Override
	public void getWashQuanHistoryList(final int pageno) {
		QuanHistoryListRequest r=new QuanHistoryListRequest(new IRequestCallBack<QuanHistoryListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final QuanHistoryListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_WASH_LIST_OK:LogicMsg.User.USER_GET_WASH_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_WASH_LIST_FAIL:LogicMsg.User.USER_GET_WASH_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.type="003";
		r.pageno=pageno;
		r.exec();
	}

	/**
	 * Same paging split, with type "004" on QuanHistoryListRequest.
	 */
	@Override
	public void getVoucherInHistoryList(final int pageno) {
		QuanHistoryListRequest r=new QuanHistoryListRequest(new IRequestCallBack<QuanHistoryListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final QuanHistoryListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_VOUCHER_IN_LIST_OK:LogicMsg.User.USER_GET_VOUCHER_IN_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_VOUCHER_IN_LIST_FAIL:LogicMsg.User.USER_GET_VOUCHER_IN_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.type="004";
		r.pageno=pageno;
		r.exec();
	}

	/**
	 * Uses VoucherHistoryListRequest and its own result type, while setting the same "004" type
	 * string as the voucher-in list.
	 */
	@Override
	public void getVoucherOutHistoryList(final int pageno) {
		VoucherHistoryListRequest r=new VoucherHistoryListRequest(new IRequestCallBack<VoucherHistoryListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final VoucherHistoryListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_OK:LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_FAIL:LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.type="004";
		r.pageno=pageno;
		r.exec();
	}

	/**
	 * Paged like the history lists but with no type field. The "more" ids go out for any pageno
	 * other than 0.
	 */
	@Override
	public void getOrderList(final int pageno) {
		OrderListRequest r=new OrderListRequest(new IRequestCallBack<OrderListResult>() {
			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final OrderListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_ORDER_LIST_OK:LogicMsg.User.USER_GET_ORDER_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_ORDER_LIST_FAIL:LogicMsg.User.USER_GET_ORDER_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.pageno=pageno;
		r.exec();
	}

	/**
	 * Single request with no paging, so one OK or FAIL id covers every call.
	 */
	@Override
	public void getOrderDetail(String orderid) {
		OrderDetailRequest r=new OrderDetailRequest(new IRequestCallBack<OrderDetailResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final OrderDetailResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_ORDER_DETAIL_OK,
						LogicMsg.User.USER_GET_ORDER_DETAIL_FAIL);
			}
		});
		r.orderid=orderid;
		r.exec();
	}

	/**
	 * Takes no parameters; the request is sent with its defaults.
	 */
	@Override
	public void getCarList() {
		CarListRequest r=new CarListRequest(new IRequestCallBack<CarListResult>() {
			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final CarListResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_CAR_LIST_OK,
						LogicMsg.User.USER_GET_CAR_LIST_FAIL);
			}
		});
		r.exec();
	}

	/**
	 * The plate is sent as given, with no check here.
	 */
	@Override
	public void addCar(final String plate) {
		CarAddRequest r=new CarAddRequest(new IRequestCallBack<CarAddResult>() {
			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final CarAddResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_ADD_CAR_OK, LogicMsg.User.USER_ADD_CAR_FAIL);
			}
		});
		r.plate=plate;
		r.exec();
	}

	/**
	 * The callback ignores the response body and hands carid to dealResponse in its place. carid
	 * is final so the callback can read it.
	 */
	@Override
	public void deleteCar(final String carid) {
		CarDeleteRequest r=new CarDeleteRequest(new IRequestCallBack<CarBaseModel>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final CarBaseModel response) {
				dealResponse(event, result, carid, LogicMsg.User.USER_DELETE_CAR_OK,
						LogicMsg.User.USER_DELETE_CAR_FAIL);
			}
		});
		r.carid=carid;
		r.exec();
	}

	/**
	 * The account string goes straight into the request.
	 */
	@Override
	public void getToUpCount(final String account) {
		ToUpCountRequest r=new ToUpCountRequest(new IRequestCallBack<ToUpCountResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final ToUpCountResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK,
						LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_FAIL);
			}
		});
		r.account=account;
		r.exec();
	}

	/**
	 * Reports through dealResponseAtResponse instead of dealResponse. The parameters need not be
	 * final because only the request fields read them, not the callback.
	 */
	@Override
	public void action(String youhuiCode, String carNum, String chejiaCode) {
		ActionRequest r=new ActionRequest(new IRequestCallBack<ActionResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final ActionResult response) {
				dealResponseAtResponse(event, result, response, LogicMsg.User.USER_GET_ACCOUNT_ACTION_OK,
						LogicMsg.User.USER_GET_ACCOUNT_ACTION_FAIL);
			}
		});
		r.youhuiCode=youhuiCode;
		r.chejiaCode=chejiaCode;
		r.carNum=carNum;
		r.exec();
	}

	/**
	 * Handles the outcome itself. SUCCESS with a non-null result whose code is not ERROR_COMMON_OK
	 * sends FAIL with the response. SUCCESS with a null result or an OK code sends OK with the
	 * response. ERROR or CANCEL sends FAIL carrying the result object instead. Any other event
	 * sends nothing.
	 */
	@Override
	public void getParkInInfo() {
		ParkInInfoRequest r=new ParkInInfoRequest(new IRequestCallBack<ParkInInfoResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					final ParkInInfoResult response) {
				if(event==Response.Event.SUCCESS){
					if(result!=null&&result.code!=ErrorMsg.ERROR_COMMON_OK){
						sendMessage(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL, response);
					}else{
						sendMessage(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_OK, response);
					}
				}else if(event==Response.Event.ERROR||event==Response.Event.CANCEL){
					sendMessage(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL, result);
				}
			}
		});
		r.exec();
	}
	
	/**
	 * Uses the same pageno==0 split as the history lists, and no type field is set.
	 */
	@Override
	public void getThirdVocher(final int pageno) {
		ThirdVoucherRequest r=new ThirdVoucherRequest(new IRequestCallBack<ThirdVoucherResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					ThirdVoucherResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_THIRD_VOCHER_OK:LogicMsg.User.USER_GET_THIRD_VOCHER_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_THIRD_VOCHER_FAIL:LogicMsg.User.USER_GET_THIRD_VOCHER_MORE_FAIL,pageno,0);
			}
		});
		r.pageno=pageno;
		r.exec();
	}
	
	/**
	 * The orderId is passed through unchanged, and a single OK or FAIL pair reports the result.
	 */
	@Override
	public void getSaleSN(String orderId) {
		GetSaleSNRequest r=new GetSaleSNRequest(new IRequestCallBack<GetOrderSNResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					GetOrderSNResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_SALE_SN_OK,
						LogicMsg.User.USER_GET_SALE_SN_FAIL);
			}
		});
		r.orderId=orderId;
		r.exec();
	}
	
	/**
	 * Leaves snStatus unset, so it asks for sale orders without the filter used by
	 * getSaleOrderNoUseList.
	 */
	@Override
	public void getSaleOrderList(final int pageno) {
		GetSaleOrderListRequest r=new GetSaleOrderListRequest(new IRequestCallBack<GetSaleOrderListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					GetSaleOrderListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_SALE_ORDER_LIST_OK:LogicMsg.User.USER_GET_SALE_ORDER_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_SALE_ORDER_LIST_FAIL:LogicMsg.User.USER_GET_SALE_ORDER_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.pageno=pageno;
		r.exec();
	}
	
	@Override
	public void getSaleOrderNoUseList(final int pageno) {
		// Same request class and paging as getSaleOrderList, but with the NO_USE message ids. The
		// only request difference is the snStatus value set below.
		GetSaleOrderListRequest r=new GetSaleOrderListRequest(new IRequestCallBack<GetSaleOrderListResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					GetSaleOrderListResult response) {
				dealResponse(event, result, response,
						pageno==0?LogicMsg.User.USER_GET_SALE_ORDER_NO_USE_LIST_OK:LogicMsg.User.USER_GET_SALE_ORDER_NO_USE_LIST_MORE_OK,
						pageno==0?LogicMsg.User.USER_GET_SALE_ORDER_NO_USE_LIST_FAIL:LogicMsg.User.USER_GET_SALE_ORDER_NO_USE_LIST_MORE_FAIL,
						pageno,0);
			}
		});
		r.pageno=pageno;
		// 与订单的 snStatus 显示值相同
		r.snStatus="未消费";
		r.exec();
	}
	
	/**
	 * Both orderId and storeId go into the request, with no paging.
	 */
	@Override
	public void getSaleOrderDetail(String orderId, String storeId) {
		GetSaleOrderDetailRequest r=new GetSaleOrderDetailRequest(new IRequestCallBack<GetSaleOrderDetailResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result,
					GetSaleOrderDetailResult response) {
				dealResponse(event, result, response, LogicMsg.User.USER_GET_SALE_ORDER_DETAIL_OK,
						LogicMsg.User.USER_GET_SALE_ORDER_DETAIL_FAIL);
			}
		});
		r.orderId=orderId;
		r.storeId=storeId;
		r.exec();
	}
	
}
