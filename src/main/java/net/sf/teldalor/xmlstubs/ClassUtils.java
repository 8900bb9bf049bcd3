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
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for turning strings into typed values, resolving methods from signature strings
 * and creating instances by reflection; it has only static members and a private constructor.
 */
public class ClassUtils {
    private static Log logger;

    // Lazily resolved class references, filled through class$(String)
    static Class class$net$sf$teldalor$xmlstubs$ClassUtils;

    static Class class$java$lang$String;

    static Class class$java$lang$Integer;

    static Class class$java$lang$Short;

    static Class class$java$lang$Byte;

    static Class class$java$lang$Long;

    static Class class$java$lang$Float;

    static Class class$java$lang$Double;

    static Class class$java$lang$Boolean;

    static Class class$java$util$Date;

    static Class class$java$util$Calendar;

    static Class class$java$math$BigDecimal;

    static Class class$java$math$BigInteger;

    static Class class$java$lang$Number;

    static {
        // The class reference must be resolved before the logger is created, because getLog
        // receives this field.
        if (ClassUtils.class$net$sf$teldalor$xmlstubs$ClassUtils == null)
            ClassUtils.class$net$sf$teldalor$xmlstubs$ClassUtils = ClassUtils
                    .class$("net.sf.teldalor.xmlstubs.ClassUtils");
        ClassUtils.logger = LogFactory.getLog(class$net$sf$teldalor$xmlstubs$ClassUtils);
    }

    private ClassUtils() {
    }

    /**
     * Converts a string to argClass: String is returned as is, primitives and their wrappers go
     * through valueOf, Date and Calendar are parsed with convertFormat, and any other class needs
     * a public constructor taking one String. Returns null when that constructor is missing.
     * Number-format errors from valueOf and parse errors propagate to the caller.
     */
    public static Object convert(String string, Class argClass,
                                 String convertFormat) throws SecurityException,
            IllegalArgumentException, InstantiationException,
            IllegalAccessException, InvocationTargetException,
            ParseException {
        logger.debug(new StringBuffer().append("convert ").append(string)
                .append(" to ").append(argClass.getName()).toString());
        // Checks compare class identity, so a subclass of a listed type falls through to the
        // String-constructor branch.
        if (argClass == (class$java$lang$String == null ? ClassUtils.class$java$lang$String = ClassUtils
                .class$("java.lang.String")
                : class$java$lang$String))
            return string;
        else if (argClass == Integer.TYPE
                || argClass == (class$java$lang$Integer == null ? ClassUtils.class$java$lang$Integer = ClassUtils
                .class$("java.lang.Integer")
                : class$java$lang$Integer))
            return Integer.valueOf(string);
        else if (argClass == Short.TYPE
                || argClass == (class$java$lang$Short == null ? ClassUtils.class$java$lang$Short = ClassUtils
                .class$("java.lang.Short")
                : class$java$lang$Short))
            return Short.valueOf(string);
        else if (argClass == Byte.TYPE
                || argClass == (class$java$lang$Byte == null ? ClassUtils.class$java$lang$Byte = ClassUtils
                .class$("java.lang.Byte")
                : class$java$lang$Byte))
            return Byte.valueOf(string);
        else if (argClass == Long.TYPE
                || argClass == (class$java$lang$Long == null ? ClassUtils.class$java$lang$Long = ClassUtils
                .class$("java.lang.Long")
                : class$java$lang$Long))
            return Long.valueOf(string);
        else if (argClass == Float.TYPE
                || argClass == (class$java$lang$Float == null ? ClassUtils.class$java$lang$Float = ClassUtils
                .class$("java.lang.Float")
                : class$java$lang$Float))
            return Float.valueOf(string);
        else if (argClass == Double.TYPE
                || argClass == (class$java$lang$Double == null ? ClassUtils.class$java$lang$Double = ClassUtils
                .class$("java.lang.Double")
                : class$java$lang$Double))
            return Double.valueOf(string);
        else if (argClass == Boolean.TYPE
                || argClass == (class$java$lang$Boolean == null ? ClassUtils.class$java$lang$Boolean = ClassUtils
                .class$("java.lang.Boolean")
                : class$java$lang$Boolean))
            return Boolean.valueOf(string);
        else if (argClass == (class$java$util$Date == null ? ClassUtils.class$java$util$Date = ClassUtils
                .class$("java.util.Date")
                : class$java$util$Date)) {
            // A new SimpleDateFormat is built on each call, so no format instance is shared
            // between threads.
            DateFormat format = new SimpleDateFormat(convertFormat);
            return format.parse(string);
        } else if (argClass == (class$java$util$Calendar == null ? ClassUtils.class$java$util$Calendar = ClassUtils
                .class$("java.util.Calendar")
                : class$java$util$Calendar)) {
            DateFormat format = new SimpleDateFormat(convertFormat);
            // The Calendar uses the default time zone and locale, with its time set to the parsed
            // instant.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(string));
            return calendar;
        } else if (argClass == (class$java$math$BigDecimal == null ? ClassUtils.class$java$math$BigDecimal = ClassUtils
                .class$("java.math.BigDecimal")
                : class$java$math$BigDecimal)) {
            return new BigDecimal(string);
        } else if (argClass == (class$java$math$BigInteger == null ? ClassUtils.class$java$math$BigInteger = ClassUtils
                .class$("java.math.BigInteger")
                : class$java$math$BigInteger)) {
            return new BigInteger(string);
        } else if (argClass == (class$java$lang$Number == null ? ClassUtils.class$java$lang$Number = ClassUtils
                .class$("java.lang.Number")
                : class$java$lang$Number)) {
            // Number uses DecimalFormat and returns whatever it parses, either a Long or a Double:
            // "42" gives Long 42 and "1.5" gives Double 1.5. Text after the leading number is
            // ignored, so "12abc" gives 12.
            DecimalFormat format = new DecimalFormat("#");
            return format.parse(string);
        } else {
            try {
                Constructor constructor = argClass
                        .getConstructor(new Class[]{class$java$lang$String == null ? ClassUtils.class$java$lang$String = ClassUtils
                                .class$("java.lang.String")
                                : class$java$lang$String});
                return constructor.newInstance(new Object[]{string});
            } catch (NoSuchMethodException nsme) {
                return null;
            }
        }
    }

