package com.Queue;

/**
 * One workflow step of a queue (GQ/Steps/Step), held as its id and display name.
 */
public class QueueClass {
    String stepId;
    String stepName;

    public QueueClass(String _stepId, String _stepName) {
        this.stepId = _stepId;
        this.stepName = _stepName;
    }

    public String getStepId() {
        return this.stepId;
    }

    public String getStepName() {
        return this.stepName;
    }
}
