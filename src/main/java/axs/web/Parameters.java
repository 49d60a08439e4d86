package axs.web;

import axs.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Request parameter helpers.
 */
public final class Parameters
 {
  /**
   * Returns a request parameter as an int.
   * 
   * @param request       the request
   * @param name          the parameter's name
   * @param defaultValue  the value when the parameter is absent or empty
   */
  public static int getInt(HttpServletRequest request, String name, int defaultValue)
   {
    String value = request.getParameter(name);
    // Only null or "" gives the default; " 7" or "abc" throws NumberFormatException.
    return StringUtils.isEmptyString(value) ? defaultValue : Integer.parseInt(value);
   }
 }
