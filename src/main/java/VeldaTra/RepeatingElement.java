package VeldaTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A class to model XML field repetitions.
 */
public class RepeatingElement extends XmlNodeBase
{
    /**
     * Invariant: values and groups hold one entry per repetition, repeatCount entries in all, and
     * repeatIndex selects the current one.
     */
    private String  localName;       // Element (field) name, not including namespace
    private String  qualifiedName;   // Element (field) name, including namespace, if applicable
    
    private int  lineNumber;      // Line number on incoming stream
    private int  columnNumber;    // Column number on incoming stream
    private boolean nilled;       // Is this element the target of "nil"?
    
    private List<String> values;         // XML element values (one per field repetition)
    private Vector<ComponentGroup> groups; // XML components (one element group per field repetition)
    private int innerIndex;
    private int repeatCount;
    private int repeatIndex;
    /**
     * The element's schema information.
     */
    private SchemaElement schema;

    /**
     * A new element starts with exactly one empty repetition: one value "" and one empty component
     * group.
     */
    public RepeatingElement()
    {
        this.localName     = "";
        this.qualifiedName = "";
        this.values        = new ArrayList<String>();
        this.groups        = new Vector<ComponentGroup>();
        this.schema        = null;
        this.innerIndex    = 0;
        this.repeatCount   = 1;
        this.repeatIndex   = 0;

        ComponentGroup comps = new ComponentGroup();
        this.groups.add(comps);
        this.values.add("");
        this.nilled = false;
    }
    
    public RepeatingElement(int line, int column)
    {
    	this();
    	this.lineNumber   = line;
    	this.columnNumber = column;
    }
    
    public void initializeWithSchema(SchemaElement schemaElement)
    {
        this.initialize(schemaElement, "");
    }

    /**
     * Resets to a single repetition holding the given value. Names come from the schema, or are ""
     * without one.
     */
    public void initialize(SchemaElement schemaElement, String value)
    {
        this.innerIndex    = 0;
        this.repeatCount   = 1;
        this.repeatIndex   = 0;

        this.schema = schemaElement;

        if (this.schema != null)
        {
            this.localName     = this.schema.getLocalName();
            this.qualifiedName = this.schema.getQualifiedName();
        }
        else
        {
            this.localName     = "";
            this.qualifiedName = "";
        }

        ComponentGroup comps = new ComponentGroup();

        this.values.clear();
        this.groups.clear();

        this.groups.add(comps);
        this.values.add(value);
    }
    
    public String getDisplayName()
    {
    	// Only a nilled element with a qualified name shows the qualified name. Otherwise the
    	// local name is shown.
    	if (this.nilled && this.qualifiedName.length() > 0)
    	{
    		return this.qualifiedName;
    	}
    	return this.localName;
    }

    public String getElementName()
    {
    	// For a nilled element the schema's local name takes precedence. After that, an empty
    	// local name falls back to the qualified name.
    	if (this.nilled && this.getSchema() != null)
    	{
    		return this.getSchema().getLocalName();
    	}
    	if (!TextUtils.isEmpty(this.localName))
    	{
    		return this.localName;
    	}
    	return this.qualifiedName;
    }

    public void setLocalName(String name)
    {
    	this.localName = name;
    }
    
    public String getQualifiedName()
    {
    	return this.qualifiedName;
    }
    
    public ComponentGroup getCurrentGroup()
    {
    	return this.groups.get(this.getRepeatIndex());
    }
    
    public void setNilled(boolean nilled)
    {
    	this.nilled = nilled;
    	// The flag goes to every component of every repetition, not only the current one.
    	for (int repeat = 0; repeat < this.groups.size(); repeat++)
    	{
    		ComponentGroup components = this.groups.get(repeat);
    		for (int index = 0; index < components.size(); index++)
        	{
    			components.get(index).setNilled(this.nilled);
        	}
    	}
    }

    /**
     * Gets the current value of the field at the specified repeat index.
     */
    public String getCurrentValue()
    {
        return this.values.get(this.getRepeatIndex());
    }

