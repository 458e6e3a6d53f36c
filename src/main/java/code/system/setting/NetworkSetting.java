/*
 * Declares an empty class with no fields or methods.
 */
package code.system.setting;

public class NetworkSetting {
}
