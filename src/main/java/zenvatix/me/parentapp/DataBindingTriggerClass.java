/*
 * Declares an empty public class with no fields or methods.
 */
package zenvatix.me.parentapp;

public class DataBindingTriggerClass {
}
