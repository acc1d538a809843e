/*
 * Routes in-app broadcasts to listeners keyed by an int code. A single shared receiver is
 * registered for one action string. Senders put the code under the WHICH extra, optionally with a
 * Bundle under BUNDLE, and limit delivery to the app's own package. onReceive reads the code and
 * calls each non-null listener stored for it, in the order they were added. Listeners live in a
 * per-code map: setIReceiverListener adds them and removeListener drops the newest first.
 * Unregistering clears the whole map, so listeners must be added again after registering anew.
 */
package com.brameria.kangyedentist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.brameria.yayiuser.receiver";
    public static final String WHICH = "which";

    public static final int LOGOUT = 1003;
    public static final String BUNDLE = "bundle";
    public static final int ORDER_STATUS_CHANGED = 10001;
    public static final int ORDER_OK = 10002;

    private static CommonReceiver mReceiver;

    private CommonReceiver() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static CommonReceiver getInstance() {
        if (mReceiver == null) {
            mReceiver = new CommonReceiver();
        }
        return mReceiver;
    }

    private HashMap<Integer, ArrayList<IReceiverListener>> r_map = new HashMap<Integer, ArrayList<IReceiverListener>>();


    /**
     * 注册广播
     *
     * @param ct context
     */
    public void registerMyReceiver(Context ct) {
        if (mReceiver == null) {
            mReceiver = new CommonReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION);
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ct.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ct.registerReceiver(mReceiver, filter);
        }

    }

    /**
     * 解除广播监听
     */
    public void unRegisterMyReceiver(Context ct) {
        if (mReceiver != null) {
            ct.unregisterReceiver(mReceiver);
            // Clearing drops the listeners for every code, not just those tied to this context.
            r_map.clear();
        }
    }

    /**
     * 广播监听
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing WHICH extra reads as 0, which matches no listener unless one was added under
        // code 0.
        int which = intent.getExtras().getInt(WHICH);
        if (r_map.containsKey(which) && r_map.get(which) != null) {
            ArrayList<IReceiverListener> alReceiver = r_map.get(which);
            if (alReceiver == null || alReceiver.size() <= 0) return;
            for (IReceiverListener l : alReceiver) {
                if (l != null) {
                    l.doAfterReceived(intent);
                }
            }
        }

    }

    /**
     * 发送广播
     *
     * @param ct
     * @param which
     */
    public void sendBroadCast(Context ct, int which) {
        Intent it = new Intent(ACTION);
        // Setting the package keeps the broadcast inside this app.
        it.setPackage(ct.getPackageName());
        it.putExtra(WHICH, which);
        ct.sendBroadcast(it);
    }

    public void sendBroadCastReceiver(Context ct, int which, Bundle bundle) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(ct.getPackageName());
        intent.putExtra(WHICH, which);
        intent.putExtra(BUNDLE, bundle);
        ct.sendBroadcast(intent);
    }

    public void removeListener(int which) {
        ArrayList<IReceiverListener> arrayList = r_map.get(which);
        if (arrayList != null && arrayList.size() > 0) {
            // Removes only the most recently added listener for the code, not a chosen one: with A
            // then B added, one call leaves only A.
            arrayList.remove(arrayList.size() - 1);
        }
    }

    IReceiverListener l;

    public void setIReceiverListener(IReceiverListener l, int which) {
        this.l = l;
        // Adding the same listener twice stores it twice, so it is then called twice per
        // broadcast.
        if (r_map.containsKey(which)) {
            r_map.get(which).add(l);
        } else {
            ArrayList<IReceiverListener> al = new ArrayList<IReceiverListener>();
            al.add(l);
            r_map.put(which, al);
        }
    }

    public interface IReceiverListener {
        public void doAfterReceived(Intent intent);
    }

}
