/*
 * Builds column-metadata rows for OData entity sets and writes them into the session context.
 * loadConfiguration reads options, loads a SchemaModel through the query and fills the table-name
 * maps. It then walks entity types with their base and derived types, complex fields, navigation
 * keys, link columns and navigation views. Each result becomes a ColumnMetadata that writeColumn
 * flattens into a positional row of up to 41 slots. Several pieces of state are shared across the
 * walk: the keyBuilder scratch buffer, reservedNames (cleared after each table), the inNavigation
 * flag and lastEntityName, so columns must be written in table order.
 */
package VeldaTra;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Members such as config, options, encodeName, typeNameOf, mapNativeTypes, includeEtag and
 * includeParentReference are used here but declared outside this class.
 */
public class ODataColumnMetadataBuilder extends BaseMetadataProvider implements MetadataProvider {
  /**
   * Prepended to navigation property names to form link column names, e.g. "Linked" + "Orders"
   * gives "LinkedOrders" before uniqueName adjusts it.
   */
  protected String linkPrefix = "Linked";
  /**
   * Taken from the "tablename" query parameter, or the option of that name, on each
   * loadConfiguration call.
   */
  protected String tableName = "";
  /**
   * Defaults to tableName only while blank, so a value set before loadConfiguration is kept; when
   * it differs from tableName it is passed to loadSchema as the "entityset" option.
   */
  protected String entitySetName = "";
  /**
   * Together with secondaryName this picks the build branch: both blank builds every entity set,
   * both set builds one entity type, and expandName alone builds one entity set.
   */
  protected String expandName = "";
  protected String secondaryName = "";
  /**
   * Emptied at the start of every loadConfiguration call.
   */
  protected List<NavigationColumn> navigationColumns = new ArrayList<NavigationColumn>();
  /**
   * Lower-cased names already used in the table being built; uniqueName consults it, and every
   * per-table build clears it at the end, so uniqueness holds only within one table or view.
   */
  protected List<String> reservedNames = new ArrayList<String>(); // list of reserved column names (for a table)
  /**
   * Filled by mapTableHrefs with the last path segment of each table href; mapTableName uses it to
   * turn an href segment back into the table name.
   */
  protected Hashtable<String, String> hrefToNameMap = new Hashtable<String, String>(); // table href to table name
  /**
   * Filled in loadConfiguration only for tables whose real name differs from their name, ignoring
   * case; writeColumn and setLinkSource consult it.
   */
  protected Hashtable<String, String> realNameMap = new Hashtable<String, String>(); // real table name to table name
  /**
   * Lower-cased slot names mapped to row positions by initTypeCodes, then handed to the session
   * context so the written rows can be read by name.
   */
  protected HashMap columnIndexMap = new HashMap(); // way of accessing columns in the final rowset.
  /**
   * Scratch buffer shared by almost every helper; each use resets it to length zero and converts
   * it to a String before any call that might reuse it, e.g. before the recursive
   * collectFieldColumns call.
   */
  private StringBuilder keyBuilder = new StringBuilder();
  /**
   * Second buffer so findEntityType can hold two candidate keys at the same time as keyBuilder.
   */
  private StringBuilder altKeyBuilder = new StringBuilder();

  // Options
  protected boolean navigationAsViews = true; // controls whether navigation properties become views
  protected boolean supportsExpand = true;
  protected boolean includeLinkedColumns = true;
  /**
   * While true, createColumn makes columns read-only and unsupported for select, order-by and
   * filter, addLinkColumn marks links read-only, and addEntityTypeColumns skips pseudo-columns; it
   * is switched on only around addDerivedColumns.
   */
  protected boolean inNavigation = false;
  /**
   * Off by default, in which case addDerivedColumns returns at once.
   */
  protected boolean includeDerivedColumns = false;
  protected boolean includeNavigationParents = true;
  protected boolean includeNavigationKeys = true;
  /**
   * Read from the ColumnSize property after the schema loads; when not blank it overrides every
   * size resolveColumnSize computes.
   */
  private String columnSize = "";
  /**
   * Read from DefaultColumnSize; used by resolveColumnSize as the starting value before the other
   * rules apply.
   */
  private String defaultColumnSize = "";
  /**
   * Always true here, so descriptionOrNull returns null for every fixed description text.
   */
  private boolean omitDescriptions = true;
  /**
   * Entity set of the previous written row; writeColumn writes entity name and schema namespace
   * only when the entity set changes.
   */
  private String lastEntityName = "";
  /**
   * Supplies the default precision written for Edm.Decimal columns that have a scale but no
   * precision.
   */
  private PrecisionCalculator precisionCalculator = new PrecisionCalculator(null);
  protected boolean useSimpleNames = false;
  private boolean decodeXmlNames = false;
  /**
   * When set, writeColumn also copies the internal data type into slot 34.
   */
  private boolean supportNativeTypes = false;
  /**
   * Floor applied by resolveColumnSize to Edm.String sizes; 0 leaves every size unchanged.
   */
  private int minColumnSize = 0;
  /**
   * Set by addNavigationColumns; when not blank, writeColumn prefers it over schemaOf for slot 1.
   */
  protected String schemaName = null;
  private boolean feedUrlConfigured = false;
  /**
   * writeColumn checks each column's table name against this array and marks matches read-only.
   */
  protected String[] stringOnlyColumns = new String[0];
  /**
   * Set by initTimeCheck from the ReportTimeCheckColumn setting; markTimeCheckColumns does nothing
   * while it is false.
   */
  private boolean timeCheckEnabled = false;

  @Override
  public String getTypeName() {
    return "";
  }

  /**
   * Runs prepare before loadConfiguration so the context is set up before any configuration is
   * read or any row is written.
   */
  @Override
  public void populateColumns(QueryContext query)
    throws ConnectorException {

    // Prepare the Context
    prepare(query);

    loadConfiguration(query);

  }


