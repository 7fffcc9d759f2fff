/*
 * Stand-in for the platform's common helpers: new ids and the column name of a DTO property.
 */
package ixrano.platform6.commons.utils;

import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ReflectionUtils;

public final class ComUtil {

    private ComUtil() {
    }

    /** A new id: 32 hexadecimal characters of a random UUID. */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The column of a property: the camelCase name in UPPER_SNAKE (acOrgId gives AC_ORG_ID), or null
     * when the class (or a superclass) has no such property.
     */
    public static String getColumn(Class<?> clazz, String property) {
        if (property == null || property.isEmpty()
                || (BeanUtils.getPropertyDescriptor(clazz, property) == null
                        && ReflectionUtils.findField(clazz, property) == null)) {
            return null;
        }
        StringBuilder column = new StringBuilder();
        for (char c : property.toCharArray()) {
            if (Character.isUpperCase(c) && column.length() > 0) {
                column.append('_');
            }
            column.append(Character.toUpperCase(c));
        }
        return column.toString();
    }
}
