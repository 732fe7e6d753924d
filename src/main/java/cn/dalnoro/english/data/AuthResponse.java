package cn.dalnoro.english.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Ids of the paid resources the account owns, one list per resource type; the JSON keys are the
 * type names themselves.
 */
public class AuthResponse {

    @JSONField(name = "UNIT")
    private List<Long> UNIT;
    @JSONField(name = "PICTUREBOOK")
    private List<Long> PICTUREBOOK;
    @JSONField(name = "KIDSONG")
    private List<Long> KIDSONG;

    public List<Long> getUNIT() {
        return UNIT;
    }

    public void setUNIT(List<Long> UNIT) {
        this.UNIT = UNIT;
    }

    public List<Long> getPICTUREBOOK() {
        return PICTUREBOOK;
    }

    public void setPICTUREBOOK(List<Long> PICTUREBOOK) {
        this.PICTUREBOOK = PICTUREBOOK;
    }

    public List<Long> getKIDSONG() {
        return KIDSONG;
    }

    public void setKIDSONG(List<Long> KIDSONG) {
        this.KIDSONG = KIDSONG;
    }
}
