/*
 * Builds the server download link for an attachment id and the external-storage path, under the
 * app's download folder, where that attachment is saved.
 */
package com.zenvobex.nx.commonlibrary.util;

import android.os.Environment;

import com.zenvobex.mobile.constant.ConstantBase;
import com.zenvobex.mobile.constant.ServerUrl;

public class Util {

    /**
     * 附件下载地址
     */
    public static String getDownloadUrl(String fileId) {
        return ServerUrl.BASE_URL + "download.do?fileId=" + fileId;
    }

    /**
     * 附件保存路径
     */
    public static String getFileDownloadPath(String fileName) {
        // The name is appended unchanged, so a name containing "/" adds folders.
        return Environment.getExternalStorageDirectory().getPath() + "/" + ConstantBase.APP_NAME + "/download/" + fileName;
    }
}
