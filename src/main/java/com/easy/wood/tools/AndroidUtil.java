/*
 * File and network helpers. They read a whole file as UTF-8 text, find the device's first
 * non-loopback address of one IP family, and check or delete files while tolerating null paths.
 */
package com.easy.wood.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class AndroidUtil {

    /**
     * 读取文件内容，文件不存在或读取失败返回 null
     */
    public static String readFile2String(String filePath) {
        if (!isFileExists(filePath)) {
            return null;
        }
        // The whole file is read into memory in 8 KB chunks before decoding, so a large file costs
        // its full size in memory. Any I/O error gives null.
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 本机 IP 地址（非回环），取不到返回 ""
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are scanned in system order and the first match is
            // returned. A device with both Wi-Fi and mobile data gets whichever comes first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    String host = address.getHostAddress();
                    // A colon marks IPv6; any address of the other family is skipped.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (address.isLoopbackAddress() || isIPv4 != useIPv4) {
                        continue;
                    }
                    int index = host.indexOf('%');
                    // For IPv6 the zone after '%' is cut off and the rest uppercased, so
                    // fe80::1%wlan0 becomes FE80::1.
                    return isIPv4 ? host : (index < 0 ? host : host.substring(0, index)).toUpperCase();
                }
            }
        } catch (Exception ignored) {
        }
        // Returned when nothing matches or when the enumeration throws.
        return "";
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean delete(String filePath) {
        // Gives false for null, or when File.delete fails, for example on a non-empty directory.
        return filePath != null && new File(filePath).delete();
    }
}
