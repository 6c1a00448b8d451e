/*
 * Names the planning stage a rule set is requested for.
 */
package com.quarinex.exec.planner;

public enum PlannerPhase {
  LOGICAL, PHYSICAL
}
