/*
 * Stand-in for the UC (aligames) channel SDK, a sign-in and billing service that no registry here
 * serves. It keeps the registered receivers and answers each call with the event the channel code
 * subscribes to, on the main thread. Sign-in gives this device's session id (one account per
 * device); billing answers unpaid unless a test's own call sets it paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static final String[] PAY_KEYS = {"amount", "notifyUrl", "cpOrderId", "accountId", "signType", "sign"};

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private boolean loggedIn;
    private boolean answerPaid;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            inited = true;
            post(1);
        } else {
            post(2, "gameId must be above 0");
        }
    }

    public void login(Activity activity, String data) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        loggedIn = true;
        post(4, sessionId(activity));
    }

    public void logout(Activity activity, String data) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        if (loggedIn) {
            loggedIn = false;
            post(13);
        } else {
            post(14);
        }
    }

    public void exit(Activity activity, String data) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        post(15, "exit");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady(activity);
        roleData = params;
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady(activity);
        for (String key : PAY_KEYS) {
            Object value = params.get(key);
            if (value == null || value.toString().isEmpty()) {
                post(8, (Object) null);
                return;
            }
        }
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0, "stand-in");
        post(answerPaid ? 7 : 8, order);
    }

    /** For tests only: makes pay answer paid (event 7) instead of unpaid. */
    public void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** The role data last submitted, for tests. */
    public SDKParams getRoleData() {
        return roleData;
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /** One session id per device, kept across launches. */
    private String sessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("uc_stand_in", Context.MODE_PRIVATE);
        String sid = sp.getString("sid", "");
        if (sid.isEmpty()) {
            sid = "uc-" + UUID.randomUUID();
            sp.edit().putString("sid", sid).commit();
        }
        return sid;
    }

    private void post(final int event, final Object... args) {
        final List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : targets) {
                    deliver(receiver, event, args);
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object[] args) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : args);
                } catch (Exception e) {
                    throw new RuntimeException("event " + event + " failed", e);
                }
            }
        }
    }
}
