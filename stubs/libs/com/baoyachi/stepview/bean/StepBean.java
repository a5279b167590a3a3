// Stand-in for StepView's StepBean (com.baoyachi:StepView), not served here.
package com.baoyachi.stepview.bean;

/**
 * 一个步骤：名称和状态（-1 未到，0 进行中，1 已到）
 */
public class StepBean {
    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
