// Stand-in for the Aliyun short-video demo's HTTP setup (com.aliyun.common.httpfinal.QupaiHttpFinal):
// there is nothing to set up.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
