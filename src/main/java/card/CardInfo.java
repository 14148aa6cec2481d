/*
 * Holds seven string parts of a card record, with a getter and a setter for each.
 */
package card;

public class CardInfo {

	private String header;
	private String bodyA;
	private String bodyB;
	private String bodyC;
	private String bodyD;
	private String extra;
	private String trailer;

	public String getTrailer() {
		return trailer;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public String getBodyA() {
		return bodyA;
	}

	public void setBodyA(String bodyA) {
		this.bodyA = bodyA;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getBodyB() {
		return bodyB;
	}

	public void setBodyB(String bodyB) {
		this.bodyB = bodyB;
	}

	public String getBodyC() {
		return bodyC;
	}

	public void setBodyC(String bodyC) {
		this.bodyC = bodyC;
	}

	public String getBodyD() {
		return bodyD;
	}

	public void setBodyD(String bodyD) {
		this.bodyD = bodyD;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Joins six parts in a fixed order: header, A, B, C, D, then trailer. The extra field is not
	 * included. A field that was never set is still null, and string concatenation writes it as
	 * "null".
	 */
	public String joinParts() {
		String dataStore = header + bodyA + bodyB + bodyC + bodyD + trailer;
		return dataStore;
	}
}
