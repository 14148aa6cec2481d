/*
 * Persistable record of one ETC card and its uid, mapped to database columns by the annotations on
 * its fields. The serialVersionUID is marked transient for the mapper, so it is not stored as a
 * column.
 */
package app.etc.model;

import com.lorvarix.util.db.annotation.TAColumn;
import com.lorvarix.util.db.annotation.TAPrimaryKey;
import com.lorvarix.util.db.annotation.TATransient;

import java.io.Serializable;

public class EtcCard implements Serializable {

    @TATransient
    private static final long serialVersionUID = 8716221952005171649L;
    /**
     * Database-generated primary key. A card built with either constructor keeps the int default 0
     * here until setAuto assigns a value.
     */
    @TAPrimaryKey(autoIncrement = true)
    int auto;// 自增长ID
    @TAColumn(name = "etcno")
    String etcNo;
    /**
     * Carries no column annotation, unlike etcNo, etcCardNo and name.
     */
    String uid;
    @TAColumn(name = "etccardno")
    String etcCardNo;//ETC卡编号
    @TAColumn(name = "name")
    String name;

    public EtcCard() {

    }

    /**
     * The argument order is etcNo, etcCardNo, name, uid, which differs from field-declaration
     * order. All four are Strings, so a swap is not caught by the compiler.
     */
    public EtcCard(String etcNo, String etcCardNo, String name, String uid) {
        this.etcNo = etcNo;
        this.etcCardNo = etcCardNo;
        this.name = name;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEtcNo() {
        return etcNo;
    }

    public void setEtcNo(String etcNo) {
        this.etcNo = etcNo;
    }

    public String getEtcCardNo() {
        return etcCardNo;
    }

    public void setEtcCardNo(String etcCardNo) {
        this.etcCardNo = etcCardNo;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

}
