package VeldaTra;

import java.util.Hashtable;

/**
 * A structural Property. type is the Edm or qualified type, without "Collection(...)", which sets
 * isCollection instead; complexType is set for complex and enum types. Scale and precision are -1
 * when unknown.
 */
public class FieldDef {
    public String name = "";
    public String type = "";
    public String maxLength = "";
    public String defaultValue = "";
    public boolean nullable = true;
    public boolean required;
    public boolean isKey;
    public boolean isCollection;
    public int scale = -1;
    public int precision = -1;
    public ComplexType complexType;
    public Hashtable<String, String> options = new Hashtable<>();
}
