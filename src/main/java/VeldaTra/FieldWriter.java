/*
 * Declares output callbacks for fields addressed by numeric id, by key and sub-key (text or
 * binary), or by label.
 */
package VeldaTra;

public interface FieldWriter
{
    void writeField(int nFieldId, String value);

    void writeTextField(String key, String subKey, String value, String trimming);

    void writeBinaryField(String key, String subKey, String name, byte[] data);
    
    void writeLabeledField(int messageType, String label, String value);
}