    /**
     * Sets the current value of the field at the specified repeat index.
     * 
     * @param newValue  Current value for the field specified.
     */
    public void setCurrentValue(String newValue)
    {
    	// Null is stored as "", so this setter never puts null into values.
    	if (newValue == null)
    	{
    		newValue = "";
    	}
        this.values.set(this.getRepeatIndex(), newValue);
    }

    public char getFirstChar()
    {
        String temp = this.getCurrentValue();

        if (temp != null && temp.length() > 0)
        {
            return temp.charAt(0);
        }

        // An empty value gives character 0 rather than an exception.
        return (char) 0;
    }

    /**
     * Interprets the element's value as an integer.
     */
    public int getCurrentIntValue()
    {
        return ValueUtils.toInt(this.getCurrentValue());
    }

    public String getCurrentText()
    {
        return this.getCurrentValue();
    }

    public String getValue(int nInstance) throws ValidationException
    {
        // Reading is bounded by the components that exist. Writing is bounded by getMaxOccurs and
        // may create them.
        if (nInstance >= 0 && nInstance < this.getComponentCount())
        {
            return this.getComponent(nInstance).getValue();
        }

        throw ValueUtils.indexError(this.getDisplayName(), nInstance);
    }

    public void setValue(int nInstance, String value) throws ValidationException
    {
        if (nInstance >= 0 && nInstance < this.getMaxOccurs())
        {
            this.getOrCreateComponent(nInstance).setValue(value);
        }
        else
        {
            throw ValueUtils.indexError(this.getDisplayName(), nInstance);
        }
    }

    public void setAttributeValue(int nInstance, int nAttributeIndex, String value) throws ValidationException
    {
        if (nInstance >= 0 && nInstance < this.getMaxOccurs())
        {
            this.getOrCreateComponent(nInstance).setAttribute(nAttributeIndex, value);
        }
        else
        {
            throw ValueUtils.indexError(this.getDisplayName(), nInstance);
        }
    }

    public SchemaElement getSchema()
    {
        return this.schema;
    }

    public void setSchema(SchemaElement schemaElement)
    {
        this.schema = schemaElement;

        if (this.schema != null)
        {
            this.localName = this.schema.getLocalName();
            this.qualifiedName = this.schema.getQualifiedName();

            // Components are created from values first, so each existing component gets the schema
            // entry at its own index.
            if (this.schema.isComplex())
            {
                this.ensureComponents();

                ComplexSchemaElement schemaComposite = (ComplexSchemaElement) this.schema;
                int nReps = this.values.size();

                for (int repeatIndex = 0; repeatIndex < nReps; repeatIndex++)
                {
                    ComponentGroup groupComps = this.groups.get(repeatIndex);

                    for (int componentIndex = 0; componentIndex < groupComps.size(); componentIndex++)
                    {
                        groupComps.get(componentIndex).setSchema(schemaComposite.getComponent(componentIndex));
                    }
                }
            }
        }
    }

    public int getExplicitRepeatCount()
    {
        // A single repetition counts as not explicitly repeated and gives 0.
        return (this.repeatCount > 1) ? this.repeatCount : 0;
    }

    /**
     * Returns the number of repetitions that remain once trailing empty
     * repetitions are left out.
     */
    public int trimTrailingRepeats()
    {
        int nReps = this.repeatCount;
        int repeatIndex = this.getRepeatIndex();

        // Walks back from the last repetition. With 3 repetitions where the last two are empty,
        // the result is 1. With all empty it is 0.
        while (nReps > 0)
        {
            this.setRepeatIndex(nReps - 1);

            if ((this.isComposite() && this.getTrimmedComponentCount() > 0) || (!this.isComposite() && !this.isEmptyValue()))
            {
                break;
            }

            --nReps;
        }

        // The caller's current repetition is restored after the scan.
        this.setRepeatIndex(repeatIndex);

        return nReps;
    }

