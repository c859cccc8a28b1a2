/*
 * Turns each parking call into one request whose anonymous callback passes the event, the result
 * and the response to the inherited dealResponse with an OK/FAIL pair from LogicMsg.Park. Caller
 * arguments are copied onto public request fields after construction, and exec() runs last.
 * Coordinates stay strings throughout, with no parsing or range check here.
 */
package com.garratia.easycar.logic.park;

import com.garratia.easycar.api.model.DistrictsResult;
import com.garratia.easycar.api.model.ParkListResult;
import com.garratia.easycar.api.model.RoadSegmentResult;
import com.garratia.easycar.api.req.DistrictsRequest;
import com.garratia.easycar.api.req.ParkListRequest;
import com.garratia.easycar.api.req.RoadSegmentRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class ParkLogic extends CarBaseLogic implements IParkLogic {
    @Override
    public void getParkings(final int pageno, String lat, String lon, String districtId, String roadSegmentName) {
        ParkListRequest req = new ParkListRequest(new IRequestCallBack<ParkListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, ParkListResult response) {
                // Page 0 reports under Park.PARK_GET_LIST_OK/Park.PARK_GET_LIST_FAIL and later pages
                // under Park.PARK_GET_LIST_MORE_OK/Park.PARK_GET_LIST_MORE_FAIL; pageno is passed
                // through as well.
                dealResponse(event, result, response,
                        pageno == 0 ? LogicMsg.Park.PARK_GET_LIST_OK : LogicMsg.Park.PARK_GET_LIST_MORE_OK,
                        pageno == 0 ? LogicMsg.Park.PARK_GET_LIST_FAIL : LogicMsg.Park.PARK_GET_LIST_MORE_FAIL, pageno,
                                0);
            }
        });
        // The page and all four filters are copied as given, nulls included. The callback picks
        // its codes from the captured final pageno, so pageno 0 reports first-page codes and
        // pageno 1 reports the MORE codes.
        req.pageno = pageno;
        req.lat = lat;
        req.lon = lon;
        req.districtId = districtId;
        req.roadSegmentName = roadSegmentName;
        req.exec();
    }

    @Override
    public void getParking(String roadSegmentId, String lat, String lon) {
        // The interface calls the first argument id, but here it is sent as roadSegmentId on a
        // RoadSegmentRequest. The result comes back as a RoadSegmentResult under the detail codes.
        RoadSegmentRequest req = new RoadSegmentRequest(new IRequestCallBack<RoadSegmentResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, RoadSegmentResult response) {
                dealResponse(event, result, response, LogicMsg.Park.PARK_GET_DETAIL_OK,
                        LogicMsg.Park.PARK_GET_DETAIL_FAIL);
            }
        });
        req.roadSegmentId = roadSegmentId;
        req.lat = lat;
        req.lon = lon;
        req.exec();
    }

    @Override
    public void getDistricts() {
        // The districts request carries no fields and no pageno, so it always reports under one
        // OK/FAIL pair.
        DistrictsRequest req = new DistrictsRequest(new IRequestCallBack<DistrictsResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, DistrictsResult response) {
                dealResponse(event, result, response, LogicMsg.Park.PARK_GET_DISTRICTS_OK,
                        LogicMsg.Park.PARK_GET_DISTRICTS_FAIL);
            }
        });
        req.exec();
    }
}
