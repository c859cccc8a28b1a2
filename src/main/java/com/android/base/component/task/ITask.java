/*
 * A Runnable task with an id, a name and a lifecycle State that can be changed.
 */
package com.android.base.component.task;

public interface ITask extends Runnable {

    enum State {
        START, PAUSE, RUNNING, CANCEL, FINISH, ERROR, TIMEOUT
    }

    @Override
    void run();

    int getId();

    String getName();

    State getState();

    void setState(State state);
}
