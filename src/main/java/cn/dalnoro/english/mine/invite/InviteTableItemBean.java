/*
 * Holds the three cell texts of one table row shown by TableAdapter. The getters turn a null cell
 * into an empty string, so rows built with the no-argument constructor still display as blank.
 */
package cn.dalnoro.english.mine.invite;

public class InviteTableItemBean {
    private String table1;
    private String table2;
    private String table3;

    public InviteTableItemBean(){

    }

    public InviteTableItemBean(String table1, String table2, String table3) {
        this.table1 = table1;
        this.table2 = table2;
        this.table3 = table3;
    }

    public String getTable1() {
        return table1==null?"":table1;
    }

    public void setTable1(String table1) {
        this.table1 = table1;
    }

    public String getTable2() {
        return table2==null?"":table2;
    }

    public void setTable2(String table2) {
        this.table2 = table2;
    }

    public String getTable3() {
        return table3==null?"":table3;
    }

    public void setTable3(String table3) {
        this.table3 = table3;
    }
}
