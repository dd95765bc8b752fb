/*
 * Keeps one process-wide map from integer event codes to listener lists, reached through
 * getInstance. addListener appends under a code and creates that code's list on first use, and
 * removeListener drops one matching entry. sendEvent calls each listener at once on the caller's
 * thread, while sendPostEvent queues the same walk on handler. The map and lists are a plain
 * HashMap and ArrayList with no locking.
 */
package com.bellerio.util.listener;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * --------------
 * 功    能：全局监听中心
 */

public class ListenerCenter {
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * sendPostEvent callbacks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Lists are never taken out of the map, even when emptied; adding the same listener twice
     * under one code makes it fire twice per event.
     */
    private Map<Integer, List<ListenerInterface>> listenerListHashMap = new HashMap<Integer, List<ListenerInterface>>();


    private ListenerCenter() {

    }

    private static class Holder {
        private static ListenerCenter listenerCenter = new ListenerCenter();
    }

    public static ListenerCenter getInstance() {
        return Holder.listenerCenter;
    }

    public ListenerCenter addListener(int listenerCode, ListenerInterface listener) {
        if (listenerListHashMap.containsKey(listenerCode)) {
            List<ListenerInterface> listenerList = listenerListHashMap.get(listenerCode);
            listenerList.add(listener);
        } else {
            List<ListenerInterface> listenerList = new ArrayList<>();
            listenerListHashMap.put(listenerCode, listenerList);
            listenerList.add(listener);
        }
        return getInstance();
    }

    public ListenerCenter removeListener(int listenerCode, ListenerInterface listener) {
        if (listenerListHashMap.containsKey(listenerCode)) {
            List<ListenerInterface> listenerList = listenerListHashMap.get(listenerCode);
            listenerList.remove(listener);
        }
        return getInstance();
    }

    public void sendEvent(int eventCode, Object data) {
        // A code that never had a listener added finds no list, and the event is dropped.
        List<ListenerInterface> listenerList = listenerListHashMap.get(eventCode);
        if (listenerList != null) {
            for (ListenerInterface listener : new ArrayList<>(listenerList)) {
                listener.callback(data);
            }
        }
    }

    /**
     * The list is looked up now but read when the Runnable runs, so listeners added or removed in
     * between are seen. Each dispatch walks a copy, so a listener may add or remove listeners in
     * its callback.
     */
    public void sendPostEvent(int eventCode, final Object data) {
        // The null check runs at post time, so if no listener was ever added for this code nothing
        // is queued, even if one is added before the queue runs.
        final List<ListenerInterface> listenerList = listenerListHashMap.get(eventCode);
        if (listenerList != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ListenerInterface listener : new ArrayList<>(listenerList)) {
                        listener.callback(data);
                    }
                }
            });
        }
    }
}
