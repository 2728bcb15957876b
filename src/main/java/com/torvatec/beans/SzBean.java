package com.torvatec.beans;

import java.io.Serializable;

/**
 * The channel switch read from Clients.url_sz, e.g. {"arr":[2,3],"time":"http://...","msg":"..."}.
 * Serializable because MainActivity.start passes it as an Intent extra.
 */
public class SzBean implements Serializable {
    /** channel ids (2..10) for which the switch is on */
    public int[] arr;
    /** the page WebActivity opens when the switch is on (a URL despite the name) */
    public String time;
    /**
     * Gson binds these public fields by name, so renaming one stops that key from being read.
     */
    public String msg;
}
