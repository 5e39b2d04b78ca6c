package com.galratix.u_world.robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * Host stand-in (stubs/): not part of the app; registered in src/test/resources/robolectric.properties.
 * Plays the device's part for code that lists the classes of its own APK through dalvik.system.DexFile
 * (ARouter's ClassUtils.getFileNameByPackageName does, to find its generated route classes).
 * Under Robolectric there is no dex: DexFile's natives return null, and DexFile.entries() then throws
 * NullPointerException ("this.mNameList" is null). Here the "APK" is the class folder that holds the
 * app's R class (target/classes: the app's classes plus the unpacked AAR classes).
 */
@Implements(DexFile.class)
public class ShadowDexFileFromClassPath {

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        try {
            String r = RuntimeEnvironment.getApplication().getPackageName().replace('.', '/') + "/R.class";
            URL url = ShadowDexFileFromClassPath.class.getClassLoader().getResource(r);
            if (url == null || !"file".equals(url.getProtocol())) return new String[0];
            Path root = Paths.get(url.toURI());
            for (int i = r.split("/").length; i > 0; i--) root = root.getParent();
            final Path base = root;
            try (Stream<Path> files = Files.walk(base)) {
                return files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> base.relativize(p).toString())
                        .map(s -> s.substring(0, s.length() - ".class".length()).replace('/', '.'))
                        .toArray(String[]::new);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
