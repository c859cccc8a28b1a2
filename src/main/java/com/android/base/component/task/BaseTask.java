/*
 * A base class that keeps a task's id, name and lifecycle state and prints them in a fixed format
 * that subclasses can extend.
 */
package com.android.base.component.task;

public abstract class BaseTask implements ITask {

    private int mId;
    private String mName;
    /**
     * Volatile so that a state set on one thread is seen by getState on another; new tasks start
     * as START.
     */
    private volatile State mState = State.START;

    @Override
    public final int getId() {
        return this.mId;
    }

    public final void setId(int id) {
        this.mId = id;
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    public final void setName(String name) {
        this.mName = name;
    }

    @Override
    public final State getState() {
        return this.mState;
    }

    @Override
    public final void setState(State state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append(" [ id=").append(this.mId);
        if(this.mName != null) {
            sb.append(" name=").append(this.mName);
        }
        sb.append(" state=").append(this.mState);
        // Subclass text goes just before " ]", so it should begin with a space; e.g. "MyTask [
        // id=3 name=foo state=RUNNING extra=1 ]".
        sb.append(getChildString());
        sb.append(" ]");
        return sb.toString();
    }
    
    protected String getChildString() {
        return "";
    }
}
