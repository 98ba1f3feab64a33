package com.easy.wood;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part of the Robolectric runs: on a device ARouter finds its generated route tables by scanning the APK's
 * dex files; here there is no dex, so the classes of the package are listed from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    /**
     * Lists every class file directly in the package, from each class path root, whether jar or
     * folder.
     */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    add(names, entries.nextElement().getName(), path);
                }
            } else {
                // list() gives null for a path that is not a folder, which is treated as empty.
                String[] files = new File(url.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, path + "/" + file, path);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String entry, String path) {
        // Only direct children: for path a/b, a/b/C.class is kept and a/b/c/D.class is skipped.
        // Inner class files such as C$1.class are kept.
        if (entry.startsWith(path + "/") && entry.endsWith(".class") && entry.indexOf('/', path.length() + 1) < 0) {
            // Drops ".class", 6 characters: a/b/C.class becomes a.b.C.
            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