    public int getRepeatIndex()
    {
        return this.repeatIndex;
    }

    public void setRepeatIndex(int value)
    {
        // The valid range is 0 to repeatCount - 1. Moving also resets the inner index to 0.
        if (value >= 0 && value < this.repeatCount)
        {
            this.repeatIndex = value;
            this.innerIndex = 0;
            return;
        }
        throw new ValidationException(1022, "Invalid repeat index value.");
    }

    public boolean isComposite()
    {
        if (this.schema != null)
        {
            return this.schema.isComplex();
        }

        // Without a schema, any component in the current repetition makes the element composite.
        return this.getComponentCount() > 0;
    }

    public ElementNode getComponent(int nInstance)
    {
        ComponentGroup c = this.getCurrentGroup();
        if (c.size() <= nInstance)
            return null;
        return c.get(nInstance);
    }

    public int getComponentCount()
    {
        return this.getCurrentGroup().size();
    }

    public int getTrimmedComponentCount()
    {
        int result = this.getComponentCount();
        // Trailing nil components are dropped only while the element or the component is optional.
        // A nil, required component inside a required element stops the trim.
        while (result > 0)
        {
            ElementNode n = this.getComponent(result - 1);
            if (!n.isNil() || (!this.isOptional() && !n.isOptional()))
            {
                break;
            }

            --result;
        }

        return result;
    }

    /**
     * Determines whether the field is optional based on its schema definition.
     * If the schema is unknown, it's assumed to be optional.
     */
    public boolean isOptional()
    {
        return (this.schema == null || this.schema.isOptional());
    }

    /**
     * Determines whether the field value is empty.
     */
    public boolean isEmptyValue()
    {
        return ValueUtils.isEmpty(this.getCurrentValue());
    }

    @Override
    public boolean hasComponent(String xpathToken)
    {
        int nFields = this.getComponentCount();
        for (int i = 0; i < nFields; ++i)
        {
            ElementNode component = this.getComponent(i);
            if (ValueUtils.namesMatch(xpathToken, component.getName()))
            {
                return !(component.isNil());
            }
        }
        return false;
    }

	/**
	 * Returns the line number from an incoming XML stream. 
	 */
	public int getLineNumber()
	{
		return this.lineNumber;
	}
	
	/**
	 * Returns the column number from an incoming XML stream. 
	 */
	public int getColumnNumber()
	{
		return this.columnNumber;
	}

	public void addRepeat()
    {
        ComponentGroup comps = new ComponentGroup();
        this.groups.add(comps);
        this.values.add("");
        this.repeatCount++;
        this.repeatIndex = this.repeatCount - 1; // the new repetition is the current one
    }

	public void removeLastRepeat()
    {
		if (this.repeatCount > 0)
		{
        	this.groups.removeElementAt(this.groups.size() - 1);
        	this.values.remove(this.values.size() - 1);
        	this.repeatCount--;
        	this.repeatIndex = Math.min(this.repeatIndex, this.repeatCount - 1);
		}
    }
    
    public void addComponent(ElementNode component)
    {
    	ComponentGroup comps = this.getCurrentGroup();
        int         nCount = comps.size();

        // A component without a schema gets the schema entry for its position, the current
        // component count. A simple schema cannot take components and raises 1099.
        if ((component.getSchema() == null) && (this.schema != null))
        {
            if (!this.schema.isComplex())
            {
                String msg = "Schema says element " + this.getDisplayName() +
                             " is simple, but document contains composites.";
                throw new ValidationException(1099, msg);
            }

            component.setSchema(((ComplexSchemaElement) this.schema).getComponent(nCount));
        }

        comps.add(component);
    }
    
