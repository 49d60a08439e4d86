package axs.web;

/**
 * The criteria that a module offers to its users.
 */
public enum AvailableCriteria
 {
  /**
   * Criteria of the broad operator.
   */
  BROAD_OPERATOR
 }
