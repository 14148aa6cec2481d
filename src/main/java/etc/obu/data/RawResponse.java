package etc.obu.data;

/**
 * Plain holder of six public text segments with no checks; all start as null.
 */
public class RawResponse
{
    public String segment1;
    public String segment2;
    public String segment3;
    public String segment4;
    public String segment5;
    public String segment6;

}
