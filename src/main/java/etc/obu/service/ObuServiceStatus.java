/*
 * Mutable status report that pairs a service-level code and text with an OBU-level code and text,
 * plus a free message.
 */
package etc.obu.service;

public class ObuServiceStatus
{
	
	/**
	 * Codes default to -1 and texts to empty strings, marking fields that were never set.
	 */
	private int    serviceCode = -1;
	private String serviceInfo = "";
	private int    obuCode     = -1;
	private String obuInfo     = "";
	private String message     = "";

	/**
	 * Package-private, so only classes in etc.obu.service can create one.
	 */
	ObuServiceStatus()
	{
	}

	public int getServiceCode()
	{
		return serviceCode;
	}

	public void setServiceCode(int serviceCode)
	{
		this.serviceCode = serviceCode;
	}

	public String getServiceInfo()
	{
		return serviceInfo;
	}

	public void setServiceInfo(String serviceInfo)
	{
		this.serviceInfo = serviceInfo;
	}

	public int getObuCode()
	{
		return obuCode;
	}

	public void setObuCode(int obuCode)
	{
		this.obuCode = obuCode;
	}

	public String getObuInfo()
	{
		return obuInfo;
	}

	public void setObuInfo(String obuInfo)
	{
		this.obuInfo = obuInfo;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		// The label reads ServiceStatus, not the class name.
		return "ServiceStatus [ServiceCode=" + serviceCode + ", ServiceInfo=" + serviceInfo + ", ObuCode=" + obuCode + ", ObuInfo=" + obuInfo + ", Message=" + message + "]";
	}


}
