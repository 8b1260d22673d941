/*
 * Static file helpers. createFile makes any missing parent directories before creating the file
 * itself, and delete removes a file or a whole directory tree depth first.
 */
package com.obnevel.manhuaserver.spider.image;

import java.io.File;
import java.io.IOException;

class FileUtils
{
  static File createFile(String path) throws IOException
  {
    File file = new File(path);
    File parent = file.getParentFile();
    if (parent != null)
      parent.mkdirs();
    file.createNewFile();
    return file;
  }

  static void delete(File file)
  {
    // listFiles returns null for a plain file, which ends the recursion; children are deleted
    // before their directory.
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        delete(child);
    file.delete();
  }
}
