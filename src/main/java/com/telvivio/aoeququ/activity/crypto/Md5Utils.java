/*
 * Computes MD5 digests of a file, a string or a byte array, as hex text or as raw bytes. md5OfFile
 * returns null on any error. md5OfString and md5OfBytes return null for null input and an empty
 * string if digesting fails. md5Bytes returns null in both cases.
 */
package com.telvivio.aoeququ.activity.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class Md5Utils
{
  private static final char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };

  public static String md5OfFile(File file)
  {
	  String result = null;
	  FileInputStream in = null;
	  try
	  {
		  MessageDigest digest = MessageDigest.getInstance("MD5");
		  in = new FileInputStream(file);
		  // Memory-maps the whole file read-only and digests it in one update. The mapped size
		  // comes from file.length(), so an empty file yields the digest of no input.
		  digest.update(in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length()));
		  result = toHex(digest.digest());
	  }
	  catch (Exception ex)
	  {
		  ex.printStackTrace();
		  result = null;
	  }
	  finally
	  {
		  if (in != null)
		  {
			  try { in.close(); } catch (Exception ex) { }
		  }
	  }
	  
	  return result;
  }

  public static String md5OfString(String str)
  {
	  String result = "";
	  
	  if (null == str)
		  result = null;
	  else
	  {
		  try
		  {		
			  MessageDigest digest = MessageDigest.getInstance("MD5");
			  // getBytes uses the platform default charset, so the same string can digest
			  // differently under different defaults.
			  digest.update(str.getBytes());
			  result = toHex(digest.digest());
		  }
		  catch (Exception ex) { }
	  }
	  
	  return result;
  }

  public static String md5OfBytes(byte[] bytes)
  {
	  String result = "";

	  if (null == bytes)
		  result = null;
	  else
	  {
		  try
		  {		
			  MessageDigest digest = MessageDigest.getInstance("MD5");
			  digest.update(bytes);
			  result = toHex(digest.digest());
		  }
		  catch (Exception ex) { }
	  }
	  
	  return result;
  }

  private static String toHex(byte[] bytes)
  {
	int length = bytes.length;
	StringBuilder sb = new StringBuilder(length * 2);
	
	for (int ix = 0; ix < length; ix++)
	{
		// Writes the high nibble, then the low nibble. The & 0xF undoes sign extension: (byte)0xF0
		// >> 4 is -1, and & 0xF makes it 15. A 16-byte digest gives 32 characters.
		sb.append(HEX_DIGITS[(bytes[ix] >> 4) & 0xF]);
		sb.append(HEX_DIGITS[(bytes[ix] >> 0) & 0xF]);
	}

    return sb.toString();
  }

  /**
   * Returns the raw 16-byte digest instead of hex text.
   */
  public static byte[] md5Bytes(String str)
  {
	byte[] result = null;
	
	if (null != str)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			result = digest.digest();
		}
		catch (Exception ex) {}
	}
	
    return result;
  }
}