  /**
   * Reads configuration, loads the schema into a ResultBuilder, builds the name maps and then
   * writes columns. The order matters: the index map and time-check setup come first, the size and
   * name maps are filled before any column is built, and navigation views follow the table
   * columns.
   */
  public void loadConfiguration(QueryContext query)
    throws ConnectorException {


    // Configuration Options
    feedUrlConfigured = !StringUtils.isBlank(config.getProperty("FeedURL"));
    supportNativeTypes = config.getBoolean("SupportNativeDataType", false);
    useSimpleNames = config.getBoolean("UseSimpleNames", false);
    decodeXmlNames = config.getBoolean("DecodeXMLNames", false);
    minColumnSize = config.getInt("MinimumColumnSize", 0);

    // The query parameter wins over the option; both blank leaves tableName blank, which skips
    // entity lookup and href mapping.
    tableName = StringUtils.orDefault(query.getParameter("tablename"), options.get("tablename"));
    if (StringUtils.isBlank(entitySetName)) {
      entitySetName = tableName;
    }


    // Set up
    navigationColumns.clear();

    // The index map is filled before it is handed to the session context, so rows written later
    // can be read by slot name.
    initTypeCodes();

    // set up the context
    SessionContext.current().setBuildingColumns(true);
    SessionContext.current().setColumnIndexes(columnIndexMap);

    // Configuration Options
    includeNavigationParents = config.getBoolean("IncludeNavigationparentColumns", includeNavigationParents);
    includeDerivedColumns = config.getBoolean("IncludeDerivedColumns", includeDerivedColumns);
    includeLinkedColumns = config.getBoolean("IncludeLinkedColumns", includeLinkedColumns);
    // Procedure columns are written before any table column, so they come first in the row output.
    if (config.getBoolean("StoredProceduresAsViews", false)) {
      addProcedureColumns();
    }

    // Get some parameters related to navigations to make sure we load the correct columns.
    ODataEntity tbl = null;


    // When the first key yields false, the alternately spelled key is read as a fallback with
    // default false.
    navigationAsViews = config.getBoolean("NavigationPropertiesAsViews", navigationAsViews);
    supportsExpand = config.getBoolean("SupportsExpand", supportsExpand);
    if (!navigationAsViews) {
      // Backwards compat
      navigationAsViews = config.getBoolean("NavigationProperitesAsViews", false);
    }

    // Three branches: a feed URL stores the first feed table's xpath; a named table with
    // navigation views resolves that entity so navigation tables can be detected; otherwise
    // navigation keys are decided by probing the response format.
    if (feedUrlConfigured) {

      try {
        // Any exception in this block, including an empty feed table array, leaves
        // FeedPotentialXpath unset and building continues.
        String feedUrl = UrlUtils.decode(config.getProperty("FeedURL"));
        ODataEntity[] feedTables = config.getFeedTables(BaseMetadataProvider.catalogOf(config, options),
          BaseMetadataProvider.schemaOf(config, options), feedUrl);
        options.set("FeedPotentialXpath", feedTables[0].getAttribute("other:feedpotentialxpath"));
      } catch (Exception ex) {
      }

    } else if (!StringUtils.isBlank(tableName) && navigationAsViews) {
      // With a schema the entity is found directly in it; without one resolveEntity searches using
      // empty catalog and schema arguments.
      if (!StringUtils.isBlank(BaseMetadataProvider.schemaOf(config, options))) {
        tbl = EntityLookup.findEntity(config, BaseMetadataProvider.catalogOf(config, options),
          BaseMetadataProvider.schemaOf(config, options), StringUtils.orDefault(query.getParameter("tablename"), options.get("tablename")),
          true, false);
      } else {
        tbl = BaseMetadataProvider.resolveEntity(config, query, options, "", "", StringUtils.orDefault(query.getParameter("tablename"), options.get("tablename")), true);
      }
      // A JSON response with expand support turns navigation keys on.
      if (supportsExpand && StringUtils.equalsIgnoreCase(responseFormatOf(tbl, config), "JSON")) {
        includeNavigationKeys = true;
      }
    } else {
      // Keys stay on only if the first table reports a JSON response; no tables, or any exception
      // while fetching them, turns them off.
      includeNavigationKeys = config.getBoolean("IncludeNavigationKeys", includeNavigationKeys);
      if (supportsExpand && includeNavigationKeys) {
        // check if json is supported
        try {
          ODataEntity[] entities = config.getTables(BaseMetadataProvider.catalogOf(config, options),
            BaseMetadataProvider.schemaOf(config, options), null);
          if (entities.length > 0) {
            includeNavigationKeys = StringUtils
              .equalsIgnoreCase(responseFormatOf(entities[0], config), "JSON");
          } else {
            includeNavigationKeys = false;
          }
        } catch (Exception dummy) {
          includeNavigationKeys = false;
        }
      }
    }


    // Must run before markTimeCheckColumns, which reads the timeCheckEnabled flag set here.
    initTimeCheck();

    // Receives the loaded schema; closed at the end of this method once all columns are written.
    ResultBuilder rb = new ResultBuilder();

    // A configured HTTPTestFile sets the sortFeedURLColumns option before the schema is loaded.
    if (!StringUtils.isBlank(config.getProperty("HTTPTestFile"))) {
      options.set("sortFeedURLColumns", "true");
    }

    // Set this var in order to differentiate from the normal schema rebuild
    boolean buildNavigationTable = false;

    // A navigation set or single table is loaded as is. buildNavigationTable then stops the
    // secondary and expand builds below.
    if (tbl != null && (StringUtils.equalsIgnoreCase(tbl.getAttribute("other:TableKind"), "navigation_set") ||
      StringUtils.equalsIgnoreCase(tbl.getAttribute("other:TableKind"), "navigation_single"))) {
      // For a TableHref ending in "Customers('A')/Orders", parentUrl is everything before the last
      // '/', and the next line takes its last segment, "Customers('A')".
      buildNavigationTable = true;
      String url = tbl.getAttribute("other:TableHref");
      String parentUrl = url.substring(0, url.lastIndexOf('/'));
      String parenTable = parentUrl.substring(parentUrl.lastIndexOf('/') + 1);
      query.loadSchema(rb, options);

    } else {
      // Read from the entity set when it differs from the table name.
      if (tableName != null && !tableName.equals(entitySetName)) {
        // The entity set is passed to loadSchema only when it differs from the table name.
        options.set("entityset", entitySetName);
      }

      query.loadSchema(rb, options);
    }

    // Read here, before any column is built, because createColumn and addLinkedKeyColumns pass
    // them to resolveColumnSize.
    columnSize = config.getProperty("ColumnSize");
    defaultColumnSize = config.getProperty("DefaultColumnSize");

    // Map the table hrefs to table names
    if (!StringUtils.isBlank(tableName)) {
      // Only with a table name; unlike the real-name loop below, a failure here is wrapped and
      // thrown.
      mapTableHrefs();
    }

    // Need to populate real table names
    try {
      // Session CatalogName and SchemaName override catalogOf and schemaOf for this lookup.
      for (ODataEntity table : config.getTables(StringUtils.orDefault(SessionContext.getProperty(
        "CatalogName"), BaseMetadataProvider.catalogOf(config, options)), StringUtils.orDefault(SessionContext.getProperty("SchemaName"), BaseMetadataProvider.schemaOf(config, options)), null)) {

        if (!StringUtils.isBlank(table.getAttribute("other:TableRealName")) &&
          !StringUtils.equalsIgnoreCase(table.getAttribute("other:TableRealName"), table.getName())) {

          // Keyed by real name, so writeColumn can swap a real name for the exposed table name.
          realNameMap.put(table.getAttribute("other:TableRealName"), table.getName());
        }
      }
    } catch (Exception e) {
      // This is not a fatal error for building columns.
      // Simply now we won't remap table names, but that's all.
    }

    // now add the columns.
    SchemaModel sm = rb.getSchema();

    // Flag the time check columns before building the columns.
    markTimeCheckColumns(sm);

    // Without secondary and expand names, columns are built for all entity sets.
    // Navigation table rebuilds do not build the secondary or expand columns.
    if (StringUtils.isBlank(secondaryName) && StringUtils.isBlank(expandName)) {
      // With only secondaryName set and expandName blank, none of these branches runs and no table
      // columns are built.
      addSchemaColumns(sm, query);
    } else if (!buildNavigationTable && !StringUtils.isBlank(secondaryName) && !StringUtils.isBlank(expandName)) {
      // secondaryName is the entity type to look up and expandName the table name the columns are
      // written under.
      addColumnsForNavigation(sm, query, secondaryName, expandName, null);
    } else if (!buildNavigationTable && !StringUtils.isBlank(expandName)) {
      addColumnsForEntity(sm, query, expandName);
    }

    // builds navigation columns as necessary.
    if (navigationAsViews) {
      // Navigation views are written after the table columns.
      addNavigationColumns(sm, query);
    }

    // Writing the detected schema version in session context
    if (StringUtils.isBlank(config.getProperty("_DetectedODataVersion"))) {
      // Recorded only when the property is still blank, so the first detected version is kept.
      config.setProperty("_DetectedODataVersion", "" + sm.version);
    }

    rb.close();
  }


  /**
   * Flags the first property reference of every entity set's type as a time-check column; entity
   * sets without a type or without references are skipped, and nothing happens when disabled or
   * when the model is empty.
   */
  public void markTimeCheckColumns(SchemaModel schema) {
    if (!timeCheckEnabled || schema == null || schema.schemas == null
      || schema.schemas.isEmpty()) {
      return;
    }

    for (Iterator<EntitySchema> it = schema.schemas.iterator(); it.hasNext(); ) {
      EntitySchema es = it.next();
      if (es.entitySetList == null || es.entitySetList.isEmpty()) {
        continue;
      }

      for (Iterator<NavigationProperty> np = es.entitySetList.iterator(); np.hasNext(); ) {
        NavigationProperty nth = np.next();
        if (nth.entityType == null || nth.entityType.propertyRefs == null || nth.entityType.propertyRefs.isEmpty()) {
          continue;
        }

        // The first property reference of the entity type is flagged as time check column.
        nth.entityType.propertyRefs.get(0).getProperty().options.put("other:IsTimeCheckColumn", "true");
      }
    }
  }

  /**
   * Writes one column per parameter of each procedure whose returnscollection attribute is true
   * and whose containsComplexTypeInput attribute is not true; the table name is the procedure
   * name. Any exception is logged at level 3 as a warning and not thrown, so procedures processed
   * before the failure keep their columns.
   */
  private void addProcedureColumns()  {
    try {
      for (ProcedureInfo info : config.getProcedures(
        BaseMetadataProvider.catalogOf(config, options), BaseMetadataProvider.schemaOf(config, options), null)) {
        boolean isViewEnabledProcedure = StringUtils
          .toBoolean(
            info.getAttribute("other:returnscollection"),
            false)
          && !StringUtils.toBoolean(
          info.getAttribute("other:containsComplexTypeInput"),
          false);
        if (!isViewEnabledProcedure) {
          continue;
        }
        for (ProcedureParameter param : EntityLookup.getProcedureParameters(config, info.getName())) {

          ColumnMetadata cm = new ColumnMetadata();
          cm.columnName = param.getName();
          cm.tableName = info.getName();
          cm.description = param.getDescription();
          cm.dataType = param.getDataType();
          if (!StringUtils
            .isBlank(param.getAttribute("other:odataparamtype"))) {
            // A non-blank odataparamtype attribute becomes the internal data type; otherwise the
            // field keeps its initial value.
            cm.internalDataType = param.getAttribute("other:odataparamtype");
          }
          // A column size is copied only for VARCHAR parameters.
          if (param.getDataType() == Types.VARCHAR) {
            // Only VARCHAR parameters get a size, e.g. a size of 255 becomes "255"; other types
            // keep the default size.
            cm.columnSize = param.getColumnSize() + "";
          }
          cm.nullable = param.isNullable();
          cm.required = param.isRequired();
          cm.options = new Hashtable<>();
          // Every parameter attribute is copied so writeOptions can pick up known keys such as
          // other:opentype.
          for (String key : param.getAttributeNames()) {
            cm.options.put(key, param.getAttribute(key));
          }

          // Column type 1 makes the column filterable and sets reflectValue, which writeColumn
          // reports in slot 27.
          if (param.getColumnType() == 1) {
            cm.supportsFilter = true;
            cm.reflectValue = true;
          }

          // Written directly without uniqueName, so these names are not added to reservedNames.
          writeColumn(cm);
        }
      }
    } catch (Exception e)  {
      if (config.getLogger() != null)  {
        config.getLogger().log(3, MessageCatalog.WARNING, StringUtils.stackTrace(e));
      }
    }
  }

  /**
   * Maps the last href segment to the table name: "svc/Orders/" loses one trailing slash to become
   * "svc/Orders", then "Orders"; an href without '/' is kept whole. Failures are wrapped in a
   * ConnectorException and thrown.
   */
  private void mapTableHrefs() throws ConnectorException {
    try {
      for (ODataEntity table : config.getTables(
        BaseMetadataProvider.catalogOf(config, options), BaseMetadataProvider.schemaOf(config, options), null)) {
        String href = table.getAttribute("other:TableHref");
        if (!StringUtils.isBlank(href)) {
          if (href.lastIndexOf('/') == href.length() - 1) {
            href = href.substring(0, href.length() - 1);
          }
          if (href.lastIndexOf('/') > -1 && href.lastIndexOf('/') != href.length() - 1) {
            href = href.substring(href.lastIndexOf('/') + 1);
          }
          hrefToNameMap.put(href, table.getName());
        }
      }
    } catch (Exception e) {
      throw ExceptionWrapper.wrap(e);
    }
  }

