package cn.dalnoro.english.dialog;

import cn.dalnoro.english.data.KidBean;

/**
 * The two choices ChildSetDialog offers for a child.
 */
public interface ChildSetEvent {
    void onEdit(KidBean childInfo);

    void onSelect(KidBean childInfo);
}
