/*
 * Empty public class with no fields and no methods of its own.
 */
package com.solbero.jyb;

public class DataBindingTriggerClass {
}
