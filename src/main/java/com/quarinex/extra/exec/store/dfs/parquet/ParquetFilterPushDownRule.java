/*
 * Calcite rule that matches a Filter sitting directly on a scan of the given class and hands the
 * filter's condition to that scan.
 */
package com.quarinex.extra.exec.store.dfs.parquet;

import com.quarinex.exec.store.parquet.FilterCondition;
import com.quarinex.service.namespace.StoragePluginType;

import java.util.List;

import org.apache.calcite.plan.RelOptRule;
import org.apache.calcite.plan.RelOptRuleCall;
import org.apache.calcite.rel.RelNode;
import org.apache.calcite.rel.core.Filter;

public class ParquetFilterPushDownRule<T extends RelNode & ParquetFilterPushDownRule.FilterableScan>
    extends RelOptRule {
  public interface FilterableScan {
    RelNode applyFilter(List<FilterCondition> conditions);
  }

  public ParquetFilterPushDownRule(StoragePluginType pluginType, Class<T> scanClass) {
    // Matches Filter over a scanClass node whose inputs are not examined; HIVE gives the
    // description HIVEParquetFilterPushDownRule.
    super(operand(Filter.class, operand(scanClass, none())), pluginType + "ParquetFilterPushDownRule");
  }

  @Override
  public void onMatch(RelOptRuleCall call) {
    final Filter filter = call.rel(0);
    final T scan = call.rel(1);
    // The whole condition goes over as one FilterCondition, and the copied Filter keeps that same
    // condition, so rows are still filtered above the new scan.
    call.transformTo(filter.copy(filter.getTraitSet(),
        scan.applyFilter(List.of(new FilterCondition(filter.getCondition()))), filter.getCondition()));
  }
}
