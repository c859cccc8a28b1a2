/*
 * Schedules one-off and repeating jobs on background threads, either with java.util.Timer or with
 * its own sleep-loop thread. Each put method returns an opaque handle, a Timer or a TimerThread,
 * or null when the arguments are rejected; passing that handle to cancel stops it. SimpleTimerTask
 * wraps putTimerTask so a subclass only supplies onTick.
 */
package com.android.base.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建耗时任务的延迟，或循环任务 工具类
 */
public class TimerUtil {

    /**
     * 创建 延迟任务
     *
     * @param runnable 任务
     * @param delayTime 延迟时间
     * @return 创建的定时任务引用
     */
    public static Object putDelayTask(final Runnable runnable, long delayTime) {

        Timer timer = null;
        // A null task or negative delay returns null, and cancel ignores null.
        if (runnable != null && delayTime >= 0) {

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runnable.run();
                }
            };

            try {
                // Each call makes its own Timer and thus its own thread.
                timer = new Timer();
                timer.schedule(task, delayTime);
            } catch (Exception ex) {
                timer = null;
            }
        }

        return timer;
    }

    /**
     * 创建 周期任务
     *
     * @param runnable 任务
     * @param firstRunTime 第一次执行时间
     * @param period 执行周期
     *
     * @return 创建的定时任务引用
     */
    public static Object putTimerTask(final Runnable runnable, long firstRunTime, long period) {

        Timer timer = null;
        // period must be positive; firstRunTime is a delay in ms, not a clock time.
        if (runnable != null
                && firstRunTime >= 0
                && period > 0) {

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runnable.run();
                }
            };

            try {
                timer = new Timer();
                timer.schedule(task, firstRunTime, period);
            } catch (Exception ex) {
                timer = null;
            }
        }

        return timer;
    }

    /**
     * 基于线程的定时器 创建 周期任务
     *
     * @param runnable 任务
     * @param delay 第一次执行时间
     * @param period 执行周期
     *
     * @return 创建的定时任务引用
     */
    public static Object putTimerThreadTask(Runnable runnable, long delay, long period) {

        TimerThread timerThread = null;

        // 判断参数对错，创建定时任务
        if (runnable != null
                && delay >= 0
                && period > 0) {
            // The thread starts at once; its first run waits for delay.
            timerThread = new TimerThread(runnable, delay, period);
            timerThread.start();
        }

        return timerThread;
    }


    /**
     * 定时任务 基类
     */
    public static abstract class SimpleTimerTask {
        /**
         * Saved for start, which passes them to putTimerTask as first delay and period.
         */
        private long delay;
        private long period;

        // 取消任务使用的变量
        private Object object;

        /**
         * 定时器任务实例
         *
         * @param delay 第一次执行时间
         * @param period 执行周期
         */
        public SimpleTimerTask(long delay, long period) {
            // 设置时间
            this.delay = delay;
            this.period = period;
        }

        public synchronized void start() {
            // Keeps the returned handle so cancel can stop it; cancel before start finds null and
            // does nothing.
            object = putTimerTask(new Runnable() {
                @Override
                public void run() {
                    onTick();
                }
            }, delay, period);
        }

        public void cancel() {
            TimerUtil.cancel(object);
        }

        /**
         * 回调任务
         */
        public abstract void onTick();
    }


    /**
     * 取消任务
     *
     * @param object 指定任务
     */
    public static void cancel(Object object) {

        if (object != null) {
            // Any other object type is ignored.
            if (object instanceof Timer) {
                ((Timer) object).cancel();
            } else if (object instanceof TimerThread) {
                ((TimerThread) object).cancel();
            }
        }

    }

    /**
     * 基于线程的定时器
     */
    public static class TimerThread extends Thread {
        // 运行标识
        private volatile boolean isRunning = true;

        // 定时任务
        private Runnable runnable;

        // 延迟开始 和 任务运行间隔
        private long delay, period;


        public TimerThread(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.delay = delay;
            this.period = period;
        }

        /**
         * 取消定时器任务
         */
        public void cancel() {
            // Only clears the flag: a sleeping thread finishes its current sleep, then skips the
            // task and leaves the loop.
            isRunning = false;
        }

        /**
         * 查询该定时任务是否运行。
         *
         * @return 运行状态
         */
        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            try {
                if (delay >= 0 && period >= 0) {
                    // With delay 1000 and period 500 the task runs near 1000, 1500, 2000 ms; with
                    // delay 0 the first run comes after one period, at 500.
                    if (delay > 0) {
                        sleep(delay);
                        // 执行任务 如果 运行标记为true
                        if (isRunning) {
                            doTask();
                        }
                    }

                    // Each sleep is measured after the previous run ends, so a slow task pushes
                    // later runs back.
                    while (isRunning) {
                        sleep(period);
                        // 执行任务 如果 运行标记为true
                        if (isRunning) {
                            doTask();
                        }
                    }
                }
            } catch (Exception ex) {
                // An interrupt during sleep lands here and ends the thread.
                ex.printStackTrace();
            } finally {
                // So isRunning turns false however the loop ends.
                isRunning = false;
            }
        }

        private void doTask() {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