    /**
     * Writes an XML element to the stream. This includes the field
     * value and components.
     */
    public void writeXml(WriterOptions options, boolean includeEmptyFields, StringBuilder xml)
    {
        // If this field does not have components, write its value.
        if (!this.isComposite())
        {
            // If it's optional and isEmpty, do not write a value.
            if (this.isOptional() && this.isEmptyValue())
            {
            	// nothing is written: we have an empty field.
            }
            else
            {
                // If this is a leaf value, write it with the correct format.
                XmlWriter.writeValue((SimpleSchemaType)this.schema, this.getCurrentValue(), options, xml);
            }
        }
        else
        {
            // If it is composite, the components are generated into it.
        	int compCount = (includeEmptyFields ? this.getComponentCount() : this.getTrimmedComponentCount());
            for (int idx = 0; idx < compCount; idx++)
            {
                ElementNode field = this.getComponent(idx);
                field.writeXml(options, includeEmptyFields, xml);
                // The separator goes between components only, never after the last one.
                if (idx < compCount - 1)
                {
                    xml.append(options.getSeparator());
                }
            }
        }
    }

	/**
	 * Validates the element.
	 * <p/>
	 * The method checks the number of repetitions against the maximum allowed by the schema.
	 * Then it validates the value or the components of each repetition.
	 * 
	 * @param vc current validation context
	 * @param componentIndex  index of the component being validated
	 * @param errorReporter     error reporter to collect validation errors
	 */
    public void validate(ValidationContext vc, int componentIndex, ErrorReporter errorReporter)
    {
    	// safeguard against null schemas
    	if (this.schema == null || errorReporter == null)
    	{
    		return;
    	}

        // Too many repetitions is reported, but each repetition is still validated.
        if (this.repeatCount > this.schema.getMaxOccurs())
        {
            String errorMsg = "Field " + this.getDisplayName() + " has " + this.repeatCount +
                              " repetitions, but schema only allows " + this.schema.getMaxOccurs() + ".";
            errorReporter.report(32, errorMsg, vc.getDocumentName(),
                                  vc.getPath(), "000",
                                  "8", "12", componentIndex,
                                  vc.getLineNumber(componentIndex), vc.getColumnNumber(componentIndex));
        }

        for (int i = 0; i < this.repeatCount; ++i)
        {
            this.setRepeatIndex(i);
            if (this.isComposite())
            {
                this.validateComponents(vc, componentIndex, errorReporter);
            }
            else
            {
                ValidationContext.validateSimple(vc, errorReporter, (SimpleSchemaType) this.schema, this.getCurrentValue(), componentIndex, 0);
            }
        }
        // Afterwards the current repetition is always 0, whatever it was before the call.
        this.setRepeatIndex(0);
    }
    
    /**
     * Validates data against the specified schema.
     * 
     * @param schemaElement Schema information against which the data is validated.
     * @param componentIndex Index of the element (used to report validation errors).
     * @param vc current validation context
     * @param localErrors The error reporter that reports validation errors.
     */
    public void validateAgainst(SchemaElement schemaElement, int componentIndex, ValidationContext vc, ErrorReporter localErrors)
    {
        if (schemaElement == null || localErrors == null)
        {
            return;
        }

        if (this.repeatCount > schemaElement.getMaxOccurs())
        {
            String errorMsg = "Field " + this.getDisplayName() + " has " + this.repeatCount + 
                              " repetitions, but schema only allows " + schemaElement.getMaxOccurs() + ".";
            localErrors.report(32, errorMsg, vc.getDocumentName(),
                                  vc.getPath(), "000",
                                  "8", "12", componentIndex,
                                  vc.getLineNumber(componentIndex), vc.getColumnNumber(componentIndex));
        }

        for (int i = 0; i < this.repeatCount; ++i)
        {
            this.setRepeatIndex(i);

            // The passed schema decides between complex and simple, not the element's own schema.
            if (schemaElement.isComplex())
            {
                ValidationContext.validateComplex(vc, localErrors, (ComplexSchemaElement)schemaElement, componentIndex, this.getComponentsOrDefault());
            }
            else
            {
                ValidationContext.validateSimple(vc, localErrors, (SimpleSchemaType)schemaElement, this.getCurrentValue(), componentIndex, 0);
            }
        }

        this.setRepeatIndex(0);
    }

