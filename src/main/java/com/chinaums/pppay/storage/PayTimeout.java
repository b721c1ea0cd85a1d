/*
 * Watches for a session-complete event for a fixed delay and reports the outcome through a
 * Handler. start registers an EventDispatcher with SessionManager, clears the completed flag and
 * schedules a one-shot Timer. If the listener fires first it marks completion and sends 9010 or
 * 9011; otherwise the timer task sends the timeout message 9012. The timer task then unregisters
 * the listener and drops the Timer.
 */
package com.chinaums.pppay.storage;

import android.content.Context;
import android.os.Handler;

import com.chinaums.pppay.app.EventDispatcher;
import com.chinaums.pppay.app.SessionManager;
import com.chinaums.pppay.util.Common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付超时 执行相关操作
 */
public final class PayTimeout {

    private Context context;
    /**
     * 间隔多少时间后
     */
    private long delayMillis;

    /**
     * 执行回调
     */
    Handler handler;
    /**
     * 定时器
     */
    Timer timer;

    /**
     * 执行的标识
     */
    volatile boolean completed = false;

    /**
     * 处理事件分发回掉
     */
    private EventDispatcher callback = new EventDispatcher(new SessionManager.SessionListener() {

        // Setting completed first keeps the pending timer task from sending 9012; 9011 goes out
        // when the session token or key is null or empty, 9010 when both are set.
        @Override
        public synchronized void onComplete() {
            completed = true;
            if (null != handler) {
                if (Common.isNullOrEmpty(SessionManager.getSessionToken())
                        || Common.isNullOrEmpty(SessionManager.getSessionKey())) {
                    handler.sendEmptyMessage(9011);
                } else {
                    handler.sendEmptyMessage(9010);
                }

            }
        }

    });

    private PayTimeout(Context ctx) {
        this.context = ctx;
    }

    private PayTimeout(Context ctx, long delayMillis) {
        this(ctx);
        this.delayMillis = delayMillis;
    }

    public PayTimeout(Context ctx, Handler handler, long delayMillis) {
        this(ctx, delayMillis);
        this.handler = handler;

    }

    /**
     * 注册事件分发器，延时后若未完成则发送超时消息
     */
    public final synchronized void start() {
        SessionManager.getInstance().register(callback);

        // Cleared on each start so that a completion from an earlier round cannot suppress this
        // round's timeout.
        completed = false;

        // A second start before the timer fires reuses the running timer and its original
        // deadline.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (PayTimeout.this) {
                        if (!completed) {
                            if (handler!=null) {
                                handler.sendEmptyMessage(9012);
                             }

                            completed = false;
                        }
                        // Nulling timer after the cancel lets the next start schedule a fresh one.
                        if (timer != null) {
                            SessionManager.getInstance().unregister();
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
            }, delayMillis);
        }
    }

}
