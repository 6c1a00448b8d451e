/*
 * Wraps one Calcite row expression as a condition handed to a scan.
 */
package com.quarinex.exec.store.parquet;

import org.apache.calcite.rex.RexNode;

public record FilterCondition(RexNode expr) {
}
