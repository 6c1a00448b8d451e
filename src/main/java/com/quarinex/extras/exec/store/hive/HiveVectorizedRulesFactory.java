package com.quarinex.extras.exec.store.hive;

import com.quarinex.exec.ops.OptimizerRulesContext;
import com.quarinex.exec.planner.PlannerPhase;
import com.quarinex.exec.store.hive.HiveRulesFactory;
import com.quarinex.exec.store.parquet.FilterCondition;
import com.quarinex.extra.exec.store.dfs.FileFilterOptions;
import com.quarinex.extra.exec.store.dfs.parquet.ParquetFilterPushDownRule;
import com.quarinex.hive.proto.HiveReaderProto;
import com.quarinex.service.namespace.StoragePluginType;
import com.google.common.collect.ImmutableSet;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;
import java.util.Set;

import org.apache.calcite.plan.RelOptRule;
import org.apache.calcite.plan.RelOptRuleCall;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generator for rules related to logical and physical planning of the dataset
 *
 * A customized version of HiveRulesFactory. In this version:
 * <li>
 *     Adds Parquet filter pushdown in the logical phase when it is enabled
 * </li>
 */
public class HiveVectorizedRulesFactory extends HiveRulesFactory {
  @Override
  public Set<RelOptRule> getRules(OptimizerRulesContext optimizerContext, PlannerPhase phase,
                                  StoragePluginType pluginType) {
    if (phase == PlannerPhase.LOGICAL &&
        optimizerContext.getPlannerSettings().getOptions().getOption(FileFilterOptions.ENABLE_PARQUET_FILTER_PUSHDOWN)) {
      final ImmutableSet.Builder<RelOptRule> builder = ImmutableSet.builder();
      // The base rules stay in the set and the pushdown rule is added to them. Duplicates collapse
      // in the immutable set.
      builder.addAll(super.getRules(optimizerContext, phase, pluginType));
      builder.add(new HiveParquetFilterPushDownRule(pluginType));
      return builder.build();
    } else {
      // In any other phase, or with the option off, the base rules are returned unchanged.
      return super.getRules(optimizerContext, phase, pluginType);
    }
  }

  private static class HiveParquetFilterPushDownRule extends ParquetFilterPushDownRule<HiveScanDrel> {
    private static final Logger logger = LoggerFactory.getLogger(HiveParquetFilterPushDownRule.class);

    public HiveParquetFilterPushDownRule(StoragePluginType pluginType) {
      super(pluginType, HiveScanDrel.class);
    }

    @Override
    public boolean matches(RelOptRuleCall call) {
      // The scan is the rule's second operand, so index 1 is used rather than 0.
      final HiveScanDrel scan = call.rel(1);
      final List<FilterCondition> conditions = scan.getFilterConditions();

      // Apply the rule only if:
      // - No filters were pushed into the scan yet, so the rule is applied only once.
      // - The input storage format is parquet
      try {
        // An empty condition list counts the same as null, meaning nothing has been pushed yet.
        // The table attributes are parsed on every match attempt.
        return (conditions == null || conditions.isEmpty()) &&
            HiveReaderProto.HiveTableXattr.parseFrom(scan.getTableMetadata()
                .getReadDefinition().getExtendedProperty().toByteArray()).getReaderType()
                == HiveReaderProto.ReaderType.NATIVE_PARQUET;
      } catch (InvalidProtocolBufferException e) {
        logger.warn("Failure while attempting to deserialize hive table attributes.", e);
      }

      // Reached only when the table attributes fail to parse, so such a scan never gets Parquet
      // filters pushed into it.
      return false;
    }
  }
}
