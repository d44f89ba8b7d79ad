/*
 * Receives each StatisticsRequest that BaseStatisticsAgent.dispatchRequest passes on.
 */
package caldaren.vilo.im.statistics;

public interface StatisticsListener {
    void addRequest(StatisticsRequest request);
}
