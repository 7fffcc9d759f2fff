/*
 * Marker annotation, kept at runtime and inherited by subclasses, that can be placed on types; it
 * is itself tagged with GrantCom carrying the code "ftsearch".
 */
package ixrano.platform6.newsearch.extend;

import ixrano.platform6.core.component.GrantCom;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Inherited
@GrantCom(name="全文检索组件" , code="ftsearch" )
public @interface GrantSearch {
}
