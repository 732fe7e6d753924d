// Stand-in for the SmartRefreshLayout 1.x library's SpinnerStyle (com.scwang.smartrefresh.layout): only the style the app uses.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header or footer moves along with the content. */
    Translate
}