  // Top level build for the schema.
  protected void addSchemaColumns(SchemaModel sm, QueryContext qc) throws ConnectorException {
    // Each entity set is written in a fixed order: Etag, ParentReference, entity columns with base
    // types first, derived columns, then the media link. reservedNames is cleared between sets, so
    // a property named Etag becomes Etag2 only within its own table.
    if (sm == null) {
      return;
    }

    for (EntitySchema es : sm.schemas) {
      for (NavigationProperty np : es.entitySetList) {
        // for each table add the columns
        if (np.entityType == null) {
          // Not a table.
          continue;
        }

        // Add Etag column first.
        if (includeEtag) {
          addEtagColumn(np.entityType.qualifiedName, np.name, np.entityType.namespace);
        }

        // Add ParentReference as well
        if (includeParentReference) {
          addParentReferenceColumn(np.entityType.qualifiedName, np.name, np.entityType.namespace);
        }

        EntityType typ = np.entityType;
        String tbl = np.name;
        addEntityColumns(sm, qc, tbl, typ, es, np, np.entityType.qualifiedName);

        // Derived-type columns are built with inNavigation on, so they come out read-only and
        // without pseudo-columns; the flag is reset right after.
        inNavigation = true;
        addDerivedColumns(sm, qc, tbl, typ, es, np, np.entityType.qualifiedName);
        inNavigation = false;

        // Only types with a stream get the MediaReadLink column.
        if (np.entityType.hasStream) {
          addMediaReadLinkColumn(np.entityType.qualifiedName, tbl, np.entityType.namespace);
        }

        reservedNames.clear();
      }
    }
  }



  /**
   * entity may be a bare or qualified type name: in namespace "Sales", "Order" is tried first as
   * "Order", then as "Sales.Order". Only the first schema that has the type is built, and no
   * ParentReference column is added here.
   */
  private void addColumnsForNavigation(SchemaModel sm, QueryContext qc, String entity, String tableName,
    NavigationProperty np)
    throws ConnectorException {
    if (sm == null) {
      return;
    }

    for (EntitySchema es : sm.schemas) {
      EntityType typ = null;
      keyBuilder.setLength(0);
      keyBuilder.append(es.namespace).append('.').append(entity);
      String fullName = keyBuilder.toString();
      // The bare name is tried before the namespace-qualified one.
      if (es.entityTypes.containsKey(entity)) {
        typ = es.entityTypes.get(entity);
      } else if (es.entityTypes.containsKey(fullName)) {
        typ = es.entityTypes.get(fullName);
      } else {
        // The entity type is not in this schema; the first schema containing it is used.
        continue;
      }


      if (includeEtag) {
        addEtagColumn(entity, tableName, typ.namespace);
      }

      addEntityColumns(sm, qc, tableName, typ, es, np, typ.qualifiedName);

      inNavigation = true;
      addDerivedColumns(sm, qc, tableName, typ, es, np, typ.qualifiedName);
      inNavigation = false;

      if (typ.hasStream) {
        addMediaReadLinkColumn(entity, tableName, typ.namespace);
      }
      reservedNames.clear();
      // Stops after the first matching schema.
      break;
    }
  }

  // Builds the columns of a single entity set.
  private void addColumnsForEntity(SchemaModel sm, QueryContext qc, String entityName) throws ConnectorException {
    if (sm == null) {
      return;
    }

    for (EntitySchema es : sm.schemas) {
      NavigationProperty navProperty = null;
      for (NavigationProperty np : es.entitySetList) {
        if (StringUtils.equalsIgnoreCase(np.name, entityName)) {
          navProperty = np;
          break;
        }
      }

      if (navProperty == null) {
        // The entity set is not in this schema; the first schema containing it is used.
        continue;
      }
      if (navProperty.entityType == null) {
        // Not a table.
        return;
      }

      if (includeEtag) {
        addEtagColumn(navProperty.entityTypeName, entityName, navProperty.entityType.namespace);
      }


      addEntityColumns(sm, qc, entityName, navProperty.entityType, es, navProperty, navProperty.entityTypeName);

      inNavigation = true;
      addDerivedColumns(sm, qc, entityName, navProperty.entityType, es, navProperty, navProperty.entityTypeName);
      inNavigation = false;

      if (navProperty.entityType.hasStream) {
        addMediaReadLinkColumn(navProperty.entityTypeName, entityName, navProperty.entityType.namespace);
      }
      reservedNames.clear();
      return;
    }
  }

  /**
   * Recursion writes the base type's properties before the derived type's, so inherited columns
   * come first; the typ != baseType check stops a type that is its own base.
   */
  protected void addEntityColumns(SchemaModel sm, QueryContext qc, String tableName, EntityType typ, EntitySchema es,
    NavigationProperty np, String id) throws ConnectorException {
    // Handle the base type before building this one.
    if (typ.baseType != null && typ != typ.baseType) {
      addEntityColumns(sm, qc, tableName, typ.baseType, es, np, id);
    }

    addEntityTypeColumns(sm, tableName, typ, es, np, id);
  }

  /**
   * Depth first: each derived type's own properties are added, then its own derived types; base
   * properties are not repeated.
   */
  protected void addDerivedColumns(SchemaModel sm, QueryContext qc, String tableName, EntityType typ, EntitySchema es,
    NavigationProperty np, String id) throws ConnectorException {
    // if no derived columns are requested, we don't add them.
    if (!includeDerivedColumns) {
      return;
    }
    if (typ.derivedTypes != null) {
      for (EntityType derived : typ.derivedTypes) {
        addEntityTypeColumns(sm, tableName, derived, es, np, id);
        // Include additional derived types, if present
        addDerivedColumns(sm, qc, tableName, derived, es, np, id);
      }
    }
  }

  /**
   * Gathers property columns, navigation keys and link columns into one list, where insertColumn
   * moves keys ahead of non-keys, and then writes them. Each top-level property gets a fresh
   * refTable, so complex-type cycle tracking is per property. The mapped table name goes into the
   * id argument and id into the type argument.
   */
  protected void addEntityTypeColumns(SchemaModel sm, String tableName, EntityType typ, EntitySchema es, NavigationProperty np,
    String id) throws ConnectorException {
    List<ColumnMetadata> additionalColumns = new ArrayList<ColumnMetadata>();
    for (FieldDef fd : typ.properties) {
      collectFieldColumns(additionalColumns, sm, tableName, typ, fd, "", "", true, mapTableName(encodeName(tableName)),
        new Hashtable<String, Boolean>(),
        id);
    }


    // Key columns of single-valued navigation targets are appended after the entity's own
    // properties.
    if (includeNavigationKeys) {
      addNavigationKeys(additionalColumns, sm, tableName, typ, es, id);
    }

    if (includeLinkedColumns) {
      // Add links for navigation properties
      for (PropertyDef pd : typ.navigationProperties) {
        addLinkColumn(additionalColumns, sm, pd, tableName, typ, np);
      }
    }

    for (ColumnMetadata linkCol : additionalColumns) {
      writeColumn(linkCol);
    }

    // Pseudo-columns take the entity name without its namespace, e.g. "Sales.Order" gives "Order".
    if (!inNavigation) {
      addPseudoColumns(stripNamespace(id), es.namespace, tableName);
    }

  }

  /**
   * Writes one read-only view per navigation property, named "<mapped set>_<navigation name>",
   * e.g. "Customers_Orders". The view holds the target type's base and own properties followed,
   * unless contained, by the parent's keys and parent columns. reservedNames is cleared after each
   * view.
   */
  protected void addNavigationColumns(SchemaModel sm, QueryContext qc) throws ConnectorException {
    schemaName = BaseMetadataProvider.schemaOf(config, options);

    // now we're going to handle navigations as well.
    for (EntitySchema es : sm.schemas) {
      for (NavigationProperty np : es.entitySetList) {
        if (np.entityType == null) {
          // Not a table.
          continue;
        }
        for (PropertyDef pd : np.entityType.navigationProperties) {
          // For backward compat make sure existing naming convention continues to be in tact.
          keyBuilder.setLength(0);
          // The table part goes through mapTableName so href-based set names become table names.
          keyBuilder.append(mapTableName(np.name)).append("_").append(pd.name);
          String name = keyBuilder.toString();
          String toLoad = useSimpleNames ? StringUtils.simplifyName(name) : name;
          toLoad = encodeName(toLoad);
          List<ColumnMetadata> cols = new ArrayList<ColumnMetadata>();
          // The navigation property's namespace is preferred; otherwise the parent type's
          // namespace is used. No resolvable type means no view.
          EntityType typ = findEntityType(sm, pd, !StringUtils.isBlank(pd.namespace) ? pd.namespace : np.entityType.namespace);
          if (typ == null) {
            continue;
          }

          // Only base-type properties are added here; the target type's own properties follow in
          // the loop below.
          addFieldColumns(cols, sm, np.name, typ, null, "", "", true, toLoad, new Hashtable<String, Boolean>(), typ.qualifiedName);
          for (FieldDef fd : typ.properties) {
            collectFieldColumns(cols, sm, np.name, typ, fd, "", "", true, toLoad,
              new Hashtable<String, Boolean>(),
              typ.qualifiedName);
          }

          // Contained navigations get no parent columns.
          if (!np.isContained)
            addNavigationParentColumns(sm, np.name, typ, toLoad, cols, np.entityType);

          boolean haveKey = false;

          // With two time-check columns, the first keeps its flag and the second, when it has
          // options, is written with "false"; columns without options keep whatever
          // isTimeCheckColumn reports.
          for (ColumnMetadata cm : cols) {
            // Only the first time check column keeps its flag; other columns with options get it cleared.
            if (!haveKey && cm.isTimeCheckColumn()) {
              haveKey = true;
            } else if (cm.options != null) {
              cm.options.put("other:IsTimeCheckColumn", "false");
            }
            cm.readOnly = true; // readonly

            writeColumn(cm);
          }

          reservedNames.clear();
        }
      }
    }
  }