    /**
     * Resolves a public method from a signature such as "foo(java.lang.String,int)", which is the
     * form getSignature produces. Parameter types are loaded with Class.forName, so primitive
     * names like "int" throw ClassNotFoundException. The parser expects a "(" and a trailing ")";
     * a signature without "(" fails in substring.
     */
    public static Method getMethod(Class clazz, String signature)
            throws ClassNotFoundException, NoSuchMethodException {
        int index = signature.indexOf("(");
        String methodName = signature.substring(0, index);
        // Takes the text between "(" and the last character, so "foo()" gives an empty string and
        // an empty parameter array.
        String args = signature.substring(index + 1, signature.length() - 1);
        StringTokenizer tokenizer = new StringTokenizer(args, ",");
        String[] parameterTypes = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens())
            parameterTypes[i++] = tokenizer.nextToken();
        Class[] argsClasses = new Class[parameterTypes.length];
        for (int typeIndex = 0; typeIndex < parameterTypes.length; typeIndex++) {
            String argClass = parameterTypes[typeIndex];
            argsClasses[typeIndex] = Class.forName(argClass);
        }
        // getMethod throws NoSuchMethodException rather than returning null when nothing matches.
        Method method = clazz.getMethod(methodName, argsClasses);
        if (method == null)
            ClassUtils.logger.error(new StringBuffer().append(
                    clazz.getName()).append(" has no method ").append(
                    signature).toString());
        return method;
    }

    /**
     * Builds "name(type1,type2)" from Class.getName with no spaces, so it works as a lookup key
     * for StubBean.getMethod. For example, put(String,int) gives "put(java.lang.String,int)".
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
     * A null param selects the no-argument constructor; otherwise a public one-String constructor
     * is used.
     */
    public static Object newInstance(String className, String param) {
        Class clazz = ClassUtils.getClass(className);
        if (param != null)
            return ClassUtils.newInstance(clazz, param);
        else
            return ClassUtils.newInstance(clazz);
    }

    /**
     * Any reflection failure is logged and rethrown as an XMLStubsException that keeps the cause.
     */
    public static Object newInstance(Class clazz, String param)
            throws XMLStubsException {
        try {
            Constructor constructor = clazz
                    .getConstructor(new Class[]{class$java$lang$String == null ? ClassUtils.class$java$lang$String = ClassUtils
                            .class$("java.lang.String")
                            : class$java$lang$String});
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
     * A missing class becomes an unchecked XMLStubsException instead of a checked exception.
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
     * An explicit format wins; otherwise the context's date format is used. The expected parameter
     * is not read.
     */
    public static String getFormat(Class expected, StubBeansContext context,
                                   String format) {
        if (format != null)
            return format;
        else
            return context.getDateFormat();
    }

    /**
     * A primitive expected type is replaced by its wrapper before the check, because boxed return
     * values never satisfy isInstance on a primitive class. A null result always fails the check,
     * and so does a primitive not mapped here, such as char.
     */
    public static void assertImplements(Object result, Class expected)
            throws XMLStubsException {
        if (expected.isPrimitive()) {
            if (expected == Integer.TYPE)
                expected = class$java$lang$Integer == null ? ClassUtils.class$java$lang$Integer = ClassUtils
                        .class$("java.lang.Integer")
                        : class$java$lang$Integer;
            if (expected == Short.TYPE)
                expected = class$java$lang$Short == null ? ClassUtils.class$java$lang$Short = ClassUtils
                        .class$("java.lang.Short")
                        : class$java$lang$Short;
            if (expected == Byte.TYPE)
                expected = class$java$lang$Byte == null ? ClassUtils.class$java$lang$Byte = ClassUtils
                        .class$("java.lang.Byte")
                        : class$java$lang$Byte;
            if (expected == Long.TYPE)
                expected = class$java$lang$Long == null ? ClassUtils.class$java$lang$Long = ClassUtils
                        .class$("java.lang.Long")
                        : class$java$lang$Long;
            if (expected == Double.TYPE)
                expected = class$java$lang$Double == null ? ClassUtils.class$java$lang$Double = ClassUtils
                        .class$("java.lang.Double")
                        : class$java$lang$Double;
            if (expected == Float.TYPE)
                expected = class$java$lang$Float == null ? ClassUtils.class$java$lang$Float = ClassUtils
                        .class$("java.lang.Float")
                        : class$java$lang$Float;
            if (expected == Boolean.TYPE)
                expected = class$java$lang$Boolean == null ? ClassUtils.class$java$lang$Boolean = ClassUtils
                        .class$("java.lang.Boolean")
                        : class$java$lang$Boolean;
        }
        if (!expected.isInstance(result))
            throw new XMLStubsException(new StringBuffer().append(
                    "returned value is not of type ").append(
                    expected.getName()).toString());
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
