/*
 * Checks through a HepPlanner that the Hive rules push a filter into the scan only when the
 * pushdown option is on and the table's reader type is native Parquet.
 */
package com.quarinex.extras.exec.store.hive;

import static org.junit.Assert.*;

import com.quarinex.exec.planner.PlannerPhase;
import com.quarinex.hive.proto.HiveReaderProto.*;
import com.quarinex.service.namespace.StoragePluginType;

import java.util.List;

import org.apache.calcite.jdbc.JavaTypeFactoryImpl;
import org.apache.calcite.plan.RelOptCluster;
import org.apache.calcite.plan.hep.*;
import org.apache.calcite.prepare.RelOptTableImpl;
import org.apache.calcite.rel.logical.LogicalFilter;
import org.apache.calcite.rex.RexBuilder;
import org.junit.Test;

public class HiveVectorizedRulesFactoryTest {
  /**
   * Returns whether the scan under the root Filter ends up with non-null filter conditions after
   * planning.
   */
  private static boolean pushed(boolean enabled, ReaderType readerType) {
    var planner = new HepPlanner(HepProgram.builder().addRuleCollection(new HiveVectorizedRulesFactory()
        .getRules(() -> () -> name -> enabled, PlannerPhase.LOGICAL, StoragePluginType.HIVE)).build());
    var types = new JavaTypeFactoryImpl();
    var rex = new RexBuilder(types);
    // The reader type reaches the rules only as a serialized HiveTableXattr stored as the read
    // definition's extended property.
    var xattr = HiveTableXattr.newBuilder().setReaderType(readerType).build().toByteString();
    var metadata = TableMetadata.newBuilder().setReadDefinition(ReadDefinition.newBuilder()
        .setExtendedProperty(xattr)).build();
    var scan = new HiveScanDrel(RelOptCluster.create(planner, rex),
        RelOptTableImpl.create(null, types.builder().build(), List.of("t"), null), metadata, null);
    // An always-true condition is enough, since only whether pushdown happens is checked.
    planner.setRoot(LogicalFilter.create(scan, rex.makeLiteral(true)));
    return ((HiveScanDrel) planner.findBestExp().getInput(0)).getFilterConditions() != null;
  }

  @Test
  public void pushesFilterIntoNativeParquetScanWhenEnabled() {
    assertTrue(pushed(true, ReaderType.NATIVE_PARQUET));
    assertFalse(pushed(false, ReaderType.NATIVE_PARQUET));
    assertFalse(pushed(true, ReaderType.BASIC));
  }
}
