/*
 * Keeps a static registry of named XML scripts and procedure rows for each connector, and hands
 * out instances that look scripts up by name. The static initializer first calls initialize to
 * register the procedure list, then fills the script table for the one connector key it knows.
 * Both registry maps are keyed by the upper-cased connector name. Instances come only from
 * forConnector or getDefault, and for a known name the instance shares the registry's own map and
 * list. getScript, hasScript and getScriptNames then read that shared map, matching names
 * case-insensitively by upper-casing them.
 */
package VeldaTra;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SapSuccessFactorsSchema {
    /**
     * Maps an upper-cased connector name to that connector's scripts, which are keyed by
     * upper-case names ending in .RSD or .RSB. It is declared above the static block because field
     * initializers and static blocks run in textual order, so the map must exist before the block
     * fills it.
     */
    private static Hashtable<String, Hashtable<String, String>> schemas = new Hashtable<>();
    /**
     * Maps an upper-cased connector name to its list of procedure rows, each a String array.
     * initialize writes into it from the static block, so this field must be created above that
     * block.
     */
    private static Hashtable<String, List<String[]>> procedures = new Hashtable<>();
    /**
     * Per-instance script table. It starts empty, so an instance for an unknown connector finds no
     * scripts. forConnector replaces it with the shared registry map for a known connector.
     */
    private Hashtable<String, String> scriptsByName = new Hashtable<>();
    /**
     * Per-instance procedure rows, empty by default. For a known connector it is replaced by the
     * shared list from the procedures registry, so changes made through getProcedureRows are seen
     * by every instance for that connector.
     */
    private List<String[]> procedureRows = new ArrayList<>();

    static {
        // Runs before the script table is built, registering the connector's procedure list
        // independently of the scripts map entry added below.
        initialize();
        Hashtable<String, String> sapsuccessfactors = new Hashtable<>();
        // The inner map is registered before it is filled. Because the registry holds this same
        // reference, the puts below still land in the registered map.
        schemas.put("SAPSuccessFactors".toUpperCase(), sapsuccessfactors);
        // Keys ending in .RSD describe tables, whose attr elements are columns and whose push or
        // call op produces the rows. Keys ending in .RSB describe procedures with input and output
        // parameters. Each value is one complete script string that getScript returns unchanged.
        sapsuccessfactors.put("SYS_CALL.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_call\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\"><input name=\"*\" description=\"The query we want to execute.\" /><output name=\"*\" description=\"The query result.\" /></rsb:info><rsb:push op=\"sapsuccessfactorsadoExecProcedure\" /></rsb:script>");
        // Calls the connection-test op and pushes its result, so querying this entry checks the
        // connection rather than listing data.
        sapsuccessfactors.put("SYS_CONNECT.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:call op=\"sapsuccessfactorsadoTestConnection\"><rsb:push /></rsb:call></rsb:script>");
        // The data entry dispatches on request method: GET searches, POST inserts, DELETE deletes
        // and MERGE updates. Each branch pushes its named op with _input as the input.
        sapsuccessfactors.put("SYS_DATA.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data.\"><attr name=\"Id\" key=\"true\" desc=\"Name of the item being passed in.\" /><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /><input name=\"Filter\" desc=\"An optional custom filter that can be used instead of the one generated from the query.\" /><input name=\"QueryOptions\" desc=\"\" /><input name=\"InlineColumns\" desc=\"In-line columns to return. In-line columns are entities associated with the row.\" /><input name=\"InlineData\" desc=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\" /><input name=\"DirectUrl\" desc=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"sapsuccessfactorsadoExecuteSearch\" input=\"_input\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"sapsuccessfactorsadoExecuteInsert\" input=\"_input\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"sapsuccessfactorsadoExecuteDelete\" input=\"_input\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"sapsuccessfactorsadoExecuteUpdate\" input=\"_input\" /></rsb:script></rsb:script>");
        // Unlike the other table entries, it pushes the shared coreListIndexes op, filtered by the
        // TableName input.
        sapsuccessfactors.put("SYS_INDEXES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" desc=\"Indicates whether the index value is unique.\" xs:type=\"boolean\" /><attr name=\"IsPrimary\" desc=\"Indicates whether the column is primary key.\" xs:type=\"boolean\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
        sapsuccessfactors.put("SYS_SPPARAMS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_ProcedureParameters\" description=\"This is a system table that provides a list of available parameters for a specified procedure.\"></rsb:info><rsb:call op=\"sapsuccessfactorsadoListProcedureParams\"><rsb:push /></rsb:call></rsb:script>");
        sapsuccessfactors.put("SYS_SPS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_sps\" description=\"This lists the available procedures.\"><input name=\"procedureName\" description=\"The name of procedures\" /><output name=\"*\" description=\"The parameter of procedures.\" /></rsb:info><rsb:push op=\"sapsuccessfactorsadoListProcedures\" /></rsb:script>");
        sapsuccessfactors.put("SYS_TABLECOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><attr name=\"ColumnType\" desc=\"The type of column. SYSTEM for base entity columns, LINKEDCOLUMN for linked columns, NAVIGATIONKEY, foreign keys on navigation views, REFERENCECOLUMN for reference columns, NAVIGATIONPARENTCOLUMN for navigation columns\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoListColumns\"><rsb:push /></rsb:call></rsb:script>");
        // Pushes the results of two calls in sequence, so the listing contains tables followed by
        // views.
        sapsuccessfactors.put("SYS_TABLES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" /><attr name=\"SchemaName\" /><attr name=\"CatalogName\" /><attr name=\"TableType#\" /><attr name=\"TableName\" desc=\"The name of the table.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoListTables\"><rsb:push /></rsb:call><rsb:call op=\"sapsuccessfactorsadoListViews\"><rsb:push /></rsb:call></rsb:script>");
        // Requires all four inputs and reports a boolean Success output; the removal entry below
        // mirrors it with a different op.
        sapsuccessfactors.put("CREATEASSOCIATION.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CreateAssociation\" description=\"Creates an association between two entities based on a navigation property.\"><input name=\"FromId\" description=\"The Id of the entity you are creating an associations for.\" required=\"true\" /><input name=\"FromTable\" description=\"The table where the entity comes from that you are creating an association for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\" /><input name=\"ToNavigationProperty\" description=\"The navigation property you are creating an association on. It can be obtained from ListNavigationProperties.\" required=\"true\" /><input name=\"ToId\" description=\"The id of the navigation entity. This will come from the table associated with the navigation property.\" required=\"true\" /><output name=\"Success\" description=\"This value shows a boolean indication of whether the operation was successful or not.\" xs:type=\"boolean\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoCreateAssociations\"><rsb:push /></rsb:call></rsb:script>");
        // Sets getop, postop, mergeop and deleteop on _input to the same four ops the data entry
        // selects per method, then hands off to coreCreateSchema. A generated schema therefore
        // reuses that method dispatch.
        sapsuccessfactors.put("CREATESCHEMA.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\"><input name=\"TableName\" desc=\"The name of the table or view.\" required=\"True\" /><input name=\"FileName\" desc=\"The full file path and name of the schema to generate. Ex : 'C:\\\\Users\\\\User\\\\Desktop\\\\SapSuccessFactors\\\\Users.rsd'\" other:ispath=\"true\" /><input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if LocalFolderPath is not set.\" streamoutput=\"true\" /><output name=\"Result\" desc=\"Returns Success or Failure.\" /><output name=\"FileData\" desc=\"If the FileName input is empty.\" /></rsb:info><rsb:set attr=\"_input.getop\" value=\"sapsuccessfactorsadoExecuteSearch\" /><rsb:set attr=\"_input.postop\" value=\"sapsuccessfactorsadoExecuteInsert\" /><rsb:set attr=\"_input.mergeop\" value=\"sapsuccessfactorsadoExecuteUpdate\" /><rsb:set attr=\"_input.deleteop\" value=\"sapsuccessfactorsadoExecuteDelete\" /><rsb:call op=\"coreCreateSchema\"><rsb:push /></rsb:call></rsb:script>");
        sapsuccessfactors.put("GETOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from SAP SuccessFactors.\"><input name=\"AuthMode\" desc=\"The type of authentication mode to use. The allowed values are APP, WEB. \" /><input name=\"Verifier\" desc=\"The verifier token returned by the Identity Provider after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\" /><input name=\"CallbackUrl\" desc=\"The URL the user will be redirected to after authorizing your application.\" /><input name=\"State\" desc=\"Any value that you wish to be sent with the callback.\" /><input name=\"Prompt\" desc=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app. Applicable only to the 'AzureAD' AuthScheme.\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The access token used for communication with SAP SuccessFactors.\" /><output name=\"ExpiresIn\" desc=\"The remaining lifetime on the access token. A -1 denotes that it will not expire.\" /><output name=\"OAuthRefreshToken\" desc=\"The refresh token that is used to obtain a new access token from the Identity Provider. Applicable only to 'AzureAd' and 'SapIas' AuthSchemes.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoGetOAuthAccessToken\"><rsb:push /></rsb:call></rsb:script>");
        // Unlike the other calls, this one names its output item "out" and pushes that named item
        // rather than using a bare push.
        sapsuccessfactors.put("GETOAUTHAUTHORIZATIONURL.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" desc=\"Gets the authorization URL for the specified Identity Provider. Access the URL returned in the output in a Web browser. This requests the access token that can be used as part of the connection string to the Authentication Provider.\"><input name=\"CallbackUrl\" desc=\"The URL that the Identity Provider will return to after the user has authorized your app.\" required=\"true\" /><input name=\"State\" desc=\"Any value that you wish to be sent with the callback.\" /><input name=\"Scope\" desc=\"The scope or permissions you are requesting.\" /><input name=\"Prompt\" desc=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app. Applicable only to the 'AzureAD' AuthScheme.\" /><input name=\"*\" /><output name=\"URL\" desc=\"The URL to be entered into a Web browser to obtain the verifier token and authorize the data provider with.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoGetOAuthAuthorizationURL\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");
        sapsuccessfactors.put("LISTASSOCIATIONS.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ListAssociations\" description=\"Lists associations for a given table and navigation property.\"><input name=\"FromId\" description=\"The Id of the entity you are listing associations for.\" required=\"true\" /><input name=\"FromTable\" description=\"The table where the entity comes from that you are listing entities for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\" /><input name=\"NavigationProperty\" description=\"The navigation property you are listing associations for. It can be obtained from ListNavigationProperties.\" required=\"true\" /><output name=\"uri\" description=\"The linked url.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoListAssociations\"><rsb:push /></rsb:call></rsb:script>");
        sapsuccessfactors.put("LISTNAVIGATIONPROPERTIES.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ListNavigationProperties\" description=\"Lists navigation properties for a given table and the tables they are associated with. Navigation properties are used by the Association stored procedures.\"><input name=\"TableName\" description=\"The name of the table to list navigation properties for.\" required=\"true\" /><output name=\"Name\" description=\"The name of the navigation property.\" /><output name=\"AssociatedTable\" description=\"The table the navigation property is associated with.\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoListNavigations\"><rsb:push /></rsb:call></rsb:script>");
        // Reuses the access-token op of the GETOAUTHACCESSTOKEN.RSB entry, but first fixes
        // granttype to REFRESH and authMode to WEB, so the caller supplies only the refresh token.
        sapsuccessfactors.put("REFRESHOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with the specified Identity Provider.\"><input name=\"OAuthRefreshToken\" desc=\"The refresh token returned with the previous access token.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The authentication token returned from the Identity Provider.\" /><output name=\"OAuthRefreshToken\" desc=\"The refresh token that may be used to obtain a new access token.\" /><output name=\"ExpiresIn\" desc=\"The remaining lifetime on the access token.\" /></rsb:info><rsb:set attr=\"granttype\" value=\"REFRESH\" /><rsb:set attr=\"authMode\" value=\"WEB\" /><rsb:call op=\"sapsuccessfactorsadoGetOAuthAccessToken\"><rsb:push /></rsb:call></rsb:script>");
        sapsuccessfactors.put("REMOVEASSOCIATION.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RemoveAssociation\" description=\"Removes an association between two entities based on a navigation property.\"><input name=\"FromId\" description=\"The Id of the entity you are removing an associations for.\" required=\"true\" /><input name=\"FromTable\" description=\"The table where the entity comes from that you are removing an association for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\" /><input name=\"ToNavigationProperty\" description=\"The navigation property you are removing an association on. It can be obtained from ListNavigationProperties.\" required=\"true\" /><input name=\"ToId\" description=\"The id of the navigation entity. This will come from the table associated with the navigation property.\" required=\"true\" /><output name=\"Success\" description=\"This value shows a boolean indication of whether the operation was successful or not.\" xs:type=\"boolean\" /></rsb:info><rsb:call op=\"sapsuccessfactorsadoRemoveAssociations\"><rsb:push /></rsb:call></rsb:script>");
        // Marked hidden through other:ishidden, as are the next two entries. This entry and the
        // trial-license entry both push coreInstallLicense and differ only in their declared
        // inputs.
        sapsuccessfactors.put("SYS_ACTIVATELICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // CacheType lists the accepted values, from All down to ProcedureParameters; Name narrows
        // the clear to one table or procedure.
        sapsuccessfactors.put("SYS_CLEARMETADATACACHE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
        sapsuccessfactors.put("SYS_INSTALLTRIALLICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // Flagged other:isinternal and has no op, so it only declares the NextPageToken extension
        // column.
        sapsuccessfactors.put("SYS_EXTENSIONCOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
    }

    /**
     * Private, so instances come only from forConnector or getDefault.
     */
    private SapSuccessFactorsSchema() {
    }

    /**
     * A null or empty name returns null without a lookup. Otherwise the name is upper-cased to
     * match the stored keys, so "sys_tables.rsd" finds the "SYS_TABLES.RSD" entry. A name with no
     * entry also yields null.
     */
    public String getScript(String name) {
        String script = null;
        if (name != null && name.length() > 0) {
            name = name.toUpperCase();
            if (this.scriptsByName.containsKey(name)) {
                script = this.scriptsByName.get(name);
            }
        }
        return script;
    }

    /**
     * Returns the list itself; for a known connector this is the registry's shared list.
     */
    public List<String[]> getProcedureRows() {
        return this.procedureRows;
    }

    /**
     * True exactly when getScript finds an entry, so it follows the same case-insensitive match
     * and the same null-or-empty rule.
     */
    public boolean hasScript(String name) {
        return getScript(name) != null;
    }

    /**
     * Names come out in Hashtable enumeration order, which is not insertion order, and in their
     * stored upper-case form. The array is sized from the map before enumerating. For an unknown
     * connector the result is an empty array.
     */
    public String[] getScriptNames() {
        Enumeration<String> keys = this.scriptsByName.keys();
        String[] scripts = new String[this.scriptsByName.size()];
        int counter = 0;
        while (keys.hasMoreElements()) {
            scripts[counter++] = keys.nextElement();
        }
        return scripts;
    }

    /**
     * Shortcut to the one connector key that the static initializer registers.
     */
    public static SapSuccessFactorsSchema getDefault() throws ConnectorException {
        return forConnector("SAPSuccessFactors");
    }

    /**
     * Case-insensitive check, so "sapsuccessfactors" matches. A null name throws
     * NullPointerException from toUpperCase.
     */
    public static boolean isKnown(String connectorName) {
        return schemas.containsKey(connectorName.toUpperCase());
    }

    /**
     * Always builds a new instance. A null connectorName throws NullPointerException from
     * toUpperCase before any lookup.
     */
    public static SapSuccessFactorsSchema forConnector(String connectorName) throws ConnectorException {
        String upperName = connectorName.toUpperCase();
        SapSuccessFactorsSchema schema = new SapSuccessFactorsSchema();
        // An unknown name falls through with the empty per-instance map and list, so lookups on
        // the result find nothing instead of failing. For a known name, the instance points at the
        // registry's own map and list, so it sees any later changes to them.
        if (schemas.containsKey(upperName)) {
            schema.scriptsByName = schemas.get(upperName);
            schema.procedureRows = procedures.get(upperName);
        }
        return schema;
    }

    /**
     * Registers the list in procedures before populating it, so the registry and populate work on
     * one shared list.
     */
    private static void initialize() {
        List<String[]> sapsuccessfactors = new ArrayList<>();
        procedures.put("SAPSuccessFactors".toUpperCase(), sapsuccessfactors);
        populate(sapsuccessfactors);
    }

    /**
     * Receives the same list just registered under the connector key, so any rows added here are
     * what getProcedureRows returns for that connector.
     */
    private static void populate(List<String[]> sapsuccessfactors) {
    }
}
