package VeldaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class OAuthAuthenticatorTest {
    static final String SAML = "urn:oasis:names:tc:SAML:2.0:assertion";
    // Nothing listens here: a request sent to it fails.
    static final String DEAD = "http://127.0.0.1:1/";
    static OAuthTokenServer server;
    final List<String> log = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        server = new OAuthTokenServer("acme", "client1", "secret1");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    static PropertyBag inputs(String... pairs) {
        PropertyBag bag = new PropertyBag();
        String[] all = {"CompanyId", "acme", "oauthclientid", "client1", "oauthclientsecret", "secret1", "user", "jdoe"};
        for (String[] list : new String[][] {all, pairs}) {
            for (int i = 0; i < list.length; i += 2) {
                bag.set(list[i], list[i + 1]);
            }
        }
        return bag;
    }

    void run(String connection, PropertyBag inputs) throws FunctionException {
        ConnectionConfig config = new ConnectionConfig(connection);
        config.setLogger((DriverLogger) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DriverLogger.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("logAtLevel")) {
                        log.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));
        new OAuthAuthenticator().initialize(new QueryContext(config, inputs));
    }

    void assertTokenStored() {
        assertEquals(server.lastToken, SessionContext.getProperty("oauthaccesstoken"));
        assertEquals("3600", SessionContext.getProperty("expiresin"));
        // The token and the company id reach the log only masked.
        assertTrue(log.size() >= 2 && log.stream().allMatch(l -> l.startsWith("3 ") && !l.contains(server.lastToken) && !l.contains("acme")), log::toString);
    }

    @Test
    void samlAssertionGetsToken() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        Path pem = Files.createTempFile("key", ".pem");
        pem.toFile().deleteOnExit();
        Files.writeString(pem, "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        // With an assertion, LMSTokenURL does not apply.
        PropertyBag in = inputs("authscheme", "OAuthSAML2", "baseurl", server.getUrl(), "LMSTokenURL", DEAD);
        run("PrivateKey=" + pem, in);
        assertTokenStored();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Base64.getDecoder().decode(server.lastForm().get("assertion"))));
        assertEquals("client1", doc.getElementsByTagNameNS(SAML, "Issuer").item(0).getTextContent());
        assertEquals("jdoe", doc.getElementsByTagNameNS(SAML, "NameID").item(0).getTextContent());
        assertEquals(server.getUrl(), doc.getElementsByTagNameNS(SAML, "Audience").item(0).getTextContent());
        doc.getDocumentElement().setIdAttribute("ID", true);
        DOMValidateContext context = new DOMValidateContext(keys.getPublic(), doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
        assertTrue(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context));

        server.lifetimeName = "expiresIn";
        try {
            run("PrivateKey=" + pem, in);
            assertTokenStored();
        } finally {
            server.lifetimeName = "expires_in";
        }
        assertEquals(196611, assertThrows(FunctionException.class, () -> run("", in)).getCode());
    }

    @Test
    void learningApiUsesClientCredentials() throws Exception {
        String credentials = Base64.getEncoder().encodeToString("client1:secret1".getBytes(StandardCharsets.UTF_8));
        String lmsUrl = server.getUrl().replaceAll("/$", "");
        run("User=lms1", inputs("baseurl", DEAD, "LMSTokenURL", lmsUrl));
        assertTokenStored();
        assertEquals("Basic " + credentials, server.lastAuthorization);
        assertEquals("{\"grant_type\":\"client_credentials\",\"scope\":{\"userId\":\"lms1\",\"companyId\":\"acme\","
                + "\"userType\":\"admin\",\"resourceType\":\"learning_public_api\"}}", server.lastBody);

        run("User=lms1", inputs("baseurl", DEAD, "LMSTokenURL", lmsUrl, "UseBasicLMS", "false"));
        assertTokenStored();
        assertEquals("Bearer " + credentials, server.lastAuthorization);

        FunctionException e = assertThrows(FunctionException.class, () -> run("User=lms1", inputs("LMSTokenURL", lmsUrl, "oauthclientsecret", "wrong")));
        assertEquals(196612, e.getCode());
        assertTrue(e.getMessage().contains("UserType matches"));
        for (String name : new String[] {"CompanyId", "OAuthClientId"}) {
            e = assertThrows(FunctionException.class, () -> run("", inputs(name, "")));
            assertTrue(e.getMessage().contains("The " + name + " property is required"), e.getMessage());
        }
    }

    @Test
    void providerAssertionIsPosted() throws Exception {
        String[][] cases = {{"AzureAD", "azuread-assertion:client1:tenant1", "azuread-refresh:client1"},
            {"SAPIAS", "ias-assertion:client1:jdoe", "ias-refresh:client1"}};
        for (String[] c : cases) {
            run("OAuthProvider=" + c[0] + ";AzureTenant=tenant1", inputs("authscheme", "OAuth", "baseurl", server.getUrl(), "LMSTokenURL", DEAD));
            assertEquals(c[1], server.lastForm().get("assertion"));
            assertEquals(c[2], SessionContext.getProperty("oauthrefreshtoken"));
            assertTokenStored();
        }
    }
}
