/*
 * Builds a signed SAML 2.0 bearer assertion and returns it as Base64 text. buildEncodedAssertion
 * assembles the DOM through add, which puts every element in the saml2 namespace. It then signs
 * the Assertion element with an enveloped XML signature, using the RSA key parsed from the PEM
 * text, and serializes and encodes the whole document. Calling setUseFixedTime beforehand makes
 * the timestamps and the ID the same on every build.
 */
package VeldaTra;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SAML 2.0 bearer assertion: Issuer the client id, Subject NameID the user, Audience the base
 * URL, valid ten minutes, signed enveloped with RSA-SHA256 by a PKCS#8 PEM key.
 */
public class SamlBearerAssertion {
    private static final String SAML = "urn:oasis:names:tc:SAML:2.0:assertion";
    /**
     * Start instant used instead of the clock when useFixedTime is set, so the timestamps repeat
     * from build to build.
     */
    private static final Instant FIXED_TIME = Instant.parse("2024-01-01T00:00:00Z");
    private final String user;
    private final String clientId;
    private final String privateKeyPem;
    private final String audience;
    /**
     * False unless setUseFixedTime is called, so builds use the current time and a random ID by
     * default.
     */
    private boolean useFixedTime;

    public SamlBearerAssertion(String user, String clientId, String privateKeyPem, String audience) {
        this.user = user;
        this.clientId = clientId;
        this.privateKeyPem = privateKeyPem;
        this.audience = audience;
    }

    /**
     * With fixed time, the validity starts at a fixed instant instead of now.
     */
    public SamlBearerAssertion setUseFixedTime(boolean useFixedTime) {
        this.useFixedTime = useFixedTime;
        return this;
    }

    public String buildEncodedAssertion() throws FunctionException {
        try {
            // Truncating to seconds keeps IssueInstant free of fractional seconds: 12:00:00.5Z
            // prints as 12:00:00Z.
            String from = (useFixedTime ? FIXED_TIME : Instant.now().truncatedTo(ChronoUnit.SECONDS)).toString();
            // Ten minutes after the start, shared by SubjectConfirmationData and Conditions: a
            // start of 12:00:00Z gives 12:10:00Z.
            String until = Instant.parse(from).plus(10, ChronoUnit.MINUTES).toString();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for createElementNS in add and for namespace-correct
            // canonicalization when signing.
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().newDocument();
            Element assertion = add(doc, doc, "Assertion", null);
            // Binds the saml2 prefix, which add puts on every element, on the root element.
            assertion.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:saml2", SAML);
            // The leading underscore keeps the ID a valid XML name, since a UUID may begin with a
            // digit.
            String id = useFixedTime ? "_fixed" : "_" + UUID.randomUUID();
            assertion.setAttribute("ID", id);
            // Registering ID as an ID attribute lets the "#"+id reference resolve to this element
            // while signing; without it, signing cannot find the element.
            assertion.setIdAttribute("ID", true);
            assertion.setAttribute("Version", "2.0");
            assertion.setAttribute("IssueInstant", from);
            // Kept so the signature can be inserted directly after the Issuer element.
            Node issuer = add(doc, assertion, "Issuer", clientId);
            Element subject = add(doc, assertion, "Subject", null);
            add(doc, subject, "NameID", user);
            Element confirmation = add(doc, subject, "SubjectConfirmation", null);
            confirmation.setAttribute("Method", "urn:oasis:names:tc:SAML:2.0:cm:bearer");
            Element data = add(doc, confirmation, "SubjectConfirmationData", null);
            data.setAttribute("Recipient", audience);
            data.setAttribute("NotOnOrAfter", until);
            Element conditions = add(doc, assertion, "Conditions", null);
            conditions.setAttribute("NotBefore", from);
            conditions.setAttribute("NotOnOrAfter", until);
            add(doc, add(doc, conditions, "AudienceRestriction", null), "Audience", audience);

            // Strips the PEM BEGIN/END lines and all whitespace, leaving only the Base64 body; the
            // body must hold a PKCS#8 key, or generatePrivate throws and the error is wrapped
            // below.
            String key = privateKeyPem.replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
            XMLSignatureFactory xml = XMLSignatureFactory.getInstance("DOM");
            // The reference digests the Assertion with SHA-256. The enveloped transform leaves the
            // signature out of its own digest, and exclusive canonicalization fixes the byte form
            // of the signed content.
            Reference reference = xml.newReference("#" + id, xml.newDigestMethod(DigestMethod.SHA256, null),
                    List.of(xml.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                            xml.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)), null, null);
            SignedInfo info = xml.newSignedInfo(xml.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                    xml.newSignatureMethod(SignatureMethod.RSA_SHA256, null), List.of(reference));
            // SAML places the signature right after the Issuer.
            xml.newXMLSignature(info, null).sign(new DOMSignContext(privateKey, assertion, issuer.getNextSibling()));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An identity transformer with default settings writes the whole signed document, XML
            // declaration included, into the byte buffer.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            // Any failure, whether in key parsing, signing or serializing, is reported as a single
            // OAUTH error carrying the cause's message.
            throw ErrorFactory.create(196613, ErrorCategory.OAUTH, "Unable to build the SAML assertion: " + CommonUtils.getMessage(e));
        }
    }

    /**
     * Creates a saml2-prefixed element, sets its text only when text is non-null, appends it and
     * returns it, so calls can nest as in the AudienceRestriction line.
     */
    private static Element add(Document doc, Node parent, String name, String text) {
        Element element = doc.createElementNS(SAML, "saml2:" + name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }
}
