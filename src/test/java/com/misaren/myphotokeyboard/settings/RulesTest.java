/*
 * Checks two rules without any screen: UnzipUtil rebuilding a zip's folders and files, and
 * Preferences reading unsaved or cleared string keys as "false". The zip helper writes its
 * archives in a JUnit temporary folder, so nothing outlives a test.
 */
package com.misaren.myphotokeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... names) throws IOException {
        File zip = tmp.newFile("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each file entry holds its own name as content, so the test can tell files apart
                // by their bytes; names ending in / are directory entries and stay empty.
                if (!name.endsWith("/")) out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipExtractsFilesAndFolders() throws Exception {
        File dest = new File(tmp.getRoot(), "out");
        // The entry empty/ holds no files, so only its own directory entry can create it, and
        // img/key.png checks that a nested file gets its parent folder.
        new UnzipUtil(zip("empty/", "a.json", "img/key.png").getPath(), dest.getPath()).unzip();
        assertTrue(new File(dest, "empty").isDirectory());
        assertEquals("a.json", new String(Files.readAllBytes(new File(dest, "a.json").toPath())));
        assertEquals("img/key.png", new String(Files.readAllBytes(new File(dest, "img/key.png").toPath())));
    }

    @Test
    public void unsavedPreferencesReadAsFalseAndNullClearsOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("false", Preferences.getDefaults("keycolor", context));
        Preferences.setDefaults("selectedTheme", "theme2", context);
        assertEquals("theme2", Preferences.getDefaults("selectedTheme", context));
        // Putting null through the editor removes the key, so the next read falls back to the
        // "false" default again.
        Preferences.setDefaults("selectedTheme", null, context);
        assertEquals("false", Preferences.getDefaults("selectedTheme", context));
    }
}
