package VeldaTra;

/**
 * This class models a packet carrying a sequence number and a type code.
 */
class SequencedBinaryPacket extends BinaryPacketBase
{
    /**
     * The body layout is the sequence number as an int, then the type code as one byte.
     */
    private int sequenceNumber = 0;
    private int typeCode  = 0;
	
    public SequencedBinaryPacket()
	{
		super();
	}

    /**
     * Builds this packet into a byte array and returns it.
     */
	@Override
	public byte[] toBytes()
	{
		PacketWriter writer = new PacketWriter();
		writer.writeInt(this.sequenceNumber);
        // Only the low 8 bits are kept. 300 is written as 44.
        writer.writeByte((byte)this.typeCode);
	    this.setType(2);
	    this.setBody(writer.toByteArray());
	    return super.toBytes();
	}
	
    /**
     * Parse packet data into the object.  Deserializes fields and sets body of the payload.
     */
    @Override
    public void parse(byte[] rawBody)
    {
        super.parse(rawBody);
        PacketWriter parser = new PacketWriter(this.getBody());
        this.sequenceNumber = parser.readInt();
        // Masking reads the byte as unsigned, 0 to 255. 200 is written as byte -56 and read back
        // as 200.
        this.typeCode = (parser.readByte() & 0xFF);
    }    
}
