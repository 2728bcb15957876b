package com.app.xsxpjx.kaiguan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * data starts as an empty list and is replaced by Clients.loadData.
 */
public class MainBean implements Serializable {
    public String title;
    public String code;
    public String zx;
    public int icon;
    public List<DataBean> data=new ArrayList<>();

}
