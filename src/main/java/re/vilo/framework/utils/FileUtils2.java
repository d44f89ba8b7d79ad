package re.vilo.framework.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import re.vilo.framework.log.Logger2;

/**
 * Some common operations on files.
 * @exception IOException Generally, errors happened when read/write files should be decided by invocation with handling the exception.
 */
public class FileUtils2 {

	/**
	 * Lower-case hex digits indexed by nibble value 0 to 15, so 0xA maps to 'a'.
	 */
	public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Holds the same entries, in the same order, as losslessExtensions followed by
	 * lossyExtensions, so keep the three lists in step. Each entry appears in lower and upper
	 * case, so an exact-match comparison accepts either spelling.
	 */
	public static final String[] audioExtensions = new String[] { ".flac",
			".FLAC", ".ape", ".APE", ".wv", ".WV", ".mpc", ".MPC", "m4a",
			"M4A", ".wav", ".WAV", ".mp3", ".MP3", ".wma", ".WMA", ".ogg",
			".OGG", ".3gpp", ".3GPP", ".aac", ".AAC"
		};
	public static final String[] losslessExtensions = new String[] { ".flac",
			".FLAC", ".ape", ".APE", ".wv", ".WV", ".mpc", ".MPC", "m4a",
			"M4A", ".wav", ".WAV"};
	public static final String[] lossyExtensions = new String[] { ".mp3", ".MP3",
			".wma", ".WMA", ".ogg", ".OGG", ".3gpp", ".3GPP", ".aac", ".AAC"};
	public static final String[] playlistExtensions = new String[] { ".playlist",
			".m3u", ".M3U", ".pls", ".PLS"};
	
