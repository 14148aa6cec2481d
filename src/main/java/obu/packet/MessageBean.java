/*
 * Holds one protocol frame as upper-case hex text: header, a two-character address, command,
 * status, a length byte stored as index, the payload stored as total, and an XOR checksum. Setters
 * upper-case their input, and the *Value getters parse fields as base 16, so an empty or non-hex
 * field makes them throw NumberFormatException. isChecksumValid recomputes the XOR of every byte
 * from address through payload and compares it with the stored checksum. The address also decides
 * the frame type and is mirrored by getReversedAddress when replies are built.
 */
package obu.packet;

import java.util.Locale;

public class MessageBean {
	public static final String TYPE_MOBILE = "type_mobile";
	public static final String TYPE_OBU = "type_obu";
	
	/**
	 * Swaps the two address characters, e.g. "A3" becomes "3A"; the address needs at least two
	 * characters or this throws.
	 */
	public String getReversedAddress(){
		char[] chars =  address.toCharArray();
		char[] dest = new char[]{chars[1], chars[0]};
		return new String(dest);
	}
	
	/**
	 * Per-frame retry counter; the limit is reached after 3 increments.
	 */
	private int retryCount = 0;
	private int maxRetries = 3;
	
	public void incrementCount(){
		retryCount++;
	}
	
	public boolean isRetryLimitReached()
	{
		if (retryCount >= maxRetries) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getRetryCount(){
		return retryCount;
	}
	
	private String header = "";
	private String address = "";
	private String type = "";
	private String command = "";
	private String status = "";
	private String index = "";
	private String total = "";
	private String checksum = "";
	
    public String getHeader()
    {
        return header;
    }
    
    public void setHeader(String header)
    {
        this.header = header.toUpperCase(Locale.ENGLISH);
    }
    
    public String getAddress()
    {
        return address;
    }
    
    /**
     * The first character A marks a mobile frame and the second character B an OBU frame; when
     * both match the second check wins, and when neither matches the type keeps its earlier value.
     * An address shorter than two characters throws.
     */
    public void setAddressAndType(String mAddress)
    {
        address = mAddress.toUpperCase(Locale.ENGLISH);
        char[] bytes = address.toCharArray();
        if ('A' == bytes[0] || 'a'==bytes[0]) {
        	type = TYPE_MOBILE;
        } 
        if ('B' == bytes[1] || 'b' ==bytes[1] ) {
        	type = TYPE_OBU;
		}
        
    }
    
    public String getCommand()
    {
        return command;
    }
    
    public int getCommandValue()
    {
        return Integer.parseInt(command, 16);
    }
    
    public void setCommand(String sCommand)
    {
        command = sCommand.toUpperCase(Locale.ENGLISH);
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public int getStatusValue()
    {
        return Integer.parseInt(status, 16);
    }
    
    public void setStatus(String sStatus)
    {
    	status = sStatus.toUpperCase(Locale.ENGLISH);
    }
    
    public String getIndex()
    {
        return index;
    }
    
    public int getIndexValue()
    {
        return Integer.parseInt(index, 16);
    }
    
    public void setIndex(String sIndex)
    {
        index = sIndex.toUpperCase(Locale.ENGLISH);
    }
    
    public String getTotal()
    {
        return total;
    }
    
    public void setTotal(String sTotal)
    {
    	total = sTotal.toUpperCase(Locale.ENGLISH);
    }
    
    public String getChecksum()
    {
        return checksum;
    }
    
    private int getChecksumValue()
    {
        return Integer.parseInt(checksum, 16);
    }
    
    public void setChecksum(String sChecksum)
    {
    	checksum = sChecksum.toUpperCase(Locale.ENGLISH);
    }
    
    public boolean isChecksumValid()
    {
    	boolean isValid = false;
    	// Example: address A1, command 00, status 01, index 01, payload 05 give A1^00^01^01^05 =
    	// A4, so a stored checksum "A4" is valid.
    	if (xorHexBytes(getChecksumData()) == getChecksumValue()) {
			isValid = true;
		}
        return isValid;
    }
    
    /**
     * The header is not part of the checksummed data.
     */
    public String getChecksumData(){
    	return getAddress() + getCommand() + getStatus() + getIndex() + getTotal();
    }
    
    public String getType(){
    	return type;
    }
    
    /**
     * Gives the whole frame hex in wire order, header first and checksum last.
     */
    public String toString()
    {
    	return new StringBuffer().append(header).append(address).append(command).append(status).append(index).append(total).append(checksum).toString();
    }
    
	private static int xorHexBytes(String hexString) {
		String[] hexs = splitHexPairs(hexString);
		int result = 0;
		for (int i = 0; i < hexs.length; i++) {
			result ^= Integer.parseInt(hexs[i], 16);
		}
		return result;
	}
	
	/**
	 * Cuts the string into two-character pieces; an odd trailing character is dropped.
	 */
	private static String[] splitHexPairs(String strs) {
		int j = strs.length() / 2;
		String[] pairs = new String[j];
		for (int i = 0; i < j; i++)
			try {
				int k = i * 2;
				int m = i * 2 + 2;
				pairs[i] = strs.substring(k, m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return pairs;
	}
}
