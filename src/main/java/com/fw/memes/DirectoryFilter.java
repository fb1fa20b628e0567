/*
 * File filter that accepts only paths that are directories.
 */
package com.fw.memes;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
