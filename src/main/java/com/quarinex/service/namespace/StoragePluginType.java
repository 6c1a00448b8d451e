/*
 * Defines an enum type whose single constant, as shown, is HIVE.
 */
package com.quarinex.service.namespace;

public enum StoragePluginType {
  HIVE
}
