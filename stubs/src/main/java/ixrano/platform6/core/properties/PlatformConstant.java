/*
 * Stand-in for the platform's constants: operation types and operation results.
 */
package ixrano.platform6.core.properties;

public final class PlatformConstant {

    private PlatformConstant() {
    }

    public enum OpType {
        insert, update, delete
    }

    public enum OpResult {
        success, failure
    }
}
