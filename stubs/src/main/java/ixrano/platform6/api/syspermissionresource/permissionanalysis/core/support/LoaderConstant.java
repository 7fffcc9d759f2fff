/*
 * Stand-in for the platform's permission loader constants; the project's screens only implement it.
 */
package ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support;

public interface LoaderConstant {
}
