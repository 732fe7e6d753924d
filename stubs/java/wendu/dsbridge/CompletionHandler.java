// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge): hands a native method's answer back to the page's callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
