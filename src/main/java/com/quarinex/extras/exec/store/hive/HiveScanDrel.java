/*
 * Calcite table scan over a Hive table that carries its table metadata and an optional list of
 * pushed-down filter conditions. The pushdown rule gives it conditions through applyFilter, which
 * builds a new scan instead of changing this one.
 */
package com.quarinex.extras.exec.store.hive;

import com.quarinex.exec.store.parquet.FilterCondition;
import com.quarinex.extra.exec.store.dfs.parquet.ParquetFilterPushDownRule.FilterableScan;
import com.quarinex.hive.proto.HiveReaderProto.TableMetadata;

import java.util.List;

import org.apache.calcite.plan.RelOptCluster;
import org.apache.calcite.plan.RelOptTable;
import org.apache.calcite.rel.RelWriter;
import org.apache.calcite.rel.core.TableScan;

public class HiveScanDrel extends TableScan implements FilterableScan {
  private final TableMetadata tableMetadata;
  /**
   * Null means no filter has been pushed into this scan.
   */
  private final List<FilterCondition> filterConditions;

  public HiveScanDrel(RelOptCluster cluster, RelOptTable table, TableMetadata tableMetadata,
                      List<FilterCondition> filterConditions) {
    super(cluster, cluster.traitSet(), table);
    this.tableMetadata = tableMetadata;
    this.filterConditions = filterConditions;
  }

  public TableMetadata getTableMetadata() {
    return tableMetadata;
  }

  public List<FilterCondition> getFilterConditions() {
    return filterConditions;
  }

  @Override
  public HiveScanDrel applyFilter(List<FilterCondition> conditions) {
    // Keeps the cluster, table and metadata and swaps in the given list; this scan stays
    // unchanged.
    return new HiveScanDrel(getCluster(), getTable(), tableMetadata, conditions);
  }

  @Override
  public RelWriter explainTerms(RelWriter pw) {
    // Lists filters only when non-null, so a scan with pushed conditions explains differently from
    // one without.
    return super.explainTerms(pw).itemIf("filters", filterConditions, filterConditions != null);
  }
}
