/*
 * Mutable vehicle record with twelve String fields: plate number and colour, type, axle count,
 * engine number, VIN, owner, registration and issue dates, use character, approved count and a
 * remark. No field is parsed or validated. Field declarations are scattered between accessor
 * groups rather than gathered at the top. The class is not Serializable, unlike CustomerInfo.
 */
package app.etc.model;

public class VehicleInfo {

    private String plateNumber;
    private String plateColor;
    private String vehicleType;
    /**
     * Held as text, so comparisons are textual. For example, "10" sorts before "2" unless callers
     * parse the value first.
     */
    private String axleCount;
    private String engineNo;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * These three fields, along with remark, are not taken by the constructor and can only be
     * filled through their setters.
     */
    private String vin;
    private String ownerName;
    private String registerDate;

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * A date kept as an unparsed String, in the same way as registerDate.
     */
    private String issueDate;

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getApprovedCount() {
        return approvedCount;
    }

    public void setApprovedCount(String approvedCount) {
        this.approvedCount = approvedCount;
    }

    private String useCharacter;
    private String approvedCount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;

    /**
     * Sets eight of the twelve fields. vin, ownerName, registerDate and remark stay null until
     * their setters run. There is no no-argument constructor, and the eight String arguments can
     * be swapped without a compile error.
     */
    public VehicleInfo(String plateNumber, String plateColor, String vehicleType, String axleCount, String engineNo, String issueDate, String useCharacter, String approvedCount) {
        this.plateNumber = plateNumber;
        this.plateColor = plateColor;
        this.vehicleType = vehicleType;
        this.axleCount = axleCount;
        this.engineNo = engineNo;
        this.issueDate = issueDate;
        this.useCharacter = useCharacter;
        this.approvedCount = approvedCount;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getAxleCount() {
        return axleCount;
    }

    public void setAxleCount(String axleCount) {
        this.axleCount = axleCount;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }


}
