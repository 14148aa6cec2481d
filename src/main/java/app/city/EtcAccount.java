/*
 * Serializable holder of one account record: a code, plate number, name, note and default flag.
 * Every field except the note is set only through the five-argument constructor and is read-only
 * afterwards. The no-argument constructor leaves them null and false.
 */
package app.city;

import java.io.Serializable;

public class EtcAccount implements Serializable {
	private static final long serialVersionUID = -6998484921930615368L;
	private String etcCode;
	private String plateNum;
	private String name;
	public String getetcCode() {
		return etcCode;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public String getName() {
		return name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	private boolean isDefault;
	private String note;

	public EtcAccount() {
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public EtcAccount(String etcCode, String plateNum, String name,
			String note, boolean isDefault) {
		this.etcCode = etcCode;
		this.plateNum = plateNum;
		this.name = name;
		this.note = note;
		this.isDefault = isDefault;
	}

}
