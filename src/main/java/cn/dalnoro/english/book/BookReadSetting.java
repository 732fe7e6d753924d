/*
 * Declares typed access to four boolean flags stored under the keys "book1Auth" to "book4Auth",
 * with a getter and setter for each; the StoreBox library builds the implementation from these
 * annotations.
 */
package cn.dalnoro.english.book;

import net.orange_box.storebox.annotations.method.KeyByString;
import net.orange_box.storebox.annotations.option.SaveOption;
import net.orange_box.storebox.enums.SaveMode;

public interface BookReadSetting {
    @KeyByString("book1Auth")
    boolean book1Auth();

    /**
     * COMMIT saves synchronously, so the flag is stored before the setter returns; the other
     * setters use the same mode.
     */
    @SaveOption(SaveMode.COMMIT)
    @KeyByString("book1Auth")
    void setBook1Auth(boolean value);


    @KeyByString("book2Auth")
    boolean book2Auth();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("book2Auth")
    void setBook2Auth(boolean value);

    @KeyByString("book3Auth")
    boolean book3Auth();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("book3Auth")
    void setBook3Auth(boolean value);

    @KeyByString("book4Auth")
    boolean book4Auth();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("book4Auth")
    void setBook4Auth(boolean value);
}
