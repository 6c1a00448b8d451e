/*
 * Lets planner rules read boolean options by name through planner settings.
 */
package com.quarinex.exec.ops;

public interface OptimizerRulesContext {
  PlannerSettings getPlannerSettings();

  interface PlannerSettings {
    OptionManager getOptions();
  }

  interface OptionManager {
    boolean getOption(String name);
  }
}
