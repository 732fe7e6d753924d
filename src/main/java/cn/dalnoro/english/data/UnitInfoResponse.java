/*
 * Holds one UnitBean under the field info, with plain accessors.
 */
package cn.dalnoro.english.data;

public class UnitInfoResponse {
    private UnitBean info;

    public UnitBean getInfo() {
        return info;
    }

    public void setInfo(UnitBean info) {
        this.info = info;
    }
}