  /**
   * Base types first. Each parent property becomes a column of the view, built against the target
   * type. Keys become key columns named "<parent>_<property>", e.g. "Customers_CustomerID",
   * referencing "[Customers].[CustomerID]". Non-keys become NAVIGATIONPARENTCOLUMN entries only
   * when expand and parent columns are both enabled; other properties are dropped.
   */
  protected void addNavigationParentColumns(SchemaModel sm, String newPrefix,
                                            EntityType targetType, String viewName, List<ColumnMetadata> collectedColumns,
                                            EntityType typ)  throws ConnectorException {

    // handle the base type first.
    if (typ.baseType != null) {
      addNavigationParentColumns(sm, newPrefix, targetType, viewName, collectedColumns, typ.baseType);
    }

    // now we can pick up all of the columns loaded here for this type.
    for (FieldDef fd : typ.properties) {
      ColumnMetadata col = createColumn(sm, newPrefix, targetType, fd, "", "", viewName, targetType.qualifiedName);
      // isInternalKey comes from createColumn, which copies it from the property's key flag.
      if (col.isInternalKey) {

        col.isKey = true;        // primary for table

        col.parentEntitySet = newPrefix;
        keyBuilder.setLength(0);
        keyBuilder.append(newPrefix).append('_').append(col.internalName);
        col.columnName = uniqueName(toKey(keyBuilder));
        keyBuilder.setLength(0);
        keyBuilder.append('[').append(newPrefix).append(']').append('.').append('[').append(col.internalName).append(']');
        col.references = toKey(keyBuilder);
        copyOptions(col, fd.options);
        // A key with a parent set is inserted ahead of any key without one, so parent keys lead
        // the view.
        insertColumn(col, collectedColumns);


      } else if (supportsExpand && includeNavigationParents) {
        col.isKey = false;        // not a key of the table
        col.columnType = "NAVIGATIONPARENTCOLUMN";
        col.parentEntitySet = newPrefix;
        keyBuilder.setLength(0);
        keyBuilder.append(newPrefix).append('_').append(col.internalName);
        col.columnName = uniqueName(toKey(keyBuilder));
        if (!col.isCollection) {
          // A non-scalar complex property is flagged as a collection so writeColumn types it as
          // string.
          col.isCollection = (fd.complexType != null && !(fd.complexType instanceof ScalarRef));
        }

        copyOptions(col, fd.options);
        insertColumn(col, collectedColumns);
      }
    }
  }

  /**
   * Copies every entry and overwrites keys already present; the column's options table is created
   * only when there is at least one entry to copy.
   */
  private void copyOptions(ColumnMetadata cmd, Hashtable<String, String> options) {
    Enumeration<String> iter = options.keys();
    while (iter.hasMoreElements()) {
      if (cmd.options == null) {
        cmd.options = new Hashtable<String, String>();
      }
      String key = iter.nextElement();
      cmd.options.put(key, options.get(key));
    }
  }

  // Find "linked" key columns for navigation properties.
  protected void addNavigationKeys(List<ColumnMetadata> additionalColumns, SchemaModel sm,
    String tbl, EntityType typ, EntitySchema es, String id) throws ConnectorException {
    // now add any navigation entities for this type.
    StringBuilder colNameBldr = new StringBuilder();

    // Collection-valued navigations are skipped; only single-valued targets contribute key
    // columns.
    for (PropertyDef pd : typ.navigationProperties) {

      EntityType lt = null;

      if (pd.isCollection) {
        continue;
      }

      if (lt == null) {
        // The namespace-qualified target name is tried before the bare name.
        if (!StringUtils.isBlank(pd.namespace)) {
          lt = findEntityTypeByName(sm.schemas, pd.namespace + '.' + pd.targetType);
        }
        if (lt == null) {
          lt = findEntityTypeByName(sm.schemas, pd.targetType);
        }
      }

      if (lt != null) {


        addLinkedKeyColumns(additionalColumns, lt, pd, findNavigationProperty(sm, pd, typ.namespace), colNameBldr, tbl);

      }
    }
  }

  /**
   * Adds one NAVIGATIONKEY column per key property of the target, base keys first. A Customer
   * navigation to a type keyed by ID gives "Customer_ID", referencing "[Customers].[ID]" when the
   * entity set is known. These names skip uniqueName, so they are not reserved.
   */
  protected void addLinkedKeyColumns(List<ColumnMetadata> additionalColumns, EntityType lt, PropertyDef pd,
    NavigationProperty np, StringBuilder keyBldr, String tbl) {

    // Notes: We add keys only.

    // add base type keys first
    if (lt.baseType != null) {
      addLinkedKeyColumns(additionalColumns, lt.baseType, pd, np, keyBldr, tbl);
    }
    for (int index = 0; lt != null && index < lt.properties.size(); index++) {
      FieldDef fd = lt.properties.get(index);

      if (fd.isKey) {
        ColumnMetadata cm = new ColumnMetadata();
        cm.internalName = fd.name;
        cm.columnName = pd.name + '_' + fd.name;
        cm.tableName = mapTableName(encodeName(tbl));
        cm.isKey = false;        // Not primary table keys
        cm.isInternalKey = false;    // nor the backing table keys
        cm.nullable = true;
        cm.entitySetName = tbl;
        cm.isCollection = false;
        cm.readOnly = true;        // flagged all linked columns as read-only
        cm.internalDataType = fd.type;
        cm.dataType = EdmTypes.map(fd.type, mapNativeTypes);
        if (np != null) {
          keyBldr.setLength(0);
          keyBldr.append("[").append(np.name).append("].[").append(fd.name).append("]");
          cm.references = toKey(keyBldr);
        }
        cm.description = null;
        // Size follows resolveColumnSize, taking the property's maxLength into account.
        cm.columnSize = resolveColumnSize(cm.internalDataType, columnSize, defaultColumnSize, fd.maxLength);
        cm.required = false;
        cm.scale = fd.scale;
        cm.precision = fd.precision;
        cm.entityName = stripNamespace(lt.qualifiedName);
        cm.schemaNamespace = lt.namespace;
        cm.defaultValue = fd.defaultValue;
        cm.navProperty = pd.name;
        cm.isNavigation = true;
        if (np != null) {
          cm.navigationEntitySet = np.name;
        }
        // With no entity set resolved, navigationEntitySet keeps its initial value, which is
        // copied here as well.
        cm.navigationRefTable = cm.navigationEntitySet;
        cm.navIsCollection = "false";
        cm.supportsSelect = true;
        cm.supportsOrderBy = true;
        cm.supportsFilter = true;
        cm.columnType = "NAVIGATIONKEY";

        additionalColumns.add(cm);
      }
    }
  }

  // Adds the columns of the base types, from base to derived.
  protected void addFieldColumns(List<ColumnMetadata> columns, SchemaModel sm,
    String tableName, EntityType ent, FieldDef fd, String prefix, String typePrefix,
    boolean parentReference, String id, Hashtable<String, Boolean> refTable, String type)
    throws ConnectorException {

    // Only base types are handled here, base-most first; ent's own properties are left for the
    // caller. Each level reuses the same refTable, so a complex type expanded at one level is not
    // expanded again at another.
    if (ent.baseType != null && ent != ent.baseType) {
      addFieldColumns(columns, sm, tableName, ent.baseType, null, "", "", parentReference, id, refTable, type);
      for (FieldDef fdChild : ent.baseType.properties) {
        collectFieldColumns(columns, sm, tableName, ent.baseType, fdChild, "", "", parentReference, id, refTable, type);
      }
    }
  }

  // Translate the field from the OData entity type to columns.
  public void collectFieldColumns(List<ColumnMetadata> columns, SchemaModel sm,
    String tableName, EntityType ent, FieldDef fd, String prefix, String typePrefix,
    boolean parentReference, String id, Hashtable<String, Boolean> refTable, String type)
    throws ConnectorException {


    // Scalar, collection and ScalarRef fields become one column each; other complex fields are
    // flattened. An Address field of type Ns.Addr with a City child gives internal name
    // "Address.City", column "Address_City" (if encodeName leaves it unchanged) and internal type
    // "Ns.Addr|Edm.String".
    if (fd.complexType == null || fd.isCollection || fd.complexType instanceof ScalarRef) {

      ColumnMetadata cm = createColumn(sm, tableName, ent, fd, prefix, typePrefix, id, type);
      copyOptions(cm, fd.options);
      onColumnAdded(cm);
      insertColumn(cm, columns);

    } else {

      // Complex types are tracked by namespace.name so that cyclic references are visited only once.
      keyBuilder.setLength(0);
      keyBuilder.append(fd.complexType.namespace).append('.').append(fd.complexType.name);
      String typeName = toKey(keyBuilder);
      // With parentReference false, complex fields yield no columns; a complex type already
      // expanded under the same top-level property is not expanded again, which ends cyclic
      // nesting.
      if (!parentReference || refTable.containsKey(typeName)) {
        return;
      }

      refTable.put(typeName, true);
      // make sure we can load a complex type
      if (fd.complexType.fields.size() > 0) {
        for (FieldDef fdchild : fd.complexType.fields) {
          keyBuilder.setLength(0);
          keyBuilder.append(prefix).append(fd.name).append('.');
          String nextPrefix = toKey(keyBuilder);
          keyBuilder.setLength(0);
          keyBuilder.append(typePrefix).append(fd.type).append('|');
          String newTypePrefix = toKey(keyBuilder);
          // A nullable parent makes each child nullable, and a child that was not nullable gets
          // truenullable "false" (slot 36). The FieldDef itself is changed, so the change persists
          // for later uses of that complex type.
          if (fd.nullable) {
            // Inherit the nullablilty from the parent; if the parent is nullable then the child must be nullable.
            if (!fdchild.nullable) {
              fdchild.options.put("other:truenullable", "false");
            }
            fdchild.nullable = true;
          }
          collectFieldColumns(columns, sm, tableName, ent, fdchild, nextPrefix, newTypePrefix, parentReference, id, refTable, type);
        }
      } else {
        // A complex type without fields gets a single collection column when allowed.
        if (fd.complexType.allowsDynamic) {
          keyBuilder.setLength(0);
          keyBuilder.append(prefix).append(fd.name);
          String nextPrefix = toKey(keyBuilder);
          keyBuilder.setLength(0);
          keyBuilder.append(typePrefix).append(fd.type).append('|');
          String newTypePrefix = toKey(keyBuilder);
          FieldDef fd2 = new FieldDef();
          fd2.isCollection = true;
          collectFieldColumns(columns, sm, tableName, ent, fd2, nextPrefix, newTypePrefix, parentReference, id, refTable, type);
        }
      }
    }
  }

  /**
   * Empty hook called for each column collectFieldColumns creates, before it is inserted.
   */
  protected void onColumnAdded(ColumnMetadata cmc) {
  }