	/**
	 * Returns true only when both the write and the flush/close in finally succeed. With append
	 * false the file is truncated first. Null bytes or an empty path give false without touching
	 * the file.
	 */
	public static boolean writeBytes(byte[] bytes, String path, boolean append) {
		if (bytes == null || TextUtils.isEmpty(path))
			return false;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(path, append));
			bos.write(bytes);
			// The finally block still runs after this return, and its return false replaces this
			// result if close throws.
			return true;
		} catch (IOException ex) {
			Logger2.error("FileUtils","IOException : " + ex.getMessage());
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					Logger2.logException("FileUtils", e);
					// a failed flush/close counts as a failed write
					return false;
				}
			}
		}
		// Reached only when opening or writing threw an IOException.
		return false;
	}

	/**
	 * Thin wrapper over commons-io. encoding is a charset name, and append false replaces the
	 * existing content.
	 */
	public static void writeString(File file, String content, String encoding, boolean append) throws IOException {
		FileUtils.writeStringToFile(file, content, encoding, append);
	}
	
	/**
	 * Remove all files in specified directory and its subdirectories, keeping the directories.
	 * @param filePath
	 * @return true if a subdirectory was found
	 */
	public static boolean removeFilesInDir(String filePath) {
		// A missing path or a regular file gives false. Results of the recursive calls are
		// ignored, so the flag reports only direct subdirectories.
		File file = new File(filePath);
		if (!file.exists() || !file.isDirectory()) {
			return false;
		} else {
			String[] tempList = file.list();
			File tempFile = null;
			boolean flag = false;
			for (int i = 0; i < tempList.length; i++) {
				if (filePath.endsWith(File.separator)) {
					tempFile = new File(filePath + tempList[i]);
				} else {
					tempFile = new File(filePath + File.separator
							+ tempList[i]);
				}
				
				// After deleteByRename the original name is gone, so the isDirectory check below
				// is false for it. Each child is handled by at most one branch.
				if(tempFile.isFile())
				{
					deleteByRename(tempFile); 
				}
				
				if (tempFile.isDirectory()) {
					removeFilesInDir(filePath + "/" + tempList[i]);// 先删除文件夹里面的文件
					flag = true;
				}
			}
			return flag;
		}
	}

	
	/**
	 * A null, missing, directory or zero-length path all give false.
	 */
	public static boolean isNonEmptyFile(String path){
		if(path != null) {
			File file = new File(path);
			if(file.exists() && file.isFile() && file.length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Returns 0 for null, missing or directory paths, so 0 does not tell an empty file from an
	 * absent one.
	 */
	public static long getFileLength(String path){
		long result = 0;
		if(path != null) {
			File file = new File(path);
			if(file.exists() && file.isFile())
				result = file.length();
		}
		return result;
	}
	
	/**
	 * Copies in 4 KiB chunks until end of stream. Neither stream is flushed or closed here; the
	 * caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		final int DEFAULT_BUFFER_SIZE = 1024 * 4;
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		int n = 0;
		while (-1 != (n = input.read(buffer, 0, DEFAULT_BUFFER_SIZE))) {
			output.write(buffer, 0, n);
		}
	}

	/**
	 * Creates or truncates targetFile. Only the output stream is closed here; the input stays open
	 * for the caller.
	 */
	public static void copyStreamToFile(InputStream input, File targetFile)
			throws IOException {
		OutputStream output = null;
		try {
			output = new FileOutputStream(targetFile);
			copyStream(input, output);
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	public static void copyFile(File originalFile, File targetFile)
			throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			// The source is opened first, so a missing source fails before the target is created
			// or truncated.
			input = new FileInputStream(originalFile);
			output = new FileOutputStream(targetFile);
			copyStream(input, output);
		} finally {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
		}
	}

	public static void copyFile(String originalPath, String targetPath)
			throws IOException {
		copyFile(new File(originalPath), new File(targetPath));
	}

	/**
	 * 获得没有后缀的文件名
	 * 
	 * @param filePath
	 */
	public static String getFileNameNoExtFromPath(String filePath) {
		return getFileNameNoExt(new File(filePath));
	}

	/**
	 * 获得没有后缀的文件名
	 * 
	 * @param f
	 */
	public static String getFileNameNoExt(File f) {
		// Only the last dot splits, so "a.tar.gz" gives "a.tar" and a name without a dot comes
		// back whole. isDirectory checks the disk: a directory keeps its dot, and a path that does
		// not exist is treated as a file name.
		String result = "";
		if (f == null)
			result = "";
		else if (f.isDirectory())
			result = f.getName();
		else {
			String filename = f.getName();
			int i = filename.lastIndexOf("."); // 按照"."分割
			if (i != -1) {
				result = filename.substring(0, i);
			} else {
				result = filename;
			}
		}
		return result;
	}

	/**
	 *
	 * 功能：获取一个文件的父路径（文件夹路径）
	 *
	 * @param filePath
	 */
	public static String getParentPath(String filePath) {
		// Returns null for a blank path or a path without a parent segment. "/a/b.txt" gives "/a",
		// while "b.txt" gives null.
		String parentPath = null;

		if (!SystemInfoUtils.isBlank(filePath)) {
			File file = new File(filePath);
			if (file != null)
				parentPath = file.getParent();
		}

		return parentPath;
	}

	/**
	 * 获得文件后缀
	 * 
	 * @param filepath
	 */
	public static String getFileExtension(String filepath) {
		// Returns the extension without its dot. "a/b.tar.gz" gives "gz" and "a." gives "".
		// "dir.v2/readme" also gives "" because the last dot lies before the last separator. Both
		// '/' and '\\' count as separators.
		if (filepath == null)
			return "";
		int extenPosi = filepath.lastIndexOf('.');
		int folderPosi = Math.max(filepath.lastIndexOf('/'),
				filepath.lastIndexOf('\\'));
		if (folderPosi > extenPosi || extenPosi < 0)
			return "";
		return filepath.substring(extenPosi + 1);
	}

	/**
	 * Is this dir exists ?
	 * 
	 * @param dirPath
	 */
	public static boolean isDirExists(String dirPath) {
		File file = new File(dirPath);
		return file.exists() && file.isDirectory();
	}

	/**
	 * Is this file exists ?
	 * 
	 * @param file
	 */
	public static boolean isFileExists(final File file) {
		return file.exists() && file.isFile();
	}

	/**
	 * Create dirs if not present.
	 * 
	 * @param absolutePath
	 */
	public static boolean mkdirsIfAbsent(File absolutePath) {
		// Also returns false when the directory already exists, so false alone does not mean
		// failure. A regular file at the path makes mkdirs fail.
		if (absolutePath.exists() && absolutePath.isDirectory()) {
			return false;
		} else
			return absolutePath.mkdirs();
	}

	/**
	 * 重命名一个文件
	 * 
	 * @param oldPath
	 *            原文件路径
	 * @param newPath
	 *            新文件路径
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		File oldfile = new File(oldPath);
		File newfile = new File(newPath);
		// Never overwrites: an existing target gives false before any rename is tried.
		if (!oldfile.exists() || newfile.exists()) {
			return false;
		} else {
			return oldfile.renameTo(newfile);
		}
	}

	/**
	 * Returns true for a blank path; otherwise returns whether the path is an
	 * existing directory.
	 */
	public static boolean isDirExistsOrBlank(String dirPath) {
		if (dirPath == null || dirPath.length() < 1) {
			return true;
		} else {
			File dirFile = new File(dirPath);
			return dirFile.exists() && dirFile.isDirectory();
		}
	}

	/**
	 * Delete if this file exist
	 * 
	 * @param file
	 */
	public static boolean deleteFileIfExists(File file) {
		// Nothing at the path counts as success. A directory is left in place and gives false.
		if (!file.exists())
			return true;
		else {
			if (file.isFile()) {
				return file.delete();
			}
		}
		return false;
	}

	/**
	 * 删除该目录以及文件夹所有的文件和文件夹
	 * 
	 * @param path
	 */
	public static void deleteDirRecursively(String path) {
		// Contents go first because File.delete only removes empty directories. Failures are only
		// logged, and the caller gets no result.
		try {
			FileUtils2.clearDirectory(path);
			new File(path).delete();
		} catch (Exception e) {
			Logger2.logException("FileUtils", e);
		}
	}

	/**
	 * delete all files under this dir
	 * 
	 * @param filePath
	 * @return true if a subdirectory was found
	 */
	public static boolean clearDirectory(String filePath) {
		// Empties the directory but keeps it. Returns true if any direct child was a directory.
		File file = new File(filePath);
		if (!file.exists() || !file.isDirectory()) {
			return false;
		} else {
			String[] tempList = file.list();
			File tempFile = null;
			boolean flag = false;
			for (int i = 0; i < tempList.length; i++) {
				if (filePath.endsWith(File.separator)) {
					tempFile = new File(filePath + tempList[i]);
				} else {
					tempFile = new File(filePath + File.separator
							+ tempList[i]);
				}
				
				if(tempFile.isFile())
                {
                    tempFile.delete(); 
                }
				
				if (tempFile.isDirectory()) {
					clearDirectory(filePath + "/" + tempList[i]);// 先删除文件夹里面的文件
					// The line above has already emptied this subdirectory, so this call only
					// removes the folder itself.
					FileUtils2.deleteDirRecursively(filePath + "/" + tempList[i]);// 再删除空文件夹
					flag = true;
				}
			}
			return flag;
		}
	}
	
	/**
	 * Remove all files in filePath which starting with exprefix but not starting with expreExcludeprefix.
	 * @param filePath
	 * @param expreprefix
	 * @param expreExcludeprefix
	 */
	public static void deleteFilesByPrefix(String filePath, String expreprefix,
			String expreExcludeprefix) {
		// Only direct children are matched, directories included. expreExcludeprefix must not be
		// null, because startsWith is called on it for every matching name.
		if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(expreprefix)) {
			File dir = new File(filePath);
			if(dir.exists() && dir.isDirectory()) {
				File[] tmpFiles = dir.listFiles();
				for(File f: tmpFiles) {
					String fname = f.getName();
					if(fname.startsWith(expreprefix) && !fname.startsWith(expreExcludeprefix)) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * 读取文件（返回文件字节数组）
	 */
	public static byte[] readFileBytes(File file) {
		// Returns null for a null file or when opening fails. The array is sized from
		// file.length() cast to int.
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			if (file != null) {
				fis = new FileInputStream(file);
				buffer = new byte[(int) file.length()];
				fis.read(buffer);
			}
		} catch (Exception e) {
			Logger2.logException("FileUtils", e);
		} finally{
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger2.logException("FileUtils", e);
				}
			}
		}
		return buffer;
	}
	
	/**
	 * Make sure that there is an directory.
	 * 
	 * @param path
	 * @return true directory exists,or make it successfully.
	 */
	public static boolean ensureDirectory(String path) {
		if(TextUtils.isEmpty(path))
			return false;
		File dir = new File(path);
		if(dir.exists() && dir.isDirectory())
			return true;
		else{
			// A regular file occupying the path is deleted so the directory can be created in its
			// place.
			if(dir.exists())
				dir.delete();
			return dir.mkdirs();
		}
	}

	/**
	 * Read up to size bytes from the file into buf.
	 * 
	 * @param buf
	 * @param size
	 * @param rfile
	 * @return number of bytes read
	 */
	public static int readFully(byte[] buf, int size, RandomAccessFile rfile) {
		// Repeats reads because RandomAccessFile.read may return fewer bytes than asked. With size
		// 10, a first read of 4 leaves count 6 for the next read. If the very first read hits end
		// of file, the result is -1.
		int n = 0, count = size;
		while (n < size) {
			try {
				int t = rfile.read(buf, n, count);
				if (t < 0 && n > 0)
					break;
				n += t;
				if (n <= 0 || t <= 0)
					break;
				count = size-n>size ? size : size-n;
			} catch (IOException e) {
				Logger2.logException("FileUtils", e);
				break;
			}
		}
		return n;
	}

	public static byte[] readFileAsBytes(String fileName) {
		RandomAccessFile file = null;
		byte[] buffer = null;

		try {
			// Opened read-only, so a missing name gives null like any other error.
			file = new RandomAccessFile(new File(fileName), "r");
			buffer = new byte[(int) file.length()];
			file.read(buffer);
			return buffer;
		} catch (Exception e) {
			Logger2.error("FileUtils", "read file error!");
			return null;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
					Logger2.logException("FileUtils", e);
				}
			}
		}
	}

	/**
	 * 功能：判断一个路径是否存在
	 * 
	 * @param filePath
	 */
	public static boolean isPathExists(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			return true;
		return false;
	}

	/**
	 * 功能：确保目录存在，存在则返回true， 否则，先创建一个目录，并返回该结果
	 * 
	 * @param dirPath
	 */
	public static boolean ensureDirsExist(String dirPath) {
		// True when anything exists at the path, a regular file included; otherwise returns the
		// result of mkdirs.
		if (FileUtils2.isExistingNonBlankPath(dirPath)) {
			return true;
		}

		File dir = new File(dirPath);
		return dir.mkdirs();
	}
	

	/**
	 * 功能：复制一个目录（包括它下面的所有内容）
	 * 
	 * @param oldPath
	 *            要复制的目录
	 * @param newPath
	 *            复制后生成的目录
	 * @throws IOException
	 */
	public static void copyDirectory(String oldPath, String newPath)
			throws IOException {
		// oldPath must be an existing directory, since listFiles returns null otherwise. Files
		// already in the target are overwritten, and the mkdirs result is ignored.
		new File(newPath).mkdirs(); // 如果文件夹不存在 则建立新文件夹
		File fold = new File(oldPath);
		
		File[] tmp = fold.listFiles();
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].isFile()) {
				FileUtils2.copyFile(tmp[i], new File(new File(newPath)
						.getAbsolutePath()
						+ File.separator + tmp[i].getName()));
			}
			if (tmp[i].isDirectory()) {
				copyDirectory(oldPath + "/" + tmp[i].getName(), newPath + "/"
						+ tmp[i].getName());
			}
		}
	}

	/**
	 * 功能：如果一个文件不存在，则创建一个新的文件
	 * 
	 * @param path
	 *            要创建的文件
	 * @return 创建文件的结果
	 */
	public static boolean createFileIfAbsent(String path) {

		// True when anything, even a directory, already exists at the path.
		File file = new File(path);
		boolean result = false;

		if (!file.exists()) {
			try {
				result = file.createNewFile();
			} catch (IOException e) {
				Logger2.logException("FileUtils", e);
				result = false;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 功能：写一个JSONObject到一个文本文件中
	 * 
	 * @param object
	 * @param path
	 */
	public static synchronized void writeJsonToFile(JSONObject object,
			String path) {
		// Synchronized on the class, which orders calls to this method only. The file is always
		// overwritten, using the platform default charset. Errors are logged with the path and not
		// reported to the caller.
		if (object != null && path != null && !path.equalsIgnoreCase("")) {
			String jsonStr = object.toString();
			BufferedOutputStream bufferedoutputstream = null;
			try {
				// create the file if it does not exists.
				if (!FileUtils2.isPathExists(path)) {
					FileUtils2.createFileIfAbsent(path);
				}

				// get the buffered output stream.
				bufferedoutputstream = new BufferedOutputStream(
						new DataOutputStream(new FileOutputStream(new File(path))));
				// write the file content.
				byte[] data = jsonStr.getBytes();
	            bufferedoutputstream.write(data, 0, data.length);
			} catch (Exception e) {
				Logger2.verbose("FileUtils", "path:" + path);
			} finally {
				if (bufferedoutputstream != null) {
					try {
						bufferedoutputstream.close();
					} catch (Exception e) {
						Logger2.logException("FileUtils", e);
					}
				}
			}
		}
	}
	
	/**
	 * Read all content as bytes.
	 * The stream is closed when done.
	 * 
	 * @param stream
	 * @throws IOException
	 */
	public static byte[] readStreamToBytes(final InputStream stream) throws IOException {
		// The stream is closed only after a successful read to the end; if an exception is thrown,
		// closing is left to the caller.
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int size = 0; (size = stream.read(buff)) != -1;) {
			outputStream.write(buff, 0, size);
		}
		outputStream.close();
		stream.close();
		return outputStream.toByteArray();
	}
	
	/**
	 * Read all as a String.
	 * The stream is closed when done.
	 * @param stream
	 * @throws IOException
	 */
	public static String readStreamToString(final InputStream stream) throws IOException {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int size = 0; (size = stream.read(buff)) != -1;) {
			outputStream.write(buff, 0, size);
		}
		outputStream.close();
		stream.close();
		// Decodes with the platform default charset.
		return outputStream.toString();
	}

	/**
	 * Return if this is a Path of an existing File or DIrectory
	 * 
	 * @param fPath
	 */
	public static boolean isExistingNonBlankPath(final String fPath) {
		// Blank paths give false without touching the file system. Files and directories both
		// count as existing.
		if (SystemInfoUtils.isBlank(fPath))
			return false;

		File file = new File(fPath);
		return file.exists();
	}
	
	/** 
     * 删除目录（文件夹）以及目录下的文件 
     * @param   sPath 被删除目录的文件路径 
     */  
    public static void deleteFileTree(File sPath) {  
    	
    	// Children are removed before their directory because a directory must be empty to be
    	// deleted.
    	if(sPath.isFile())
        {
            deleteByRename(sPath); 
        }
    	else if(sPath.isDirectory()) {
    		File[] files = sPath.listFiles();
	    	if(files==null || files.length==0) {
	    		deleteByRename(sPath);
	    		return;
	    	}
	    	for(int i=0; i<files.length; i++) {
	    		deleteFileTree(files[i]);
	    	}
	    	deleteByRename(sPath);
    	}  
    }  
    
    /**
     * 删除文件或目录
     * @param file
     * @return  文件或目录删除成功返回true，否则返回false 
     */
    private static boolean deleteByRename(File file) {
    	// Renames to the current time in milliseconds within the same parent, then deletes that
    	// name. If the rename fails, the new name does not exist, so the delete returns false and
    	// the original is left.
    	boolean result = false;
    	if(file != null) {
    		String parentPath = file.getParent() + File.separator;
    		String filename = System.currentTimeMillis() + "";
    		File dstFile = new File(parentPath + filename);
    		file.renameTo(dstFile);
    		result = dstFile.delete();
    	}
    	return result;
    }

}
