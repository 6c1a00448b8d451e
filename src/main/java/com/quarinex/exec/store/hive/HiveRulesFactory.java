/*
 * Supplies Calcite planner rules for a given optimizer context, planner phase and storage plugin
 * type.
 */
package com.quarinex.exec.store.hive;

import com.quarinex.exec.ops.OptimizerRulesContext;
import com.quarinex.exec.planner.PlannerPhase;
import com.quarinex.service.namespace.StoragePluginType;

import java.util.Set;

import org.apache.calcite.plan.RelOptRule;

public class HiveRulesFactory {
  public Set<RelOptRule> getRules(OptimizerRulesContext optimizerContext, PlannerPhase phase,
                                  StoragePluginType pluginType) {
    // Ignores all three arguments and returns an immutable empty set.
    return Set.of();
  }
}
