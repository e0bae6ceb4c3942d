package com.draralio.sdk.reprotlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.draralio.sdk.reprotlib.body.ReportBody;
import com.draralio.sdk.reprotlib.body.ad.AdReportBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The ad report body as the report module sends it: Gson JSON of the fields; its log text leaves msg out. */
public class AdReportBodyTest {

    @Test
    public void serialisesEveryFieldAndLogsAllButMsg() {
        AdReportBody body = new AdReportBody();
        body.setAd_id("a1");
        body.setAd_source("ks");
        body.setAd_type("draw");
        body.setReq_id("r1");
        body.setPos(3);
        body.setBuffer(2);
        body.setMsg("load failed");
        ReportBody asSent = body;

        JsonObject json = new Gson().toJsonTree(asSent).getAsJsonObject();
        assertEquals("load failed", json.get("msg").getAsString());
        assertEquals(3, json.get("pos").getAsInt());
        assertEquals("r1", json.get("req_id").getAsString());
        assertEquals(7, json.size());
        assertFalse(body.toString().contains("load failed"));
        assertEquals("AdReportBody{ad_id='a1', ad_source='ks', ad_type='draw', req_id='r1', pos=3, buffer=2}", body.toString());
    }
}
