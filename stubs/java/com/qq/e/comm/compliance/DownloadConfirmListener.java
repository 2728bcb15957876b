// Stand-in for the GDT (Tencent ad SDK) download-confirm listener type
// com.qq.e.comm.compliance.DownloadConfirmListener, which the app hands to its ad objects
// (see com.app.xsxpjx.utils.util.DownloadConfirmHelper). The stand-in ads never load, so it is
// never called here.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {

    /**
     * Asked before an ad starts an app download; run onConfirm to let the download go on.
     */
    void onDownloadConfirm(Activity activity, String appInfo, Runnable onConfirm);
}
