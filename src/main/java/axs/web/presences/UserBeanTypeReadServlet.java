/*
 * Answers a GET with a JSON object holding one {"id": n} entry under "records" for each user type
 * from BeanUtils.getUserTypes, plus "total" and "success" set to true, always with status 200.
 */
package axs.web.presences;

import axs.web.jackson.Jackson;
import axs.wsm.beans.BeanUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet for retrieving data about available user types in AXS.
 */
public final class UserBeanTypeReadServlet extends HttpServlet
 {
  private static final long serialVersionUID = 1L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
    ObjectNode dataNode = Jackson.newMapper().getNodeFactory().objectNode();
    ArrayNode records = dataNode.putArray("records");

    short[] ids = BeanUtils.getUserTypes();
    
    for(short id : ids)
     { records.addObject().put("id", id); }

    // The total is the array length, so an empty type list gives total 0 and an empty "records"
    // array.
    dataNode.put("total", ids.length);
    dataNode.put("success", true);

    response.setStatus(HttpServletResponse.SC_OK);
    Jackson.writeJsonTree(response, dataNode);
   }
 }
