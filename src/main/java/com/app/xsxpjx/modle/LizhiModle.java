/*
 * Plain holder reached as getResult().getAa(); each entry carries just two strings, classid and
 * aid, with no title or text.
 */
package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Same envelope as ModleJordan, each entry naming one article: {"result":{"aa":[{"classid","aid"}]}}.
 */
public class LizhiModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AaBean> aa;

        public List<AaBean> getAa() {
            return aa;
        }

        public static class AaBean {

            /**
             * Kept as strings like the classid and aid of HomeLizbModle and BBModle, so they can
             * be compared or passed on without conversion.
             */
            private String classid;
            private String aid;

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }
        }
    }
}
