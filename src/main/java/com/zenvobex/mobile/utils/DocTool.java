/*
 * Helpers for finding external storage and opening a local file in another app. openDoc builds a
 * VIEW intent, picks a MIME type from the extension given by getExtensionName, and starts the
 * intent. When no app handles it, a toast names the missing kind of viewer. On API 24 and up the
 * file goes through a FileProvider content URI with read permission granted; below that a plain
 * file URI is used.
 */
package com.zenvobex.mobile.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class DocTool {
    /**
     * 获取文件扩展名
     *
     *@param fileName
     * 文件名
     *
     *@return 扩展名，没有扩展名时返回原文件名
     */
    public static String getExtensionName(String fileName) {
        if ((fileName != null) && (fileName.length() > 0)) {
            int i = fileName.lastIndexOf('.');
            // The dot must exist and not be the last character: "a.pdf" gives "pdf", while "a."
            // and "abc" come back unchanged.
            if ((i > -1) && (i < (fileName.length() - 1))) {
                return fileName.substring(i + 1);
            }
        }
        return fileName;
    }
    /**
     * 获取SD卡路径
     *
     * @return 未挂载时返回null
     */
    public static String getSDPath() {
        // Returns null unless the state is exactly MEDIA_MOUNTED, so a read-only mount counts as
        // absent.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    // 按目录和文件名打开文件
    public static void openDoc(String fileDir, String fileName, Context context) {
        String filePath = fileDir + File.separator + fileName;
        openDoc(filePath,context);

    }

    public static void openDoc(String filePath,Context context) {

        Intent intent = null;
        Uri path = null;
        File file = new File(filePath);
        // A missing file ends the call silently, with no toast.
        if (!file.exists())
            return;

        intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，使用FileProvider
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileOpenProvider", file);
            // The package-archive type is a default that the extension checks below replace; only
            // an "apk" extension keeps it.
            intent.setDataAndType(path, "application/vnd.android.package-archive");
        } else {
            path = Uri.fromFile(file);
            intent.setDataAndType(path, "application/vnd.android.package-archive");
            // NEW_TASK is set only on this path; the API 24 intent carries only the
            // read-permission flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String fileType = getExtensionName(filePath).toLowerCase();
        if ("doc".equals(fileType) || "docx".equals(fileType) || "xls".equals(fileType)
                || "xlsx".equals(fileType) || "ppt".equals(fileType)) {
            intent.setDataAndType(path, "application/msword");
        } else if ("pdf".equals(fileType)) {
            intent.setDataAndType(path, "application/pdf");
        } else if ("txt".equals(fileType)) {
            intent.setDataAndType(path, "text/plain");
        } else if ("jpg".equals(fileType) || "jpeg".equals(fileType)
                || "png".equals(fileType)) {
            intent.setDataAndType(path, "image/*");
        } else if ("mp4".equals(fileType)) {
            intent.setDataAndType(path, "video/*");
        } else if ("mp3".equals(fileType) || "3gpp".equals(fileType)) {
            intent.setDataAndType(path, "audio/*");
        } else if ("zip".equals(fileType) || "rar".equals(fileType)) {
            intent.setDataAndType(path, "application/x-gzip");
        } else if (!"apk".equals(fileType)) {
            intent.setDataAndType(path, "*/*");
        }

        // On ActivityNotFoundException the toast is chosen by extension, and extensions not listed
        // there, such as docx or xlsx, get no message. Any other exception shows a generic
        // open-error toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if ("doc".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装Office软件", Toast.LENGTH_SHORT).show();
            } else if ("pdf".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装PDF阅读器", Toast.LENGTH_SHORT).show();
            } else if ("txt".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装TXT编辑器", Toast.LENGTH_SHORT).show();
            } else if ("xls".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装Office软件", Toast.LENGTH_SHORT).show();
            } else if ("ppt".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装Office软件", Toast.LENGTH_SHORT).show();
            } else if ("jpg".equals(fileType) || "jpeg".equals(fileType)
                    || "png".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装图片查看器", Toast.LENGTH_SHORT)
                        .show();
            } else if ("mp4".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装视频播放器", Toast.LENGTH_SHORT)
                        .show();
            } else if ("mp3".equals(fileType) || "3gpp".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有安装音频播放器", Toast.LENGTH_SHORT)
                        .show();
            } else if ("zip".equals(fileType) || "rar".equals(fileType)) {
                Toast.makeText(context, "抱歉，您的手机没有解压缩软件", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "文件打开错误", Toast.LENGTH_SHORT).show();
        }

    }
}
