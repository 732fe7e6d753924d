package cn.dalnoro.english.event;

/**
 * Posted on EventBus after the cached account info has been refreshed.
 */
public class AccountInfoChangedEvent {
}
