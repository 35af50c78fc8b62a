/*
 * Extends ResultEventListener with callbacks through which result data is pushed out: column,
 * index and procedure definitions, named parameters and values, row descriptors, binary and long
 * binary values, plain text, string arrays and summaries. Every callback returns nothing, so an
 * implementation keeps or forwards what it receives.
 */
package VeldaTra;

public interface ResultEventSink extends ResultEventListener
{
    void writeColumnDefinition(String catalog, String schema, String table, int count, int[] values, boolean[] bf, int[] ni, String[] str);

    void writeIndexDefinition(String catalog, String schema, String table, String inde, String index, boolean[] bf, String[] str, boolean[] bf1, int[] ni, String[] str1);

    void writeStringParam(String name, int index, String val);
    
    void writeBooleanParam(String name, int index, boolean[] val);

    void writeNamedText(String name, int index, String text);

    void writeNamedValue(String name, int index, String val);

    void writeRowDescriptor(String name, int index, String label, String table, String schema, String catalog, String typeName, int size, String defaultValue, long length, String str, boolean[] bf);

    void writeBinaryValue(String name, int index, byte[] barr, int ni, String str);

    /**
     * Carries bare text with no name or index, unlike the named text and value callbacks.
     */
    void writeText(String text);

    void writeStringArray(String name, int index, String[] str, String str1, String str2, String str3, String str4);

    void writeLongBinary(String name, int index, String mid, String enc, String str, String ver, String mdt, long l, byte[] array);
   
    void writeTypedName(String kind, String name, int aInt);
    
    void writeProcedureDefinition(String catalog, String schema, String sp, String specificName, String rcs, String rcp, int aInt, String str, String[] str1, String str2, int aInit);

    void writeSummary(String key, int index, String name, String str);
}
