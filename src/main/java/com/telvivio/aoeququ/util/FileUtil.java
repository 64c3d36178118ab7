/*
 * Resolves the app's storage directories and moves file bytes. Most path getters build a directory
 * path, create the directory with mkdirs if it is absent and return the path. Per-user paths hang
 * off getUserDataDir, or off the external directory in getPicDir, and are keyed by ContactCache's
 * login user id read at call time; cache paths hang off getCacheDir. Zipping runs zipFile, then
 * addFileToZip, which recurses through addDirToZip and writes each leaf in writeZipEntry, with
 * streams released through closeQuietly in finally blocks.
 */
package com.telvivio.aoeququ.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtil {
  /**
   * Computed once at class load and ends with a separator, so getImageDir can append a relative
   * path directly.
   */
  public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

  // <external storage>/telvivio/image/
  public static String getImageDir() {
    String imageDir = storageRoot;
    imageDir += "telvivio/image/";
    File file = new File(imageDir);
    file.mkdirs();
    return imageDir;
  }

  /**
   * 产生日志文件目录 保存在应用的 files/Log/ 下
   */
  public static String getLogDir(Context context) {
    File externalFilesDir = null;
    // Uses the app-specific external "Log" directory when external storage is mounted or is not
    // removable; otherwise it uses files/Log in internal storage.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      externalFilesDir = context.getExternalFilesDir("Log");

    } else {
      String absolutePath = context.getFilesDir().getAbsolutePath();
      File cacheDir = new File(absolutePath + File.separator + "Log");
      externalFilesDir = cacheDir;
    }
    // getExternalFilesDir may return null when shared storage is unavailable; callers then receive
    // an empty string rather than null.
    if (externalFilesDir == null) {
      Logger2.error("FileUtil#getLogFilePath#null file");
      return "";
    }
    if (!externalFilesDir.exists()) {
      externalFilesDir.mkdirs();
    }

    // The trailing separator lets Logger2 append a file name straight onto this value.
    return externalFilesDir.getAbsolutePath() + File.separator;
  }

  /**
   * 产生文件路径
   */
  public static String getPicDir(Context context) {
    // Reads the external per-user directory directly, with no internal-storage fallback and no
    // mkdirs, unlike getUserDataDir.
    String userDataDir = context.getExternalFilesDir(String.valueOf(ContactCache.getInstance().getLoginUserId())).getAbsolutePath() + File.separator + "pic" + File.separator;
    return userDataDir;
  }

  /**
   * 产生大图文件路径
   */
  public static String getBigPicDir(Context context) {

    // getUserDataDir returns a path without a trailing separator, so one is inserted here; the
    // result is <user dir>/pic/big/.
    String userDataDir = getUserDataDir(context) + File.separator + "pic" + File.separator
        + "big" + File.separator;
    File file = new File(userDataDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return userDataDir;
  }

  /**
   * 头像目录
   */
  public static String getHeadDir(Context context) {

    String userDataDir = getUserDataDir(context) + File.separator + "head" + File.separator;
    File file = new File(userDataDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return userDataDir;
  }

  /**
   * ptt 目录
   */
  public static String getPttDir(Context context) {

    String userDataDir = getUserDataDir(context) + File.separator + "ptt" + File.separator;
    File file = new File(userDataDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return userDataDir;
  }

  /**
   * Gift 目录, 位于缓存目录下
   */
  public static String getGiftDir(Context context) {
    String cacheDir = getCacheDir(context);

    String giftDir = cacheDir + File.separator + "gift" + File.separator;
    File file = new File(giftDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return giftDir;
  }

  /**
   * Tweet 目录, 位于缓存目录下
   */
  public static String getTweetDir(Context context) {
    String cacheDir = getCacheDir(context);

    String tweetDir = cacheDir + File.separator + "tweet" + File.separator;
    File file = new File(tweetDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return tweetDir;
  }

  public static String getVoiceFilePath(Context context) {
    // Yields <ptt dir><user id>_<current millis>.amr, so two calls in the same millisecond return
    // the same path.
    String pttPath = getPttDir(context) + ContactCache.getInstance().getLoginUserId() + "_" + String.valueOf(System.currentTimeMillis()) + ".amr";
    File file = new File(pttPath);
    File parentFile = file.getParentFile();

    if (parentFile != null && !parentFile.exists()) {
      parentFile.mkdirs();
    }

    return pttPath;
  }

  /**
   * Overwrites targetFile. Any failure is logged through Logger2 and swallowed, so the caller
   * cannot tell whether the copy completed.
   */
  public static void copyFile(File sourceFile, File targetFile) {
    FileInputStream input = null;
    FileOutputStream output = null;
    try {
      input = new FileInputStream(sourceFile);
      output = new FileOutputStream(targetFile);
      byte[] buf = new byte[4096];
      int len;

      while ((len = input.read(buf)) != -1) {
        output.write(buf, 0, len);
      }
      output.flush();
      output.close();

      input.close();
    } catch (Exception e) {
      Logger2.error("copy file error:" + e.toString());
      e.printStackTrace();
    } finally {
      closeQuietly(output);
      closeQuietly(input);
    }
  }

  /**
   * 将 zipSrcPath 压缩到 newZipName
   */
  public static void zipFile(String newZipName, String zipSrcPath) {

    // Entry names start with the source's own name because baseDir is empty: zipping .../Log
    // holding a.txt yields the entry "Log/a.txt", and a single file yields just its name.
    File zipFile = new File(newZipName);

    File zipDir = new File(zipSrcPath);
    // A missing source throws before the output file is opened, so no empty archive is left
    // behind.
    if (!zipDir.exists()) {
      throw new RuntimeException(zipSrcPath + "不存在！");
    }

    FileOutputStream fos = null;
    ZipOutputStream zos = null;
    try {
      fos = new FileOutputStream(zipFile);
      CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
      zos = new ZipOutputStream(cos);
      String baseDir = "";

      addFileToZip(zipDir, zos, baseDir);

      // 关闭输出流
      zos.close();
      // Nulling zos stops finally from closing it a second time; closing zos already closed fos
      // through the CRC stream, so the later fos close has no effect.
      zos = null;
    } catch (Exception e) {
      // Any I/O failure surfaces as an unchecked RuntimeException, and a partly written archive
      // stays on disk.
      throw new RuntimeException(e);
    } finally {
      closeQuietly(zos);
      closeQuietly(fos);
    }
  }

  /**
   * 添加文件或目录到压缩包
   */
  private static void addFileToZip(File dirFile, ZipOutputStream zos, String parentPath) {
    // Directories recurse into their children, and anything else is written as one entry; both
    // branches print progress to standard output.
    if (dirFile.isDirectory()) {
      // 压缩
      System.out.println("压缩：" + parentPath + dirFile.getName());
      addDirToZip(dirFile, zos, parentPath);

    } else {
      System.out.println("压缩：" + parentPath + dirFile.getName());
      writeZipEntry(dirFile, zos, parentPath);
    }
  }

  /**
   * 添加目录下的所有文件到压缩包
   */
  private static void addDirToZip(File dirFile, ZipOutputStream zos, String parentPath) {
    if (dirFile.exists()) {
      File[] files = dirFile.listFiles();
      // Each child gets the prefix parentPath + this directory's name + "/", so Log/sub/b.txt
      // keeps its nesting. No entry is written for a directory itself, so empty directories do not
      // appear in the archive.
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        addFileToZip(file, zos, parentPath + dirFile.getName() + "/");
      }
    }
  }

  /**
   * 写入单个文件条目
   */
  private static void writeZipEntry(File file, ZipOutputStream zos, String parentPath) {
    if (file.exists()) {
      BufferedInputStream bis = null;
      try {
        final int _BUFFER_SIZE = 8 * 1024;

        bis = new BufferedInputStream(new FileInputStream(file));
        // putNextEntry also closes the previous entry, which is why no closeEntry call is needed
        // between files.
        zos.putNextEntry(new ZipEntry(parentPath + file.getName()));

        int size = 0;
        byte[] buffer = new byte[_BUFFER_SIZE];
        while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
          zos.write(buffer, 0, size);
        }

        bis.close();
        bis = null;
      } catch (Exception e) {
        throw new RuntimeException(e);
      } finally {
        closeQuietly(bis);
      }
    }
  }

  /**
   * Replaces any existing contents. If the parent directory is missing, createNewFile throws, and
   * the exception is only printed.
   */
  public static void writeBytesToFile(String filePath, byte[] bytes) {
    FileOutputStream fos = null;
    try {

      File file = new File(filePath);
      if (!file.exists()) {
        file.createNewFile();
      }
      fos = new FileOutputStream(file);
      fos.write(bytes);
      fos.flush();
      fos.close();

    } catch (Exception e) {

      e.printStackTrace();
    } finally {
      closeQuietly(fos);
    }
  }

  /**
   * Null is ignored, and an IOException from close is printed, never rethrown.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static boolean isStorageAvailable() {
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return false;
    }
    long availableStorageMb = CommonUtils.getAvailableStorageMb();
    // Exactly 5 MB still counts as available; the figure comes from
    // CommonUtils.getAvailableStorageMb.
    if (availableStorageMb < 5) {
      //不足5MB
      return false;
    }
    return true;
  }

  public static byte[] readFileBytes(String filePath) {
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(filePath);
      // The array is sized from available() and filled by a single read; any exception yields null
      // once the stream is closed.
      byte[] buffer = new byte[inputStream.available()];
      inputStream.read(buffer);
      return buffer;
    } catch (Exception e1) {
      e1.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static int getAudioDuration(final String path) {
    if (path == null || !new File(path).exists()) {
      return 0;
    }
    int duration = 0;
    MediaPlayer mp = new MediaPlayer();
    try {
      mp.setDataSource(path);
      mp.prepare();
      // Milliseconds are truncated to whole seconds, and a prepared clip that truncates to 0
      // reports 1: 800 ms gives 1, 2,500 ms gives 2. Any failure leaves 0.
      duration = mp.getDuration() / 1000;
      if (duration == 0) {
        duration = 1;
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      mp.release();
    }
    return duration;
  }

  public static String getCacheDir(Context context) {
    File externalFilesDir;
    // Prefers the external cache when storage is mounted or not removable, and a null external
    // cache falls back to the internal cache directory. The returned path has no trailing
    // separator because File drops it.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      externalFilesDir = context.getExternalCacheDir();

    } else {
      String absolutePath = context.getCacheDir().getAbsolutePath();
      File cacheDir = new File(absolutePath + File.separator);
      externalFilesDir = cacheDir;
    }
    if (externalFilesDir == null) {
      String absolutePath = context.getCacheDir().getAbsolutePath();
      File cacheDir = new File(absolutePath + File.separator);
      externalFilesDir = cacheDir;
    }

    if (!externalFilesDir.exists()) {
      externalFilesDir.mkdirs();
    }
    return externalFilesDir.getAbsolutePath();
  }

  /**
   * log 打包的文件名称
   */
  public static String getLogArchiveName(Context context) {
    // Built from the version_code and channal string resources, giving
    // android_log_<version_code>_<channal>.zip.
    String zipName = "android_log_" + context.getString(R.string.version_code) + "_" + context.getString(R.string.channal) + ".zip";
    return zipName;
  }

  /**
   * 数据存储的根目录
   */
  private static String getUserDataDir(Context context) {
    File externalFilesDir;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      // Makes the same choice as getCacheDir, but under a subdirectory named by the login user id,
      // for example .../files/42 for user 42. The id is read on every call, so the directory
      // follows the current login.
      externalFilesDir = context.getExternalFilesDir(String.valueOf(ContactCache.getInstance().getLoginUserId()));

    } else {
      String absolutePath = context.getFilesDir().getAbsolutePath();
      File cacheDir = new File(absolutePath + File.separator + String.valueOf(ContactCache.getInstance().getLoginUserId()));
      externalFilesDir = cacheDir;
    }
    if (externalFilesDir == null) {
      String absolutePath = context.getFilesDir().getAbsolutePath();
      File filesDir = new File(absolutePath + File.separator + String.valueOf(ContactCache.getInstance().getLoginUserId()));
      externalFilesDir = filesDir;
    }
    if (!externalFilesDir.exists()) {
      externalFilesDir.mkdirs();
    }
    return externalFilesDir.getAbsolutePath();
  }

  /**
   * File and scheme-less URIs return their path, and content URIs return the DATA column of the
   * first query row. A null URI, any other scheme, an empty cursor or a missing column returns
   * null.
   */
  public static String getPathFromUri(Context context, Uri uri) {
    String filePath = null;
    if (uri != null) {
      String scheme = uri.getScheme();
      if (scheme == null) {
        filePath = uri.getPath();
      } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
        filePath = uri.getPath();
      } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (columnIndex >= 0) {
              filePath = cursor.getString(columnIndex);
            }
          }
          cursor.close();
        }
      }
    }

    return filePath;
  }


}
