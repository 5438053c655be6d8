/*
 * Receives error reports either as a trace string or as a number with text.
 */
package com.drabevan.jwc.jsheet;

public interface JavaScriptException {
    public void exceptionThrown(String trace);
    public void exceptionThrown(int errNum, String errText);
}
