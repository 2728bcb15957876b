/*
 * Describes a video list response: a return code, a count, a text field and a list of ListBean
 * entries, each with ids, a name, a cover value and integer figures. Both levels are plain
 * holders, so any agreement between Count and the list size is left to whoever fills them.
 */
package com.app.xsxpjx.modle;

import java.util.List;

public class XSVideoModel {

    private int RetCode;
    private int Count;
    /**
     * MvList is a String kept apart from the List field, and nothing here relates the two.
     */
    private String MvList;
    /**
     * The field called List shares its name with java.util.List; Java tells the two apart by
     * context, so the declaration compiles as written.
     */
    private List<ListBean> List;

    public int getRetCode() {
        return RetCode;
    }

    public void setRetCode(int RetCode) {
        this.RetCode = RetCode;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getMvList() {
        return MvList;
    }

    public void setMvList(String MvList) {
        this.MvList = MvList;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        /**
         * Id is numeric while YkId is text, so the two identifiers cannot be compared directly.
         */
        private int Id;
        private String YkId;
        private String Name;
        private String BigCover;
        private int PlCntAll;
        /**
         * The int fields default to 0 when never set, so a 0 Duration or MaxQ cannot be told apart
         * from a missing value.
         */
        private int Duration;
        private int Src;
        private int MaxQ;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getYkId() {
            return YkId;
        }

        public void setYkId(String YkId) {
            this.YkId = YkId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getBigCover() {
            return BigCover;
        }

        public void setBigCover(String BigCover) {
            this.BigCover = BigCover;
        }

        public int getPlCntAll() {
            return PlCntAll;
        }

        public void setPlCntAll(int PlCntAll) {
            this.PlCntAll = PlCntAll;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public int getSrc() {
            return Src;
        }

        public void setSrc(int Src) {
            this.Src = Src;
        }

        public int getMaxQ() {
            return MaxQ;
        }

        public void setMaxQ(int MaxQ) {
            this.MaxQ = MaxQ;
        }
    }
}
