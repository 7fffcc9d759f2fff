/*
 * Stand-in for the platform's scheduled business job contract.
 */
package ixrano.platform6.core.quartz;

public interface IBusinessJob {

    void start() throws Exception;
}
