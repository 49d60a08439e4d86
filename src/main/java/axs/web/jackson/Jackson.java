package axs.web.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * JSON reading and writing for servlets.
 */
public final class Jackson
 {
  /**
   * Creates a new object mapper.
   */
  public static ObjectMapper newMapper()
   { return new ObjectMapper(); }

  /**
   * Reads the request body as a JSON object; an empty body is an empty object.
   * 
   * @param request     the request
   */
  public static ObjectNode readJsonObject(HttpServletRequest request) throws IOException
   {
    ObjectMapper mapper = newMapper();
    JsonNode body = mapper.readTree(request.getInputStream());

    // JSON that is not an object, such as an array or a number, throws ClassCastException.
    return body.isMissingNode() ? mapper.createObjectNode() : (ObjectNode) body;
   }

  /**
   * Writes a JSON tree as the response.
   * 
   * @param response    the response
   * @param tree        the written tree
   */
  public static void writeJsonTree(HttpServletResponse response, JsonNode tree) throws IOException
   {
    response.setContentType("application/json");
    // Set before writing, since headers are fixed once the body is committed; the mapper writes
    // UTF-8 bytes, so the header matches.
    response.setCharacterEncoding("UTF-8");
    newMapper().writeValue(response.getOutputStream(), tree);
   }
 }
