/*
 * Holds the fields of a 44-byte PCM WAV header and serializes them in file order with toBytes.
 * writeShort and writeInt write multi-byte numbers little-endian, and writeChars writes the
 * four-character ids. The parts add up to 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
 */
package com.telvivio.aoeququ.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WavHeader {  
	public final char riffId[] = { 'R', 'I', 'F', 'F' };  
	public int chunkSize;  
	public char waveId[] = { 'W', 'A', 'V', 'E' };  
	public char fmtId[] = { 'f', 'm', 't', ' ' };  
	public int subchunk1Size;  
	public short audioFormat;  
	public short channels;  
	public int sampleRate;  
	public int byteRate;  
	public short blockAlign;  
	public short bitsPerSample;  
	public char dataId[] = { 'd', 'a', 't', 'a' };  
	public int dataSize;  

	public WavHeader () {  
	}  

	private static  void writeShort( ByteArrayOutputStream bs, int tmp)  
			throws IOException {  
		byte[] bytes = new byte[2];  
		// Little-endian: bytes[0] gets the low 8 bits and bytes[1] the next 8, so 16 is written as
		// 0x10, 0x00 and any higher bits are dropped.
		bytes[1] = (byte) (tmp << 16 >> 24);  
		bytes[0] = (byte) (tmp << 24 >> 24);  
		bs.write(bytes);  
	}  

	private static void writeChars(ByteArrayOutputStream bs, char[] ar) {  
		// Each char is written as one byte, its low 8 bits, which holds for the ASCII ids used
		// here.
		for ( int i = 0; i < ar.length; i++ )   
			bs.write(ar[i]);  
	}  

	private  static void writeInt(ByteArrayOutputStream bs, int tmp)  
			throws IOException
	{  
		byte[] bytes = new byte[4];  
		// The same low-byte-first order for 32 bits: 8000 (0x00001F40) becomes 0x40, 0x1F, 0x00,
		// 0x00.
		bytes[3] = (byte) (tmp >> 24);  
		bytes[2] = (byte) (tmp << 8 >> 24);  
		bytes[1] = (byte) (tmp << 16 >> 24);  
		bytes[0] = (byte) (tmp << 24 >> 24);  
		bs.write(bytes);  
	}  

	/**
	 * The order of these calls is the file layout; reordering them produces a broken header.
	 */
	public final byte[] toBytes() throws IOException
	{  
		ByteArrayOutputStream bs = new ByteArrayOutputStream();  
		writeChars(bs, riffId);  
		writeInt(bs, chunkSize);  
		writeChars(bs, waveId);  
		writeChars(bs, fmtId);  
		writeInt(bs, subchunk1Size);  
		writeShort(bs, audioFormat);  
		writeShort(bs, channels);  
		writeInt(bs, sampleRate);  
		writeInt(bs, byteRate);  
		writeShort(bs, blockAlign);  
		writeShort(bs, bitsPerSample);  
		writeChars(bs, dataId);  
		writeInt(bs, dataSize);  

		bs.flush();  
		byte[] r = bs.toByteArray();  
		bs.close();  
		return r;  
	} 
}
