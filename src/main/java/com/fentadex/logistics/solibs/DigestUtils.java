/*
 * Returns raw MD5, SHA-1 or SHA-256 digests of a byte array, 16, 20 and 32 bytes long. Each call
 * gets a fresh MessageDigest. If the algorithm name is not found, the stack trace is printed and
 * null is returned.
 */
package com.fentadex.logistics.solibs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils
{
  public static byte[] md5Digest(byte[] message)
  {
    byte[] messageDigest = null;
    try {
      MessageDigest md = MessageDigest.getInstance("md5");
      md.reset();
      messageDigest = md.digest(message);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return messageDigest;
  }

  public static byte[] sha1Digest(byte[] message)
  {
    byte[] messageDigest = null;
    try {
      MessageDigest md = MessageDigest.getInstance("sha1");
      md.reset();
      // Calling update and then digest() gives the same bytes as the single digest(message) call
      // in md5Digest.
      md.update(message);
      messageDigest = md.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return messageDigest;
  }

  public static byte[] sha256Digest(byte[] message)
  {
    byte[] messageDigest = null;
    try {
      MessageDigest md = MessageDigest.getInstance("sha256");
      md.reset();
      md.update(message);
      messageDigest = md.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return messageDigest;
  }
}