    public void processAttribute(int repeatCount, String value, int componentIndex, ErrorReporter localErrors)
    {
        if (this.schema == null || localErrors == null || !this.isComposite())
        {
            return;
        }

        ComplexSchemaElement schemaElement = (ComplexSchemaElement) this.schema;

        // The loop runs over the element's own repetitions. The parameter of the same name is
        // handed to validateAttributes as given.
        for (int i = 0; i < this.repeatCount; ++i)
        {
            this.setRepeatIndex(i);
            schemaElement.validateAttributes(this, repeatCount, value, componentIndex, this.lineNumber, this.columnNumber, localErrors);
        }

        this.setRepeatIndex(0);
    }

    /**
     * Retrieves the specified component as an ElementNode object or creates it if it does not yet exist.
     */
    private ElementNode getOrCreateComponent(int nInstance)
    {
        ComponentGroup comps = this.getCurrentGroup();
        ComplexSchemaElement schemaComposite = (ComplexSchemaElement) this.schema;
        int componentCount = comps.size();
        ElementNode component = null;

        // When nInstance is past the end, the gap is filled with initialized components. With 2
        // components and nInstance 4, components 2, 3 and 4 are added.
        if (nInstance < componentCount)
        {
            // Requesting an existing component?
            component = comps.get(nInstance);
        }

        if (component == null)
        {
            component = new ElementNode();
            this.initComponent(component, schemaComposite, nInstance);

            if (nInstance < componentCount)
            {
                // Replacing an existing component (but it is null)?
                comps.set(component, nInstance);
            }
            else if (nInstance >= componentCount)
            {
                // Setting a new component beyond the last one (gap is filled with new components)
            	for (int n = componentCount; n < nInstance; n++)
            	{
            		ElementNode interim = new ElementNode();
            		this.initComponent(interim, schemaComposite, n);
            		comps.add(interim);
            	}

                comps.add(component);
            }

            component = comps.get(nInstance);
        }

        return component;
    }

    /**
     * Returns the number of components allowed by the field schema or no limit, if field
     * schema is unknown.
     */
    private int getMaxOccurs()
    {
        if (this.schema == null)
        {
            // Without a schema the index bound is effectively unlimited.
            return 999999999;
        }

        return ((ComplexSchemaElement) this.schema).getComponentCount();
    }

    /**
     * Assigns the appropriate schema definition to the specified component.
     * 
     * @param node The node (component) to which the schema element is assigned.
     * @param schemaComposite Complex schema information.
     * @param nInstance Index of the node.
     */
    private void initComponent(ElementNode node, ComplexSchemaElement schemaComposite, int nInstance)
    {
        // Without a complex schema, the node is left with no schema.
        if (schemaComposite != null)
        {
            node.initSchema(schemaComposite.getComponent(nInstance));
        }
    }

    /**
     * Validates the components of the current repetition.
     * <p/>
     * Validates optionality, calls individual validation on each component
     * and reports the first missing required component.
     *
     * @param vc validation context
     * @param componentIndex index of the component
     * @param localErrors errors collected
     */
    private void validateComponents(ValidationContext vc, int componentIndex, ErrorReporter localErrors)
    {
        this.ensureComponents();

        // safeguard against null error reporter
        if (localErrors == null)
        {
            return;
        }

        SchemaElement schInfo = null;

        // An optional composite with no components, or with a nil first component, is accepted
        // without further checks.
        if (this.isOptional())
        {
            if (this.getComponentCount() <= 0)
            {
                return;
            }

            if (this.getComponent(0).isNil())
            {
                return;
            }
        }

        for (int loop = 0; loop < this.getComponentCount(); loop++)
        {
            ElementNode field = this.getComponent(loop);
            // Components beyond the schema have no schema entry. They are reported with code 0 and
            // are not validated.
            if (field.getSchema() == null)
            {
                // Component not required, but present.
                localErrors.report(0, "Component at " + loop + " is not required, but is present.",
                                      vc.getDocumentName(), vc.getPath(), "000",
                                      "8", "13", componentIndex,
                                      vc.getLineNumber(componentIndex), vc.getColumnNumber(componentIndex));
            }
            else
            {
                // Component positions are passed 1-based.
                field.validate(vc, loop + 1, localErrors);
            }
        }

        if (this.schema != null)
        {
            ComplexSchemaElement schemaComposite = (ComplexSchemaElement) this.schema;

            // Only the first schema component past the present ones is checked, so at most one
            // missing required component is reported.
            if (schemaComposite.getComponentCount() > this.getComponentCount())
            {
                schInfo = schemaComposite.getComponent(this.getComponentCount());
                if (!schInfo.isOptional())
                {
                    String errmsg = "Component " + schInfo.getLocalName() + " is required, but it's missing.";
                    reportError(localErrors, 13, errmsg, vc, "1", 
                    		    componentIndex, this.lineNumber, this.columnNumber);
                }
            }
        }
    }
    
