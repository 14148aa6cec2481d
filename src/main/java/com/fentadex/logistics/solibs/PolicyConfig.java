/*
 * A plain holder for one policy's settings, filled by Buddha.registerPolicy from the native engine
 * and read by its key-derivation and cipher steps. The byte codes select behaviour in Buddha:
 * keyCombineMethod picks the separator, digestMethod the hash and encryptMethod the cipher.
 * staticFactors sets the order of context variables in the key string. Arrays are stored and
 * returned by reference.
 */
package com.fentadex.logistics.solibs;

public class PolicyConfig {
    private int policyNumber;
    private byte[] staticFactors;
    /**
     * The number of random bytes, so the hex random factor is twice this many characters.
     */
    private byte randomFactorLength;
    private byte keyCombineMethod;
    private byte digestMethod;
    private byte encryptMethod;
    private byte[] base64Table;

    public int getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(int policyNumber) {
        this.policyNumber = policyNumber;
    }

    public byte[] getStaticFactors() {
        return staticFactors;
    }

    public void setStaticFactors(byte[] staticFactors) {
        this.staticFactors = staticFactors;
    }

    public byte getRandomFactorLength() {
        return randomFactorLength;
    }

    public void setRandomFactorLength(byte randomFactorLength) {
        this.randomFactorLength = randomFactorLength;
    }

    public byte getKeyCombineMethod() {
        return keyCombineMethod;
    }

    public void setKeyCombineMethod(byte keyCombineMethod) {
        this.keyCombineMethod = keyCombineMethod;
    }

    public byte getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(byte digestMethod) {
        this.digestMethod = digestMethod;
    }

    public byte getEncryptMethod() {
        return encryptMethod;
    }

    public void setEncryptMethod(byte encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    public byte[] getBase64Table() {
        return base64Table;
    }

    public void setBase64Table(byte[] base64Table) {
        this.base64Table = base64Table;
    }
}
