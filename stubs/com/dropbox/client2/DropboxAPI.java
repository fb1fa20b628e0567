/*
 * Small working replacement for the remote content folder's client, which is not available here.
 * It serves the local folder named by the system property "remote.folder": metadata describes a
 * file or lists a folder, getFile copies a file. A file's revision is a checksum of its content, so
 * a changed file gets a new one. A missing path throws.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;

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
        public boolean isDir;
        /** The folder's entries, when listed. */
        public List<Entry> contents;
        /** Its path, from the remote root. */
        public String path;
        /** The file's revision. */
        public String rev;
    }

    /** What getFile fetched. */
    public static class DropboxFileInfo {
        private final Entry entry;

        DropboxFileInfo(Entry entry) {
            this.entry = entry;
        }

        /** The fetched file's entry. */
        public Entry getMetadata() {
            return entry;
        }
    }

    /**
     * fileLimit, hash and rev are ignored here; the real client caps a listing at fileLimit and
     * can describe an older revision.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File file = locate(path);
        Entry entry = entryOf(file, path);
        if (entry.isDir && list) {
            entry.contents = new ArrayList<Entry>();
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                entry.contents.add(entryOf(child, entry.path + "/" + child.getName()));
            }
        }
        return entry;
    }

    /**
     * rev is ignored here, so the current content is always copied; the real client fetches the
     * named revision.
     */
    public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxIOException, DropboxServerException {
        File file = locate(path);
        if (file.isDirectory()) {
            throw new DropboxServerException("Not a file: " + path);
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
            throw new DropboxIOException(ex.getMessage());
        }
    }

    private static File locate(String path) throws DropboxServerException {
        String root = System.getProperty(FOLDER_PROPERTY);
        File file = new File(root == null ? "" : root, path);
        if (root == null || !file.exists()) {
            throw new DropboxServerException("No such path: " + path);
        }
        return file;
    }

    private static Entry entryOf(File file, String path) throws DropboxIOException {
        Entry entry = new Entry();
        entry.isDir = file.isDirectory();
        entry.path = "/" + path.replaceAll("^/+|/+$", "");
        if (!entry.isDir) {
            entry.rev = revision(file);
        }
        return entry;
    }

    private static String revision(File file) throws DropboxIOException {
        CRC32 crc = new CRC32();
        try {
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int x = in.read(buffer); x > 0; x = in.read(buffer)) {
                crc.update(buffer, 0, x);
            }
            in.close();
        } catch (IOException ex) {
            throw new DropboxIOException(ex.getMessage());
        }
        return Long.toHexString(crc.getValue());
    }
}
