package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu Maps' DrivingRoutePlanOption: where a driving route starts and ends.
 */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
