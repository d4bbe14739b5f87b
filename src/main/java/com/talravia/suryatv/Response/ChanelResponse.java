/*
 * Gson model of a channel reply: value and message map by their field names, and result holds the
 * ChanelResult list, which getResult() returns as null when the reply has no result key.
 */
package com.talravia.suryatv.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talravia.suryatv.Result.ChanelResult;

import java.util.List;

public class ChanelResponse {

    public String value;

    public String message;

    @SerializedName("result")
    @Expose
    private List<ChanelResult> result;

    public ChanelResponse() {
        this.result = null;
    }

    public List<ChanelResult> getResult() {
        return this.result;
    }
}
