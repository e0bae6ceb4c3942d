/*
 * Builds tiny APKs with the aapt tool from a generated manifest. It checks that
 * AdHelper.readApkManifest reads the package, version name and version code, that it agrees with
 * the package manager, and that it fails with an AxmlException whose message says what is missing.
 */
package app.download.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.axml.AxmlException;

/** Reading package, version name and code from an APK's binary manifest (made by aapt). */
@RunWith(RobolectricTestRunner.class)
public class ApkManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a manifest with the given attributes and packages it against the framework resources
     * at a fixed path, so aapt must be on the PATH.
     */
    private File apk(String attrs) throws Exception {
        File dir = tmp.newFolder();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.tiny\" " + attrs + "><application android:label=\"Tiny\"/></manifest>")
                .getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "tiny.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        // Output is drained before waitFor so a full pipe cannot stall aapt, and it becomes the
        // assertion message if the exit code is not 0.
        String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, aapt.waitFor());
        return apk;
    }

    /**
     * Returns the AxmlException message; a successful read fails the test, and the return after
     * fail only satisfies the compiler.
     */
    private static String failure(File apk) {
        try {
            AdHelper.readApkManifest(apk);
        } catch (AxmlException e) {
            return e.getMessage();
        }
        fail("read " + apk);
        return null;
    }

    @Test
    public void readsPackageVersionNameAndCode() throws Exception {
        File apk = apk("android:versionCode=\"70123\" android:versionName=\"1.2.3\"");
        PackageInfo info = AdHelper.readApkManifest(apk);
        assertEquals("com.example.tiny", info.packageName);
        assertEquals("1.2.3", info.versionName);
        assertEquals(70123, info.versionCode);

        // The platform's archive parsing must report the same package and version code as the
        // helper's own reader.
        PackageInfo viaPackageManager = AdHelper.getArchivePackageInfo(RuntimeEnvironment.getApplication(), apk, 0);
        assertEquals("com.example.tiny", viaPackageManager.packageName);
        assertEquals(70123, viaPackageManager.versionCode);
    }

    @Test
    public void missingManifestOrVersionCodeFails() throws Exception {
        // A valid zip holding only classes.dex, so the reader finds no manifest entry at all.
        File noManifest = tmp.newFile("empty.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(noManifest))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        assertTrue(failure(noManifest).contains("没有找到AndroidManifest.xml entry"));

        assertTrue(failure(apk("android:versionName=\"1.0\"")).contains("versionCode获取失败: null"));
        // A resource reference leaves no literal integer, so the message is expected to show the
        // raw value starting with <0x rather than null.
        assertTrue(failure(apk("android:versionCode=\"@android:integer/config_shortAnimTime\"")).contains("versionCode获取失败: <0x"));
    }
}
