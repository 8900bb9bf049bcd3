/*
 * Static reflection helpers used by the stub machinery: turning configuration text into a value of
 * a target type, resolving a public Method from a "name(type,type)" signature string and building
 * that string from a Method, loading and instantiating classes by name, and checking a produced
 * value against an expected type. Loading and instantiation failures are logged and rethrown as
 * the unchecked XMLStubsException, so callers need not declare checked exceptions.
 */
package net.sf.teldalor.xmlstubs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClassUtils {
    private static Log logger = LogFactory.getLog(ClassUtils.class);

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private ClassUtils() {
    }

    /**
     * Chooses a conversion by the identity of argClass, accepting the primitive and wrapper forms
     * alike and always returning the boxed wrapper. convertFormat is read only by the Date and
     * Calendar branches, as a SimpleDateFormat pattern. Any other type falls back to a public
     * constructor taking one String, and null is returned when there is no such constructor.
     * Malformed numbers raise NumberFormatException, while Boolean.valueOf yields false for
     * anything but "true" in any case.
     */
    public static Object convert(String string, Class argClass,
                                 String convertFormat) throws SecurityException,
            IllegalArgumentException, InstantiationException,
            IllegalAccessException, InvocationTargetException,
            ParseException {
        logger.debug(new StringBuffer().append("convert ").append(string)
                .append(" to ").append(argClass.getName()).toString());
        // Comparisons use ==, so a subclass of a listed type is not matched here and reaches the
        // String-constructor fallback.
        if (argClass == String.class)
            return string;
        else if (argClass == Integer.TYPE
                || argClass == Integer.class)
            return Integer.valueOf(string);
        else if (argClass == Short.TYPE
                || argClass == Short.class)
            return Short.valueOf(string);
        else if (argClass == Byte.TYPE
                || argClass == Byte.class)
            return Byte.valueOf(string);
        else if (argClass == Long.TYPE
                || argClass == Long.class)
            return Long.valueOf(string);
        else if (argClass == Float.TYPE
                || argClass == Float.class)
            return Float.valueOf(string);
        else if (argClass == Double.TYPE
                || argClass == Double.class)
            return Double.valueOf(string);
        else if (argClass == Boolean.TYPE
                || argClass == Boolean.class)
            return Boolean.valueOf(string);
        else if (argClass == Date.class) {
            // A fresh SimpleDateFormat is built per call and parses in the default time zone. With
            // the context default "dd/MM/yyyy HH:mm:ss", "25/12/2000 13:05:00" gives 1:05 pm on
            // that day.
            DateFormat format = new SimpleDateFormat(convertFormat);
            return format.parse(string);
        } else if (argClass == Calendar.class) {
            DateFormat format = new SimpleDateFormat(convertFormat);
            // Calendar.getInstance uses the default zone and locale; only its time is then
            // replaced by the parsed instant.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(string));
            return calendar;
        } else if (argClass == BigDecimal.class) {
            return new BigDecimal(string);
        } else if (argClass == BigInteger.class) {
            return new BigInteger(string);
        } else if (argClass == Number.class) {
            // NumberFormat.parse returns a Long when the text is integral and a Double otherwise,
            // for example "42" gives Long 42 and "4.5" gives Double 4.5. It reads from the start
            // and stops at the first character it cannot use, so "12abc" gives 12.
            DecimalFormat format = new DecimalFormat("#");
            return format.parse(string);
        } else {
            try {
                // An exception thrown inside that constructor reaches the caller wrapped in
                // InvocationTargetException.
                Constructor constructor = argClass
                        .getConstructor(new Class[]{String.class});
                return constructor.newInstance(new Object[]{string});
            } catch (NoSuchMethodException nsme) {
                return null;
            }
        }
    }

    /**
     * Splits a signature such as "setName(java.lang.String)" into the name "setName" and the
     * argument list "java.lang.String". The text must contain "(" and end with ")". Argument
     * tokens are not trimmed, so a space after a comma becomes part of the class name given to
     * Class.forName. Only public methods, including inherited ones, are found, and a failed lookup
     * throws NoSuchMethodException.
     */
    public static Method getMethod(Class clazz, String signature)
            throws ClassNotFoundException, NoSuchMethodException {
        int index = signature.indexOf("(");
        String methodName = signature.substring(0, index);
        String args = signature.substring(index + 1, signature.length() - 1);
        // StringTokenizer skips empty tokens, so "reset()" yields zero parameter types and
        // resolves the no-argument method.
        StringTokenizer tokenizer = new StringTokenizer(args, ",");
        String[] parameterTypes = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens())
            parameterTypes[i++] = tokenizer.nextToken();
        Class[] argsClasses = new Class[parameterTypes.length];
        for (int typeIndex = 0; typeIndex < parameterTypes.length; typeIndex++) {
            argsClasses[typeIndex] = Class.forName(parameterTypes[typeIndex]);
        }
        Method method = clazz.getMethod(methodName, argsClasses);
        if (method == null)
            ClassUtils.logger.error(new StringBuffer().append(
                    clazz.getName()).append(" has no method ").append(
                    signature).toString());
        return method;
    }

    /**
     * Builds the form that getMethod parses, with no spaces, using Class.getName for each
     * parameter. For example, setAge(int, String) becomes "setAge(int,java.lang.String)", and an
     * array parameter appears in JVM form such as "[Ljava.lang.String;".
     */
    public static String getSignature(Method method) {
        StringBuffer stb = new StringBuffer();
        stb.append(method.getName()).append("(");
        Class[] parameterTypes = method.getParameterTypes();
        for (int i = 0; i < parameterTypes.length; i++) {
            if (i > 0)
                stb.append(",");
            stb.append(parameterTypes[i].getName());
        }
        stb.append(")");
        return stb.toString();
    }

    public static Object newInstance(String clazz) {
        return ClassUtils.newInstance(ClassUtils.getClass(clazz));
    }

    /**
     * A null param selects the no-argument constructor; any other value, including an empty
     * string, selects the one-String constructor.
     */
    public static Object newInstance(String className, String param) {
        Class clazz = ClassUtils.getClass(className);
        if (param != null)
            return ClassUtils.newInstance(clazz, param);
        else
            return ClassUtils.newInstance(clazz);
    }

    /**
     * Needs a public constructor taking one String. A missing constructor, an access failure or an
     * exception thrown by the constructor are all logged and wrapped.
     */
    public static Object newInstance(Class clazz, String param)
            throws XMLStubsException {
        try {
            Constructor constructor = clazz
                    .getConstructor(new Class[]{String.class});
            return constructor.newInstance(new Object[]{param});
        } catch (Exception e) {
            String msg = new StringBuffer().append(
                    "Cannot get new instance of ").append(clazz.getName())
                    .append(" with param ").append(param).toString();
            ClassUtils.logger.error(msg);
            ClassUtils.logger.error(e);
            throw new XMLStubsException(msg, e);
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; any failure is logged and
     * wrapped.
     */
    public static Object newInstance(Class clazz) throws XMLStubsException {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            ClassUtils.logger.error(new StringBuffer().append(
                    "Cannot get new instance of ").append(clazz.getName())
                    .toString());
            ClassUtils.logger.error(e);
            throw new XMLStubsException(new StringBuffer().append(
                    "Cannot get new instance of ").append(clazz.getName())
                    .toString(), e);
        }
    }

    /**
     * An unknown class name is logged and rethrown unchecked, so newInstance(String) and
     * newInstance(String, String) declare no checked exceptions.
     */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            ClassUtils.logger.error(new StringBuffer().append(
                    "Cannot load class ").append(className).toString());
            ClassUtils.logger.error(e);
            throw new XMLStubsException(new StringBuffer().append(
                    "Cannot load class ").append(className).toString(), e);
        }
    }

    /**
     * An explicit format wins over the context's shared date pattern; expected plays no part in
     * the choice.
     */
    public static String getFormat(Class expected, StubBeansContext context,
                                   String format) {
        if (format != null)
            return format;
        else
            return context.getDateFormat();
    }

    /**
     * Primitive expected types are mapped to their wrappers because reflective results arrive
     * boxed, and isInstance on a primitive Class is false for every argument. A null result fails
     * the check for any expected type, since isInstance(null) is false.
     */
    public static void assertImplements(Object result, Class expected)
            throws XMLStubsException {
        if (expected.isPrimitive()) {
            if (expected == Integer.TYPE)
                expected = Integer.class;
            if (expected == Short.TYPE)
                expected = Short.class;
            if (expected == Byte.TYPE)
                expected = Byte.class;
            if (expected == Long.TYPE)
                expected = Long.class;
            if (expected == Double.TYPE)
                expected = Double.class;
            if (expected == Float.TYPE)
                expected = Float.class;
            if (expected == Boolean.TYPE)
                expected = Boolean.class;
        }
        if (!expected.isInstance(result))
            throw new XMLStubsException(new StringBuffer().append(
                    "returned value is not of type ").append(
                    expected.getName()).toString());
    }
}
