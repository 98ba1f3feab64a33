/*
 * Closes a Closeable, doing nothing for null and ignoring any IOException thrown by close.
 */
package com.easy.wood.component.service.update;

import java.io.Closeable;
import java.io.IOException;

/**
 * 安静地关闭流
 */
public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
