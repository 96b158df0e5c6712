package com.config.util;

public interface ConfigCallback {

    /**
     * Supplies the statistics that StatsNetworkManager uploads.
     */
    interface StatsDataListener {
        /**
         * The encoded payload, or null when there is nothing to send.
         */
        String getFinalStatsData() throws Exception;

        void clear();

        boolean isDataAvailable();
    }
}
