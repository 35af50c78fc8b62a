/*
 * Acts as a SAX handler: load streams a CSDL document through startElement and endElement. Those
 * fill a SchemaModel while fields track the enclosing schema, type, navigation, association, set
 * and function, and endElement clears them on close. References read before their targets go into
 * side maps keyed by namespace- and alias-qualified names, and endDocument resolves them once the
 * whole document is read. loadFeed skips SAX and builds a one-type schema straight from an Atom or
 * JSON feed. Both paths add to the same model, which getSchema returns.
 */
package VeldaTra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a SchemaModel from an OData $metadata document (CSDL v4, or v2 with associations) and,
 * at the end of the document, links the names it read to their types.
 */
public class ResultBuilder extends DefaultHandler {
    /**
     * Both load and loadFeed add schemas to this one model, so loading twice adds to what is
     * already there.
     */
    private final SchemaModel model = new SchemaModel();
    /**
     * Holds every EntityType, ComplexType and ScalarRef under its qualified names. A type from an
     * aliased schema sits here twice, and endDocument removes the duplicates through a set.
     * Insertion order keeps document order.
     */
    private final Map<String, Object> types = new LinkedHashMap<>();
    /**
     * v4 Function elements by qualified name. They reach the model only through a FunctionImport
     * whose Function attribute names them.
     */
    private final Map<String, ProcedureInfo> functions = new HashMap<>();
    /**
     * v4 import name mapped to its qualified function name. Insertion order sets the order in
     * which endDocument adds these procedures.
     */
    private final Map<String, String> functionImports = new LinkedHashMap<>();
    /**
     * Each complex or enum type mapped to its BaseType text, which is "" when absent.
     * inheritFields removes an entry as it handles it, so no type is handled twice.
     */
    private final Map<ComplexType, String> complexBaseTypes = new HashMap<>();
    /**
     * Qualified TypeDefinition name mapped to its UnderlyingType. endDocument uses it to replace a
     * field's declared type.
     */
    private final Map<String, String> typeDefinitions = new HashMap<>();
    /**
     * v2 AssociationSets in document order, matched to navigations by their Association name.
     */
    private final List<BindingGroup> associationSets = new ArrayList<>();
    /**
     * Each of the fields from here down is set when its element starts, and the others except
     * schema are cleared when it ends, so a child element knows its parent. schema is never
     * cleared and stays the last Schema started.
     */
    private EntitySchema schema;
    private EntityType entityType;
    private ComplexType complexType;
    private PropertyDef navigation;
    private NavigationProperty entitySet;
    private Association association;
    private BindingEntry constraintEnd;
    private BindingGroup associationSet;
    private ProcedureInfo procedure;

