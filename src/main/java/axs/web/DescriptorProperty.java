package axs.web;

import axs.util.configuration.Configuration;

/**
 * The properties that describe a module in its configuration.
 */
public enum DescriptorProperty
 {
  /**
   * The right that a user needs to use the module.
   */
  PERMISSIONS,

  /**
   * The criteria that the module offers.
   */
  AVAILABLE;

  /**
   * Sets this property in a configuration.
   * 
   * @param configuration the target configuration
   * @param value         the property's value
   */
  public void set(Configuration configuration, Object value)
   { configuration.set(name(), value); }
 }
