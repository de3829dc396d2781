/*
 * Reads and writes single objects with Java serialization, one file per name under the app's files
 * directory, which is found through BaseApplication.getInstance. Reads return null for a missing
 * file and pass other errors up to the caller. Writes print I/O errors and swallow them.
 */
package com.zenvobex.mobile.cache;

import com.zenvobex.mobile.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到应用文件目录
 */
public class SerialUtil {

    public static Object readObjectByName(String name) throws Exception {
        File file = new File(BaseApplication.getInstance().getFilesDir(), name);
        if (!file.exists())
            return null;
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // The caller casts the result. If a stored class no longer matches, this throws, and
            // the finally block still closes the stream.
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public static void saveObjectByName(String name, Object o) {
        try {
            // Opening the output stream replaces any existing file with that name.
            ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(new File(BaseApplication.getInstance().getFilesDir(), name)));
            try {
                out.writeObject(o);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
