package code.utils;

import java.io.File;

public class DeleteUtil {
    /**
     * Deletes a file, or a folder with everything in it. Returns false when the path does not exist
     * or something could not be deleted.
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
