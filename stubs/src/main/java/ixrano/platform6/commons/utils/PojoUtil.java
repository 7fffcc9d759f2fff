/*
 * Stand-in for the platform's bean helpers: system dates of a DTO and copying properties.
 */
package ixrano.platform6.commons.utils;

import ixrano.platform6.core.properties.PlatformConstant;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public final class PojoUtil {

    private PojoUtil() {
    }

    /**
     * Stamps creationDate on insert and lastUpdateDate on insert and update, where the DTO has
     * those properties.
     */
    public static void setSysProperties(Object dto, PlatformConstant.OpType type) {
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(dto);
        Date now = new Date();
        if (type == PlatformConstant.OpType.insert && bean.isWritableProperty("creationDate")) {
            bean.setPropertyValue("creationDate", now);
        }
        if ((type == PlatformConstant.OpType.insert || type == PlatformConstant.OpType.update)
                && bean.isWritableProperty("lastUpdateDate")) {
            bean.setPropertyValue("lastUpdateDate", now);
        }
    }

    /** Copies the readable properties of source onto target, leaving out nulls when ignoreNull. */
    public static void copyProperties(Object target, Object source, boolean ignoreNull) {
        List<String> ignored = new ArrayList<>();
        if (ignoreNull) {
            BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(source);
            for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
                if (bean.isReadableProperty(pd.getName()) && bean.getPropertyValue(pd.getName()) == null) {
                    ignored.add(pd.getName());
                }
            }
        }
        BeanUtils.copyProperties(source, target, ignored.toArray(new String[0]));
    }
}
