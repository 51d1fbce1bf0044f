/* Stand-in for the KSY streamer's StatsLogReport: only its log-event listener is used. */
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {

    private StatsLogReport() {
    }

    /**
     * 推流统计日志，一条一回调
     */
    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
