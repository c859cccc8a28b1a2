/*
 * Declares parking operations: a paged, filtered parking list, a single parking lookup by ID and
 * coordinates, and a districts list.
 */
package com.garratia.easycar.logic.park;

import com.android.base.framework.logic.ILogic;

public interface IParkLogic extends ILogic {
    void getParkings(int pageno, String lat, String lon, String districtId, String roadSegmentName);

    void getParking(String id, String lat, String lon);

    void getDistricts();
}
