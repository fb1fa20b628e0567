/*
 * Small working replacement for the remote content folder's client, which is not available here.
 * It serves the local folder named by the system property "remote.folder": metadata describes a
 * file or lists a folder, getFile copies a file. A file's revision is a checksum of its content, so
 * a changed file gets a new one. A missing path throws.
 */
package com.dropbox.client2;

import com.dropbox.client2.a.a;
import com.dropbox.client2.a.c;
import com.dropbox.client2.a.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class DropboxAPI<S> {
    public static final String FOLDER_PROPERTY = "remote.folder";

    public DropboxAPI(S session) {
    }

    /** An entry of the remote folder. */
    public static class Entry {
        /** Whether it is a folder. */
        public boolean d;
        /** The folder's entries, when listed. */
        public List<Entry> n;
        /** Its path, from the remote root. */
        public String g;
        /** The file's revision. */
        public String k;
    }

    /** What getFile fetched. */
    public static class DropboxFileInfo {
        private final Entry entry;

        DropboxFileInfo(Entry entry) {
            this.entry = entry;
        }

        /** The fetched file's entry. */
        public Entry b() {
            return entry;
        }
    }

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws a {
        File file = locate(path);
        Entry entry = entryOf(file, path);
        if (entry.d && list) {
            entry.n = new ArrayList<Entry>();
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                entry.n.add(entryOf(child, entry.g + "/" + child.getName()));
            }
        }
        return entry;
    }

    public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener) throws c, e {
        File file = locate(path);
        if (file.isDirectory()) {
            throw new e("Not a file: " + path);
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            for (int x = in.read(buffer); x > 0; x = in.read(buffer)) {
                os.write(buffer, 0, x);
                done += x;
                if (listener != null) {
                    listener.onProgress(done, file.length());
                }
            }
            in.close();
            return new DropboxFileInfo(entryOf(file, path));
        } catch (IOException ex) {
            throw new c(ex.getMessage());
        }
    }

    private static File locate(String path) throws e {
        String root = System.getProperty(FOLDER_PROPERTY);
        File file = new File(root == null ? "" : root, path);
        if (root == null || !file.exists()) {
            throw new e("No such path: " + path);
        }
        return file;
    }

    private static Entry entryOf(File file, String path) throws c {
        Entry entry = new Entry();
        entry.d = file.isDirectory();
        entry.g = "/" + path.replaceAll("^/+|/+$", "");
        if (!entry.d) {
            entry.k = revision(file);
        }
        return entry;
    }

    private static String revision(File file) throws c {
        CRC32 crc = new CRC32();
        try {
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int x = in.read(buffer); x > 0; x = in.read(buffer)) {
                crc.update(buffer, 0, x);
            }
            in.close();
        } catch (IOException ex) {
            throw new c(ex.getMessage());
        }
        return Long.toHexString(crc.getValue());
    }
}
