package com.pelbera.b2bdashboard.Model;

/**
 * A visited address that the server suggests in the browser's address field.
 */
public class HistoryUrlModel {

    private int id;
    private String url;

    public HistoryUrlModel(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