  /**
   * Non-keys are appended. A key goes before the first non-key: [K1, A, B] plus key K2 gives [K1,
   * K2, A, B]. A key with a parent set goes before the first key without one: [K1, A] plus parent
   * key P gives [P, K1, A]. If no position is found, it is appended.
   */
  private void insertColumn(ColumnMetadata col, List<ColumnMetadata> collectedCols) {
    if (col.isKey && collectedCols.size() > 0) {
      // insert before the first non-key column we find.
      int sizeBefore = collectedCols.size();
      for (int index = 0; index < collectedCols.size(); index++) {
        ColumnMetadata exist = collectedCols.get(index);
        if (!exist.isKey) {
          collectedCols.add(index, col);
          break;

          // we may have multiple parents to insert, so let's
          // double look at the prefix
        } else if (!StringUtils.isBlank(col.parentEntitySet) && StringUtils.isBlank(exist.parentEntitySet)) {
          collectedCols.add(index, col);
          break;
        }
      }
      if (sizeBefore == collectedCols.size()) {
        // didn't find an insertion point
        collectedCols.add(col);
      }
    } else {
      collectedCols.add(col);
    }
  }

  /**
   * Takes the builder's text as a String before the shared builder is reset.
   */
  private String toKey(StringBuilder colNameBldr) {
    return TextUtils.asString(colNameBldr);
  }


  /**
   * Creates one column from a field. The internal name keeps dots and the column name uses
   * underscores; Edm.Stream is selectable only; ScalarRef fields are enumerations. Binding
   * references are resolved for top-level fields only, and inNavigation or an OpenType attribute
   * add further flags.
   */
  protected ColumnMetadata createColumn(SchemaModel sm, String tableName, EntityType ent, FieldDef fd,
    String prefix, String typePrefix, String tableshref, String type) throws ConnectorException {
    ColumnMetadata cmd = new ColumnMetadata();

    keyBuilder.setLength(0);
    keyBuilder.append(prefix).append(fd.name);
    cmd.internalName = toKey(keyBuilder);
    keyBuilder.setLength(0);
    // Dots in the prefix become underscores before encoding, e.g. prefix "Address.Geo." becomes
    // "Address_Geo_".
    keyBuilder.append(encodeName(prefix.indexOf('.') > -1 ? prefix.replace(".", "_") : prefix)).append(fd.name);
    cmd.columnName = uniqueName(toKey(keyBuilder));

    cmd.tableName = tableshref;
    cmd.isKey = fd.isKey;
    cmd.isInternalKey = fd.isKey;
    cmd.nullable = fd.nullable;
    cmd.entitySetName = tableName;
    cmd.isCollection = fd.isCollection;
    cmd.dataType = EdmTypes.map(fd.type, mapNativeTypes);
    cmd.description = null;
    if (StringUtils.equalsIgnoreCase(fd.type, "Edm.Stream")) {
      cmd.description = "This field can not be updated directly.";
      cmd.supportsSelect = true;
      cmd.supportsOrderBy = false;
      cmd.supportsFilter = false;
    }

    if (fd.complexType != null && fd.complexType instanceof ScalarRef) {
      keyBuilder.setLength(0);
      // A ScalarRef type without "Edm." gets ".Edm.String" appended, e.g. "Ns.Color" becomes
      // "Ns.Color.Edm.String", so suffix checks treat it as a string.
      keyBuilder.append(typePrefix).append(fd.type).append(fd.type.indexOf("Edm.") == -1 ? ".Edm.String" : "");
      cmd.internalDataType = toKey(keyBuilder);
    } else {
      keyBuilder.setLength(0);
      keyBuilder.append(typePrefix).append(fd.type);
      cmd.internalDataType = toKey(keyBuilder);
    }

    if (fd.isCollection) {
      // Collections are exposed as strings whatever their element type.
      cmd.dataType = EdmTypes.map("Edm.String", false);
    }

    cmd.isNavigation = false;
    cmd.columnSize = resolveColumnSize(cmd.internalDataType, columnSize, defaultColumnSize, fd.maxLength);
    cmd.required = fd.required;
    cmd.scale = fd.scale;
    cmd.precision = fd.precision;
    // stripNamespace removes only up to the first dot, so "A.B.Order" becomes "B.Order".
    cmd.entityName = (!StringUtils.isBlank(type) ? stripNamespace(type) : stripNamespace(ent.qualifiedName));
    cmd.schemaNamespace = ent.namespace;
    cmd.defaultValue = fd.defaultValue;

    if (fd.complexType != null && fd.complexType instanceof ScalarRef) {
      cmd.isEnumeration = true;
    }

    // Bindings are resolved for top level fields only
    if (StringUtils.isBlank(prefix))
    {
      keyBuilder.setLength(0);
      // The binding key joins internal and column names, e.g. "CustomerID.CustomerID", or
      // "CustomerID.CustomerID2" after uniqueName renamed the column.
      keyBuilder.append(cmd.internalName).append(".").append(cmd.columnName);
      String bindingKey = toKey(keyBuilder);

      PropertyDef propDefinition = null;
      Vector<ParameterBinding> parameterBindings = ent.propertyBindings.get(bindingKey);
      if (parameterBindings != null) {
        for (int index = 0; index < parameterBindings.size(); index++) {
          ParameterBinding binding = parameterBindings.get(index);
          propDefinition = binding.navigationProperty;
          // The role's entity set is found in the association set, then looked up across schemas;
          // unresolved sets and sets equal to the column's own set are skipped.
          if (!StringUtils.isBlank(binding.association))  {
            // Look up the entity set of the binding role.
            String tblName = null;
            String name = null;
            BindingGroup bindingGroup = binding.associationSet;
            for (BindingEntry entry : bindingGroup.entries)  {
              if (entry.role.equals(binding.role)) {
                name = entry.entitySet;
                break;
              }
            }
            for (int k = 0; k < sm.schemas.size() && name != null; k++)  {
              if (sm.schemas.get(k).entitySets.containsKey(name)) {
                tblName = sm.schemas.get(k).entitySets.get(name).name;
                break;
              }
            }
            if (tblName == null || tblName.equals(cmd.entitySetName)) {
              continue;
            }
            keyBuilder.setLength(0);
            keyBuilder.append("[").append(tblName).append("].[").append(binding.referencedProperty).append("]");
            cmd.references = toKey(keyBuilder);
            // Later bindings append comma-separated values, e.g. navProperty "Customer,Owner",
            // entity sets "Customers,People" and flags "false,false".
            if (cmd.navProperty.length() > 0) {
              keyBuilder.setLength(0);
              keyBuilder.append(cmd.navProperty).append(',').append(propDefinition.name);
              cmd.navProperty = keyBuilder.toString();
              keyBuilder.setLength(0);
              keyBuilder.append(cmd.navigationEntitySet).append(',').append(tblName); // Navigation  properties are based on names, not types.
              cmd.navigationEntitySet = keyBuilder.toString();
              keyBuilder.setLength(0);
              keyBuilder.append(cmd.navIsCollection).append(',').append(propDefinition.isCollection);
              cmd.navIsCollection = toKey(keyBuilder);
            } else {
              cmd.navProperty = propDefinition.name;
              cmd.navigationEntitySet = tblName;
              cmd.navIsCollection = propDefinition.isCollection ? "true" : "false";
            }
          }
        }
      }

      // Check if the column has a navigation dependency
      parameterBindings = ent.propertyBindings.get(cmd.internalName);
      if (parameterBindings != null) {
        for (int index = 0; index < parameterBindings.size(); index++) {
          ParameterBinding binding = parameterBindings.get(index);
          if (StringUtils.isBlank(binding.partner)) {
            continue;
          }
          propDefinition = binding.navigationProperty;
          NavigationProperty np = findNavigationProperty(sm, propDefinition, ent.namespace);
          if (np == null) {
            continue;
          }
          if (parameterBindings.size() == 1) {
            keyBuilder.setLength(0);
            keyBuilder.append("[").append(np.name).append("].[").append(binding.partnerProperty).append("]");
            cmd.references = toKey(keyBuilder);
          }

          if (cmd.navProperty.length() > 0) {
            keyBuilder.setLength(0);
            keyBuilder.append(cmd.navProperty).append(',').append(propDefinition.name);
            cmd.navProperty = keyBuilder.toString();
            keyBuilder.setLength(0);
            keyBuilder.append(cmd.navigationEntitySet).append(',').append(np.name);
            cmd.navigationEntitySet = keyBuilder.toString();
            keyBuilder.setLength(0);
            keyBuilder.append(cmd.navIsCollection).append(',').append(propDefinition.isCollection);
            cmd.navIsCollection = toKey(keyBuilder);
          } else {
            cmd.navProperty = propDefinition.name;
            cmd.navigationEntitySet = np.name;
            cmd.navIsCollection = propDefinition.isCollection ? "true" : "false";
          }
        }
      }
    }

    // An empty options table is created so later option writes have somewhere to go.
    if (inNavigation) {
      // navigation columns are always read-only.
      cmd.readOnly = true;
      if (cmd.options == null) {
        cmd.options = new Hashtable<String, String>();
      }
      cmd.supportsSelect = false;
      cmd.supportsOrderBy = false;
      cmd.supportsFilter = false;
    }

    // A non-blank OpenType attribute is stored as an option and reaches slot 35 through
    // writeOptions.
    if (!StringUtils.isBlank(ent.attributes.get("OpenType"))) {
      if (cmd.options == null) {
        cmd.options = new Hashtable<String, String>();
      }
      cmd.options.put("other:opentype", ent.attributes.get("OpenType"));
    }

    return cmd;
  }

