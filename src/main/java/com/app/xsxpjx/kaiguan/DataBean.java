package com.app.xsxpjx.kaiguan;

import java.io.Serializable;

/**
 * One record of a feed, filled by Gson from matching field names.
 */
public class DataBean implements Serializable {
    public String expect;
    public String opencode;
    public String opentime;
    public long opentimestamp;
}
