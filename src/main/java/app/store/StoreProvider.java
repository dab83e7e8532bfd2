/*
 * Lazily creates one ServiceClient and hands that same client to every caller. The check and the
 * creation run under a lock on the singleton, so concurrent first calls cannot build two.
 */
package app.store;

import client.ServiceClient;

import android.content.Context;

public final class StoreProvider {
    public static final StoreProvider instance;
    public ServiceClient cachedStore;

    static {
        StoreProvider storeProvider = new StoreProvider();
        storeProvider.cachedStore = null;
        instance = storeProvider;
    }

    public static ServiceClient getOrCreateStore(Context context) {
        StoreProvider storeProvider = instance;
        ServiceClient store;
        synchronized (storeProvider) {
            if (storeProvider.cachedStore == null) {
                // The client is built from the application context when there is one, not from a
                // shorter-lived caller context such as an Activity. Once a client exists, later
                // callers' contexts are ignored.
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                storeProvider.cachedStore = new ServiceClient(applicationContext, 1);
            }
            store = storeProvider.cachedStore;
        }
        return store;
    }
}
