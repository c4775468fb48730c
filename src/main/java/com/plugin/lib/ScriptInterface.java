/*
 * Empty public class with no fields or methods.
 */
package com.plugin.lib;

public class ScriptInterface {
}
