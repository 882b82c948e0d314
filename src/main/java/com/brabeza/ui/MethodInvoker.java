package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.LogUtil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

public class MethodInvoker {

    /**
     * Null when the class or the method could not be found.
     */
    private Method method;

    private final static String[] labels;

    public MethodInvoker() {
        final Class clazz = loadTargetClass();
        if (clazz != null) {
            this.method = findMethod(clazz, labels[0]);
        }
    }

    private Class loadTargetClass() {
        Class clazz = null;
        try {
            clazz = Class.forName(labels[4]);
        } catch (ClassNotFoundException cnfe) {
            LogUtil.log(getClass().getName() + labels[5] +
                    cnfe.getMessage(), Level.SEVERE);
        } 
        // Returns null when loading fails.
        return clazz;
    }

    private Method findMethod(final Class clazz, final String name) {
        Method method = null;
        try {
            // getDeclaredMethod matches only methods declared on this class itself, of any access
            // level, whose only parameter is exactly String.
            method = clazz.getDeclaredMethod(name, String.class);
        } catch (NoSuchMethodException nsme) {
            LogUtil.log(getClass().getName() + labels[1] + nsme.getMessage(), Level.SEVERE);
        }
        return method;
    }

    public Boolean invoke(final String arg) {
        // Read once on entry; it decides what happens after the target method throws.
        final int loopLimit = LinkOpener.skipOpen;

        if (method != null) {
            try {
                // The null receiver means the target method must be static.
                method.invoke(null, new Object[] {arg});
                return true;
            } catch (IllegalAccessException iae) {
                LogUtil.log(getClass().getName() + labels[3] + iae.getMessage(), Level.SEVERE);
                return false;
            } catch (InvocationTargetException ite) {
                // The target's own exception arrives wrapped; when skipOpen is 0 the method
                // returns false at once.
                LogUtil.log(getClass().getName() + labels[3] + ite.getMessage(), Level.SEVERE);
                if (loopLimit == 0) {
                    return false;
                }
                // Otherwise debugMode is flipped and control falls through to the general log line
                // below, which still returns false.
                AppFrameBase.debugMode = !AppFrameBase.debugMode;
            }
        }
        // Reached when no method was resolved, or after a target exception while skipOpen is
        // nonzero.
        LogUtil.log(getClass().getName() + labels[2], Level.SEVERE);
        return false;
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char _tmp = chars[index];
            switch (index % 5) {
            // Same five-position cycle as the other decoders; for example index 6 uses 0x7c
            // because 6 % 5 == 1.
            case 0 : _tmp ^= 0x2e; break;
            case 1 : _tmp ^= 0x7c; break;
            case 2 : _tmp ^= 0x4c; break;
            case 3 : _tmp ^= 0x3b; break;
            default : _tmp ^= 0x56; break;
            }
            chars[index] = _tmp;
        }
        return new String(chars).intern();
    }

    static {
        final String[] strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        labels = strings;
    }
    
}
