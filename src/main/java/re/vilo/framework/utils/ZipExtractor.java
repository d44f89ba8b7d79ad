/*
 * Extracts a zip archive into a target directory, creating directories as needed and copying each
 * file entry through 4 KB buffers. Entries whose canonical path would fall outside the target
 * directory are skipped. Any exception stops the extraction, is logged and makes the method return
 * false; files already written are left in place.
 */
package re.vilo.framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import re.vilo.framework.log.Logger2;

/**
 * 解压缩zip文件工具类
 */
public class ZipExtractor
{
    /**
     * 解压zip文件
     *
     * @param zipPath zip文件路径
     * @param targetDir 解压目录
     * @return 是否解压成功
     */
    public static boolean unzip(String zipPath, String targetDir)
    {
        try
        {
            ZipFile zipFile = new ZipFile(zipPath);
            try
            {
                for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); )
                {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // 跳过解压后会落在目标目录之外的条目
                    File entryFile = new File(targetDir + File.separator + entry.getName());
                    // The resolved path must start with the target's canonical path plus a
                    // separator. With target /data/t, the entry "../x" resolves to /data/x and is
                    // skipped, and so does an entry that resolves to the target directory itself.
                    if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator))
                    {
                        continue;
                    }
                    if (entry.isDirectory())
                    {
                        // A directory entry only creates the directory; no stream is opened for
                        // it.
                        new File(targetDir + File.separator + entry.getName()).mkdirs();
                        continue;
                    }
                    BufferedInputStream bis = new BufferedInputStream(
                            zipFile.getInputStream(entry));
                    try
                    {
                        File file = new File(targetDir + File.separator
                                + entry.getName());
                        File parent = file.getParentFile();
                        // Parents are created here because a file entry may come before its
                        // directory entry, or the archive may have no directory entries at all.
                        if (parent != null && (!parent.exists()))
                        {
                            parent.mkdirs();
                        }
                        // An existing file at this path is truncated and overwritten.
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                        try
                        {
                            int count;
                            byte data[] = new byte[4096];
                            // read returns -1 at the end of the entry, and count can be less than
                            // 4096, so only count bytes are written each time.
                            while ((count = bis.read(data, 0, 4096)) != -1)
                            {
                                bos.write(data, 0, count);
                            }
                            bos.flush();
                        } finally
                        {
                            // The nested finally blocks close the output stream, then the entry
                            // stream, then the archive, even when copying throws.
                            bos.close();
                        }
                    } finally
                    {
                        bis.close();
                    }
                }
            } finally
            {
                zipFile.close();
            }
        } catch (Exception e)
        {
            Logger2.logException("ZipUtil", e);
            // false covers every failure, from opening the archive to writing a file.
            return false;
        }

        return true;
    }
}
