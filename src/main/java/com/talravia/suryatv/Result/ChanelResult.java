/*
 * One channel entry as Gson reads it: the channel_url, total_views and status JSON keys fill
 * private String fields that only the getters expose, so the view count stays text.
 */
package com.talravia.suryatv.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChanelResult {

    @SerializedName("channel_url")
    @Expose
    private String channelurl;

    @SerializedName("total_views")
    @Expose
    private String total_views;

    @SerializedName("status")
    @Expose
    private String status;

    public String getChannelUrl() {
        return channelurl;
    }

    public String getViews() {
        return total_views;
    }

    public String getStatus() {
        return status;
    }
}
