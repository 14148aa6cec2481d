/*
 * Plain holder of two text values and three int values in public fields, with no logic.
 */
package etc.obu.data;

public class RecordSummary
{
    public String textValue1;
    public int intValue1;
    public String textValue2;
    public int intValue2;
    public int intValue3;
}
