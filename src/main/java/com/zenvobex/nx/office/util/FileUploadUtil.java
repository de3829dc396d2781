/*
 * Builds, but does not send, a multipart POST to the server's upload.do. It carries the file and
 * the current mobile session id, and the caller runs the request.
 */
package com.zenvobex.nx.office.util;

import android.content.Context;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.constant.ServerUrl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 附件上传请求，服务端返回文件id
 */
public class FileUploadUtil {

    public static Request getForRequest(File file, Context context) {
        // The file goes as the part named Filedata, typed octet-stream and named after the local
        // file; the session id travels as a second text field.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Filedata", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .addFormDataPart("mobileSessionId", String.valueOf(BaseApplication.getInstance().getSessionId()))
                .build();
        // The URL is BASE_URL joined straight to upload.do with no separator added between them.
        return new Request.Builder().url(ServerUrl.BASE_URL + "upload.do").post(body).build();
    }
}