  // Can be overridden to do something special with this column in a special column builder.
  public void addLinkColumn(List<ColumnMetadata> columns, SchemaModel sm, PropertyDef propDef,
    String tableName, EntityType sourceType, NavigationProperty np) {
    // Builds a LINKEDCOLUMN for a navigation property: VARCHAR, size "5000", not selectable,
    // orderable or filterable. The target set comes from targetEntitySet, then from the entity
    // set's navigation bindings, then from findNavigationProperty, which replaces any set not
    // taken from a binding. Only a set found through a binding or a lookup becomes the referenced
    // table.
    ColumnMetadata cmd = new ColumnMetadata();

    cmd.internalName = propDef.name;
    cmd.tableName = mapTableName(encodeName(tableName));
    keyBuilder.setLength(0);
    keyBuilder.append(linkPrefix).append(propDef.name);
    cmd.columnName = uniqueName(encodeName(keyBuilder.toString()));
    cmd.isKey = false;        // Not primary table keys
    cmd.nullable = propDef.nullable;
    cmd.entitySetName = tableName;
    cmd.isNavigation = true;        // this is a link on all tables.
    cmd.navIsCollection = propDef.isCollection ? "true" : "false";
    cmd.internalDataType = propDef.targetType;
    cmd.dataType = Types.VARCHAR;
    cmd.description = null;
    cmd.columnSize = "5000";
    cmd.navigationEntitySet = propDef.targetEntitySet;
    cmd.columnType = "LINKEDCOLUMN";
    boolean hasTable = false;

    if (StringUtils.isBlank(cmd.navigationEntitySet) && np != null) {
      if (np.navigationBindings.containsKey(propDef.name)) {
        cmd.navigationEntitySet = np.navigationBindings.get(propDef.name);
        if (!StringUtils.isBlank(cmd.navigationEntitySet)) {
          hasTable = true;
        }
      }
    }

    cmd.entityName = stripNamespace(sourceType.qualifiedName);
    cmd.schemaNamespace = sourceType.namespace;
    cmd.isCollection = propDef.isCollection;

    // A targetEntitySet on the property leaves hasTable false, so the lookup still runs and, when
    // it finds a set, replaces it.
    if (StringUtils.isBlank(cmd.navigationEntitySet) || !hasTable) {
      NavigationProperty np2 = findNavigationProperty(sm, propDef, cmd.schemaNamespace);
      if (np2 != null) {
        cmd.navigationEntitySet = np2.name;
        hasTable = true;
      }
    }

    // Without navigationRefTable but with an entity set, writeColumn writes "NOTEXPOSED" to slot
    // 22.
    if (!StringUtils.isBlank(cmd.navigationEntitySet) && hasTable) {
      cmd.navigationRefTable = cmd.navigationEntitySet;
    }

    cmd.supportsSelect = false;
    cmd.supportsOrderBy = false;
    cmd.supportsFilter = false;

    // Resolve the referenced column of the link, if possible.
    setLinkSource(sm, propDef, np, cmd);

    if (inNavigation) {
      cmd.readOnly = true; // All references are read-only
    }

    columns.add(cmd);
  }

  // Basic setup for the link. The derived metadata connector may want to override this method
  // if it has special knowledge about where to find indexed columns for child links.
  protected void setLinkSource(SchemaModel sm, PropertyDef pd, NavigationProperty np, ColumnMetadata cmd) {
    // Sets references from the association's principal propertyRef. If that is blank, it uses the
    // target's only key, or the single key name shared by source and target: target keys [A,B]
    // with source [A,C] give A, but source [A,B] shares two and gives none. Any qualifier is then
    // removed, e.g. "Ns.ID" becomes "ID".
    EntitySchema srcSchema = null;
    for (EntitySchema es : sm.schemas) {
      if (StringUtils.equalsIgnoreCase(es.namespace, pd.namespace)) {
        srcSchema = es;
        break;
      }
    }
    String pdKey = pd.namespace + '.' + pd.targetType;
    // Missing schema, entity set or association leaves references unset.
    if (srcSchema == null || !srcSchema.entitySets.containsKey(pdKey) || !srcSchema.associations.containsKey(pd.relationship)) {
      return;
    }
    NavigationProperty srcnp = srcSchema.entitySets.get(pdKey);
    String refChild = srcSchema.associations.get(pd.relationship).principal.propertyRef;
    if (StringUtils.isBlank(refChild)) {
      String refName = null;
      Vector<String> targetKeyNames = srcnp.entityType.keyNames;
      if (targetKeyNames.size() == 1) {
        refName = targetKeyNames.get(0);
      } else if (np != null && targetKeyNames.size() > 1) {
        Vector<String> sourceKeyNames = np.entityType.keyNames;
        for (int k = 0; k < sourceKeyNames.size(); k++) {
          String name = sourceKeyNames.get(k);
          if (!targetKeyNames.contains(name)) {
            continue;
          }
          if (refName != null) {
            refName = null;
            break;
          }
          refName = name;
        }
      }
      if (!StringUtils.isBlank(refName)) {
        refChild = refName.substring(refName.lastIndexOf(".") + 1);
      }
    }

    if (!StringUtils.isBlank(refChild)) {
      ODataEntity targetTable = null;
      try {
        String dstTbl = srcnp.name;
        // A real-name mapping is tried by entity set name first, then by entity type name.
        if (realNameMap.containsKey(srcnp.name)) {
          dstTbl = realNameMap.get(srcnp.name);
        } else if (realNameMap.containsKey(srcnp.entityTypeName)) {
          dstTbl = realNameMap.get(srcnp.entityTypeName);
        }
        // A failed lookup is ignored and leaves references unset.
        targetTable = EntityLookup.findEntity(config,
          BaseMetadataProvider.catalogOf(config, options), BaseMetadataProvider.schemaOf(config, options), dstTbl, true, false);
      } catch (ConnectorException cqe) {
      }
      if (targetTable != null) {
        cmd.references = "[" + targetTable.getName() + "].[" + refChild + "]";
      }
    }
  }

  // Try to resolve the entity set for the link target type.
  private NavigationProperty findNavigationProperty(SchemaModel sm, PropertyDef pd, String currentSchema)  {
    // A target of "Sales.Order" splits at the last dot into schema "Sales" and type "Order".
    // Schemas matching neither by namespace nor by alias are searched for "Sales.Order"; matching
    // schemas try "Order", then "<namespace>.Order", then "<alias>.Order". The first hit wins, and
    // null means no entity set was found.
    NavigationProperty targetNavigation = null;
    if (targetNavigation == null && !StringUtils.isBlank(pd.targetType)) {
      String schema = currentSchema;
      String type = pd.targetType;
      if (pd.targetType.indexOf('.') > 0) {
        // Nested
        schema = type.substring(0, type.lastIndexOf('.'));
        type = type.substring(type.lastIndexOf('.') + 1);
      }
      for (EntitySchema es : sm.schemas) {
        if (!es.namespace.equals(schema) && !es.alias.equals(schema)) {
          keyBuilder.setLength(0);
          keyBuilder.append(schema).append('.').append(type);
          String key = toKey(keyBuilder);
          if (es.entitySets.containsKey(key)) {
            targetNavigation = es.entitySets.get(key);
          }
        } else {
          keyBuilder.setLength(0);
          keyBuilder.append(es.namespace).append('.').append(type);
          if (es.entitySets.containsKey(type)) {
            targetNavigation = es.entitySets.get(type);
          } else {
            String key;
            if (es.entitySets.containsKey(key = toKey(keyBuilder))) {
              targetNavigation = es.entitySets.get(key);
            } else {
              // Try the schema alias
              keyBuilder.setLength(0);
              keyBuilder.append(es.alias).append('.').append(type);
              if (es.entitySets.containsKey(key = toKey(keyBuilder))) {
                targetNavigation = es.entitySets.get(key);
              }
            }
          }
        }

        if (targetNavigation != null) {
          break;
        }
      }
    }

    return targetNavigation;
  }

  // Try to resolve the type for a link. This is in case the linked table is dirty and there is no corresponding
  // entityset. The type at least can provide us key columns and other representations.
  private EntityType findEntityType(SchemaModel sm, PropertyDef pd, String currentSchema)  {
    // Resolves the target entity type, or null, in which case addNavigationColumns skips the view.
    // Only schemas whose namespace or alias matches are searched. For target "Order" in "Sales"
    // the tries are "Order", "Sales.Order", "<namespace>.Order" and "<alias>.Order".
    EntityType typ = null;
    if (!StringUtils.isBlank(pd.targetType)) {
      String schema = currentSchema;
      String type = pd.targetType;
      if (pd.targetType.indexOf('.') > 0) {
        // Nested
        schema = type.substring(0, type.lastIndexOf('.'));
        type = type.substring(type.lastIndexOf('.') + 1);
      }
      for (EntitySchema es : sm.schemas) {
        if (!(es.namespace.equals(schema) || es.alias.equals(schema))) {
          continue;
        }
        keyBuilder.setLength(0);
        keyBuilder.append(schema).append('.').append(pd.targetType);
        String key = null;
        altKeyBuilder.setLength(0);
        altKeyBuilder.append(es.namespace).append('.').append(type);

        if (es.entityTypes.containsKey(pd.targetType)) {
          typ = es.entityTypes.get(pd.targetType);
          break;
        } else if (es.entityTypes.containsKey(key = toKey(keyBuilder))) {
          typ = es.entityTypes.get(key);
          break;
        } else if (es.entityTypes.containsKey(key = toKey(altKeyBuilder))) {
          typ = es.entityTypes.get(key);
          break;
        } else {
          // Try the schema alias
          keyBuilder.setLength(0);
          keyBuilder.append(es.alias).append('.').append(type);
          if (es.entityTypes.containsKey(key = toKey(keyBuilder))) {
            typ = es.entityTypes.get(key);
            break;
          }
        }
      }
    }

    return typ;
  }

  /**
   * Removes everything up to the first dot: "Sales.Order" becomes "Order" and "A.B.C" becomes
   * "B.C"; a name starting with a dot is returned unchanged.
   */
  private String stripNamespace(String name) {
    if (name.indexOf('.') > 0) {
      return name.substring(name.indexOf('.') + 1);
    }
    return name;
  }

  // Adds an Etag column, the OData equivalent of a 'timestamp' column.
  protected void addEtagColumn(String entityTypeName, String tableName, String namespace) throws ConnectorException {
    // Reserves "etag", so an entity property named Etag is renamed Etag2 by uniqueName later in
    // the same table.
    ColumnMetadata cmd = new ColumnMetadata();

    cmd.internalName = "CData.Etag";
    cmd.columnName = "Etag";
    cmd.dataType = Types.VARCHAR;
    cmd.internalDataType = "Edm.String";
    cmd.readOnly = true;
    cmd.supportsFilter = false;
    cmd.description = descriptionOrNull("The Etag of the Entity.");
    cmd.supportsOrderBy = false;
    cmd.entityName = stripNamespace(entityTypeName);
    cmd.entitySetName = tableName;
    cmd.tableName = mapTableName(tableName);
    cmd.schemaNamespace = namespace;
    reservedNames.add("etag");

    writeColumn(cmd);
  }

