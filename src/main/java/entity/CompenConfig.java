package entity;

import java.io.Serializable;

/**
 * The compensation option offered with a deposit payment (passed to PayActivity as the
 * "compen_config" extra): its title, the title and page of its rules, whether it is shown
 * (showFlag 1) and its price in fen.
 */
public class CompenConfig implements Serializable {
    public String title;
    public String ruleTitle;
    public String ruleUrl;
    public int showFlag;
    public int money;
}
