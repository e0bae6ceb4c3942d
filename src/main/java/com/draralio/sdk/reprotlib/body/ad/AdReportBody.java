/*
 * Holds the fields of one ad report on top of ReportBody: ad id, source and type, request id,
 * position, a buffer count and a message. It has a getter and setter for each field. Its toString
 * prints every field except msg, so the message never shows in logged output.
 */
package com.draralio.sdk.reprotlib.body.ad;

import com.draralio.sdk.reprotlib.body.ReportBody;

public class AdReportBody extends ReportBody {

    public String ad_id;
    public String ad_source;
    public String ad_type;
    public String req_id;

    /**
     * pos and buffer are primitives and default to 0 when not set.
     */
    public int pos;
    public int buffer;

    public String msg;

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public int getBuffer() {
        return buffer;
    }

    public String getMsg() {
        return msg;
    }

    public int getPos() {
        return pos;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    @Override
    public String toString() {
        return "AdReportBody{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_source='" + ad_source + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", req_id='" + req_id + '\'' +
                ", pos=" + pos +
                ", buffer=" + buffer +
                '}';
    }
}