    /**
     * Reads the document at the URL; one that cannot be read or parsed is a ConnectorException.
     */
    public void load(String url) throws ConnectorException {
        // try-with-resources closes the stream even when parsing fails, which is why close has
        // nothing to do.
        try (InputStream in = new URL(url).openStream()) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Must stay namespace-aware: the handler switches on localName, which SAX leaves empty
            // when namespace processing is off.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, this);
        } catch (Exception e) {
            // Catching Exception also wraps runtime exceptions thrown from the handler methods, so
            // every failure reaches the caller as a ConnectorException with the cause's text.
            throw new ConnectorException("ResultBuilder", "Could not read the metadata at " + url + ": " + e);
        }
    }

    /**
     * Reads the feed at the URL as one schema with one entity type and one entity set, named by the
     * options' entityset or else the URL's last segment. Its fields are the properties of the entries
     * at the options' FeedPotentialXpath, in the order first seen, or by name when sortFeedURLColumns
     * is true: the m:properties of each Atom entry (in its content or directly in it) with their
     * m:type, or the scalar members of each JSON object. A feed declares no keys. One that cannot be
     * read or parsed is a ConnectorException.
     */
    public void loadFeed(String url, PropertyBag options) throws ConnectorException {
        // QueryContext.loadSchema calls this only when FeedPotentialXpath is non-blank.
        String xpath = options.get("FeedPotentialXpath");
        // The sorted map uses String's case-sensitive natural order, so "Zip" comes before "age".
        Map<String, String> fields = StringUtils.toBoolean(options.get("sortFeedURLColumns"), false)
                ? new TreeMap<>() : new LinkedHashMap<>();
        try (InputStream in = new URL(url).openStream()) {
            // For example, "/json/d/results" walks the members d and then results.
            if (xpath.startsWith("/json/")) {
                JsonNode entries = new ObjectMapper().readTree(in);
                // substring(6) drops the "/json/" prefix. path never returns null: a missing step
                // gives a missing node, which iterates as empty and yields no fields.
                for (String step : xpath.substring(6).split("/")) {
                    entries = entries.path(step);
                }
                // Iterating an array node gives its elements; iterating an object node gives its
                // member values.
                for (JsonNode entry : entries) {
                    for (Map.Entry<String, JsonNode> member : entry.properties()) {
                        JsonNode v = member.getValue();
                        // Value nodes include JSON null. The pattern must match the whole key, so
                        // "@odata.etag", "__metadata" and "odata.id" are skipped.
                        if (v.isValueNode() && !member.getKey().matches("@.*|__.*|odata\\..*")) {
                            // The first value seen sets the type: 5 and then 5.5 keep Edm.Int64. A
                            // JSON null is neither boolean nor number, so it becomes Edm.String.
                            fields.putIfAbsent(member.getKey(), v.isBoolean() ? "Edm.Boolean"
                                    : v.isIntegralNumber() ? "Edm.Int64" : v.isNumber() ? "Edm.Decimal" : "Edm.String");
                        }
                    }
                }
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // Entries are searched only among the root element's direct children.
                Element feed = factory.newDocumentBuilder().parse(in).getDocumentElement();
                // Only the xpath's last step is used, matched by local name: "/feed/entry" selects
                // the root's entry children.
                for (Element entry : children(feed, xpath.substring(xpath.lastIndexOf('/') + 1))) {
                    List<Element> properties = children(entry, "properties");
                    // Collects the properties elements placed directly in the entry as well as
                    // those inside each content element. children returns a new list, so adding to
                    // it is allowed.
                    children(entry, "content").forEach(content -> properties.addAll(children(content, "properties")));
                    for (Element p : properties) {
                        for (Element field : children(p, null)) {
                            // The type attribute is read in the properties element's own
                            // namespace. DOM's getAttributeNS returns "" when the attribute is
                            // absent, which falls back to Edm.String.
                            fields.putIfAbsent(field.getLocalName(), CommonUtils.defaultIfEmpty(
                                    field.getAttributeNS(p.getNamespaceURI(), "type"), "Edm.String"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new ConnectorException("ResultBuilder", "Could not read the feed at " + url + ": " + e);
        }
        String name = StringUtils.orDefault(options.get("entityset"), url.substring(url.lastIndexOf('/') + 1));
        EntitySchema feedSchema = new EntitySchema();
        EntityType type = new EntityType();
        // Here the qualified name is the bare name, and no namespace is set, unlike types read by
        // load.
        type.qualifiedName = name;
        // The field map's iteration order becomes the column order.
        fields.forEach((field, edmType) -> {
            FieldDef fd = new FieldDef();
            fd.name = field;
            fd.type = edmType;
            type.properties.add(fd);
        });
        NavigationProperty set = new NavigationProperty();
        set.name = name;
        set.entityTypeName = name;
        set.entityType = type;
        // The type and set are both registered under the bare name. No key or navigation is ever
        // added to them.
        feedSchema.entityTypes.put(name, type);
        feedSchema.entitySetList.add(set);
        feedSchema.entitySets.put(name, set);
        model.schemas.add(feedSchema);
    }

    /**
     * Returns the same live model on every call, not a copy.
     */
    public SchemaModel getSchema() {
        return model;
    }

    /**
     * load closes the document itself, so nothing is left open.
     */
    public void close() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes a) {
        // Read up front for every element; it is "" when the element has no Name.
        String name = attr(a, "Name");
        switch (localName) {
            case "Edmx":
                model.version = attr(a, "Version");
                break;
            case "Schema":
                // Every element that follows belongs to this schema until the next Schema starts.
                schema = new EntitySchema();
                schema.namespace = attr(a, "Namespace");
                schema.alias = attr(a, "Alias");
                model.schemas.add(schema);
                break;
            case "EntityType":
                // put stores the type under "namespace.Name" and, if the schema has an alias,
                // under "alias.Name" too.
                entityType = put(schema.entityTypes, name, new EntityType());
                entityType.namespace = schema.namespace;
                // For example, namespace "NS" with Name "Order" gives "NS.Order".
                entityType.qualifiedName = schema.namespace + "." + name;
                entityType.baseTypeName = attr(a, "BaseType");
                entityType.hasStream = "true".equals(attr(a, "HasStream"));
                // Keeps every attribute by local name, including Name and BaseType.
                for (int i = 0; i < a.getLength(); i++) {
                    entityType.attributes.put(a.getLocalName(i), a.getValue(i));
                }
                put(types, name, entityType);
                break;
            case "ComplexType":
            case "EnumType":
                // An EnumType becomes a ScalarRef, which is a ComplexType here. endDocument leaves
                // ScalarRef out when it flags complex parameters.
                complexType = put(types, name, localName.equals("EnumType") ? new ScalarRef() : new ComplexType());
                complexType.name = name;
                complexType.namespace = schema.namespace;
                complexType.allowsDynamic = "true".equals(attr(a, "OpenType"));
                // The stored text is "" when there is no BaseType, and inheritFields then finds no
                // base.
                complexBaseTypes.put(complexType, attr(a, "BaseType"));
                break;
            case "TypeDefinition":
                put(typeDefinitions, name, attr(a, "UnderlyingType"));
                break;
            case "Property":
                FieldDef fd = new FieldDef();
                fd.name = name;
                // "Collection(NS.Addr)" sets isCollection and the type "NS.Addr".
                fd.isCollection = attr(a, "Type").startsWith("Collection(");
                fd.type = innerType(attr(a, "Type"));
                // Only the literal "false" makes a field non-nullable; a missing attribute leaves
                // it nullable.
                fd.nullable = !"false".equals(attr(a, "Nullable"));
                fd.required = !fd.nullable;
                fd.maxLength = attr(a, "MaxLength");
                fd.scale = StringUtils.parseInt(attr(a, "Scale"), -1);
                fd.precision = StringUtils.parseInt(attr(a, "Precision"), -1);
                fd.defaultValue = attr(a, "DefaultValue");
                (complexType != null ? complexType.fields : entityType.properties).add(fd);
                break;
            case "PropertyRef":
                // Inside a Principal or Dependent, a PropertyRef names a constraint property, and
                // the first one becomes propertyRef. Otherwise, inside an EntityType, it names a
                // key.
                if (constraintEnd != null) {
                    constraintEnd.propertyRefs.add(name);
                    constraintEnd.propertyRef = constraintEnd.propertyRefs.get(0);
                } else if (constraintEnd == null && entityType != null) {
                    entityType.keyNames.add(name);
                }
                break;
            case "NavigationProperty":
                // navigation stays set until its end tag, so ReferentialConstraint children attach
                // to it.
                navigation = new PropertyDef();
                navigation.name = name;
                // v4 "Collection(NS.Order)" gives namespace NS, target Order and a collection. v2
                // has no Type, so "" leaves both names empty until linkAssociation fills them.
                setTarget(navigation, attr(a, "Type"));
                navigation.nullable = !"false".equals(attr(a, "Nullable"));
                navigation.containsTarget = "true".equals(attr(a, "ContainsTarget"));
                navigation.partner = attr(a, "Partner");
                navigation.relationship = attr(a, "Relationship");
                navigation.fromRole = attr(a, "FromRole");
                navigation.toRole = attr(a, "ToRole");
                entityType.navigationProperties.add(navigation);
                break;
            case "ReferentialConstraint":
                // A v4 constraint binds the dependent Property to the partner's
                // ReferencedProperty. Bindings are kept by property name in a list, because one
                // field can back several navigations.
                if (navigation != null) {
                    ParameterBinding binding = new ParameterBinding();
                    binding.navigationProperty = navigation;
                    binding.partner = navigation.partner;
                    binding.partnerProperty = attr(a, "ReferencedProperty");
                    entityType.propertyBindings.computeIfAbsent(attr(a, "Property"), k -> new Vector<>()).add(binding);
                }
                break;
            case "Association":
                // Stored under qualified names, because linkAssociation looks associations up by
                // the navigation's Relationship text.
                association = put(schema.associations, name, new Association());
                break;
            case "Principal":
            case "Dependent":
                // constraintEnd sends the PropertyRef children of this Principal or Dependent to
                // it, not to the entity type's key.
                constraintEnd = new BindingEntry();
                constraintEnd.role = attr(a, "Role");
                if (localName.equals("Principal")) {
                    association.principal = constraintEnd;
                } else {
                    association.dependent = constraintEnd;
                }
                break;
            case "End":
                BindingEntry end = new BindingEntry();
                end.role = attr(a, "Role");
                end.entitySet = attr(a, "EntitySet");
                end.type = attr(a, "Type");
                end.multiplicity = attr(a, "Multiplicity");
                (associationSet != null ? associationSet.entries : association.ends).add(end);
                break;
            case "EntitySet":
                entitySet = new NavigationProperty();
                entitySet.name = name;
                entitySet.entityTypeName = attr(a, "EntityType");
                schema.entitySetList.add(entitySet);
                break;
            case "NavigationPropertyBinding":
                String target = attr(a, "Target");
                // Keeps the text after the last slash: "Container/Orders" gives "Orders", and a
                // Target without a slash is kept whole.
                if (entitySet != null) {
                    entitySet.navigationBindings.put(attr(a, "Path"), target.substring(target.lastIndexOf('/') + 1));
                }
                break;
            case "AssociationSet":
                associationSet = new BindingGroup();
                associationSet.association = attr(a, "Association");
                associationSets.add(associationSet);
                break;
            case "FunctionImport":
                // A v4 import is resolved at document end, and the break inside the if ends this
                // case. A v2 import becomes a procedure here, taking its ReturnType attribute and
                // its Parameter children.
                if (!attr(a, "Function").isEmpty()) {
                    functionImports.put(name, attr(a, "Function"));
                    break;
                }
                procedure = new ProcedureInfo(name);
                model.procedures.add(procedure);
                setReturnType(attr(a, "ReturnType"));
                break;
            case "Function":
                // A v4 Function collects its parameters here but enters model.procedures only
                // through an import.
                procedure = put(functions, name, new ProcedureInfo(name));
                break;
            case "ReturnType":
                setReturnType(attr(a, "Type"));
                break;
            case "Parameter":
                // A Parameter is kept only when an import or function is open; under any other
                // parent, procedure is null and it is dropped.
                if (procedure != null) {
                    ProcedureParameter p = new ProcedureParameter(name);
                    p.setAttribute("other:odataparamtype", attr(a, "Type"));
                    p.dataType = EdmTypes.map(attr(a, "Type"), false);
                    p.columnSize = StringUtils.parseInt(attr(a, "MaxLength"), 0);
                    p.nullable = !"false".equals(attr(a, "Nullable"));
                    p.required = !p.nullable;
                    // Out gives 4, InOut gives 2, and anything else, including a missing Mode,
                    // gives 1. These match JDBC's procedure column out, in/out and in codes.
                    p.columnType = attr(a, "Mode").equals("Out") ? 4 : attr(a, "Mode").equals("InOut") ? 2 : 1;
                    procedure.parameters.add(p);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Clearing matters because startElement tests these fields: a Property after a closed
        // ComplexType must not land in it.
        switch (localName) {
            case "EntityType" -> entityType = null;
            case "ComplexType", "EnumType" -> complexType = null;
            case "NavigationProperty" -> navigation = null;
            case "Association" -> association = null;
            case "Principal", "Dependent" -> constraintEnd = null;
            case "EntitySet" -> entitySet = null;
            case "AssociationSet" -> associationSet = null;
            case "FunctionImport", "Function" -> procedure = null;
            default -> { }
        }
    }

    /**
     * Links entity sets to their types, base to derived types, keys, field types, navigation
     * targets and bindings, contained sets and the v4 function imports.
     */
    @Override
    public void endDocument() {
        // A set's EntityType text may use the namespace or the alias; types resolves both. A set
        // whose type is not a known EntityType is not put into entitySets at all.
        for (EntitySchema es : model.schemas) {
            for (NavigationProperty set : es.entitySetList) {
                if (types.get(set.entityTypeName) instanceof EntityType t) {
                    set.entityType = t;
                    // Rewritten to the namespace-qualified name even when the document used the
                    // alias.
                    set.entityTypeName = t.qualifiedName;
                    es.entitySets.put(set.name, set);
                    for (EntitySchema own : model.schemas) {
                        if (own.namespace.equals(t.namespace)) {
                            // Also keyed by the type's qualified name in the schema that declares
                            // the type; the first set for a type wins. The containment check below
                            // looks sets up by this key.
                            own.entitySets.putIfAbsent(t.qualifiedName, set);
                        }
                    }
                }
            }
        }
        // The set removes the alias duplicates and keeps first-seen order, so each type is handled
        // once.
        LinkedHashSet<Object> declared = new LinkedHashSet<>(types.values());
        for (Object o : declared) {
            if (o instanceof EntityType t && types.get(t.baseTypeName) instanceof EntityType base) {
                t.baseType = base;
                base.derivedTypes.add(t);
            }
        }
        // Works on a copy of the keys because inheritFields removes entries while it recurses.
        new ArrayList<>(complexBaseTypes.keySet()).forEach(this::inheritFields);
        for (Object o : declared) {
            // declared holds only EntityType, ComplexType and ScalarRef values, so the cast holds.
            List<FieldDef> fields = o instanceof EntityType t ? t.properties : ((ComplexType) o).fields;
            for (FieldDef fd : fields) {
                // Replaces a type once: a field typed NS.Money whose definition is Edm.Decimal
                // becomes Edm.Decimal.
                fd.type = typeDefinitions.getOrDefault(fd.type, fd.type);
                // ScalarRef is a ComplexType too, so fields typed by an enum are linked here as
                // well.
                if (types.get(fd.type) instanceof ComplexType ct) {
                    fd.complexType = ct;
                }
            }
            if (o instanceof EntityType t) {
                linkKeys(t);
                for (PropertyDef pd : t.navigationProperties) {
                    linkAssociation(t, pd);
                    // Rebuilt from the namespace and bare name; types holds both namespace and
                    // alias keys, so either form resolves.
                    Object target = types.get(pd.namespace + "." + pd.targetType);
                    String targetName = target instanceof EntityType tt ? tt.qualifiedName : "";
                    for (EntitySchema es : model.schemas) {
                        NavigationProperty contained = es.entitySets.get(targetName);
                        // Marks the set keyed by the target type's qualified name in each schema,
                        // when the navigation contains its target.
                        if (pd.containsTarget && contained != null) {
                            contained.isContained = true;
                        }
                    }
                }
            }
        }
        // Each import with a known function gets a new ProcedureInfo named for the import, with
        // the function's attributes and the same parameter objects. Imports whose function is
        // unknown are dropped. These come after the v2 procedures added during parsing.
        functionImports.forEach((name, function) -> {
            ProcedureInfo fn = functions.get(function);
            if (fn != null) {
                ProcedureInfo info = new ProcedureInfo(name);
                fn.getAttributeNames().forEach(n -> info.setAttribute(n, fn.getAttribute(n)));
                info.parameters.addAll(fn.parameters);
                model.procedures.add(info);
            }
        });
        for (ProcedureInfo info : model.procedures) {
            for (ProcedureParameter p : info.parameters) {
                // Strips the Collection wrapper first; enum (ScalarRef) parameters do not set the
                // flag.
                Object type = types.get(innerType(p.getAttribute("other:odataparamtype")));
                if (type instanceof ComplexType && !(type instanceof ScalarRef)) {
                    info.setAttribute("other:containsComplexTypeInput", "true");
                }
            }
        }
    }

    // Key fields are found on the type or its base types; a type without a Key of its own takes its
    // base type's.
    private void linkKeys(EntityType t) {
        // Climbs the base chain until a level has keys; b != t stops a type that names itself as
        // base. With C:B:A and a Key only on A, C takes A's keys.
        for (EntityType b = t.baseType; t.keyNames.isEmpty() && b != null && b != t; b = b.baseType) {
            t.keyNames.addAll(b.keyNames);
        }
        for (String key : t.keyNames) {
            // Each key is searched on the type and all its bases; a name that matches on two
            // levels adds two PropertyRefs.
            for (EntityType b = t; b != null; b = b.baseType) {
                for (FieldDef fd : b.properties) {
                    if (fd.name.equals(key)) {
                        fd.isKey = true;
                        t.propertyRefs.add(new PropertyRef(fd));
                    }
                }
            }
        }
    }

    // A derived complex type's fields begin with its base type's, base first; each type inherits once.
    private void inheritFields(ComplexType ct) {
        // remove makes this run once per type. The base is handled first, so its own inherited
        // fields come along: A{a}, B:A{b}, C:B{c} gives C the fields a, b, c.
        if (types.get(complexBaseTypes.remove(ct)) instanceof ComplexType base) {
            inheritFields(base);
            ct.fields.addAll(0, base.fields);
        }
    }

    // v2: the target comes from the association's ToRole end. When this type is the constraint's
    // dependent, each of its properties is bound by "<property>.<property>" to the principal's
    // property at the same position.
    private void linkAssociation(EntityType t, PropertyDef pd) {
        // The first schema holding the relationship name wins.
        Association as = null;
        for (EntitySchema es : model.schemas) {
            as = as != null ? as : es.associations.get(pd.relationship);
        }
        if (as == null) {
            return;
        }
        for (BindingEntry end : as.ends) {
            if (end.role.equals(pd.toRole)) {
                // The end's type, such as "NS.Customer", sets the target; only multiplicity "*"
                // makes a collection.
                setTarget(pd, end.type);
                pd.isCollection = end.multiplicity.equals("*");
            }
        }
        // Bindings are made only for the navigation whose FromRole is the dependent's role.
        if (!as.dependent.role.equals(pd.fromRole)) {
            return;
        }
        for (BindingGroup group : associationSets) {
            if (group.association.equals(pd.relationship)) {
                // Pairs refs by position, up to the shorter list. Dependent [CustomerID] with
                // principal [ID] gives the key "CustomerID.CustomerID" with referencedProperty
                // "ID".
                for (int i = 0; i < as.dependent.propertyRefs.size() && i < as.principal.propertyRefs.size(); i++) {
                    ParameterBinding binding = new ParameterBinding();
                    binding.navigationProperty = pd;
                    binding.association = pd.relationship;
                    binding.associationSet = group;
                    binding.role = pd.toRole;
                    binding.referencedProperty = as.principal.propertyRefs.get(i);
                    String key = as.dependent.propertyRefs.get(i) + "." + as.dependent.propertyRefs.get(i);
                    t.propertyBindings.computeIfAbsent(key, k -> new Vector<>()).add(binding);
                }
            }
        }
    }

    private void setReturnType(String type) {
        // Only marks a collection return, such as "Collection(NS.Order)"; a single return sets
        // nothing.
        if (procedure != null && type.startsWith("Collection(")) {
            procedure.setAttribute("other:returnscollection", "true");
        }
    }

    private static void setTarget(PropertyDef pd, String type) {
        pd.isCollection = type.startsWith("Collection(");
        String target = innerType(type);
        // "NS.Sub.Order" gives namespace "NS.Sub" and target "Order"; text without a dot gives
        // namespace "" and keeps the whole text as target.
        pd.namespace = target.substring(0, Math.max(target.lastIndexOf('.'), 0));
        pd.targetType = target.substring(target.lastIndexOf('.') + 1);
    }

    private static String innerType(String type) {
        // 11 is the length of "Collection(", and the final ")" is dropped.
        return type.startsWith("Collection(") ? type.substring(11, type.length() - 1) : type;
    }

    // Keeps the value under its namespace- and alias-qualified names.
    private <T> T put(Map<String, ? super T> map, String name, T value) {
        // Needs an open schema, so it relies on the element sitting inside a Schema.
        map.put(schema.namespace + "." + name, value);
        if (!schema.alias.isEmpty()) {
            map.put(schema.alias + "." + name, value);
        }
        return value;
    }

    // The child elements with the local name, all of them when it is null.
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        // Walks direct children only, never deeper.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (name == null || name.equals(e.getLocalName()))) {
                found.add(e);
            }
        }
        return found;
    }

    // An attribute by its local name, "" when missing.
    private static String attr(Attributes a, String name) {
        // Matches on local name whatever the prefix. Returning "" lets callers use equals and
        // startsWith without null checks.
        for (int i = 0; i < a.getLength(); i++) {
            if (a.getLocalName(i).equals(name)) {
                return a.getValue(i);
            }
        }
        return "";
    }
}