	private void reportError(ErrorReporter localErrors, int code, String errmsg, ValidationContext vc, String subKey, int componentIndex, int lineNumber, int columnNumber)
	{
		localErrors.report(code, errmsg, vc.getDocumentName(),
                            vc.getPath(), "000",
							"8", subKey, componentIndex,
                            lineNumber, columnNumber);
	}

	private ComponentGroup getComponentsOrDefault()
	{
		ComponentGroup compGroup = null;
		try
		{
			compGroup = this.getCurrentGroup();
		}
		catch (Exception ignored)
		{
			//  May throw an exception
		}

		// A plain value on a composite is wrapped into a single component so it can be validated.
		if (compGroup != null && compGroup.size() <= 0 && !ValueUtils.isEmpty(this.getCurrentValue()))
		{
			ElementNode n = new ElementNode();
			n.setValue(this.getCurrentValue());
			compGroup.add(n);
		}
		return compGroup;
	}
	    
    /**
     * Creates empty component in case schema information is present, but no components are in the object.
     * This is useful for producing multiple-level XML in the absence of the original/received/expected document.
     */
    private void ensureComponents()
    {
        if (!this.isComposite())
        {
            // Is a terminal node, not composite
            return;
        }

        // Every value wrapped below gets schema component 0.
        SchemaElement innerSchema = ((ComplexSchemaElement) this.getSchema()).getComponent(0);  // Array node getting the inner component schema
        ComponentGroup comps;

        int         nRepeats = this.values.size();

        for (int j = 0; j < nRepeats; ++j)
        {
            while (this.groups.size() <= j)
            {
                this.groups.add(new ComponentGroup());
            }

            comps = this.groups.get(j);

            // Only repetitions with no components and a non-empty value get a wrapper node. Empty
            // values are left without components.
            if (comps.size() <= 0 && !ValueUtils.isEmpty(this.values.get(j)))
            {
                ElementNode node = new ElementNode();

                node.setValue(this.values.get(j));
                node.setSchema(innerSchema);
                comps.add(node);
            }
        }
    }
        
    @Override
    public Object clone()
    {
    	// The clone has a single repetition that takes only the current repetition's components or
    	// value.
    	RepeatingElement element = new RepeatingElement();
    	element.schema = this.schema;
    	element.localName = this.localName;
    	element.qualifiedName = this.qualifiedName;
    	element.lineNumber = this.lineNumber;
    	element.columnNumber = this.columnNumber;
    		
   		element.setNilled(this.nilled);

   		if (this.isComposite())
    	{
	   		for (int i = 0; i < this.getComponentCount(); i++)
	   		{
	   			ElementNode node = this.getComponent(i);
	    		// The same component objects are passed to addComponent, which may assign schemas
	    		// to components that have none.
	    		element.addComponent(node);
	   		}
    	}
    	else
    	{
    		element.setCurrentValue(this.getCurrentValue());
    	}
    	return element;
    }
}
