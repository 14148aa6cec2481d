/*
 * Plain holder of one passage; every value stays text exactly as given, with no parsing of money
 * or times.
 */
package model;

/** One toll passage of a card (consumption record): day, day's total, entry and exit, balance after. */
public class ConsumeRecord {
    /**
     * Fields start as "" so an unset field never reads as null; the setters still accept null.
     */
    private String date = "";
    private String sumMoney = "";
    private String inputAddr = "";
    private String inputTime = "";
    private String exitAddr = "";
    private String exitTime = "";
    private String lastMoney = "";

    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getSumMoney() { return sumMoney; }
    public void setSumMoney(String v) { sumMoney = v; }
    public String getInputAddr() { return inputAddr; }
    public void setInputAddr(String v) { inputAddr = v; }
    public String getInputTime() { return inputTime; }
    public void setInputTime(String v) { inputTime = v; }
    public String getExitAddr() { return exitAddr; }
    public void setExitAddr(String v) { exitAddr = v; }
    public String getExitTime() { return exitTime; }
    public void setExitTime(String v) { exitTime = v; }
    public String getLastMoney() { return lastMoney; }
    public void setLastMoney(String v) { lastMoney = v; }
}
