/*
 * Formats strings and byte arrays as hex text for logging, and parses a dotted four-part address
 * string into four bytes, returning null when it is malformed.
 */
package com.raldevex.mhp.util;

public class Utils {

  public static String stringToHex(String s) {
    StringBuffer sb = new StringBuffer();
    for(int n=0; n<s.length(); n++) {
      // Each char becomes its hex code in brackets, so "AB" gives "[41][42]".
      sb.append("["+Integer.toHexString(s.charAt(n))+"]");
    }
    return sb.toString();
  }

  public static String byteToHex(byte[] buf) {
    return byteToHex(buf, buf.length);
  }
 
  public static String byteToHex(byte[] buf, int size) {
    StringBuffer hexmsg = new StringBuffer("");
    if (buf == null) {
      System.out.println("to hex: buf is null!");
      return "";
    }

    int i;
    // Stops at the shorter of the array and size, so an oversized size is harmless.
    for (i=0; (i < buf.length) && (i < size); i++) {
      hexmsg.append(" ");
      // Masking keeps bytes unsigned, so -1 prints "ff"; there is no zero padding.
      hexmsg.append(Integer.toHexString(buf[i] & 0xff));
    }
    return hexmsg.toString();
  }
  
  public static byte[] getIP(String ip) {
	  byte[] ipAddr = new byte[4];
	  
	  int j = 0;
	
	  try {
	     for (int i=0; i<4; i++) {
	         String segment;
	         int octet;
	         int nextPoint = ip.indexOf('.', j); // end of byte
	         // Only the fourth segment may lack a following dot, so "1.2.3" and "1.2.3.4.5" both
	         // give null.
	         if (nextPoint == -1) {
	        	 if (i == 3)
	        		 segment = ip.substring(j);
	        	 else
	        		 return null;
	         }
	         else {
	        	 if (i == 3)
	        		 return null;
	        	 else
	        		 segment = ip.substring(j, nextPoint);
	         }

	         // Only the low eight bits are kept, so "256" becomes 0; a non-numeric segment throws
	         // and yields null.
	         octet = (Integer.valueOf(segment)) & 0xff;
	         ipAddr[i] = (byte) octet;
	         j = nextPoint + 1;
	     }
	  }
	  catch (Exception ex) {
		  return null;
	  }
	  return ipAddr;
  }
}
