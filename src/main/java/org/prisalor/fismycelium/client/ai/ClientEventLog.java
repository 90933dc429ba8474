/*
 * Keeps the most recent event strings in a bounded queue that all threads share under one lock,
 * dropping the oldest entries on overflow, and joins them into one line for display.
 */
package org.prisalor.fismycelium.client.ai;

import java.util.ArrayDeque;
import java.util.Deque;

/** 客户端最近事件缓冲（最多 {@value LIMIT} 条）。 */
public final class ClientEventLog {
    private static final int LIMIT = 10;
    private static final Deque<String> EVENTS = new ArrayDeque<>();

    private ClientEventLog() {
    }

    public static void record(String event) {
        synchronized (EVENTS) {
            // Appending and trimming inside the same lock keeps at most LIMIT entries, so an
            // eleventh record evicts the first.
            EVENTS.addLast(event);
            while (EVENTS.size() > LIMIT) EVENTS.removeFirst();
        }
    }

    public static String recentText() {
        StringBuilder sb = new StringBuilder();
        synchronized (EVENTS) {
            for (String e : EVENTS) {
                if (sb.length() > 0) sb.append("；");
                sb.append(e);
            }
        }
        // An empty buffer yields a placeholder rather than an empty string.
        return sb.length() == 0 ? "（暂无）" : sb.toString();
    }
}
