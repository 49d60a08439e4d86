package axs.web.presences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import axs.util.configuration.Configuration;
import axs.web.AvailableCriteria;
import axs.web.DescriptorProperty;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the webapp from src/main/webapp on a free loopback port, with the stand-in server reading a
 * copy of the sample data that each test may change.
 */
public class PresencesWebappTest
 {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static File data;
  private static Server server;
  private static WebAppContext webapp;

  @BeforeClass
  public static void start() throws Exception
   {
    data = File.createTempFile("presences", ".json");
    data.deleteOnExit();
    // Set before the server starts so the webapp finds the data file from its first read.
    System.setProperty("axs.data", data.getPath());

    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    // Loopback only; no port is set, so the connector takes a free one that call reads back.
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    // A relative path, as is stubs/data.json: the tests must run from the project root.
    webapp = new WebAppContext("src/main/webapp", "/");
    server.setHandler(webapp);
    server.start();
   }

  @AfterClass
  public static void stop() throws Exception
   { server.stop(); }

  /**
   * Each test starts from the unchanged sample, since several tests write a changed copy over the
   * shared file.
   */
  @Before
  public void writeSample() throws IOException
   { MAPPER.writeValue(data, sample()); }

  /** Job 1: one presence by the id parameter and by the id in the filter, names resolved. */
  @Test
  public void readsOnePresenceById() throws IOException
   {
    // An empty string is sent as a POST with an empty body; only a null body makes a GET.
    JsonNode byParameter = MAPPER.readTree(call("/presences?id=1", "", 200));
    assertEquals(1, byParameter.get("total").asInt());
    assertTrue(byParameter.get("success").asBoolean());
    JsonNode record = byParameter.at("/records/0");
    assertEquals(1, record.get("id").asInt());
    assertEquals("Lobby - Main entrance", record.get("zoneName").asText());
    assertEquals("North site", record.get("siteName").asText());
    assertEquals("Main plant - Acme", record.get("companyName").asText());
    assertEquals("B1", record.get("building").asText());
    assertEquals("2025-12-01T08:00:00Z", record.get("dateEntry").asText());

    JsonNode byFilter = MAPPER.readTree(call("/presences", "{\"filter\":[{\"property\":\"id\",\"value\":4}]}", 200));
    assertEquals(1, byFilter.get("total").asInt());
    assertEquals(4, byFilter.at("/records/0/id").asInt());
    assertEquals("Umbrella", byFilter.at("/records/0/companyName").asText());
   }

  /** Job 2: the presences that the criteria select, and their total. */
  @Test
  public void listsPresencesByCriteria() throws IOException
   {
    JsonNode response = list("{\"zones\":[2],\"sites\":[2]}");
    assertEquals(ImmutableSet.of(3, 5), ids(response));
    assertEquals(2, response.get("total").asInt());
    assertEquals("South site", response.at("/records/0/siteName").asText());
   }

  /** Job 3: the user types of the data. */
  @Test
  public void listsUserTypes() throws IOException
   {
    JsonNode response = MAPPER.readTree(call("/userTypes", null, 200));
    assertEquals(ImmutableSet.of(28, 29, 33, 133), ids(response));
    assertEquals(4, response.get("total").asInt());
   }

  /** Job 4: after start-up the servlet context holds the module's configuration. */
  @Test
  public void configuresModuleAtStartUp()
   {
    // Looked up by the same attribute name that BasicWebAppListener sets.
    Configuration configuration = (Configuration) webapp.getServletContext().getAttribute(Configuration.class.getName());
    // The value has profileRight's right:name:action form.
    assertEquals("18:printPresences:print", configuration.get(DescriptorProperty.PERMISSIONS.name()));
    assertEquals(AvailableCriteria.BROAD_OPERATOR, configuration.get(DescriptorProperty.AVAILABLE.name()));
   }

  /** An unknown id and a result at the size limit end in a DataException. */
  @Test
  public void failsOnUnknownIdAndAtSizeLimit() throws IOException
   {
    // Type 127 is the presence bean type, the one ClientManager reads as PresencesZoneDescriptor.
    assertTrue(call("/presences?id=99", "", 500).contains("DataException: No bean 99 of type 127"));

    ObjectNode sample = sample();
    ((ObjectNode) sample.at("/configurations/PresentsZone")).put("limitWindow", 5);
    MAPPER.writeValue(data, sample);
    // A limitWindow of 5 makes the default listing reach the size limit; 101 is that error's code.
    assertTrue(call("/presences", "", 500).contains("DataException: Data error 101"));
   }

  /** Rows of one user in one zone are merged with their duration computed again, unless showAccess. */
  @Test
  public void mergesRowsOfOneUserInOneZone() throws IOException
   {
    ObjectNode sample = sample();
    ((ObjectNode) sample.at("/descriptors/127/1")).put("exitTimestamp", 1764590400000L).put("duration", 7200000);
    MAPPER.writeValue(data, sample);

    JsonNode merged = list("{\"zones\":[1],\"duration\":180}");
    assertEquals(ImmutableSet.of(1), ids(merged));
    assertEquals("2025-12-01T12:00:00Z", merged.at("/records/0/dateExit").asText());

    // With showAccess the rows are not merged, so both ids come back.
    assertEquals(ImmutableSet.of(1, 2), ids(list("{\"zones\":[1],\"showAccess\":true}")));
   }

  /** The duration filter keeps open rows and rows long enough. */
  @Test
  public void keepsOpenAndLongEnoughRows() throws IOException
   { assertEquals(ImmutableSet.of(1, 3, 5), ids(list("{\"duration\":180}"))); }

  /** Zone names fall back to the arrival and departure zones; names follow the description settings. */
  @Test
  public void resolvesNamesAsSettingsSay() throws IOException
   {
    assertEquals("Warehouse", MAPPER.readTree(call("/presences?id=3", "", 200)).at("/records/0/zoneName").asText());
    assertEquals("Canteen - Ground floor", MAPPER.readTree(call("/presences?id=4", "", 200)).at("/records/0/zoneName").asText());

    ObjectNode sample = sample();
    ((ObjectNode) sample.at("/configurations/PresentsZone")).put("showZoneFieldWithDescriptionBeforeName", true)
      .put("showCompanyExtFieldWithDescriptionEnable", false).put("showAssemblyPointFieldWithDescriptionEnable", true);
    MAPPER.writeValue(data, sample);

    JsonNode record = MAPPER.readTree(call("/presences?id=1", "", 200)).at("/records/0");
    assertEquals("Main entrance - Lobby", record.get("zoneName").asText());
    assertEquals("Acme", record.get("companyName").asText());
    assertEquals("Car park A - East gate", record.get("assemblyPointName").asText());
   }

  /** User values of type d, n, text and null come out as JSON. */
  @Test
  public void writesUserValues() throws IOException
   {
    JsonNode record = MAPPER.readTree(call("/presences?id=1", "", 200)).at("/records/0");
    assertEquals("1985-06-15T00:00:00Z", record.at("/userFunctional0/value").asText());
    assertEquals(1.5, record.at("/userFunctional1/value").asDouble(), 0);
    assertEquals("Night shift", record.at("/userFunctional2/value").asText());
    assertTrue(record.get("userFunctional3").isNull());
    assertFalse(record.has("userOrganizational0"));
   }

  /** An empty body lists with the settings' window; currentOnly, from and to set the window. */
  @Test
  public void setsTheTimeWindow() throws IOException
   {
    // An empty body takes the time window from the sample's settings.
    assertEquals(ImmutableSet.of(1, 3, 4, 5), ids(MAPPER.readTree(call("/presences", "", 200))));
    assertEquals(ImmutableSet.of(2, 5), ids(list("{\"currentOnly\":true,\"showAccess\":true}")));
    // from and to are epoch milliseconds: 2025-12-02T00:00:00Z and 2025-12-03T00:00:00Z.
    assertEquals(ImmutableSet.of(2, 3), ids(list("{\"from\":1764633600000,\"to\":1764720000000,\"showAccess\":true}")));
   }

  private static ObjectNode sample() throws IOException
   { return (ObjectNode) MAPPER.readTree(new File("stubs/data.json")); }

  /**
   * The criteria string goes in as the value of a filter item named criteria, so it must be a JSON
   * object.
   */
  private static JsonNode list(String criteria) throws IOException
   { return MAPPER.readTree(call("/presences", "{\"filter\":[{\"property\":\"criteria\",\"value\":" + criteria + "}]}", 200)); }

  /**
   * Calls the webapp, by GET without a body, else by POST, and returns the answer's text.
   */
  private static String call(String path, String body, int status) throws IOException
   {
    // Read on each call, since the port is only chosen when the server starts.
    int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    if(body != null)
     {
      // setDoOutput turns the request into a POST; without it HttpURLConnection sends a GET.
      connection.setDoOutput(true);
      connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
     }

    // getResponseCode sends the request; an error status must be read from getErrorStream, as
    // getInputStream throws for it.
    assertEquals(status, connection.getResponseCode());
    return new String(ByteStreams.toByteArray(status == 200 ? connection.getInputStream() : connection.getErrorStream()),
      StandardCharsets.UTF_8);
   }

  private static Set<Integer> ids(JsonNode response)
   {
    Set<Integer> ids = new HashSet<Integer>();
    // Throws NullPointerException if the answer has no records.
    for(JsonNode record : response.get("records"))
     { ids.add(record.get("id").asInt()); }

    return ids;
   }
 }
