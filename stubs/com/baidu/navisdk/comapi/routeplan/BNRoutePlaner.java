// Stand-in for the Baidu navigation SDK's BNRoutePlaner (com.baidu.navisdk.comapi.routeplan.BNRoutePlaner): the
// route planner's settings; only the calculation mode is read, and it stays at its default.
package com.baidu.navisdk.comapi.routeplan;

public class BNRoutePlaner {

    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    private int calcMode = 1;

    private BNRoutePlaner() {
    }

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public int getCalcMode() {
        return calcMode;
    }
}
