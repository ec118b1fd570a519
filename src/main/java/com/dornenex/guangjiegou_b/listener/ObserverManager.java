/*
 * Routes in-app notifications by integer action. Observers register for an action, and
 * notifyObservers hands data and a type code to every observer of that action on the main thread.
 * A shared singleton holds the action-to-list map. Add and remove are synchronized, and an
 * action's list is dropped once it becomes empty. The logic classes post their parsed server
 * replies here.
 */
package com.dornenex.guangjiegou_b.listener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.guangjiegou_b.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息监听
 */
@SuppressLint("UseSparseArrays")
public class ObserverManager {
    private static final String TAG = ObserverManager.class.getSimpleName();
    /**
     * Maps each action to its observers in registration order; a key stays only while it has at
     * least one observer.
     */
    private HashMap<Integer, ArrayList<UiObserver>> observers;
    private static ObserverManager instance;
    private Handler mainHandler;
    public static final int ACTION_0 = 0;
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;

    /**
     * Builds the shared instance lazily. Because the constructor is public, a manager created
     * separately keeps its own map.
     */
    public static synchronized ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }

    public ObserverManager() {
        observers = new HashMap();
        // Bound to the main looper, so callbacks run on the UI thread whatever thread calls
        // notifyObservers.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized void addObserver(int action, UiObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        ArrayList<UiObserver> observerList = observers.get(action);
        if (null == observerList) {
            observerList = new ArrayList();
            observers.put(action, observerList);
        }
        // Registering the same observer twice for one action is ignored, so it is notified once.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }

        AppLog.debug(TAG, "addObserver：observerSize:" + observers.size()
                + "---action:" + action
                + "---observer:" + observer.toString());
    }

    public synchronized void removeObserver(int action, UiObserver observer) {
        if (observers == null) {
            return;
        }
        if (observers.containsKey(action)) {
            ArrayList<UiObserver> observerList = observers.get(action);
            if (observerList != null) {
                observerList.remove(observer);
            }
            AppLog.debug(TAG, "deleteObserver:" + observers.size()
                    + "---observer:" + observer);
            if (observerList == null || observerList.isEmpty()) {
                observers.remove(action);
            }
        }
    }

    public void clearObservers() {
        if (observers != null) {
            observers.clear();
        }
    }

    public void notifyObservers(final int action, final Object data, final int type) {
        // If no one observes the action, the data is dropped and nothing is posted.
        final ArrayList<UiObserver> list = observers.get(action);

        if (null != list) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // One observer that throws ends the loop, so later observers miss that
                    // notification; the exception is only logged.
                    try {
                        for (UiObserver uiObserver : list) {
                            AppLog.verbose(TAG, TAG + "uiObserver: = " + uiObserver.toString());
                            uiObserver.onReceiverNotify(action, data, type);
                        }
                    } catch (Exception e) {
                        AppLog.verbose(TAG, TAG + "----Exception:uiObserver: = " + e.toString());
                        e.printStackTrace();
                    }


                }
            });
        }
    }


}
