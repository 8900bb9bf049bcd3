/*
 * Unchecked exception for stub errors that attaches its cause through Throwable.initCause, looked
 * up by reflection. When that method cannot be found, the cause's text is appended to the message
 * instead.
 */
package net.sf.teldalor.xmlstubs;

import java.lang.reflect.Method;

public class XMLStubsException extends RuntimeException {

    static Method method;

    // Looks up Throwable.initCause reflectively; stays null where it is unavailable
    static {
        try {
            method = Throwable.class.getMethod("initCause", new Class[]{Throwable.class});
        } catch (Exception e) {
        }
    }

    public XMLStubsException(String message) {
        super(message);
    }

    public XMLStubsException(String message, Throwable cause) {
        // With initCause available the message is kept as given; without it a message reads like
        // "unable to load config : java.io.IOException: ...".
        super(method == null ? message + " : " + cause : message);
        setCause(cause);
    }

    public XMLStubsException(Throwable cause) {
        // The message is the cause's toString text.
        super(cause.toString());
        setCause(cause);
    }

    /**
     * Any exception from the reflective call is ignored, leaving the exception without a cause.
     */
    private void setCause(Throwable cause) {
        try {
            if (method != null) {
                method.invoke(this, new Object[]{cause});
            }
        } catch (Exception e) {
        }
    }
}
