package cn.alrovan.pppayment;

/**
 * Implemented by the class "<package>.PPPluginInfo" inside each plugin module
 */
public interface IPPPluginInfo {

    /** Base classes the module provides, or null */
    Class[] getBaseClasses();

    /** Activities of the module that take their resources from it, or null */
    Class[] getBaseActivities();

    /** The payment method class of a plugin module, or null */
    Class getPayMethodClass();
}
