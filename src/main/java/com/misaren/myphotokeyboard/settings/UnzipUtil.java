/*
 * Extracts a zip archive into a folder in one pass: unzip creates the destination, then reads each
 * entry in stream order, making folders for directory entries and copying file bytes in 4096-byte
 * chunks. Entry names are resolved relative to the destination, so a nested name such as
 * img/key.png lands in a matching subfolder.
 */
package com.misaren.myphotokeyboard.settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file, folders included, into a destination folder.
 */
public class UnzipUtil {

    private final String zipFilePath;
    private final String destDirectory;

    public UnzipUtil(String zipFilePath, String destDirectory) {
        this.zipFilePath = zipFilePath;
        this.destDirectory = destDirectory;
    }

    public void unzip() throws IOException {
        File destDir = new File(destDirectory);
        destDir.mkdirs();
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made for each file because an archive need not list a
                    // directory entry before the files inside it.
                    file.getParentFile().mkdirs();
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = zipIn.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
                zipIn.closeEntry();
            }
        }
    }
}
