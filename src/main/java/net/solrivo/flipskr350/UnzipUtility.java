package net.solrivo.flipskr350;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.solrivo.lib.upload.photo.UILApplication;

/**
 * This utility extracts files and directories of a standard zip file to
 * a destination directory.
 *
 */
public class UnzipUtility {

    /**
     * Size of the buffer to read/write data
     */
    private static final int BUFFER_SIZE = 4096;
 
    /**
     * Extracts a zip file specified by the zipFilePath to a directory specified by
     * destDirectory (will be created if does not exists)
     * @param zipFilePath
     * @param destDirectory
     * @throws IOException
     */
    public void unzip(String zipFilePath, String destDirectory) throws IOException {
          File destDir = new File(destDirectory);
         if (!destDir.exists()){
             destDir.mkdir();
         }
        if(UILApplication.getInstance().isIsdebug()) Log.d("","unzip . >> "+zipFilePath+" > "+destDirectory);
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
         // iterates over entries in the zip file
         ZipEntry entry = zipIn.getNextEntry();
        while (entry != null) {
             String filePath = destDirectory + entry.getName();
            if (!isWithinFolder(destDir, new File(filePath))) {
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            if(UILApplication.getInstance().isIsdebug()) Log.d("","unzip0 >> "+filePath+" > "+entry.getName()+" > "+entry.isDirectory());
            if (!entry.isDirectory()) {
                 // if the entry is a file, extracts it
                new File(filePath).getParentFile().mkdirs();
                extractFile(zipIn, filePath);
            } else {
                 // if the entry is a directory, make the directory
                 File dir = new File(filePath);
                dir.mkdirs();
            }
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        } finally {
        zipIn.close();
        }
    }

    private boolean isWithinFolder(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String dest = target.getCanonicalPath();
        return dest.equals(base) || dest.startsWith(base + File.separator);
    }

    /**
     * Extracts a zip entry (file entry)
     * @param zipIn
     * @param filePath
     * @throws IOException
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        try {
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        } finally {
        bos.close();
        }
    }
}
