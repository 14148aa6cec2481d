/*
 * One shared map from an enqueued call to its procedure; every method synchronizes on the pool, so
 * pushes and pops on different threads do not interleave.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import java.util.IdentityHashMap;
import java.util.Map;

/** Procedures of enqueued calls, parked until their network callback arrives. */
public class CallPendingPool {

    private static final CallPendingPool INSTANCE = new CallPendingPool();

    /**
     * Identity keys: two calls that are equal by equals still get separate entries.
     */
    private final Map<YmmRealCall, CallProcedure> pending = new IdentityHashMap<>();

    public static CallPendingPool getCallPendingState() {
        return INSTANCE;
    }

    public synchronized void pushCall(YmmRealCall call, CallProcedure procedure) {
        pending.put(call, procedure);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> CallProcedure<T> popCall(YmmRealCall call) {
        // Null if the call was never pushed or was already popped.
        return pending.remove(call);
    }

    public synchronized int callPendingSize() {
        return pending.size();
    }

    @Override
    public synchronized String toString() {
        return "CallPendingPool{pending=" + pending.size() + '}';
    }
}
