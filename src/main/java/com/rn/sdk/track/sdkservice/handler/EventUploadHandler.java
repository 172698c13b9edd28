/*
 * Queues tracked events in SQLite and uploads them in batches from a background thread. track
 * builds the Event on the caller's thread. A single-thread executor then stores it with addJSON
 * and, on success, calls work, which schedules working on a HandlerThread one second later.
 * working repeatedly reads up to 50 of the oldest rows, posts them in one request, and deletes the
 * batch when the reply code is 0. It stops when the table is empty or a request fails. The shared
 * flags isWorking and isRunning are checked so that a second loop does not start and a second
 * pending run is not queued.
 */
package com.rn.sdk.track.sdkservice.handler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.execute.bean.R2ServerRequestEntity;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.NetworkService;
import com.rn.sdk.track.sdkservice.data.ConfigOptions;
import com.rn.sdk.track.sdkservice.data.Event;
import com.rn.sdk.track.sdkservice.data.EventRequestData;
import com.rn.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * 事件上传工具，用于框架内部使用，不对外开放。
 */
public class EventUploadHandler {
    private static final String TAG = "rn_sdk_db";
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile EventUploadHandler SINGLETON = null;
    /**
     * isWorking is true while working() runs its loop. isRunning is true from scheduling a delayed
     * upload until that run returns.
     */
    private volatile boolean isWorking; // 数据是否正在处理,判断是否在循环-flush
    private volatile boolean isRunning = false; // 正在运行

    private Context appContext;
    private EventDBHelper mDBHelper;
    private Handler mHandler;
    private ExecutorService mExecutorService;

    private EventUploadHandler(Context context) {
        // The application context is kept, but the first helper is built with the context passed
        // in. Only the first getInstance call's context is used.
        this.appContext = context.getApplicationContext();
        mDBHelper = new EventDBHelper(context);
        // A single thread stores events one at a time, in the order track was called.
        mExecutorService = Executors.newSingleThreadExecutor();//线性单任务的线程池
    }

