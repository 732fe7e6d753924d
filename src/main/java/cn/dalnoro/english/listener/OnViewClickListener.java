/*
 * Generic callback that hands one value of type T to onItemClick.
 */
package cn.dalnoro.english.listener;

public interface OnViewClickListener<T> {
    void onItemClick(T t);
}
