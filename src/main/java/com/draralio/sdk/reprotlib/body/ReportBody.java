package com.draralio.sdk.reprotlib.body;

import java.io.Serializable;

/** Base of the report module's JSON bodies. */
public class ReportBody implements Serializable {
}
