package com.ixtenix.talkingfriends.vca;

/**
 * Syncs once, then queues the next periodic run.
 */
final class PeriodicUpdateTask implements Runnable {
    
    final VcaSyncManager manager;
    
    PeriodicUpdateTask(VcaSyncManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // Only SyncException is caught here. Any other exception skips the reschedule below.
        try {
            manager.synchronize(AccountChangeType.UPDATE);
        } catch (SyncException e) {
            // ignore, the next periodic run tries again
        }
        
        // schedule new execution (without immediate execution)
        manager.handler.postDelayed(manager.syncRunnable, VcaSyncManager.SYNC_INTERVAL_MILLIS);
    }
    
}
