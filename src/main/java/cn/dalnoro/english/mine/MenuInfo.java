/*
 * Holds one menu entry: an icon drawable id, a label, an optional smaller label and an optional
 * Activity class to open. The fields have plain getters and setters. The type parameter restricts
 * the target to Activity subclasses.
 */
package cn.dalnoro.english.mine;

import android.app.Activity;

/**
 * "我"菜单信息
 */
public class MenuInfo<T extends Activity> {

    /**
     * 图标ID
     */
    private int                drawableId;
    /**
     * 菜单名称
     */
    private String             label;
    /**
     * 补充名称
     */
    private String             smallLabel;
    /**
     * 跳转Activity
     */
    private Class<T>           target;

    /**
     * Leaves smallLabel and target null; getTarget then returns null.
     */
    public MenuInfo(int drawableId, String label) {
        this.drawableId = drawableId;
        this.label = label;
    }

    public MenuInfo(int drawableId, String label, Class<T> target) {
        this.drawableId = drawableId;
        this.label = label;
        this.target = target;
    }

    public MenuInfo(int drawableId, String label, String smallLabel, Class<T> target) {
        this.drawableId = drawableId;
        this.label = label;
        this.smallLabel = smallLabel;
        this.target = target;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSmallLabel() {
        // Returns "" for an unset small label, so callers can display it without a null check.
        return smallLabel == null ? "" : smallLabel;
    }

    public void setSmallLabel(String smallLabel) {
        this.smallLabel = smallLabel;
    }

    /**
     * Null when the object was built with the two-argument constructor and no target was set
     * later.
     */
    public Class<T> getTarget() {
        return target;
    }

    public void setTarget(Class<T> target) {
        this.target = target;
    }

}
