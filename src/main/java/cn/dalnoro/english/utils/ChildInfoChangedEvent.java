package cn.dalnoro.english.utils;

/**
 * EventBus event: the account's children have changed and should be reloaded.
 */
public class ChildInfoChangedEvent {
}
