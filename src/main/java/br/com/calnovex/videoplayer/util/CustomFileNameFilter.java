/*
 * Lets a folder listing keep visible folders and files with a known video extension. The directory
 * test comes first, so a folder named "clip.mp4" is judged as a folder.
 */
package br.com.calnovex.videoplayer.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Accepts folders that are not hidden, and files whose extension is a video format.
 */
public class CustomFileNameFilter implements FilenameFilter {
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "flv", "mp4", "m4v", "3gp", "avi", "mkv", "mov", "wmv", "webm", "mpg", "mpeg"));

    @Override
    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        if (file.isDirectory()) {
            return !name.startsWith(".");
        }
        // getFileExtension lower-cases, so "a.FLV" passes. "mp4" and ".mp4" have the extension ""
        // and fail.
        return VIDEO_EXTENSIONS.contains(FileUtils.getFileExtension(file));
    }
}