  // Adds an parent reference column, used for bulk inserts
  protected void addParentReferenceColumn(String entityTypeName, String tableName, String namespace) throws ConnectorException {
    // Typed REFERENCECOLUMN and read-only; reserves "parentreference" for the table.
    ColumnMetadata cmd = new ColumnMetadata();
    cmd.internalName = "CData.ParentReference";
    cmd.columnName = "ParentReference";
    cmd.dataType = Types.VARCHAR;
    cmd.internalDataType = "Edm.String";
    cmd.readOnly = true;
    cmd.description = descriptionOrNull("Reference column (Input Only) for bulk inserts.");
    cmd.supportsOrderBy = false;
    cmd.entityName = stripNamespace(entityTypeName);
    cmd.entitySetName = tableName;
    cmd.tableName = mapTableName(tableName);
    cmd.schemaNamespace = namespace;
    cmd.columnType = "REFERENCECOLUMN";
    reservedNames.add("parentreference");

    writeColumn(cmd);
  }

  // Adds an media read link column, used for download media.
  private void addMediaReadLinkColumn(String entityTypeName, String tableName, String namespace) throws ConnectorException {
    // Typed internally as Edm.Stream but written as VARCHAR; reserves "mediareadlink".
    ColumnMetadata cmd = new ColumnMetadata();
    cmd.internalName = "odata.mediareadlink";
    cmd.columnName = "MediaReadLink";
    cmd.dataType = Types.VARCHAR;
    cmd.internalDataType = "Edm.Stream";
    cmd.readOnly = true;
    cmd.supportsFilter = false;
    cmd.supportsOrderBy = false;
    cmd.supportsSelect = false;
    cmd.description = descriptionOrNull("This column provides the resource link for this MediaEntity. The link can be consumed through the RequestRawValue stored procedure!");
    cmd.entityName = stripNamespace(entityTypeName);
    cmd.entitySetName = tableName;
    cmd.tableName = mapTableName(tableName);
    cmd.schemaNamespace = namespace;
    reservedNames.add("mediareadlink");

    writeColumn(cmd);
  }

  /**
   * dataType is the internal data type, possibly prefixed as in "Ns.Address|Edm.String", which is
   * why suffix tests are used. Precedence is the ColumnSize property, then a numeric maxLength,
   * then 60 for time types and 36 for Guid, then DefaultColumnSize, else empty.
   */
  private String resolveColumnSize(String dataType, String columnSize, String defaultColumnSize, String maxLength) {
    // For "Ns.Addr|Edm.String" with no ColumnSize, maxLength "20" and a minimum of 50, the result
    // is "50". A non-numeric maxLength falls through to the time, Guid or default rules.
    String colSize = StringUtils.isBlank(defaultColumnSize) ? "" : defaultColumnSize;
    if (!StringUtils.isBlank(columnSize)) {
      colSize = columnSize;
    } else if (!StringUtils.isBlank(maxLength) && StringUtils.isNumeric(maxLength)) {
      colSize = maxLength;
    } else if (dataType.endsWith("Edm.Time") || dataType.endsWith("Edm.TimeOfDay")) {
      colSize = "60";
    } else if (dataType.endsWith("Edm.Guid")) {
      colSize = "36";
    }

    if (dataType.endsWith("Edm.String") && !StringUtils.isBlank(colSize)) {
      try {
        // A size below minColumnSize is raised to it; the minimum is applied only to Edm.String
        // types and only when a size was found.
        colSize = StringUtils.parseInt(colSize, 0) < minColumnSize ? String.valueOf(minColumnSize) : colSize;
      } catch (Exception e) {
        // A failure only logs a warning and keeps the unadjusted size.
        if (config.getLogger() != null) {
          config.getLogger()
            .log(3, MessageCatalog.WARNING, "Could not configure minimum value for column size.");
        }
      }
    }

    return colSize;
  }


  // Columns designed really to facilitate setting properties that persist across calls.
  protected void addPseudoColumns(String entityName, String namespace, String tableName) throws ConnectorException {
    // pseudo-columns are only added when requested
    String pseudoColumns = config.getProperty("pseudocolumns");
    // Pseudo-columns are added only when the pseudocolumns property contains "*".
    if (StringUtils.isBlank(pseudoColumns) || !pseudoColumns.contains("*")) {
      return;
    }

    // Each pseudo-column is skipped when its lower-cased name is already reserved, e.g. by an
    // entity property named Filter, and is reserved once added.
    if (!reservedNames.contains("filter")) {
      ColumnMetadata pC = createPseudoColumn("Filter", entityName, namespace);
      pC.description = descriptionOrNull("An optional custom filter that can be used instead of the one generated from the Query. Only used when selecting data.");
      pC.isPseudoColumn = true;
      pC.entitySetName = tableName;
      pC.tableName = mapTableName(tableName);
      writeColumn(pC);
      reservedNames.add(pC.columnName.toLowerCase());
    }

    if (!reservedNames.contains("directurl")) {
      // Exposing a direct URL so that customers can call into a URL that they specify.
      ColumnMetadata pC = createPseudoColumn("DirectURL", entityName, namespace);
      pC.description = descriptionOrNull("A direct URL to get data from. Overrides all other inputs and gets data from this URL during a SELECT.");
      pC.isPseudoColumn = true;
      pC.entitySetName = tableName;
      pC.tableName = mapTableName(tableName);
      writeColumn(pC);
      reservedNames.add(pC.columnName.toLowerCase());
    }

    if (!reservedNames.contains("httpmethod")) {

      ColumnMetadata pC = createPseudoColumn("HTTPMethod", entityName, namespace);
      pC.description = descriptionOrNull("The http method to use when executing this request. It is an override for unique circumstances and should not normally need to be set.");
      pC.isPseudoColumn = true;
      pC.entitySetName = tableName;
      pC.tableName = mapTableName(tableName);
      writeColumn(pC);
      reservedNames.add(pC.columnName.toLowerCase());

    }

    if (!reservedNames.contains("urltype")) {
      ColumnMetadata pC = createPseudoColumn("URLType", entityName, namespace);
      pC.description = descriptionOrNull("The type of url being submitted when specifying the directurl. In general this should "
        + "never be specified.");
      pC.isPseudoColumn = true;
      pC.entitySetName = tableName;
      pC.tableName = mapTableName(tableName);
      writeColumn(pC);
      reservedNames.add(pC.columnName.toLowerCase());
    }
  }

  // Avoids duplicate column names (case-insensitive) by appending a number.
  protected String uniqueName(String name) {
    // Decoding and simplifying happen before the check. With "name" and "name2" reserved, "Name"
    // becomes "Name3"; the comparison ignores case but the returned name keeps its case.
    if (decodeXmlNames) {
      name = StringUtils.decodeXmlName(name);
    }

    if (useSimpleNames) {
      name = StringUtils.simplifyName(name);
    }

    String nameLwr = name.toLowerCase();
    if (reservedNames.contains(nameLwr)) {
      int index = 2;
      while (reservedNames.contains(nameLwr + index)) {
        ++index;
      }
      name = name + index;
      nameLwr = nameLwr + index;
    }
    reservedNames.add(nameLwr);
    return name;
  }

  private ColumnMetadata createPseudoColumn(String cName, String entityName, String namespace) {
    // The internal type "String" has no "Edm." prefix, and the size is blank, so writeColumn
    // writes no size for it.
    ColumnMetadata cmd = new ColumnMetadata();
    cmd.internalName = "CData." + cName;
    cmd.columnName = cName;
    cmd.internalDataType = "String";
    cmd.dataType = Types.VARCHAR;
    cmd.readOnly = true;
    cmd.entityName = entityName;
    cmd.schemaNamespace = namespace;
    cmd.columnSize = "";
    return cmd;
  }

  private String mapTableName(String tableshref) {
    // Returns the mapped table name when the value is a known href segment; otherwise the input is
    // returned unchanged.
    return (hrefToNameMap.containsKey(tableshref) ? hrefToNameMap.get(tableshref) : tableshref);
  }

