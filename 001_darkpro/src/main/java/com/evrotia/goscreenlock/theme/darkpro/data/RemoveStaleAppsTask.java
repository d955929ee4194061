/*
 * Runnable that deletes each given class name from the stored app list through deleteByClassName,
 * doing nothing when the store has no context.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import java.util.List;

final class RemoveStaleAppsTask implements Runnable {
    final AppInfoStore store;
    private final List classNames;

    RemoveStaleAppsTask(AppInfoStore appInfoStore, List list) {
        this.store = appInfoStore;
        this.classNames = list;
    }

    @Override
    public final void run() {
        if (this.store.context != null) {
            for (String className : (List<String>) this.classNames) {
                this.store.deleteByClassName(className);
            }
        }
    }
}
