/*
 * At servlet context start-up, stores two values in the module configuration: a permission built
 * by profileRight from right 18 with the names "printPresences" and "print", and BROAD_OPERATOR as
 * the descriptor availability criterion.
 */
package axs.web.presences;

import axs.util.configuration.Configuration;
import axs.web.AvailableCriteria;
import axs.web.BasicWebAppListener;
import axs.web.DescriptorProperty;

import javax.servlet.ServletContext;

/**
 * A listener for the AXS presences module servlet context. 
 */
public final class PresencesWebappListener extends BasicWebAppListener
 {
  /*
   * (non-Javadoc)
   * @see axs.web.BasicWebAppListener#initConfiguration(axs.util.configuration.Configuration, javax.servlet.ServletContext)
   */
  @Override
  protected void initConfiguration(Configuration configuration, ServletContext context)
   {
    DescriptorProperty.PERMISSIONS.set(configuration, profileRight((short) 18, "printPresences", "print"));
    
    DescriptorProperty.AVAILABLE.set(configuration, AvailableCriteria.BROAD_OPERATOR);
   }
 }
