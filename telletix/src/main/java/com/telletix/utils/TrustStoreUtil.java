/*
 * Resolves file names against a base directory and works with trust store files there. It checks
 * whether a file exists, takes SHA-256 hashes, copies a classpath resource out to disk and deletes
 * files. Every file-name method builds its path with getFullFilePath.
 */
package com.telletix.utils;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TrustStoreUtil {
  private final String currentPath;
  private final String pathSeperator = System.getProperty("file.separator");

  public TrustStoreUtil(String currentPath) {
    this.currentPath = currentPath;
  }

  public TrustStoreUtil() {
    String tempPath;
    try {
      // Uses the canonical path of the process's working directory, falling back to a fixed
      // directory if resolving it fails.
      tempPath = new File(".").getCanonicalPath();
    } catch (IOException e) {
      tempPath = "/var/eventbus_client";
    }

    this.currentPath = tempPath;
  }


  private String getFullFilePath(String fileName) {
    // At the filesystem root the separator is not added again, which would double it.
    if (currentPath.equals("/")) {
      return currentPath + fileName;
    }
    // For example, base "/opt/app" and name "ts.jks" give "/opt/app/ts.jks".
    return String.format("%s%s%s", currentPath, pathSeperator, fileName);
  }


  public boolean doesFileExist(String fileName) {
    // isFile is false for directories and for missing paths.
    return new File(getFullFilePath(fileName)).isFile();
  }

  public String getHash(File file) throws IOException {
    HashCode hc = Files.asByteSource(file)
        .hash(Hashing.sha256());

    // The hash is returned as hex text.
    return hc.toString();
  }

  public String getHash(String fileName) throws IOException {
    File file = new File(getFullFilePath(fileName));

    return getHash(file);
  }

  @SuppressFBWarnings
  public void copyTrustStore(String trustStoreName, String outTrustStore) throws IOException {
    ClassLoader classLoader = getClass().getClassLoader();
    String output = getFullFilePath(outTrustStore);

    try (InputStream in = classLoader.getResourceAsStream(trustStoreName)) {
      // Reads the whole resource into memory before opening the target file.
      byte[] buffer = in.readAllBytes();

      File targetFile = new File(output);

      // FileOutputStream truncates any existing file at the target path, replacing its contents.
      try (OutputStream outStream = new FileOutputStream(targetFile)) {
        outStream.write(buffer);
      }
    }
  }

  public boolean deleteFile(String fileName) {
    File file = new File(getFullFilePath(fileName));
    // Returns false rather than throwing when the file is missing or cannot be deleted.
    return file.delete();
  }

  public String trustStoreLocation(String fileTrustStore) {
    return getFullFilePath(fileTrustStore);
  }

}
