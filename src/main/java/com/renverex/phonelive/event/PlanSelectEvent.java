/*
 * Wraps one ChargePlanBean, stored by reference as given, settable at construction or later
 * through setPlan.
 */
package com.renverex.phonelive.event;

import com.renverex.phonelive.bean.ChargePlanBean;

/**
 * 选择充值档位
 */

public class PlanSelectEvent {
    private ChargePlanBean plan;

    public PlanSelectEvent(ChargePlanBean plan) {
        this.plan = plan;
    }

    public ChargePlanBean getPlan() {
        return plan;
    }

    public void setPlan(ChargePlanBean plan) {
        this.plan = plan;
    }
}
