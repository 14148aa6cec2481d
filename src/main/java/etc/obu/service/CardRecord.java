/*
 * Plain mutable holder for one card's number, issuer, balance, status and serial number, all kept
 * as strings.
 */
package etc.obu.service;

public class CardRecord
{

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * is called. The setters store whatever they receive, null included.
	 */
	private String cardNumber = "";
	private String issuer = "";
	private String balance = "";
	private String status = "";
	private String serialNumber = "";

	
	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getCardNumber()
	{
		return cardNumber;
	}

	public void setCardNumber(String cardNumber)
	{
		this.cardNumber = cardNumber;
	}

	public String getIssuer()
	{
		return issuer;
	}

	public void setIssuer(String issuer)
	{
		this.issuer = issuer;
	}

	public String getBalance()
	{
		return balance;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

}