  protected void writeColumn(ColumnMetadata cmd)
    throws ConnectorException {
    // for the column
    Vector row = SessionContext.current().newRow();
    if (row.capacity() < 41) {
      row.ensureCapacity(41);
    }

    // Remap the table name
    if (realNameMap.containsKey(cmd.tableName)) {
      // The column's tableName is replaced in place by its mapped name.
      cmd.tableName = realNameMap.get(cmd.tableName);
    }
    String pSchema = !StringUtils.isBlank(this.schemaName) ? this.schemaName : BaseMetadataProvider.schemaOf(config, options);

    setValue(0, BaseMetadataProvider.catalogOf(config, options), row);
    setValue(1, StringUtils.orDefault(pSchema, cmd.schemaName), row);
    setValue(2, encodeName(cmd.tableName), row);
    setValue(3, encodeName(cmd.columnName), row);          // column name
    setValue(4, cmd.isKey ? "true" : "false", row);

    // Nullability is written only when false; an unset slot 5 means nullable.
    if (!cmd.nullable) {
      setValue(5, "false", row);
    }

    String dataTypeName;
    // collection columns are typed as string
    if (!cmd.isCollection) {
      dataTypeName = typeNameOf(cmd.dataType);
      setValue(6, typeNameOf(cmd.dataType), row);
    } else {
      dataTypeName = "string";
      setValue(6, "string", row);
    }

    if (cmd.readOnly || StringUtils.contains(this.stringOnlyColumns, cmd.tableName)) {
      setValue(7, "true", row);
    } else {
      setValue(7, "false", row);
    }

    // The column size is written for string and binary data types only.
    if (StringUtils.equalsIgnoreCase(dataTypeName, "string") || StringUtils.equalsIgnoreCase(dataTypeName, "binary")) {
      setValue(8, StringUtils.asLiteral(cmd.columnSize), row);
    }

    // Must deal with native (which are mapped) and those that are not.
    if (cmd.scale == 0 && !cmd.internalDataType.equals("Edm.Decimal") && !cmd.internalDataType.endsWith("Edm.String")) {
      // Do nothing
      setValue(9, "", row);
    } else if (cmd.scale > -1) {
      setValue(9, StringUtils.intToString(cmd.scale), row);
    } else if (cmd.internalDataType.equals("Edm.Decimal") && (cmd.precision > -1)) {
      setValue(9, "0", row);
    }

    if (cmd.precision > -1) {
      setValue(10, StringUtils.intToString(cmd.precision), row);
    } else if (cmd.internalDataType.equals("Edm.Decimal") && cmd.precision == -1 && cmd.scale > -1) {
      setValue(10, "" + this.precisionCalculator.defaultPrecision(cmd.dataType), row);
    }

    // Some metadata enhancements
    if (cmd.description == null) {
      cmd.description = descriptionOrNull("This field is dynamic and maps to the OData column with the same name.");
    }
    setValue(11, cmd.description, row); // description
    setValue(12, cmd.references, row);    // references
    setValue(13, cmd.required ? "true" : "false", row); // required

    // Entity name and namespace go only on the first of consecutive rows for the same entity set;
    // lastEntityName is kept across calls.
    if (!lastEntityName.equals(cmd.entitySetName)) {
      // Write out the entity name and the schema namespace the first time we write a column
      setValue(14, cmd.entityName, row); // entityname
      setValue(15, cmd.schemaNamespace, row);    // schemanamespace
      lastEntityName = cmd.entitySetName;
    }

    // Write underlying values for further processing and special use by the connector
    setValue(16, cmd.internalName, row); // internalcolumnname
    setValue(17, cmd.internalDataType, row);    // internaldatatype (edm type name)
    // Optionally write out type being used in OData
    if (supportNativeTypes && !StringUtils.isBlank(cmd.internalDataType)) {
      setValue(34, cmd.internalDataType, row);

    }

    if (cmd.isInternalKey) {
      setValue(18, "true", row); // internalkey
    }

    if (cmd.isNavigation) {
      setValue(19, "true", row); // is nav
    }


    if (!StringUtils.isBlank(cmd.navigationEntitySet)) {
      setValue(20, cmd.navigationEntitySet, row); // navigationentityset
    }

    // A referenced table fills slots 21 and 22; an entity set alone gives "NOTEXPOSED" in slot 22.
    if (!StringUtils.isBlank(cmd.navigationRefTable)) {
      setValue(21, cmd.navigationRefTable, row);
      setValue(22, cmd.navigationRefTable, row); // childtable
    } else if (!StringUtils.isBlank(cmd.navigationEntitySet)) {
      setValue(22, "NOTEXPOSED", row);
    }

    // Any value other than "false" is written, including combined lists such as "false,true".
    if (!StringUtils.equalsIgnoreCase(cmd.navIsCollection, "false")) {
      setValue(23, cmd.navIsCollection, row);
    }

    if (cmd.isEnumeration) {
      setValue(24, "true", row);
    }

    if (cmd.isCollection) {
      setValue(25, "true", row);
    }


    if (cmd.isPseudoColumn) {
      setValue(26, "true", row);
    }

    // used as an indicator to deal with reflective value types.
    if (cmd.reflectValue) {
      setValue(27, "true", row);
    }

    if (!StringUtils.isBlank(cmd.parentEntitySet)) {
      setValue(28, cmd.parentEntitySet, row);
    }

    if (!StringUtils.isBlank(cmd.navProperty)) {
      setValue(29, cmd.navProperty, row);
    }

    // Support flags are written only when false; an unset slot means supported.
    if (!cmd.supportsFilter) {
      setValue(30, "false", row);
    }

    if (!cmd.supportsOrderBy) {
      setValue(31, "false", row);
    }

    if (!cmd.supportsSelect) {
      setValue(32, "false", row);
    }

    if (cmd.requiredInSelect) {
      setValue(33, "true", row);
    }

    if (cmd.options != null) {
      writeOptions(cmd, row);
    }

    setValue(37, cmd.columnType, row);

    // Commits the row built above to the session context.
    SessionContext.commitRow();
  }

  /**
   * Called only when options exist. It copies the open-type, true-nullable and alternate-key
   * options into slots 35, 36 and 38, and time-check flags into slots 39 and 40.
   */
  protected void writeOptions(ColumnMetadata cmd, Vector row) {
    // Write these out for update/insert
    if (cmd.options.get("other:opentype") != null) {
      setValue(35, cmd.options.get("other:opentype"), row);
    }

    if (cmd.options.get("other:truenullable") != null) {
      setValue(36, cmd.options.get("other:truenullable"), row);
    }

    // identifies the group of alternate keys which contain this one as well.
    if (cmd.options.containsKey("AlternateKeyGroups")) {
      setValue(38, cmd.options.get("AlternateKeyGroups"), row);
    }

    if (cmd.isTimeCheckColumn()) {
      setValue(39, "true", row);
      // Flag whether ordering on the timecheck column is allowed.
      if (StringUtils.parseBoolean(cmd.options.get("other:CanOrderTimeCheckColumn"), cmd.supportsOrderBy)) {
        setValue(40, "true", row);
      }
    }
  }

  /**
   * Slot positions must match the setValue indexes in writeColumn and writeOptions. Keys are
   * lower-cased, covering 41 slots from 0 to 40.
   */
  protected void initTypeCodes() {
    columnIndexMap.put("BaseSchemaName".toLowerCase(), 1);
    columnIndexMap.put("BaseCatalogName".toLowerCase(), 0);
    columnIndexMap.put("TableName".toLowerCase(), 2);
    columnIndexMap.put("ColumnName".toLowerCase(), 3);
    columnIndexMap.put("IsKey".toLowerCase(), 4);
    columnIndexMap.put("IsNullable".toLowerCase(), 5);
    columnIndexMap.put("DataTypeName".toLowerCase(), 6);
    columnIndexMap.put("IsReadOnly".toLowerCase(), 7);
    columnIndexMap.put("ColumnSize".toLowerCase(), 8);
    columnIndexMap.put("NumericScale".toLowerCase(), 9);
    columnIndexMap.put("NumericPrecision".toLowerCase(), 10);
    columnIndexMap.put("Description".toLowerCase(), 11);
    columnIndexMap.put("References".toLowerCase(), 12);
    columnIndexMap.put("required".toLowerCase(), 13);
    columnIndexMap.put("other:entityname".toLowerCase(), 14);
    columnIndexMap.put("other:schemanamespace".toLowerCase(), 15);
    columnIndexMap.put("other:internalcolumnname".toLowerCase(), 16);
    columnIndexMap.put("other:internaldatatype".toLowerCase(), 17);
    columnIndexMap.put("other:internalkey".toLowerCase(), 18);
    columnIndexMap.put("other:isnavigation".toLowerCase(), 19);
    columnIndexMap.put("other:navigationentityset".toLowerCase(), 20);
    columnIndexMap.put("other:navgationreftable".toLowerCase(), 21);
    columnIndexMap.put("other:childtable".toLowerCase(), 22);
    columnIndexMap.put("other:naviscollection".toLowerCase(), 23);
    columnIndexMap.put("other:isenumeration".toLowerCase(), 24);
    columnIndexMap.put("other:iscollection".toLowerCase(), 25);
    columnIndexMap.put("ispseudocolumn".toLowerCase(), 26);
    columnIndexMap.put("other:reflectvalue".toLowerCase(), 27);
    columnIndexMap.put("other:parententityset".toLowerCase(), 28);
    columnIndexMap.put("other:navproperty".toLowerCase(), 29);
    columnIndexMap.put("other:supportsfilter".toLowerCase(), 30);
    columnIndexMap.put("other:supportsorderby".toLowerCase(), 31);
    columnIndexMap.put("other:supportsselect".toLowerCase(), 32);
    columnIndexMap.put("other:requiredinselect".toLowerCase(), 33);
    columnIndexMap.put("systemdatatype".toLowerCase(), 34);
    columnIndexMap.put("other:opentype".toLowerCase(), 35);
    columnIndexMap.put("other:truenullable".toLowerCase(), 36);
    columnIndexMap.put("other:odatacolumntype".toLowerCase(), 37);
    columnIndexMap.put("AlternateKeyGroups".toLowerCase(), 38);
    columnIndexMap.put("other:IsTimeCheckColumn".toLowerCase(), 39);
    columnIndexMap.put("other:CanOrderTimeCheckColumn".toLowerCase(), 40);
  }

  protected void setValue(int columnIndex, String value, Vector row) {
    // Blank values are skipped, so an untouched slot stays unset.
    if (StringUtils.isBlank(value)) {
      return;
    }

    // With row size 3 and index 6, nulls fill slots 3 to 5 before the value is appended; a smaller
    // index overwrites in place.
    if (columnIndex >= row.size()) {
      while (row.size() < columnIndex) {
        row.add(null);
      }
      row.add(value);
    } else {
      row.setElementAt(value, columnIndex);
    }
  }

  private String descriptionOrNull(String description) {
    // Because omitDescriptions is always true, this returns null.
    return omitDescriptions ? null : description;
  }

  protected void initTimeCheck() throws ConnectorException {
    // Even when no items are configured, timeCheckEnabled stays true, so markTimeCheckColumns
    // still flags the first property references.
    timeCheckEnabled = config.isEnabled(ConfigKeys.ReportTimeCheckColumn, false);
    if (!timeCheckEnabled) {
      return;
    }

    String timeCheckColumns = StringUtils.orDefault(config.getProperty("ReplicateTimeCheckColumns"), "");
    ArrayList<TimeCheckItem> timeCheckItems = new ArrayList<TimeCheckItem>();
    // Each comma-separated name in ReplicateTimeCheckColumns becomes a literal item;
    // configureTimeCheck may then change the list.
    for (String column : StringUtils.split(timeCheckColumns, true, ",")) {
      timeCheckItems.add(new TimeCheckItem(column, ValueTypes.Kind.Literal, DefaultValues.NONE));
    }

    configureTimeCheck(timeCheckItems);
    if (timeCheckItems.isEmpty()) {
      return;
    }

    // The resolver is registered only when at least one item remains.
    SessionContext.register("TIMECHECKCOLUMNRESOLVER", new TimeCheckResolver(timeCheckItems));
  }

  // Allows use of a custom resolver for timecheck columns
  protected void configureTimeCheck(ArrayList<TimeCheckItem> timeCheckItems) {
  }


}