    public static EventUploadHandler getInstance(Context context) {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (SINGLETON == null) {
            synchronized (EventUploadHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new EventUploadHandler(context);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 发送事件数据
     */
    public void work() {
        // Scheduling is skipped while the loop is active. The loop re-queries the table on each
        // pass, so rows added meanwhile are sent in the same run.
        if (isWorking) {
            Logger.e(TAG, "EventUploadHandler is working ====>");
            return;
        }
        //间隔发送消息
        posterToServerDelayed();
    }

    /**
     * 发送数据
     */
    public void track(final EventRequestData data) {
        // The Event is built here, on the caller's thread, so its id and #time are fixed at call
        // time.
        Event event = new Event(data);
        // A new executor is built if onDestroy has cleared the old one.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        final Event rnEvent = event;//final为了给线程操作而设定的
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mDBHelper == null) {
                    mDBHelper = new EventDBHelper(appContext);
                }
                checkSendStrategy(rnEvent);
            }
        });
    }

    private void checkSendStrategy(Event event) {
        //先判断，添加到本地数据库
        int result = mDBHelper.addJSON(event);
        Logger.e(TAG, "addJSON event count ====>" + result);
        // A negative result is -1 or -2 from addJSON. The event was not stored, so no upload is
        // scheduled.
        if (result < 0) {
            Logger.e(TAG, "Saving data to database failed.");
        } else {
            Logger.d(TAG, "Data enqueued():");
            work();
        }
    }

    /**
     * 定时发送数据给服务端
     */
    private void posterToServerDelayed() {
        Logger.d(TAG, "posterToServerDelayed ====>");
        // The handler thread is created once and reused until onDestroy quits its looper.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        // While a run is pending or executing, further calls return here instead of posting
        // another delayed run.
        if (isRunning) {
            Logger.e(TAG, "posterToServerDelayed isRunning ====>");
            return;
        }
        isRunning = true;
        //延迟一秒后执行上传
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //无条件执行
                working();
                // The flag is cleared only after working() returns, whatever its outcome.
                isRunning = false;
            }
        }, 1000);
    }


    /**
     * 事件发送(上传)的逻辑操作
     * (1)从数据库中获取数据
     * (2)发送数据
     * (3)成功: 删除本地已上传的数据
     * (4)上传成功后继续循环获取数据库中是否还有数据，失败则留待下次上传
     */
    private synchronized void working() {
        // The loop sends batches until the table is empty or a batch fails, for want of a response
        // (404) or by a server error. A successful batch is deleted from the database.
        Logger.e(TAG, "EventUploadHandler working() called  ==>");
        // working() is synchronized, and this flag also makes a second entry return at once.
        if (isWorking) {
            Logger.e(TAG, "THREAD FOR UPLOAD EVENTS IS ALREADY RUNNING");
            return;
        }
        isWorking = true; //标记为正在线程实行中

        while (true) {
            // 在线程那边重新加载event
            List<Event> mRNEvents = mDBHelper.getAllEvents(ConfigOptions.DEFAULT_FLUSH_BULK_SIZE);
            if (mRNEvents == null || mRNEvents.size() < 1) {
                Logger.d(TAG, "no event in the db, so stop");
                isWorking = false;
                return;
            }
            Logger.e(TAG, "some events in the db");
            Logger.e(TAG, "so upload sdk server:" + " ALL mRNEvents====>" + mDBHelper.getAllEvents().size() + ";mRNEvents====>" + mRNEvents.size());
            int result = uploadSDKEvent(mRNEvents);
            Logger.e(TAG, "uploadSDKEvent result ====>" + result);
            // On code 0 the batch is deleted. If delWithErrorEvents has already taken the uuids
            // listed by the server out of mRNEvents, those rows stay in the table and are read
            // again on the next pass.
            if (result == 0) {
                Logger.e(TAG, "uploadSDKEvent success ====>");
                // 释放存储容量
                mDBHelper.deleteEventsList(mRNEvents);
            }else if(result == 404){
                Logger.e(TAG, "网络连接失败，请检查网络环境！");
                break;
            } else {
                Logger.e(TAG, "uploadSDKEvent failed ====>");
                // The refused batch stays in the database for the next upload.
                break;
            }
        }
        // Reached only after a break, so the loop can be started again by a later work() call.
        isWorking = false;
    }

    private void delWithErrorEvents(List<Event> mRNEvents ,String event) {
        Logger.e(TAG, "delWithErrorEvents ====>");
        try {
            // For example, with a batch A, B, C and a reply listing ["B"], B is removed from the
            // list, A and C are deleted, and B stays stored.
            JSONArray eventUidArr = new JSONArray(event);
            Set<String> eventUidSet = new HashSet<>();
            for (int i = 0; i < eventUidArr.length(); i++) {
                eventUidSet.add(eventUidArr.getString(i));
            }
            Iterator<Event> it = mRNEvents.iterator();
            while (it.hasNext()) {
                String uuid = it.next().getUUid();
                if (eventUidSet.contains(uuid)) {
                    // This changes the caller's list, which working() then passes to
                    // deleteEventsList.
                    it.remove();
                }
            }
            // 删除未在返回列表中的事件
            mDBHelper.deleteEventsList(mRNEvents);
        } catch (Exception e) {
            // If the reply cannot be parsed as an array of strings, nothing is deleted here.
            e.printStackTrace();
        }
    }

    /**
     * 真正的IO事件上传。此处使用HTTP操作发送请求。
     */
    private int uploadSDKEvent(List<Event> mRNEvents) {
        //上传具体内容的收集
        int resultCode;
        List<String> list = new ArrayList<>();
        //整个json格式封装
        for (Event event : mRNEvents) {
            // Each entry is one event's JSON object text. The list's toString joins them as "[r1,
            // r2]", which forms a JSON array.
            list.add(event.getRequest());
        }

        R2ServerRequestEntity requestEntity = new R2ServerRequestEntity(appContext, "cnadtrack", "track");
        requestEntity.addPostData("result",list.toString());
        String response = NetworkService.sendNewPostRequest(RequestUrl.getURL(), requestEntity.toRequestPostParameters(),30000, "");
        // A null or empty response becomes 404, which working() treats as a network failure and
        // stops.
        if (!TextUtils.isEmpty(response) && response != null) {//http请求成功
            Logger.e(TAG, "uploadSDKEvent response ====>" + response);
            ResponseBaseData data = new ResponseBaseData(response);
            resultCode = data.getCode();
            if (resultCode == 0){
                // Under code 0, a non-empty "data" value is read as an array of uuids that are to
                // stay stored.
                String delUids = data.getRespValueByKey("data");
                if (!TextUtils.isEmpty(delUids)){
                    Logger.e(TAG , "some event upload error ==>");
                    delWithErrorEvents(mRNEvents , delUids);
                }
            }
        } else {
            Logger.e(TAG , "uploadSDKEvent response == null");
            resultCode = 404;
        }
        return resultCode;
    }

    public void deleteDatabase() {
        // After onDestroy has cleared the helper, this does nothing.
        if (mDBHelper != null) {
            mDBHelper.deleteDatabase();
        }
    }

    public void onDestroy() {
        // The singleton itself stays alive. A later track() recreates the executor and the helper,
        // and a later upload recreates the handler thread, since a dropped pending upload no longer
        // counts as running.
        Logger.d(TAG, "EventUploadHandler onDestroy() called  ==>");
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
            isRunning = false;
        }
        if (mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }
    }

}
