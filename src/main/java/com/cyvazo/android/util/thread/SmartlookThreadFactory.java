/*
 * Creates named threads for executors. Each factory takes a pool number once from the shared
 * static counter when it is built. It then adds its own per-factory counter to that prefix for
 * every thread it makes, so threads from different pools stay distinguishable.
 */
package com.cyvazo.android.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.TextBuilder;

public class SmartlookThreadFactory implements ThreadFactory {

    /**
     * Shared by all instances, so the first factory built gets pool 1, the next gets 2, and so on.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);

    public final ThreadGroup threadGroup;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public SmartlookThreadFactory(String poolName) {
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();

        StringBuilder sb = TextBuilder.builderOf("sl-");

        sb
                .append(poolNumber.getAndIncrement()).append("-")
                .append(poolName).append("-");

        namePrefix = sb.toString();
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 leaves the size to the JVM. For example, a prefix ending in "2-io-" names
        // threads "…2-io-1", "…2-io-2".
        Thread t = new Thread(threadGroup, r, namePrefix + threadNumber.getAndIncrement(), 0);

        // Inherited settings are overridden so every returned thread is non-daemon and runs at
        // normal priority.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }
}
