package axs.web;

import axs.util.configuration.Configuration;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * A listener that configures a module when its servlet context starts, and hands the configuration
 * on to the context under the name of the {@link Configuration} class.
 */
public abstract class BasicWebAppListener implements ServletContextListener
 {
  /**
   * Fills the module's configuration.
   * 
   * @param configuration the configuration being filled
   * @param context       the servlet context of the module
   */
  protected abstract void initConfiguration(Configuration configuration, ServletContext context);

  /**
   * Builds the value of a required right.
   * 
   * @param right       the right's number
   * @param name        the right's name
   * @param action      the action of the right
   */
  protected static String profileRight(short right, String name, String action)
   { return right + ":" + name + ":" + action; }

  @Override
  public void contextInitialized(ServletContextEvent event)
   {
    // A fresh configuration on each start, filled by the subclass before anything else can see it.
    Configuration configuration = new Configuration();
    initConfiguration(configuration, event.getServletContext());

    // Published only once filled; readers must look it up by the full class name, as the test
    // does.
    event.getServletContext().setAttribute(Configuration.class.getName(), configuration);
   }

  @Override
  public void contextDestroyed(ServletContextEvent event)
   { }
 }
