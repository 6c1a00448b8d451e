/*
 * Holds the option name that switches Parquet filter pushdown on or off.
 */
package com.quarinex.extra.exec.store.dfs;

public interface FileFilterOptions {
  String ENABLE_PARQUET_FILTER_PUSHDOWN = "store.parquet.enable_filter_pushdown";
}
